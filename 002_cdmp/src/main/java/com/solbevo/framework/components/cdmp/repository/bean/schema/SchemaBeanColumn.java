/*
 * Holds one schema column and defines its identity: equals and hashCode both use only columncode,
 * so any hash-based collection, such as a store table's column set, keeps one entry per code. The
 * other fields are plain data read and written through the accessors.
 */
package com.solbevo.framework.components.cdmp.repository.bean.schema;

import com.solbevo.framework.core.annotation.SerializableClass;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * 模型列信息: one column of a schema as VISU_SCHEMA_COLUMNDEFINE describes it. Two columns are
 * equal when their codes are, so a schema's column set holds each code once.
 */
@SerializableClass
public class SchemaBeanColumn implements Serializable {

	private static final long serialVersionUID = 1L;

	//列标识
	private String columnid;
	//列编码, 在模型内唯一
	private String columncode;
	//列名称
	private String columnname;
	//列类型
	private String columnType;
	//数据类型
	private String dataType;
	//数据字典标识
	private String dictId;
	//列长度
	private int length;
	//存储表中的列名
	private String tablecolumnname;

	public String getColumnid() {
		return columnid;
	}

	public void setColumnid(String columnid) {
		this.columnid = columnid;
	}

	public String getColumncode() {
		return columncode;
	}

	public void setColumncode(String columncode) {
		this.columncode = columncode;
	}

	public String getColumnname() {
		return columnname;
	}

	public void setColumnname(String columnname) {
		this.columnname = columnname;
	}

	public String getColumnType() {
		return columnType;
	}

	public void setColumnType(String columnType) {
		this.columnType = columnType;
	}

	public String getDataType() {
		return dataType;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	public String getDictId() {
		return dictId;
	}

	public void setDictId(String dictId) {
		this.dictId = dictId;
	}

	public int getLength() {
		return length;
	}

	public void setLength(int length) {
		this.length = length;
	}

	public String getTablecolumnname() {
		return tablecolumnname;
	}

	public void setTablecolumnname(String tablecolumnname) {
		this.tablecolumnname = tablecolumnname;
	}

	@Override
	public boolean equals(Object obj) {
		// The instanceof test also returns false for null, so no null check is needed.
		if (!(obj instanceof SchemaBeanColumn)) {
			return false;
		}
		// Only the code is compared: two columns with different ids, names or types but the same
		// code are equal, and two columns with null codes are equal too.
		return new EqualsBuilder().append(columncode, ((SchemaBeanColumn) obj).columncode).isEquals();
	}

	@Override
	public int hashCode() {
		// Built from the same single field as equals, so equal columns hash alike; changing
		// columncode after the column is in a HashSet leaves it in the wrong bucket.
		return new HashCodeBuilder().append(columncode).toHashCode();
	}
}
