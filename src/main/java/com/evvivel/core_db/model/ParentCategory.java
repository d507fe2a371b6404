/*
 * A Category2 that also carries its subcategories; the list starts empty and the setter is marked
 * @NonNull, so callers should keep it non-null.
 */
package com.evvivel.core_db.model;

import androidx.annotation.NonNull;
import androidx.room.Relation;

import com.evvivel.core_db.entities.evolve.SpendingCategoryData;

import java.util.ArrayList;
import java.util.List;

public class ParentCategory extends Category2 {

    /**
     * Room fills this with SpendingCategoryData rows whose parent_id matches this category's id,
     * each mapped to Category2.
     */
    @Relation(
            entity = SpendingCategoryData.class,
            entityColumn = "parent_id",
            parentColumn = "id")
    private List<Category2> subcategories = new ArrayList<>();

    public List<Category2> getSubcategories() {
        return subcategories;
    }

    public void setSubcategories(@NonNull List<Category2> value) {
        this.subcategories = value;
    }
}
