/*
 * Holds one payment schedule row as Room maps it. The row has an amount and a payable amount, each
 * with its own code string, plus a status, a payment number, a due date kept as text, a schedule
 * id, and an id stored in the invoiceid column. ignoredId is not a column, but the copy
 * constructor and the parcel carry it along with the other nine fields. Equality is reflective and
 * hashCode always throws, so instances suit lists but not hash-based collections.
 */
package com.evvivel.core_db.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Ignore;
import androidx.room.TypeConverters;

import com.evvivel.core_db.entities.converters.BigDecimalConverter;

import app.format.DeepEquals;
import app.format.ParcelUtils;

import java.math.BigDecimal;

public class PaymentScheduleModel implements Parcelable{

	public PaymentScheduleModel() {
	}

	/**
	 * Null and other classes give false; a reflective access failure is printed and also gives
	 * false.
	 */
	@Override
	public boolean equals(final Object obj) {
		if (obj instanceof PaymentScheduleModel) {
			try {
				return DeepEquals.reflectEquals(this, obj);
			} catch (final IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	@Override
	public int hashCode() {
		throw new AssertionError("HashCode() not defined");
	}

	@Ignore
	private Integer ignoredId;

	/**
	 * Copies through the getters. Every value is an Integer, String or BigDecimal, which are
	 * immutable, so the copy shares no mutable state with the source.
	 */
	@Ignore
	public PaymentScheduleModel(@NonNull final PaymentScheduleModel model) {
		amount = model.getAmount();
		code = model.getCode();
		dueDate = model.getDueDate();
		id = model.getId();
		ignoredId = model.getIgnoredId();
		paymentNumber = model.getPaymentNumber();
		payableAmount = model.getPayableAmount();
		payableCode = model.getPayableCode();
		scheduleId = model.getScheduleId();
		status = model.getStatus();
	}

	@ColumnInfo(name = "payable_amount")
	@TypeConverters({BigDecimalConverter.class})
	private BigDecimal payableAmount;

	@ColumnInfo(name = "payable_code")
	private String payableCode;

	@ColumnInfo(name = "amount")
	@TypeConverters({BigDecimalConverter.class})
	private BigDecimal amount;

	@ColumnInfo(name = "status")
	private String status;

	@ColumnInfo(name = "code")
	private String code;

	@ColumnInfo(name = "payment_number")
	private Integer paymentNumber;

	/**
	 * The Java field id maps to the invoiceid column, so getId and setId read and write that
	 * column.
	 */
	@ColumnInfo(name = "invoiceid")
	private Integer id;

	@ColumnInfo(name = "scheduleid")
	private Integer scheduleId;

	/**
	 * Kept as a plain string; no date parsing happens in this class.
	 */
	@ColumnInfo(name = "due_date")
	private String dueDate;

	public BigDecimal getAmount() {
		return amount;
	}

	public String getCode() {
		return code;
	}

	/**
	 * Another name for getCode, returning the same code field.
	 */
	public String getCurrencyCode() { return code; }

	public String getDueDate() {
		return dueDate;
	}

	public Integer getId() {
		return id;
	}

	public Integer getIgnoredId() {
		return ignoredId;
	}

	public BigDecimal getPayableAmount() {
		return payableAmount;
	}


	public String getPayableCode() {
		return payableCode;
	}


	public Integer getPaymentNumber() {
		return paymentNumber;
	}


	public Integer getScheduleId() {
		return scheduleId;
	}


	public String getStatus() {
		return status;
	}

	public void setAmount(final BigDecimal amount) {
		this.amount = amount;
	}

	public void setCode(final String code) {
		this.code = code;
	}

	public void setDueDate(final String dueDate) {
		this.dueDate = dueDate;
	}

	public void setId(final Integer id) {
		this.id = id;
	}

	public void setPayableAmount(final BigDecimal payableAmount) {
		this.payableAmount = payableAmount;
	}

	public void setPayableCode(final String payableCode) {
		this.payableCode = payableCode;
	}

	public void setPaymentNumber(final Integer paymentNumber) {
		this.paymentNumber = paymentNumber;
	}

	public void setScheduleId(final Integer scheduleId) {
		this.scheduleId = scheduleId;
	}

	public void setStatus(final String status) {
		this.status = status;
	}


	/**
	 * Constructor for Parcelable
	 *
	 * @param parcel Parcel object from which to read fields.
	 */
	@Ignore
	public PaymentScheduleModel(@NonNull final Parcel parcel) {
		// Reads in the same order writeToParcel writes, from status first to id last; the two
		// lists must stay aligned.
		status = ParcelUtils.readNullableString(parcel);
		dueDate = ParcelUtils.readNullableString(parcel);
		paymentNumber = ParcelUtils.readInteger(parcel);
		scheduleId = ParcelUtils.readInteger(parcel);
		payableAmount = ParcelUtils.readBigDecimal(parcel);
		payableCode = ParcelUtils.readNullableString(parcel);
		amount = ParcelUtils.readBigDecimal(parcel);
		code = ParcelUtils.readNullableString(parcel);
		ignoredId = ParcelUtils.readInteger(parcel);
		id = ParcelUtils.readInteger(parcel);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The write order is the parcel format that the parcel constructor reads back.
	 */
	@Override
	public void writeToParcel(@NonNull final Parcel parcel, final int i) {
		ParcelUtils.writeNullableString(parcel, status);
		ParcelUtils.writeNullableString(parcel, dueDate);
		ParcelUtils.writeInteger(parcel, paymentNumber);
		ParcelUtils.writeInteger(parcel, scheduleId);
		ParcelUtils.writeBigDecimal(parcel, payableAmount);
		ParcelUtils.writeNullableString(parcel, payableCode);
		ParcelUtils.writeBigDecimal(parcel, amount);
		ParcelUtils.writeNullableString(parcel, code);
		ParcelUtils.writeInteger(parcel, ignoredId);
		ParcelUtils.writeInteger(parcel, id);
	}

	/**
	 * Android's parcel factory, which delegates to the public parcel constructor.
	 */
	public static final Creator<PaymentScheduleModel> CREATOR = new Creator<PaymentScheduleModel>() {
		@Override
		public PaymentScheduleModel createFromParcel(Parcel in) {
			return new PaymentScheduleModel(in);
		}

		@Override
		public PaymentScheduleModel[] newArray(int size) {
			return new PaymentScheduleModel[size];
		}
	};
}
