/*
 * Persists estimates with their sections, lines and attachments, and reads them back as list or
 * detail models. saveWithSections first deletes the children stored under the estimate id. It then
 * inserts the estimate and rewrites its children with that id, all in one transaction, so a
 * failure keeps the old rows. The line and attachment insert helpers are inherited from
 * InvoiceChildrenDao.
 */
package com.evvivel.core_db.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.evvivel.core_db.entities.evolve.Estimate
import com.evvivel.core_db.entities.evolve.Section
import com.evvivel.core_db.model.EstimateListModel
import com.evvivel.core_db.model.EstimateModel

@Dao
abstract class EstimateDao : InvoiceChildrenDao<Estimate> {

    @Query("SELECT * FROM Estimate LIMIT :limit OFFSET :offset ")
    @Transaction
    abstract fun getPage(limit: Int, offset: Int): List<EstimateListModel>

    @Query("SELECT COUNT() FROM Estimate")
    abstract fun getCount(): Int

    @Query("SELECT * FROM Estimate WHERE id = :serverId")
    @Transaction
    abstract fun findByServerId(serverId : Int): EstimateModel?

    @Query("DELETE FROM Section WHERE estimateid = :id")
    abstract fun deleteSections(id: String?)

    @Query("DELETE FROM Line WHERE estimateid = :id")
    abstract fun deleteLines(id: String?)

    @Query("DELETE FROM Attachment WHERE estimateid = :id")
    abstract fun deleteAttachments(id: String?)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertSections(sections: List<Section>)

    @Query("DELETE FROM Estimate")
    @Transaction
    abstract fun deleteAll()

    @Transaction
    open fun saveWithSections(estimate: Estimate): Long? {

        // Children are cleared before reinserting so that ones dropped from the estimate do not
        // linger; with a null id, the SQL comparison matches no rows.
        this.deleteSections(estimate.id)
        this.deleteLines(estimate.id)
        deleteAttachments(estimate.id)

        val estimateId = insert(estimate)
        estimate.sections?.let {
            when {
                it.isNotEmpty() -> {
                    // Sections take the estimate's id as an Int, so a non-numeric id throws and
                    // rolls the transaction back.
                    it.forEach { section -> section.estimateId = estimate.id.toInt() }
                    insertSections(it.asList())
                }
            }
        }

        when {
            estimate.attachments.isNotEmpty() -> {
                estimate.attachments.forEach { t -> t.estimateId = estimate.id.toInt() }
                insertAttachments(estimate.attachments)
            }
        }

        insertLines(estimate.lines)

        return estimateId
    }
}
