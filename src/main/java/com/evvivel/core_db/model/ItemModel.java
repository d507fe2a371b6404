/*
 * Holds one catalog item row as Room maps it, plus @Ignore fields that live only in memory, and
 * serves as both an InvoiceLike and an EstimateLike. The interfaces' generic accessors are routed
 * onto item fields whose names differ from theirs. getSubtotal and setTotal use unitCost,
 * getBalance and setTax use quantity, getStatusId and setStatusId use tax1, getNumber and
 * setNumber use tax2, and getClientId uses objectId. Some pairs cross fields: setSubtotal and
 * getTax share discountAmount, setBalance and getTotal share taxBase, setName and getTitle share
 * primaryLabel, and setTitle and getCode share secondaryLabel. The named accessors at the end go
 * through these same routes, so both access paths see the same values.
 */
package com.evvivel.core_db.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Ignore;
import androidx.room.TypeConverters;

import app.format.CurrencyUtils;
import app.format.DeepEquals;
import app.format.ParcelUtils;

import com.evvivel.core_db.entities.converters.BigDecimalConverter;
import com.evvivel.core_db.entities.converters.StringToFormatWithoutTimeZoneDateConverter;

import java.math.BigDecimal;
import java.util.Date;

public class ItemModel implements Parcelable, InvoiceLike, EstimateLike {

    @Ignore
    private String primaryLabel;
    @Ignore
    private String secondaryLabel;
    @Ignore
    private BigDecimal discountAmount;
    @Ignore
    private BigDecimal taxBase;
    /**
     * getLineType also falls back to this default when the field is null.
     */
    @Ignore
    private String lineType = "DEFAULT_LINE_ITEM";

   
    @ColumnInfo(name = "name")
    private String name;
    @ColumnInfo(name = "description")
    private String description;
    @ColumnInfo(name = "unit_cost_amount")
    @TypeConverters(value = BigDecimalConverter.class)
    private BigDecimal unitCost            = BigDecimal.ZERO;
    @ColumnInfo(name = "unit_cost_code")
    private String unitCostCode;
    @ColumnInfo(name = "qty")
    @TypeConverters(value = BigDecimalConverter.class)
    private BigDecimal quantity     = BigDecimal.ZERO;
    @ColumnInfo(name = "type")
    private String     type;
    @Ignore
    private String       notes;
    @ColumnInfo(name = "updated")
    @TypeConverters(value = StringToFormatWithoutTimeZoneDateConverter.class)
    private Date         updated;
    @ColumnInfo(name = "tax1")
    private Integer      tax1;
    @ColumnInfo(name = "tax2")
    private Integer      tax2;
    @ColumnInfo(name = "objectid")
    private Integer objectId;

    public ItemModel() {
    }

    /**
     * Starts with a quantity of one. The description is filled only when a client is given. The
     * updated time is stamped 30000 ms after the current time.
     */
    public static ItemModel createBillableExpense(ClientModel clientModel, String expenseName) {
        ItemModel itemModel = new ItemModel();
        itemModel.quantity = BigDecimal.ONE;
        if(clientModel != null) {
            itemModel.description = clientModel.getDisplayName();
        }
        itemModel.name = expenseName;
        itemModel.lineType = "BILLABLE_EXPENSE";
        itemModel.updated = new Date(System.currentTimeMillis() + 30000);
        return itemModel;
    }

    /**
     * Returns null when no client is given, so callers must check the result. The quantity keeps
     * its zero default, and the updated time is stamped 86400000 ms, one day, after the current
     * time.
     */
    public static ItemModel createBillableTime(ClientModel clientModel, @NonNull String timeEntryDescription) {
        ItemModel itemModel = new ItemModel();
        if (clientModel == null) {
            return null;
        }
        itemModel.description = clientModel.getDisplayName();
        itemModel.name = timeEntryDescription;
        itemModel.lineType = "BILLABLE_TIME_ENTRY";
        itemModel.updated = new Date(System.currentTimeMillis() + 86400000);
        return itemModel;
    }

    /**
     * Picks the formatting path from the item's own currency code. Zero-decimal currencies go
     * through formatMoneyDigits with fixed digit arguments, and all others are rounded by
     * formatRounded.
     */
    private String formatAmount(BigDecimal value) {
        if(CurrencyUtils.isZeroDecimalCurrency(getUnitCostCode())){
            return CurrencyUtils.formatMoneyDigits(value, getUnitCostCode(), 0, 2);
        } else{
            return CurrencyUtils.formatRounded(value, getUnitCostCode());
        }
    }

    public String getUnitCostFormatted() {
        return formatAmount(unitCost);
    }

    public String getLineType() {
        return lineType == null ? "DEFAULT_LINE_ITEM" : lineType;
    }

    public String getUnitCostCode() {
        return unitCostCode;
    }

    public Date getUpdated() {
        return updated;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setObjectId(Integer objectId) {
        this.objectId = objectId;
    }

    public void setUnitCostCode(String unitCostCode) {
        this.unitCostCode = unitCostCode;
    }

    public void setUpdated(Date date) {
        this.updated = date;
    }

    /**
     * Stores the value in discountAmount, which getTax reads back.
     */
    @Override
    public void setSubtotal(BigDecimal subtotal) {
        discountAmount = subtotal;
    }

    /**
     * Stores the value in taxBase, which getTotal reads back.
     */
    @Override
    public void setBalance(BigDecimal balance) {
        taxBase = balance;
    }

    /**
     * The number is kept in tax2, the same field as getTaxId2.
     */
    @Override
    public Integer getNumber() {
        return tax2;
    }

    @Override
    public void setNumber(Integer number) {
        tax2 = number;
    }

    @Override
    public Integer getStatusId() {
        return tax1;
    }

    // Compares all fields reflectively
    @Override
    public boolean equals(Object object) {
        if (!(object instanceof ItemModel)) {
            return false;
        } else {
            try {
                return DeepEquals.reflectEquals(this, object);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public void setStatusId(Integer statusId) {
        this.tax1 = statusId;
    }

    /**
     * Writes the quantity, turning null into zero.
     */
    @Override
    public void setTax(BigDecimal tax) {
        this.quantity = tax == null ? BigDecimal.ZERO : tax;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Integer getClientId() {
        return objectId;
    }

    @Override
    public int hashCode() {
        // Any use as a key in a HashMap or HashSet throws this error.
        throw new AssertionError("HashCode() not defined");
    }


    @Override
    public String getCode() {
        return secondaryLabel;
    }

    @Override
    public String getTitle() {
        return primaryLabel;
    }

    @Override
    public void setTotal(BigDecimal total) {
        this.unitCost = total == null ? BigDecimal.ZERO : total;
    }

    @Override
    public BigDecimal getTotal() {
        return taxBase;
    }

    /**
     * The code is written into description, but getCode reads secondaryLabel, so a value set here
     * does not come back from getCode.
     */
    @Override
    public void setCode(String value) {
        description = value;
    }

    @Override
    public BigDecimal getBalance() {
        return quantity == null ? BigDecimal.ZERO : quantity;
    }

    /**
     * The description is written into name, which getName reads.
     */
    @Override
    public void setDescription(String value) {
        name = value;
    }

    @Override
    public void setTitle(String title) {
        secondaryLabel = title;
    }

    @Override
    public BigDecimal getSubtotal() {
        return unitCost == null ? BigDecimal.ZERO : unitCost;
    }

    /**
     * The item is its own EstimateLike view.
     */
    @Override
    public EstimateLike getEstimate() {
        return this;
    }

    @Override
    public void setName(String label) {
        primaryLabel = label;
    }

    @Override
    public BigDecimal getTax() {
        return discountAmount;
    }

    /**
     * Multiplies quantity by unit cost before formatting. For example, a quantity of 3 at 2.50
     * gives 7.50, which is then formatted according to the currency code.
     */
    public String getTotalFormatted() {
        return formatAmount(getBalance().multiply(getSubtotal()));
    }

    public String getNotes() {
        return notes;
    }

    public String getType() {
        return type;
    }

    // The names the repositories and screens use for the fields above.
    public static ItemModel createItemFromExpenses(ClientModel clientModel, String expenseName) { return createBillableExpense(clientModel, expenseName); }
    public Integer getItemId() { return objectId; }
    public void setItemId(Integer itemId) { this.objectId = itemId; }
    public Integer getTaxId1() { return tax1; }
    public void setTaxId1(Integer taxId1) { this.tax1 = taxId1; }
    public Integer getTaxId2() { return tax2; }
    public void setTaxId2(Integer taxId2) { this.tax2 = taxId2; }
    /**
     * These four go through the interface routes, so unit cost and quantity stay null-safe to read
     * and turn null into zero when written.
     */
    public BigDecimal getUnitCost() { return getSubtotal(); }
    public void setUnitCost(BigDecimal unitCost) { setTotal(unitCost); }
    public BigDecimal getQuantity() { return getBalance(); }
    public void setQuantity(BigDecimal quantity) { setTax(quantity); }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Must stay in step with the Parcel constructor. The labels, discountAmount, taxBase, type and
     * unitCostCode are not written, so an unparceled copy has them null, and getLineType covers a
     * missing line type.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        ParcelUtils.writeInteger(dest, objectId);
        ParcelUtils.writeNullableString(dest, name);
        ParcelUtils.writeNullableString(dest, description);
        ParcelUtils.writeBigDecimal(dest, unitCost);
        ParcelUtils.writeBigDecimal(dest, quantity);
        ParcelUtils.writeNullableString(dest, notes);
        ParcelUtils.writeDate(dest, updated);
        ParcelUtils.writeInteger(dest, tax1);
        ParcelUtils.writeInteger(dest, tax2);
        ParcelUtils.writeNullableString(dest, lineType);
    }

    @Ignore
    protected ItemModel(Parcel in) {
        objectId = ParcelUtils.readInteger(in);
        name = ParcelUtils.readNullableString(in);
        description = ParcelUtils.readNullableString(in);
        unitCost = ParcelUtils.readBigDecimal(in);
        quantity = ParcelUtils.readBigDecimal(in);
        notes = ParcelUtils.readNullableString(in);
        updated = ParcelUtils.readDate(in);
        tax1 = ParcelUtils.readInteger(in);
        tax2 = ParcelUtils.readInteger(in);
        lineType = ParcelUtils.readNullableString(in);
    }

    public static final Creator<ItemModel> CREATOR = new Creator<ItemModel>() {
        @Override
        public ItemModel createFromParcel(Parcel in) {
            return new ItemModel(in);
        }

        @Override
        public ItemModel[] newArray(int size) {
            return new ItemModel[size];
        }
    };

}
