/*
 * Name and amount pair whose natural order puts the largest amount first, then sorts by name.
 */
package com.evvivel.core_db.model;

import androidx.annotation.NonNull;

import java.math.BigDecimal;

public class NamedAmount implements Comparable<NamedAmount> {

    private String name;

    private BigDecimal amount;

    public NamedAmount(String name, BigDecimal amount) {
        this.name = name;
        this.amount = amount;
    }

    @Override
    public int compareTo(@NonNull NamedAmount another) {
        // Negating the amount comparison gives descending order; amounts that compare equal, such
        // as 1.0 and 1.00, fall back to ascending name order. A null amount throws, as does a null
        // name when amounts tie.
        int value = amount.compareTo(another.amount) * -1;

        if(value == 0) {
            value = name.compareTo(another.name);
        }

        return value;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public String getName() {
        return name;
    }
}
