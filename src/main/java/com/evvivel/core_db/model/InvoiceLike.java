/*
 * Contract for an invoice-like record: code, name, title, description, client id, number, status,
 * money totals and a linked EstimateLike. The default methods keep no state and only forward to
 * those accessors, so each alias value lives in one of the plain properties.
 */
package com.evvivel.core_db.model;

import androidx.annotation.Nullable;

import java.math.BigDecimal;

public interface InvoiceLike {
    void setSubtotal(BigDecimal subtotal);

    void setBalance(BigDecimal balance);

    Integer getNumber();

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

    // The names the screens use for the accessors above: the two tax ids, tax names and tax
    // percentages, the unit cost and the quantity.
    default Integer getTax1Id() { return getStatusId(); }
    /**
     * The tax-1 id alias reads and writes the status id and the tax-2 id alias the number, so both
     * round-trip and both accept null.
     */
    default void setTax1Id(@Nullable Integer tax1Id) { setStatusId(tax1Id); }
    default Integer getTax2Id() { return getNumber(); }
    default void setTax2Id(@Nullable Integer tax2Id) { setNumber(tax2Id); }
    default String getTax1Name() { return getTitle(); }
    default void setTax1Name(String tax1Name) { setName(tax1Name); }
    default String getTax2Name() { return getCode(); }
    default void setTax2Name(String tax2Name) { setTitle(tax2Name); }
    /**
     * The percent and amount aliases of one tax share accessors: tax 1 reads getTax and writes
     * setSubtotal, tax 2 reads getTotal and writes setBalance, so storing a tax's amount replaces
     * its percent.
     */
    default BigDecimal getTax1Percent() { return getTax(); }
    default void setTax1Percent(BigDecimal tax1Percent) { setSubtotal(tax1Percent); }
    default BigDecimal getTax2Percent() { return getTotal(); }
    default void setTax2Percent(BigDecimal tax2Percent) { setBalance(tax2Percent); }
    default BigDecimal getTax1Amount() { return getTax(); }
    default void setTax1Amount(BigDecimal tax1Amount) { setSubtotal(tax1Amount); }
    default BigDecimal getTax2Amount() { return getTotal(); }
    default void setTax2Amount(BigDecimal tax2Amount) { setBalance(tax2Amount); }
    /**
     * Unit cost reads the subtotal but writes the total, and quantity reads the balance but writes
     * the tax, so these overlap with the tax aliases: setTax2Percent changes what getQuantity
     * returns.
     */
    default BigDecimal getUnitCost() { return getSubtotal(); }
    default void setUnitCost(BigDecimal unitCost) { setTotal(unitCost); }
    default BigDecimal getQuantity() { return getBalance(); }
    default void setQuantity(BigDecimal quantity) { setTax(quantity); }
}
