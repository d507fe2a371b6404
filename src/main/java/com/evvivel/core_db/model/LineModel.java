/*
 * A line item with an amount, quantity, unit cost, two tax names and values, a type, and links to
 * invoice, estimate, expense, project and time-entry ids. Room stores it through the BigDecimal
 * and integer-list converters, and it travels between Android components as a Parcelable. Two
 * static factories build it from a time entry line or from an expense. The InvoiceLike and
 * EstimateLike accessors do not pair by name: setTotal fills unitCostAmount, which getSubtotal
 * returns, and setBalance fills taxAmount2, which getTotal returns. computeSecondTax and
 * computeTotal read their inputs through these getters, which report null values as zero, while
 * the screen-side accessors at the end return the raw fields.
 */
package com.evvivel.core_db.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Ignore;
import androidx.room.TypeConverters;

import com.evvivel.core_db.entities.converters.BigDecimalConverter;
import com.evvivel.core_db.entities.converters.IntegerListConverter;
import com.evvivel.core_db.entities.evolve.TimeEntryLine;

import app.format.DateUtils;
import app.format.DeepEquals;
import app.format.ParcelUtils;
import app.format.StringUtils;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.ArrayList;
import java.util.List;

public class LineModel implements Parcelable, InvoiceLike, EstimateLike {

	/**
	 * The constant 100, used to turn percentages into fractions in the discount and tax
	 * arithmetic.
	 */
	private static final BigDecimal HUNDRED = BigDecimal.valueOf(100L);

	public LineModel() {
	}

	/**
	 * Copies every field by reference, including the time-entry list, so adding to or removing
	 * from that list on the copy changes the source too. BigDecimal, String and Integer values are
	 * immutable, so sharing them affects neither object.
	 */
	@Ignore
	public LineModel(final LineModel source) {
		modernTimeEntries = source.modernTimeEntries;
		amount = source.amount;
		code = source.code;
		name = source.name;
		description = source.description;
		unitCostAmount = source.unitCostAmount;
		qty = source.qty;
		taxName1 = source.taxName1;
		taxName2 = source.taxName2;
		localIndex = source.localIndex;
		auxiliaryIndex = source.auxiliaryIndex;
		taxAmount1 = source.taxAmount1;
		taxAmount2 = source.taxAmount2;
		type = source.type;
		compoundedTax = source.compoundedTax;
		transientId = source.transientId;
		id = source.id;
		estimateId = source.estimateId;
		expenseId = source.expenseId;
		invoiceId = source.invoiceId;
		projectId = source.projectId;
	}

	/**
	 * Boxed flag that computeTotal and isCompoundedTax unbox; a null passed to setCompoundedTax
	 * makes both throw NullPointerException.
	 */
	@ColumnInfo(name = "compounded_tax")
	private Boolean compoundedTax = false;

	/**
	 * Ids of the time entries this line came from, stored in one column by IntegerListConverter.
	 */
	@ColumnInfo(name = "modern_time_entries")
	@TypeConverters(IntegerListConverter.class)
	private List<Integer> modernTimeEntries = new ArrayList<>();

	/**
	 * Not a Room column, but the copy constructor and the parcel both carry it.
	 */
	@Ignore
	private Integer transientId;

	@ColumnInfo(name = "id")
	private Integer id;

	@ColumnInfo(name = "amount")
	@TypeConverters(BigDecimalConverter.class)
	private BigDecimal amount = BigDecimal.ZERO;

	/**
	 * Null counts as zero, so the tax arithmetic never meets a null amount.
	 */
	public BigDecimal getAmount() {
		return amount == null ? BigDecimal.ZERO : amount;
	}

	@ColumnInfo(name = "code")
	private String code;

	/**
	 * Returns taxName2, the field that setTitle and setTax2Name write, not the code column.
	 */
	@Override
	public String getCode() {
		return taxName2;
	}

	/**
	 * Reads the description column, which setCode writes.
	 */
	@Override
	public String getDescription() {
		return description;
	}

	/**
	 * Returns the row id column, the same value getLineId gives.
	 */
	@Override
	public Integer getClientId() {
		return id;
	}

	/**
	 * Reads the name column, which setDescription writes.
	 */
	@Override
	public String getName() {
		return name;
	}

	/**
	 * Reads the code column; both factories fill it with a currency code, and getCurrencyCode
	 * returns it too.
	 */
	public String getCode2() {
		return code;
	}

	@ColumnInfo(name = "taxName1")
	private String taxName1;

	@ColumnInfo(name = "taxName2")
	private String taxName2;

	@TypeConverters({BigDecimalConverter.class})
	@ColumnInfo(name = "unit_cost_amount")
	private BigDecimal unitCostAmount = BigDecimal.ZERO;

	@TypeConverters({BigDecimalConverter.class})
	@ColumnInfo(name = "qty")
	private BigDecimal qty = BigDecimal.ZERO;

	/**
	 * Ignored by Room; exposed through getStatusId and setStatusId and kept in the parcel and the
	 * copy.
	 */
	@Ignore
	private Integer localIndex;

	@ColumnInfo(name = "estimateid")
	private Integer estimateId;

	@ColumnInfo(name = "expenseid")
	private Integer expenseId;

	@ColumnInfo(name = "invoiceid")
	private Integer invoiceId;

	@ColumnInfo(name = "modern_project_id")
	private Integer projectId;

	/**
	 * Ignored by Room; exposed through getNumber and setNumber and kept in the parcel and the
	 * copy.
	 */
	@Ignore
	private Integer auxiliaryIndex;

	@ColumnInfo(name = "taxAmount1")
	@TypeConverters({BigDecimalConverter.class})
	private BigDecimal taxAmount1 = BigDecimal.ZERO;

	@ColumnInfo(name = "taxAmount2")
	@TypeConverters({BigDecimalConverter.class})
	private BigDecimal taxAmount2 = BigDecimal.ZERO;

	@ColumnInfo(name = "type")
	private String type;

	@ColumnInfo(name = "name")
	private String name;

	@ColumnInfo(name = "description")
	private String description;

	public Integer getEstimateId() {
		return estimateId;
	}

	public Integer getExpenseId() {
		return expenseId;
	}

	public Integer getInvoiceId() {
		return invoiceId;
	}

	public Integer getProjectId() {
		return projectId;
	}

	/**
	 * Scales value by (100 - discountPercent) / 100 at DECIMAL64 precision, and returns value
	 * unchanged for a null percent. Example: 200 with a 10 percent discount gives 200 × 90 / 100 =
	 * 180.
	 */
	private BigDecimal applyDiscountPercent(BigDecimal value, BigDecimal discountPercent) {
		if (discountPercent != null) {
			return value.multiply(HUNDRED.subtract(discountPercent, MathContext.DECIMAL64).divide(HUNDRED, MathContext.DECIMAL64), MathContext.DECIMAL64);
		}
		return value;
	}

	/**
	 * Takes the discounted amount times taxAmount1 (via getTax), divided by 100. Example: amount
	 * 200, discount 10 and taxAmount1 5 give 180 × 5 / 100 = 9.
	 */
	public BigDecimal computeSecondTax(BigDecimal discountPercent) {
		return applyDiscountPercent(getAmount(), discountPercent).multiply(getTax(), MathContext.DECIMAL64).divide(HUNDRED, MathContext.DECIMAL64);
	}

	/**
	 * Applies taxAmount2 (via getTotal) as a percent of the discounted amount. When compoundedTax
	 * is set, the computeSecondTax result is added first. Example with amount 200, discount 10,
	 * taxAmount1 5 and taxAmount2 8: compounded gives (180 + 9) × 8 / 100 = 15.12, otherwise 180 ×
	 * 8 / 100 = 14.4.
	 */
	public BigDecimal computeTotal(BigDecimal discount) {
		if (compoundedTax) {
			return applyDiscountPercent(getAmount(), discount).add(computeSecondTax(discount), MathContext.DECIMAL64).multiply(getTotal(), MathContext.DECIMAL64).divide(HUNDRED, MathContext.DECIMAL64);
		}
		return applyDiscountPercent(getAmount(), discount).multiply(getTotal(), MathContext.DECIMAL64).divide(HUNDRED, MathContext.DECIMAL64);
	}

	public List<Integer> getModernTimeEntries() {
		return modernTimeEntries;
	}

	/**
	 * Returns taxName1, which setName writes.
	 */
	@Override
	public String getTitle() {
		return taxName1;
	}

	@Override
	public Integer getNumber() {
		return auxiliaryIndex;
	}

	@Override
	public EstimateLike getEstimate() {
		return this;
	}

	@Override
	public Integer getStatusId() {
		return localIndex;
	}

	/**
	 * Null counts as zero; setBalance and setTax2Amount write this field.
	 */
	@Override
	public BigDecimal getTotal() {
		return taxAmount2 == null ? BigDecimal.ZERO : taxAmount2;
	}

	/**
	 * A null type reads as "DEFAULT_LINE_ITEM", though the field itself stays null until setType
	 * is called.
	 */
	public String getType() {
		return type == null ? "DEFAULT_LINE_ITEM" : type;
	}

	/**
	 * Builds a line with no id. The amount is unit cost times quantity, or zero if either is null.
	 * Through the crossed setters, setDescription fills name, setCode fills description, setTotal
	 * fills unitCostAmount and setTax fills qty, so each value lands in the field of matching
	 * meaning. Example: unit cost 50 and quantity 3 give amount 150, unit cost 50 and qty 3.
	 */
	public static LineModel fromTimeEntryLine(TimeEntryLine timeEntryLine, String currency) {
		LineModel returnLine = new LineModel();
		if (timeEntryLine.getUnitCost() != null && timeEntryLine.getQty() != null) {
			returnLine.setAmount(timeEntryLine.getUnitCost().multiply(timeEntryLine.getQty()));
		} else {
			returnLine.setAmount(BigDecimal.ZERO);
		}
		returnLine.setType("22");
		returnLine.setCode2(currency);
		returnLine.setDescription(timeEntryLine.getName());
		returnLine.setCode(timeEntryLine.getDescription());
		returnLine.setTotal(timeEntryLine.getUnitCost());
		returnLine.setTax(timeEntryLine.getQty());
		returnLine.setModernTimeEntries(timeEntryLine.getTimeEntries());
		return returnLine;
	}

	/**
	 * Throws NullPointerException if setModernTimeEntries was given null.
	 */
	public boolean hasTimeEntries() {
		return !modernTimeEntries.isEmpty();
	}

	/**
	 * Every call throws, so a LineModel must not be a hash key or a HashSet member, though equals
	 * still serves list lookups.
	 */
	@Override
	public int hashCode() {
		throw new AssertionError("HashCode() not defined");
	}

	/**
	 * Returns unitCostAmount, with null as zero, which is the field setTotal writes.
	 */
	@Override
	public BigDecimal getSubtotal() {
		return unitCostAmount == null ? BigDecimal.ZERO : unitCostAmount;
	}

	/**
	 * Returns taxAmount1, with null as zero, which is the field setSubtotal writes;
	 * computeSecondTax treats it as a percent.
	 */
	@Override
	public BigDecimal getTax() {
		return taxAmount1 == null ? BigDecimal.ZERO : taxAmount1;
	}

	/**
	 * Strips trailing zeros, so a qty of 2.00 reads back as 2 (and 10 as 10, not 1E+1).
	 */
	@Override
	public BigDecimal getBalance() {
		return qty == null ? BigDecimal.ZERO : new BigDecimal(qty.stripTrailingZeros().toPlainString());
	}

	/**
	 * Null and non-LineModel arguments give false; otherwise DeepEquals compares by reflection,
	 * and an IllegalAccessException is printed and answered with false.
	 */
	@Override
	public boolean equals(final Object obj) {
		if (obj instanceof LineModel) {
			try {
				return DeepEquals.reflectEquals(this, obj);
			} catch (final IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	/**
	 * Writes taxAmount1, which getTax reads back, not getSubtotal.
	 */
	@Override
	public void setSubtotal(final BigDecimal subtotal) {
		taxAmount1 = subtotal;
	}

	public void setAmount(final BigDecimal amount) {
		this.amount = amount;
	}

	public void setCode2(final String code) {
		this.code = code;
	}

	public void setEstimateId(final Integer estimateId) {
		this.estimateId = estimateId;
	}

	public void setExpenseId(final Integer expenseId) {
		this.expenseId = expenseId;
	}

	public void setCompoundedTax(final Boolean compoundedTax) {
		this.compoundedTax = compoundedTax;
	}

	public void setInvoiceId(final Integer invoiceId) {
		this.invoiceId = invoiceId;
	}

	public void setProjectId(final Integer projectId) {
		this.projectId = projectId;
	}

	/**
	 * Writes taxAmount2, which getTotal reads back.
	 */
	@Override
	public void setBalance(final BigDecimal balance) {
		taxAmount2 = balance;
	}

	/**
	 * Writes the name column, which getName reads back.
	 */
	@Override
	public void setDescription(final String name) {
		this.name = name;
	}

	@Override
	public void setNumber(final Integer number) {
		auxiliaryIndex = number;
	}

	public void setId(final Integer id) {
		this.id = id;
	}

	public void setModernTimeEntries(final List<Integer> modernTimeEntries) {
		this.modernTimeEntries = modernTimeEntries;
	}

	@Override
	public void setStatusId(final Integer statusId) {
		localIndex = statusId;
	}

	/**
	 * Writes qty, which getBalance and getQuantity read back.
	 */
	@Override
	public void setTax(final BigDecimal tax) {
		qty = tax;
	}

	/**
	 * Writes taxName1, which getTitle reads back.
	 */
	@Override
	public void setName(final String name) {
		taxName1 = name;
	}

	public void setType(final String type) {
		this.type = type;
	}

	/**
	 * Writes unitCostAmount, which getSubtotal and getUnitCost read back.
	 */
	@Override
	public void setTotal(final BigDecimal total) {
		unitCostAmount = total;
	}

	/**
	 * Writes the description column, which getDescription reads back.
	 */
	@Override
	public void setCode(final String description) {
		this.description = description;
	}

	/**
	 * Writes taxName2, which getCode reads back.
	 */
	@Override
	public void setTitle(final String title) {
		taxName2 = title;
	}

	/**
	 * Unboxes compoundedTax, so a null value throws here.
	 */
	public boolean isCompoundedTax() {
		return compoundedTax;
	}

	// A line made from time entries, under the name the screens use.
	public boolean isTimeLine() { return hasTimeEntries(); }

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The write order is the parcel format: the parcel constructor must read the same fields in
	 * the same sequence, so a new field goes into both at the same position.
	 */
	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		ParcelUtils.writeInteger(dest, transientId);
		ParcelUtils.writeInteger(dest, id);
		ParcelUtils.writeInteger(dest, invoiceId);
		ParcelUtils.writeInteger(dest, estimateId);
		ParcelUtils.writeInteger(dest, expenseId);
		ParcelUtils.writeIntegerList(dest, modernTimeEntries);
		ParcelUtils.writeBigDecimal(dest, amount);
		ParcelUtils.writeNullableString(dest, code);
		ParcelUtils.writeNullableString(dest, name);
		ParcelUtils.writeNullableString(dest, description);
		ParcelUtils.writeBigDecimal(dest, unitCostAmount);
		ParcelUtils.writeBigDecimal(dest, qty);
		ParcelUtils.writeNullableString(dest, taxName1);
		ParcelUtils.writeBigDecimal(dest, taxAmount1);
		ParcelUtils.writeNullableString(dest, taxName2);
		ParcelUtils.writeBigDecimal(dest, taxAmount2);
		ParcelUtils.writeBoolean(dest, compoundedTax);
		ParcelUtils.writeNullableString(dest, type);
		ParcelUtils.writeInteger(dest, localIndex);
		ParcelUtils.writeInteger(dest, auxiliaryIndex);
		ParcelUtils.writeInteger(dest, projectId);
	}

	/**
	 * Constructor For Parcelable
	 *
	 * @param parcel Parcel object from which to read fields.
	 */
	@Ignore
	protected LineModel(final Parcel parcel) {
		// Reads in exactly the order writeToParcel writes; a mismatch would shift every later
		// field into the wrong slot.
		transientId = ParcelUtils.readInteger(parcel);
		id = ParcelUtils.readInteger(parcel);
		invoiceId = ParcelUtils.readInteger(parcel);
		estimateId = ParcelUtils.readInteger(parcel);
		expenseId = ParcelUtils.readInteger(parcel);
		modernTimeEntries = ParcelUtils.readIntegerList(parcel);
		amount = ParcelUtils.readBigDecimal(parcel);
		code = ParcelUtils.readNullableString(parcel);
		name = ParcelUtils.readNullableString(parcel);
		description = ParcelUtils.readNullableString(parcel);
		unitCostAmount = ParcelUtils.readBigDecimal(parcel);
		qty = ParcelUtils.readBigDecimal(parcel);
		taxName1 = ParcelUtils.readNullableString(parcel);
		taxAmount1 = ParcelUtils.readBigDecimal(parcel);
		taxName2 = ParcelUtils.readNullableString(parcel);
		taxAmount2 = ParcelUtils.readBigDecimal(parcel);
		compoundedTax = ParcelUtils.readBoolean(parcel);
		type = ParcelUtils.readNullableString(parcel);
		localIndex = ParcelUtils.readInteger(parcel);
		auxiliaryIndex = ParcelUtils.readInteger(parcel);
		projectId = ParcelUtils.readInteger(parcel);
	}

	/**
	 * Android's factory that rebuilds lines from a parcel through the protected constructor.
	 */
	public static final Creator<LineModel> CREATOR = new Creator<LineModel>() {
		@Override
		public LineModel createFromParcel(final Parcel in) {
			return new LineModel(in);
		}

		@Override
		public LineModel[] newArray(final int size) {
			return new LineModel[size];
		}
	};

	/**
	 * The amount is the expense amount after applyPercent with the markup percent. Unit cost holds
	 * the same value and qty is one, so unit cost × qty equals the amount. A null or empty vendor
	 * gives the name "Expense". The expense's server id goes to expenseId and its currency code to
	 * the code column.
	 */
	public static LineModel fromExpense(@NonNull final ExpenseModel expenseModel) {
		LineModel returnLine = new LineModel();
		BigDecimal amount = expenseModel.applyPercent(expenseModel.getAmount(), expenseModel.getMarkupPercent());
		returnLine.setAmount(amount);
		returnLine.setType("1");
		returnLine.setExpenseId(expenseModel.getServerId());
		returnLine.setCode2(expenseModel.getCurrencyCode());
		returnLine.setDescription(TextUtils.isEmpty(expenseModel.getVendor()) ? "Expense" : expenseModel.getVendor());
		returnLine.setTotal(amount);
		returnLine.setTax(BigDecimal.ONE);
		returnLine.setCode(buildExpenseDescription(expenseModel));
		return returnLine;
	}

	/**
	 * Joins the formatted date and the notes with " - ", leaving out the separator when either
	 * part is missing. Blank notes give just the date, or "" with no date; notes "Taxi" with no
	 * date give "Taxi".
	 */
	@NonNull
	private static String buildExpenseDescription(@NonNull final ExpenseModel expenseModel) {
		String dateString = "";
		if (expenseModel.getDate() != null) {
			dateString = DateUtils.formatMonthDate(expenseModel.getDate());
		}
		return StringUtils.isBlank(expenseModel.getNotes()) ? dateString
				: dateString + (dateString.isEmpty() ? "" : " - ") + expenseModel.getNotes();
	}

	// Names the invoice screens read: the same fields under their screen-side names.
	public Integer getLineId() { return id; }
	public void setLineId(Integer lineId) { id = lineId; }
	/**
	 * Returns the raw qty, which can be null, unlike getBalance.
	 */
	public BigDecimal getQuantity() { return qty; }
	public void setQuantity(BigDecimal quantity) { qty = quantity; }
	/**
	 * Returns the raw field, with null not mapped to zero, unlike getSubtotal.
	 */
	public BigDecimal getUnitCost() { return unitCostAmount; }
	public void setUnitCost(BigDecimal unitCost) { unitCostAmount = unitCost; }
	public String getCurrencyCode() { return code; }
	public void setCurrencyCode(String currencyCode) { code = currencyCode; }
	/**
	 * Returns the same list object as getModernTimeEntries, not a copy.
	 */
	public List<Integer> getTimeEntryIds() { return modernTimeEntries; }
	/**
	 * The raw taxAmount1 and taxAmount2, without the zero default of getTax and getTotal.
	 */
	public BigDecimal getTax1Amount() { return taxAmount1; }
	public void setTax1Amount(BigDecimal amount) { taxAmount1 = amount; }
	public BigDecimal getTax2Amount() { return taxAmount2; }
	public void setTax2Amount(BigDecimal amount) { taxAmount2 = amount; }
	public String getTax1Name() { return taxName1; }
	public void setTax1Name(String name) { taxName1 = name; }
	public String getTax2Name() { return taxName2; }
	public void setTax2Name(String name) { taxName2 = name; }
}
