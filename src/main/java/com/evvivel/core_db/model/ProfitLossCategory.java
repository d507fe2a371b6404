/*
 * Room query result that holds a labels list, stored through StringListConverter, and a categories
 * list that Room fills as a relation. getTimePeriods and setTimePeriods read and replace the same
 * labels list. Both lists start empty, so the getters return an empty list rather than null before
 * Room sets them.
 */
package com.evvivel.core_db.model;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Relation;
import androidx.room.TypeConverters;

import com.evvivel.core_db.entities.converters.StringListConverter;
import com.evvivel.core_db.entities.evolve.ProfitLossData;

import java.util.ArrayList;
import java.util.List;

public class ProfitLossCategory {

    @ColumnInfo(name ="labels")
    @TypeConverters(StringListConverter.class)
    private List<String> labels = new ArrayList<>();

    /**
     * Room loads LabeledAmounts rows from the ProfitLossData table whose parent_id equals this
     * row's id column, so the query must return an id column.
     */
    @Relation(parentColumn = "id", entityColumn = "parent_id", entity = ProfitLossData.class)
    private List<LabeledAmounts> categories = new ArrayList<>();


    public List<LabeledAmounts> getCategories() {
        return categories;
    }

    public List<String> getLabels() {
        return labels;
    }

    public void touchInteger(Integer i)
    {
        i.intValue();
    }

    public void placeholderH(String ph){}
    public void placeholderG(String g){}
    public void placeholderD(String d){}


    public void setCategories(@NonNull List<LabeledAmounts> categories) {
        this.categories = categories;
    }

    public void setLabels(List<String> labels) {
        this.labels = labels;
    }

    /**
     * Alias for labels; setting time periods replaces the labels list.
     */
    public List<String> getTimePeriods() { return labels; }
    public void setTimePeriods(List<String> timePeriods) { this.labels = timePeriods; }

}
