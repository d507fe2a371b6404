/*
 * Adds one mutable name, starting null, to BaseModel.
 */
package com.evvivel.core_db.model;

public class NamedModel extends BaseModel {

	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
