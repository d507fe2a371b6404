/*
 * Holds one attachment row for Room: an attachment id, a jwt string, a media type and three
 * nullable ids for an estimate, an expense and an invoice. @ColumnInfo binds each field to its
 * column. Equality compares the fields by reflection through DeepEquals. hashCode refuses to run,
 * so instances work with equals-based lookups such as List.contains but not as keys in hash-based
 * collections.
 */
package com.evvivel.core_db.model;

import androidx.room.ColumnInfo;

import app.format.DeepEquals;

public class AttachmentModel {
	/**
	 * A null argument or an object of another class gives false. If reflective access fails, the
	 * stack trace is printed and the result is also false.
	 */
	@Override
	public boolean equals(final Object obj) {
		if(obj instanceof AttachmentModel) {
			try {
				return DeepEquals.reflectEquals(this, obj);
			} catch (final IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	/**
	 * Every call throws, so an attachment must never be placed in a HashSet or used as a HashMap
	 * key.
	 */
	@Override
	public int hashCode() {
		throw new AssertionError("HashCode() not defined");
	}
	@ColumnInfo(name = "attachmentid")
	private Integer attachmentId;

	@ColumnInfo(name = "jwt")
	private String jwt;

	@ColumnInfo(name = "estimateid")
	private Integer estimateId;

	@ColumnInfo(name = "expenseid")
	private Integer expenseId;

	@ColumnInfo(name = "invoiceid")
	private Integer invoiceId;

	@ColumnInfo(name = "media_type")
	private String mediaType;

	public Integer getAttachmentId() {
		return attachmentId;
	}

	public Integer getEstimateId() {
		return estimateId;
	}

	public Integer getExpenseId() {
		return expenseId;
	}

	public String getJwt() {
		return jwt;
	}

	public Integer getInvoiceId() {
		return invoiceId;
	}

	public String getMediaType() {
		return mediaType;
	}

	public void setAttachmentId(final Integer attachmentId) {
		this.attachmentId = attachmentId;
	}

	public void setEstimateId(final Integer estimateId) {
		this.estimateId = estimateId;
	}

	public void setExpenseId(final Integer expenseId) {
		this.expenseId = expenseId;
	}

	public void setJwt(final String jwt) {
		this.jwt = jwt;
	}

	public void setInvoiceId(final Integer invoiceId) {
		this.invoiceId = invoiceId;
	}

	public void setMediaType(final String mediaType) {
		this.mediaType = mediaType;
	}

	// The attachment's path (the "jwt" field) under the name the screens use.
	public String getImagePath() { return jwt; }
	/**
	 * Writes the same jwt field as setJwt, so the two setters overwrite each other.
	 */
	public void setImagePath(final String imagePath) { this.jwt = imagePath; }
}
