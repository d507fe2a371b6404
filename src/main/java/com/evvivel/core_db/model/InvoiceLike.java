package com.evvivel.core_db.model;

import androidx.annotation.Nullable;

import java.math.BigDecimal;

/**
 * Common accessors for invoice-like records: money fields, number, status, text fields and a
 * linked estimate.
 */
public interface InvoiceLike {
    void setSubtotal(BigDecimal subtotal);

    void setBalance(BigDecimal balance);

    Integer getNumber();

    /**
     * Number and status id are nullable.
     */
    void setNumber(@Nullable Integer number);

    Integer getStatusId();

    void setStatusId(@Nullable Integer statusId);

    void setTax(BigDecimal tax);

    String getDescription();

    String getName();

    Integer getClientId();

    String getCode();

    String getTitle();

    void setTotal(BigDecimal total);

    BigDecimal getTotal();

    void setCode(String code);

    BigDecimal getBalance();

    void setDescription(String description);

    void setTitle(String title);

    BigDecimal getSubtotal();

    EstimateLike getEstimate();

    void setName(String name);

    BigDecimal getTax();
}
