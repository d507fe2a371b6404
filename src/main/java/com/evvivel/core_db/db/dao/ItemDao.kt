/*
 * Room DAO for catalogue items: counting, clearing, and paging ItemModel rows in name order.
 */
package com.evvivel.core_db.db.dao

import androidx.room.Dao
import androidx.room.Query
import com.evvivel.core_db.entities.evolve.Item
import com.evvivel.core_db.model.ItemModel

@Dao
interface ItemDao : BaseDao<Item> {

    @Query("SELECT COUNT() FROM item")
    fun getCount(): Int

    @Query("DELETE FROM item")
    fun deleteAllItems()

    /**
     * Ascending name sort keeps pages stable across calls. For example, limit 10 with offset 10
     * gives the 11th to 20th names.
     */
    @Query("SELECT * FROM item ORDER BY name ASC LIMIT :limit OFFSET :offset")
    fun getItemsPage(limit: Int, offset: Int): List<ItemModel>
}
