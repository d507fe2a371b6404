/*
 * Supplies AuthRequestHelper objects to Dagger. get() pulls one value from each of four providers
 * and passes them to provideAuthRequestHelper. That method builds the object through
 * PreferencesRepositoryFactory.provideAccountRepository and rejects a null result. Nothing is
 * cached here, so each get() call fetches fresh dependencies and calls the builder again.
 */
package app.di.factories;

import android.content.Context;

import api.request.ApiRequestManager;
import app.abilities.MeManager;
import app.abilities.SessionManager;
import app.invoice.repository.AuthRequestHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AuthRequestHelperFactory implements Factory<AuthRequestHelper> {
    /**
     * Field names do not match their types: settingsProvider yields the ApiRequestManager and
     * databaseProvider yields the MeManager. get() relies on the types, not the names.
     */
    private final Provider<ApiRequestManager> settingsProvider;
    private final Provider<SessionManager> sessionProvider;
    private final Provider<MeManager> databaseProvider;
    private final Provider<Context> contextProvider;

    public AuthRequestHelperFactory(Provider<ApiRequestManager> settingsProvider, Provider<SessionManager> sessionProvider, Provider<MeManager> databaseProvider, Provider<Context> contextProvider) {
        this.settingsProvider = settingsProvider;
        this.sessionProvider = sessionProvider;
        this.databaseProvider = databaseProvider;
        this.contextProvider = contextProvider;
    }

    public static AuthRequestHelperFactory create(Provider<ApiRequestManager> settingsProvider, Provider<SessionManager> sessionProvider, Provider<MeManager> databaseProvider, Provider<Context> contextProvider) {
        return new AuthRequestHelperFactory(settingsProvider, sessionProvider, databaseProvider, contextProvider);
    }

    public static AuthRequestHelper provideAuthRequestHelper(ApiRequestManager apiRequestManager, SessionManager sessionManager, MeManager meManager, Context context) {
        // checkNotNullFromProvides throws NullPointerException when the builder returns null, so
        // injection fails at this point instead of handing out null.
        return Preconditions.checkNotNullFromProvides(PreferencesRepositoryFactory.provideAccountRepository(apiRequestManager, sessionManager, meManager, context));
    }

    @Override
    public AuthRequestHelper get() {
        return provideAuthRequestHelper(this.settingsProvider.get(), this.sessionProvider.get(), this.databaseProvider.get(), this.contextProvider.get());
    }
}
