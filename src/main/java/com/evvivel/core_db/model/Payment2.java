/*
 * Room-mapped payment row whose date and amount columns pass through ShortDateConverter and
 * BigDecimalConverter. setType also derives the fromCredit flag. copyFromInvoice fills the client,
 * invoice and currency fields from an InvoiceModel. Equality is a reflective field-by-field
 * comparison, while hashCode throws.
 */
package com.evvivel.core_db.model;

import androidx.room.ColumnInfo;
import androidx.room.Ignore;
import androidx.room.TypeConverters;

import com.evvivel.core_db.entities.converters.BigDecimalConverter;
import com.evvivel.core_db.entities.converters.ShortDateConverter;

import app.format.DeepEquals;

import java.math.BigDecimal;
import java.util.Date;

public class Payment2 {

    @ColumnInfo(name = "id")
    private Integer id;
    @ColumnInfo(name = "clientid")
    private Integer clientId;
    @ColumnInfo(name = "invoiceid")
    private Integer invoiceId;
    @ColumnInfo(name = "date")
    @TypeConverters(ShortDateConverter.class)
    private Date date;
    @ColumnInfo(name = "amount")
    @TypeConverters(BigDecimalConverter.class)
    private BigDecimal amount;
    @ColumnInfo(name = "code")
    private String code;
    @ColumnInfo(name = "type")
    private String type;
    @ColumnInfo(name = "note")
    private String note;

    @ColumnInfo(name = "from_credit")
    private boolean fromCredit;


    /**
     * Room uses this no-arg constructor; starting amount at ZERO means a fresh payment reports a
     * non-null amount before any setter runs.
     */
    public Payment2()
    {
        amount = BigDecimal.ZERO;
        fromCredit = false;
    }

    public BigDecimal getAmount() {
        return amount;
    }


    public Integer getClientId() {
        return clientId;
    }

    public String getCode() {
        return this.code;
    }

    /**
     * Returns the same code field as getCode; copyFromInvoice fills it with the invoice's currency
     * code.
     */
    public String getCurrencyCode() { return code; }

    public Date getDate() {
        return date;
    }

    public Integer getInvoiceId() {
        return invoiceId;
    }

    @Override
    public boolean equals(Object object) {
        // Any non-Payment2 argument, including null, gives false; if the reflective comparison
        // throws IllegalAccessException, the stack trace is printed and the result is also false.
        if (object instanceof Payment2) {
            try {
                return DeepEquals.reflectEquals(this, object);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public String getNote() {
        return note;
    }

    public Integer getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    /**
     * Throws AssertionError, so using a Payment2 as a HashMap key or HashSet element fails on
     * insertion or lookup.
     */
    @Override
    public int hashCode() {
        throw new AssertionError("HashCode() not defined");
    }

    public boolean isFromCredit() {
        return fromCredit;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public void setClientId(Integer clientId) {
        this.clientId = clientId;
    }

    public void setCode(String str) {
        this.code = str;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setFromCredit(boolean fromCredit) {
        this.fromCredit = fromCredit;
    }

    /**
     * A null invoice throws IllegalArgumentException; id, date, amount, type, note and fromCredit
     * stay unchanged.
     */
    public void copyFromInvoice(InvoiceModel invoice) {
        if (invoice == null) {
            throw new IllegalArgumentException("Invoice argument cannot be null");
        }
        clientId = invoice.getCustomerId();
        invoiceId = invoice.getRecordId();
        code = invoice.getCurrencyCode();
    }

    public void setInvoiceId(Integer invoiceId) {
        this.invoiceId = invoiceId;
    }

    public void setNote(String str) {
        this.note = str;
    }

    public void setId(Integer id)
    {
        this.id = id;
    }

    /**
     * fromCredit becomes true only when type equals "credit" ignoring case, e.g. "Credit" gives
     * true and "cash" gives false; a null str throws NullPointerException from toLowerCase, and
     * this overwrites any earlier setFromCredit.
     */
    public void setType(String str) {
        this.type = str;
        this.fromCredit = str.toLowerCase().equals("credit");
    }

    @Ignore
    public Payment2(Payment2 other) {
        this.id = other.id;
        this.clientId = other.clientId;
        this.invoiceId = other.invoiceId;
        this.date = other.date;
        this.amount = other.amount;
        this.code = other.code;
        this.type = other.type;
        this.note = other.note;

        this.fromCredit = other.fromCredit;
    }

}
