package app.di.factories

import android.content.Context
import api.request.ApiRequestManager
import app.abilities.MeManager
import app.abilities.PermissionChecker
import app.invoice.repository.ProfitlossRepository
import com.evvivel.core_db.db.AppDatabase

/**
 * Feature Flag Repository Provider Factory
 *
 * Provides the profit/loss repository
 */
object FeatureFlagRepositoryFactory {

    /**
     * Provides ProfitlossRepository with all necessary dependencies
     */
    @JvmStatic
    fun provideFeatureRepository(
        apiRequestManager: ApiRequestManager,
        meManager: MeManager,
        featureFlagManager: PermissionChecker,
        appDatabase: AppDatabase,
        context: Context
    ): ProfitlossRepository {
        // The PermissionChecker argument is passed through as the third constructor argument,
        // together with appDatabase.getNotificationActorDao().
        return ProfitlossRepository(
            apiRequestManager,
            meManager,
            featureFlagManager,
            appDatabase.getNotificationActorDao(),
            context
        )
    }
}
