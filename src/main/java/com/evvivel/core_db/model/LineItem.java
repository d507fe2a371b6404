/*
 * A fixed line record: id, name, BigDecimal amount, float rate and int count are set once by the
 * constructor and only read afterwards, since no setters exist.
 */
package com.evvivel.core_db.model;

import java.math.BigDecimal;

public class LineItem {

    private int id;

    private String name;

    private BigDecimal amount;

    private float rate;

    private int count;

    public LineItem(int id, String name, BigDecimal amount, float rate, int count) {
        this.id = id;
        this.name = name;
        this.amount = amount;
        this.rate = rate;
        this.count = count;
    }

    public BigDecimal getAmount() {
        return this.amount;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return this.name;
    }

    public float getRate() {
        return this.rate;
    }

    public int getCount() { return count; }
}
