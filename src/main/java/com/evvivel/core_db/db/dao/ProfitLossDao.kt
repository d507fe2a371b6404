/*
 * Room DAO that keeps exactly one profit-and-loss snapshot. saveProfitLoss wipes both tables and
 * then writes the parent and its data sets in one transaction. getProfitLoss reads the first row
 * back as a ProfitLossCategory.
 */
package com.evvivel.core_db.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.evvivel.core_db.entities.evolve.ProfitLoss
import com.evvivel.core_db.entities.evolve.ProfitLossData
import com.evvivel.core_db.model.ProfitLossCategory

@Dao
abstract class ProfitLossDao : BaseDao<ProfitLoss> {

    @Transaction
    open fun saveProfitLoss(profitLoss: ProfitLoss) {
        // Clearing both tables first means only the snapshot being saved remains, which is why
        // getProfitLoss can use LIMIT 1.
        deleteAllProfitLoss()
        deleteAllProfitLossData()

        // The value insert returns becomes each data set's parentId. When it is null, the data
        // sets are stored with a null parentId.
        val parentId = insert(profitLoss)
        profitLoss.dataSets?.forEach {
            it.parentId = parentId?.toInt()
        }
        profitLoss.dataSets?.let { insertProfitLossDataSets(it) }
    }

    @Query("SELECT * FROM profitloss LIMIT 1")
    @Transaction
    abstract fun getProfitLoss(): ProfitLossCategory

    @Query("DELETE FROM profitloss")
    abstract fun deleteAllProfitLoss()

    @Query("DELETE FROM profitlossdata")
    abstract fun deleteAllProfitLossData()

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertProfitLossDataSets(dataSets: List<ProfitLossData>)
}
