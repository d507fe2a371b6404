/*
 * Room DAO that reads vendor names without duplicates, all at once or a page at a time, and clears
 * the Vendor table.
 */
package com.evvivel.core_db.db.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import com.evvivel.core_db.entities.evolve.Vendor

@Dao
interface VendorDao : BaseDao<Vendor> {

    @Query("SELECT DISTINCT vendorName FROM Vendor")
    @Transaction
    fun getVendorNames(): List<String>

    @Query("DELETE FROM Vendor")
    @Transaction
    fun deleteAllVendors()

    /**
     * Paging applies after DISTINCT, so limit 10 with offset 10 yields the 11th to 20th unique
     * names.
     */
    @Query("SELECT DISTINCT vendorName FROM Vendor LIMIT :limit OFFSET :offset ")
    @Transaction
    fun getVendorNamesPage(limit: Int, offset: Int): List<String>
}
