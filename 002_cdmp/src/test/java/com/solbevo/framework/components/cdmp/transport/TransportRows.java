/*
 * Builds and reads back one-column string rows for the transport tests. rows makes one
 * RowMetaAndData per value, and values takes the first value of each row. column gives the
 * matching string ColumnDefinition for endpoint settings.
 */
package com.solbevo.framework.components.cdmp.transport;

import java.util.ArrayList;
import java.util.List;

import com.solbevo.framework.components.cdmp.core.Row;
import com.solbevo.framework.components.cdmp.core.RowMeta;
import com.solbevo.framework.components.cdmp.core.RowMetaAndData;
import com.solbevo.framework.components.cdmp.core.Value;
import com.solbevo.framework.components.cdmp.core.ValueMeta;
import com.solbevo.framework.components.cdmp.repository.bean.ColumnDefinition;

/**
 * Rows of one string column for the transport tests.
 */
public final class TransportRows {

	private TransportRows() {
	}

	/**
	 * Each value gets its own RowMeta and Row. So rows("name", "Ann", "Bob") yields two separate
	 * one-column rows, and a call with no values yields an empty list.
	 */
	public static List<RowMetaAndData> rows(String column, String... values) {
		List<RowMetaAndData> rows = new ArrayList<RowMetaAndData>();
		for (String value : values) {
			RowMeta meta = new RowMeta();
			meta.addValueMeta(new ValueMeta(column, ValueMeta.TYPE_STRING));
			Row row = new Row();
			row.addValue(new Value(value));
			rows.add(new RowMetaAndData(meta, row));
		}
		return rows;
	}

	/** The first value of each row. */
	public static List<Object> values(List<RowMetaAndData> rows) {
		List<Object> values = new ArrayList<Object>();
		for (RowMetaAndData row : rows) {
			// Index 0 is the only column of a row made by rows, so this reads back exactly what
			// was put in.
			values.add(row.getRowData().getActualValueObject(0));
		}
		return values;
	}

	public static ColumnDefinition column(String name) {
		ColumnDefinition column = new ColumnDefinition();
		column.setName(name);
		column.setDataType(ValueMeta.TYPE_STRING);
		return column;
	}
}
