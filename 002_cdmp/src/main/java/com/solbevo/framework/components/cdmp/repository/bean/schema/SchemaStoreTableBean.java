/*
 * Pairs a store table name with its set of columns; the set is unique by column code, since
 * SchemaBeanColumn equality uses only the code.
 */
package com.solbevo.framework.components.cdmp.repository.bean.schema;

import com.solbevo.framework.core.annotation.SerializableClass;

import java.io.Serializable;
import java.util.Set;

/**
 * 模型存储表信息: a store table by name with its columns.
 */
@SerializableClass
public class SchemaStoreTableBean implements Serializable {

	private static final long serialVersionUID = 1L;

	//存储表名
	private String tableName;
	//存储表的列
	private Set<SchemaBeanColumn> columns;

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	/**
	 * Null until setColumns is called; the field has no initial set.
	 */
	public Set<SchemaBeanColumn> getColumns() {
		return columns;
	}

	public void setColumns(Set<SchemaBeanColumn> columns) {
		this.columns = columns;
	}
}
