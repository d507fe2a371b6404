/*
 * Row shape Room fills from columns named category and amount, through the setters; ParentCategory
 * extends it and CategoryHolder lists it.
 */
package com.evvivel.core_db.model;

import androidx.room.ColumnInfo;
import androidx.room.TypeConverters;

import com.evvivel.core_db.entities.converters.BigDecimalConverter;

import java.math.BigDecimal;

public class Category2 {

    @ColumnInfo(name = "category")
    private String category;

    /**
     * The BigDecimal is read and written through BigDecimalConverter, so the column holds whatever
     * form that converter produces.
     */
    @ColumnInfo(name  = "amount")
    @TypeConverters(BigDecimalConverter.class)
    private BigDecimal amount;

    public BigDecimal getAmount() {
        return amount;
    }

    public String getCategory() {
        return category;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void discardName(String name) {}

    public void discardCount(Integer count) {
        count.intValue();
    }

    public void discardIndex(int index) {}
}
