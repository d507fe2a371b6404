/*
 * Room result wrapper holding the parent categories for one row; the list starts empty, so the
 * getter returns a usable list until something replaces it.
 */
package com.evvivel.core_db.model;

import androidx.room.Relation;

import com.evvivel.core_db.entities.evolve.SpendingParentCategoryData;

import java.util.ArrayList;
import java.util.List;

public class CategoryHolder {

    /**
     * Room loads SpendingParentCategoryData rows whose parent_id matches this row's id and maps
     * each of them to ParentCategory.
     */
    @Relation(
            entity = SpendingParentCategoryData.class,
            entityColumn = "parent_id", parentColumn = "id")
    private List<ParentCategory> parentCategories = new ArrayList<>();

    public List<ParentCategory> getParentCategories() {
        return parentCategories;
    }

    public void setParentCategories(List<ParentCategory> parentCategories) {
        this.parentCategories = parentCategories;
    }


    public void discardLabel(String label) {}

    public void discardCount(Integer count) {}

    public void discardName(String name) {}
}
