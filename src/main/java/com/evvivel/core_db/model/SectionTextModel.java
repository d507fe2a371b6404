/*
 * Holds a titled text section for Room, with body, title, group name, type, section id and
 * estimate id columns, plus a sortIndex that Room ignores. Equality is reflective and hashCode
 * always throws. The copy constructor copies all seven fields directly.
 */
package com.evvivel.core_db.model;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Ignore;

import app.format.DeepEquals;

public class SectionTextModel {

	public SectionTextModel() {
	}

	/**
	 * Only another SectionTextModel can be equal; reflective access failures are printed and
	 * reported as unequal.
	 */
	@Override
	public boolean equals(final Object obj) {
		if (obj instanceof SectionTextModel) {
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

	/**
	 * Visible to subclasses and the package. Room ignores it, but the copy constructor carries it.
	 */
	@Ignore
	protected Integer sortIndex;


	@Ignore
	public SectionTextModel(@NonNull final SectionTextModel model) {
		sortIndex = model.sortIndex;
		body = model.body;
		title = model.title;
		groupName = model.groupName;
		type = model.type;
		sectionId = model.sectionId;
		estimateId = model.estimateId;
	}

	/**
	 * Starts as an empty string rather than null for new sections; setBody can still store null.
	 */
	@ColumnInfo(name = "body")
	private String body = "";

	@ColumnInfo(name = "group_name")
	private String groupName;

	@ColumnInfo(name = "title")
	private String title;

	@ColumnInfo(name = "type")
	private String type;

	@ColumnInfo(name = "sectionid")
	private Integer sectionId;

	@ColumnInfo(name = "estimateid")
	private Integer estimateId;

	public String getBody() {
		return body;
	}

	public String getGroupName() {
		return groupName;
	}

	public Integer getSectionId() {
		return sectionId;
	}

	public String getTitle() {
		return title;
	}

	public String getType() {
		return type;
	}

	public void setBody(final String body) {
		this.body = body;
	}

	public void setEstimateId(final Integer estimateId) {
		this.estimateId = estimateId;
	}

	public void setGroupName(final String groupName) {
		this.groupName = groupName;
	}

	public void setSectionId(final Integer id) {
		this.sectionId = id;
	}

	public void setTitle(final String title) {
		this.title = title;
	}

	public void setType(final String type) {
		this.type = type;
	}
}
