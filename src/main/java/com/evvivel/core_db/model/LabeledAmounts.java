/*
 * Room row holder that pairs a label column with an amounts column, which AmountListConverter
 * turns into a List of Amount; plain getters and setters expose all three fields.
 */
package com.evvivel.core_db.model;

import androidx.room.ColumnInfo;
import androidx.room.Ignore;
import androidx.room.TypeConverters;

import com.evvivel.core_db.entities.converters.AmountListConverter;
import com.evvivel.core_db.entities.evolve.Amount;

import java.util.List;

public class LabeledAmounts {

    @ColumnInfo(name = "amounts")
    @TypeConverters(AmountListConverter.class)
    private List<Amount> amounts;
    @ColumnInfo(name = "label")
    private String label;
    @Ignore
    private String tag;

    public List<Amount> getAmounts() {
        return amounts;
    }

    public String getTag() {
        return tag;
    }

    public String getLabel() {
        return label;
    }

    public void placeholderInt(int a)
    {

    }

    public void setAmounts(List<Amount> amounts) {
        this.amounts = amounts;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
