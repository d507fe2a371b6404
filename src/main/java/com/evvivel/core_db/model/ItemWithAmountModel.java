/*
 * Pairs a NamedModel with a NamedAmountModel, each set separately, and reads the name only from
 * the NamedModel holder.
 */
package com.evvivel.core_db.model;

public class ItemWithAmountModel extends BaseModel {

	private NamedModel nameHolder;

	private NamedAmountModel amountHolder;

	public NamedAmountModel getAmountHolder() {
		return amountHolder;
	}

	public NamedModel getNameHolder() {
		return nameHolder;
	}

	/**
	 * Throws NullPointerException until setNameHolder has been given a non-null holder.
	 */
	public String getName() {
		return nameHolder.getName();
	}

	public void setAmountHolder(NamedAmountModel amountHolder) {
		this.amountHolder = amountHolder;
	}

	public void setNameHolder(NamedModel nameHolder) {
		this.nameHolder = nameHolder;
	}
}
