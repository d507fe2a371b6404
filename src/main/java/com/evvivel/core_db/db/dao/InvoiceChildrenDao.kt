/*
 * Room DAO base for invoices: it adds bulk insert of attachment and line rows to the generic
 * BaseDao operations, and InvoiceDao uses it.
 */
package com.evvivel.core_db.db.dao

import androidx.room.Insert
import androidx.room.OnConflictStrategy
import com.evvivel.core_db.entities.evolve.Attachment
import com.evvivel.core_db.entities.evolve.Line

interface InvoiceChildrenDao<T> : BaseDao<T> {
    /**
     * REPLACE deletes any stored row whose key clashes with an incoming attachment, then inserts
     * the new one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAttachments(attachment: List<Attachment>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertLines(line: List<Line>)
}
