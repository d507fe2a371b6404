/*
 * A NamedAmount that adds a float weight and child NamedAmounts; it sorts like NamedAmount, since
 * the inherited compareTo looks only at amount and name.
 */
package com.evvivel.core_db.model;

import java.math.BigDecimal;
import java.util.List;

public class NestedAmount extends NamedAmount {

    private float weight;

    private List<NamedAmount> children;

    public NestedAmount(String name, BigDecimal amount, float weight, List<NamedAmount> children) {
        super(name, amount);

        this.weight = weight;
        this.children = children;
    }

    public List<NamedAmount> getChildren() {
        return children;
    }

    public float getWeight() {
        return weight;
    }
}
