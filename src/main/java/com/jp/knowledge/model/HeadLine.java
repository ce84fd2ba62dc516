/*
 * Describes a headline category stored in a local xUtils table named HeadLine. typeName and typeId
 * map to columns, and a selection flag lives only in memory. equals and hashCode both key on
 * typeId, so hash-based collections treat two categories with the same typeId as one entry.
 */
package com.jp.knowledge.model;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "HeadLine")
public class HeadLine extends BaseDb implements Serializable {
	@Column(name = "typeName")
	private String typeName;
	@Column(name = "typeId")
	private String typeId;

	private boolean isCheck;

	/**
	 * 比较的是typeid
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj instanceof HeadLine) {
			HeadLine headLine = (HeadLine) obj;
			// Equality rests on typeId alone, so typeName and isCheck are ignored. Two null typeIds
			// are equal.
			return typeId == null ? headLine.getTypeId() == null : typeId.equals(headLine.getTypeId());
		}
		// A non-HeadLine argument, null included, is handed to the BaseDb comparison instead.
		return super.equals(obj);
	}

	@Override
	public int hashCode() {
		// Hashes typeId only, which keeps it consistent with equals; a null typeId hashes to 0,
		// matching the rule that null typeIds are equal.
		return typeId == null ? 0 : typeId.hashCode();
	}

	@Override
	public int getId() {
		return id;
	}

	public String getTypeId() {
		return typeId;
	}

	public String getTypeName() {
		return typeName;
	}

	public boolean isCheck() {
		return isCheck;
	}

	public void setCheck(boolean check) {
		isCheck = check;
	}

	@Override
	public void setId(int id) {
		this.id = id;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	@Override
	public String toString() {
		return "HeadLine{" + "typeName='" + typeName + '\'' + ", typeId='"
				+ typeId + '\'' + '}';
	}
}
