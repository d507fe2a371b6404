/*
 * Pairs a name with a BigDecimal amount on top of BaseModel; both start null.
 */
package com.evvivel.core_db.model;

import java.math.BigDecimal;

public class NamedAmountModel extends BaseModel {

	private String name;

	private BigDecimal amount;

	public BigDecimal getAmount() {
		return amount;
	}

	public String getName() {
		return name;
	}

	public void setAmount(BigDecimal amount) {
		this.amount = amount;
	}

	public void setName(String name) {
		this.name = name;
	}
}
