/*
 * Holds a total and the NestedAmount parts behind it, stored as passed in; nothing checks that the
 * parts sum to the total.
 */
package com.evvivel.core_db.model;

import java.math.BigDecimal;
import java.util.List;

public class Breakdown {
    private BigDecimal total;

    private List<NestedAmount> parts;

    public Breakdown(BigDecimal total, List<NestedAmount> parts) {
        this.total = total;
        this.parts = parts;
    }

    public List<NestedAmount> getParts() {
        return parts;
    }

    public BigDecimal getTotal() {
        return total;
    }
}
