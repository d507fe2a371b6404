/*
 * Minimal estimate contract: read or write its number and status id, and write subtotal, balance,
 * title and name.
 */
package com.evvivel.core_db.model;

import java.math.BigDecimal;

public interface EstimateLike {
    void setSubtotal(BigDecimal subtotal);

    void setBalance(BigDecimal balance);

    Integer getNumber();

    void setNumber(Integer number);

    Integer getStatusId();

    void setStatusId(Integer statusId);

    void setTitle(String title);

    void setName(String name);
}
