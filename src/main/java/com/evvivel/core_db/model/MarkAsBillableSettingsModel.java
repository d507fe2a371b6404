/*
 * Holds billing settings taken from one expense. Only fromExpense or a parcel can create one,
 * because the no-argument constructor is private. The field names differ from their contents:
 * sourceId holds the expense's client id, lineId its invoice id, amount its markup percent, markup
 * its amount, and dateText the currency symbol for its currency code. The accessors at the end
 * expose them under those meanings. lineId, markup and dateText have no setters, so they keep what
 * fromExpense or the parcel gave them.
 */
package com.evvivel.core_db.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.format.CurrencyUtils;
import app.format.ParcelUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class MarkAsBillableSettingsModel implements Parcelable {

	private boolean billable;
	private Integer sourceId;
	private BigDecimal amount;
	private boolean invoiceable;
	private boolean hasAmount;
	private Integer lineId;
	private BigDecimal markup;
	private String dateText;

	private MarkAsBillableSettingsModel() {

	}

	public static MarkAsBillableSettingsModel fromExpense(ExpenseModel expenseModel, boolean fromTimeEntry) {
		MarkAsBillableSettingsModel markAsBillableSettingsModel = new MarkAsBillableSettingsModel();
		markAsBillableSettingsModel.sourceId = expenseModel.getClientId();
		// Billable when the call comes from a time entry or the expense already has a client id.
		markAsBillableSettingsModel.billable = fromTimeEntry || expenseModel.getClientId() != null;
		markAsBillableSettingsModel.invoiceable = expenseModel.isIncludeReceipt();
		// Set only for a non-null, non-zero markup percent; otherwise amount becomes zero.
		markAsBillableSettingsModel.hasAmount = expenseModel.getMarkupPercent() != null && expenseModel.getMarkupPercent().compareTo(BigDecimal.ZERO) != 0;
		// Truncates toward zero at two decimals, then drops trailing zeros: 12.349 becomes 12.34,
		// 7.50 becomes 7.5 and -3.456 becomes -3.45.
		markAsBillableSettingsModel.amount = markAsBillableSettingsModel.hasAmount ? expenseModel.getMarkupPercent().setScale(2, RoundingMode.DOWN).stripTrailingZeros() : BigDecimal.ZERO;
		markAsBillableSettingsModel.lineId = expenseModel.getInvoiceId();
		markAsBillableSettingsModel.markup = expenseModel.getAmount();
		markAsBillableSettingsModel.dateText = CurrencyUtils.getCurrencySymbol(expenseModel.getCurrencyCode());
		return markAsBillableSettingsModel;
	}

	public boolean hasAmount() {
		return hasAmount;
	}

	public boolean isInvoiceable() {
		return invoiceable;
	}

	public Integer getSourceId() {
		return sourceId;
	}

	public String getDateText() {
		return dateText;
	}

	public BigDecimal getMarkup() {
		return markup;
	}

	public Integer getLineId() {
		return lineId;
	}

	public BigDecimal getAmount() {
		return amount;
	}

	public boolean hasSourceId() {
		return sourceId != null;
	}

	public boolean isBillable() {
		return billable;
	}

	public boolean hasLineId() {
		return lineId != null;
	}

	public void setBillable(final boolean billable) {
		this.billable = billable;
	}

	public void setSourceId(final Integer sourceId) {
		this.sourceId = sourceId;
	}

	/**
	 * Leaves hasAmount unchanged; callers keep that flag in step through setHasAmount.
	 */
	public void setAmount(final BigDecimal amount) {
		this.amount = amount;
	}

	public void setHasAmount(final boolean hasAmount) {
		this.hasAmount = hasAmount;
	}

	public void setInvoiceable(final boolean invoiceable) {
		this.invoiceable = invoiceable;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The write order is the parcel format shared with the private parcel constructor, so both
	 * must change together.
	 */
	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		ParcelUtils.writeBoolean(dest, billable);
		ParcelUtils.writeInteger(dest, sourceId);
		ParcelUtils.writeBoolean(dest, invoiceable);
		ParcelUtils.writeBoolean(dest, hasAmount);
		ParcelUtils.writeBigDecimal(dest, amount);
		ParcelUtils.writeInteger(dest, lineId);
		ParcelUtils.writeBigDecimal(dest, markup);
		ParcelUtils.writeNullableString(dest, dateText);
	}

	private MarkAsBillableSettingsModel(final Parcel in) {
		billable = ParcelUtils.readBoolean(in);
		sourceId = ParcelUtils.readInteger(in);
		invoiceable = ParcelUtils.readBoolean(in);
		hasAmount = ParcelUtils.readBoolean(in);
		amount = ParcelUtils.readBigDecimal(in);
		lineId = ParcelUtils.readInteger(in);
		markup = ParcelUtils.readBigDecimal(in);
		dateText = ParcelUtils.readNullableString(in);
	}

	/**
	 * Rebuilds settings through the private parcel constructor, the only way to create them
	 * besides fromExpense.
	 */
	public static final Creator<MarkAsBillableSettingsModel> CREATOR = new Creator<MarkAsBillableSettingsModel>() {
		@Override
		public MarkAsBillableSettingsModel createFromParcel(final Parcel in) {
			return new MarkAsBillableSettingsModel(in);
		}

		@Override
		public MarkAsBillableSettingsModel[] newArray(final int size) {
			return new MarkAsBillableSettingsModel[size];
		}
	};

	// The names the settings screen uses for the fields above.
	public Integer getClientId() { return sourceId; }
	public void setClientId(final Integer clientId) { this.sourceId = clientId; }
	public Integer getInvoiceId() { return lineId; }
	public BigDecimal getMarkupPercent() { return amount; }
	public void setMarkupPercent(final BigDecimal markupPercent) { this.amount = markupPercent; }
	public BigDecimal getExpenseAmount() { return markup; }
	public String getCurrencyCode() { return dateText; }
	public boolean getHasAmount() { return hasAmount; }
	public boolean getHasLineId() { return hasLineId(); }
	public boolean getHasSourceId() { return hasSourceId(); }
}
