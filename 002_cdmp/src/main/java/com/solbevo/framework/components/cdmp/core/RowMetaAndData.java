/*
 * Pairs a RowMeta with a Row so that column metadata and values stay together and line up by
 * position. Columns are added to both halves at once, and values are found or replaced by a
 * ValueMeta's name. getXML nests both halves inside a rowMetaAndData element.
 */
package com.solbevo.framework.components.cdmp.core;

import com.solbevo.framework.components.cdmp.support.XmlHandler;
import com.solbevo.framework.core.annotation.SerializableClass;

import java.io.DataInputStream;
import java.io.Serializable;

@SerializableClass
public class RowMetaAndData implements XMLInterface, Cloneable, Serializable {
	public static final String XML_TAG = "rowMetaAndData";

	private RowMeta rowMeta;
	private Row rowData;

	public RowMetaAndData() {
		rowMeta = new RowMeta();
		rowData = new Row();
	}

	public RowMetaAndData(RowMeta r, Row d) {
		this.rowMeta = r;
		this.rowData = d;
	}

	public String getXML() {
		StringBuffer sb = new StringBuffer();
		sb.append(XmlHandler.addStartTag(XML_TAG));
		if (rowMeta != null) {
			sb.append(rowMeta.getXML());
		}
		if (rowData != null) {
			sb.append(rowData.getXML());
		}
		sb.append(XmlHandler.addEndTag(XML_TAG));
		return sb.toString();
	}

	public RowMeta getRowMeta() {
		return rowMeta;
	}

	public void setRowMeta(RowMeta rowMeta) {
		this.rowMeta = rowMeta;
	}

	public Row getRowData() {
		return rowData;
	}

	public void setRowData(Row rowData) {
		this.rowData = rowData;
	}

	/**
	 * Clones both the data and the structure when both are present.
	 */
	public RowMetaAndData clone() {
		try {
			RowMetaAndData row = (RowMetaAndData) super.clone();
			// If either half is null, the copy shares both original references, so changes made
			// through one object affect the other.
			if (rowData!=null && rowMeta!=null) {
				row.setRowData(rowData.clone());
				row.setRowMeta(rowMeta.clone());
			}
			return row;
		} catch (CloneNotSupportedException e) {
			return null;
		}
	}

	/**
	 * Appends to metadata and data together, so position i in each half describes the same column.
	 */
	public void addRow(ValueMeta valueMeta, Value value) {
		this.getRowMeta().addValueMeta(valueMeta);

		this.getRowData().addValue(value);
	}

	/**
	 * Does nothing when the name is missing or the data row is shorter than that index.
	 */
	public void updateRow(ValueMeta valueMeta, Value value) {
		int index = this.getRowMeta().indexOf(valueMeta);
		if (index >= 0 && index < this.getRowData().size()) {
			this.getRowData().setValue(value, index);
		}
	}

	public Value getValue(ValueMeta valueMeta) {
		int index = this.getRowMeta().indexOf(valueMeta);
		Value v = null;
		// A missing column gives index -1, so get(-1) throws and the catch returns null.
		try {
			v = this.getRowData().get(index);
		} catch (Exception e) {
		}
		return v;
	}

	public RowMetaAndData readData(DataInputStream inputStream) {
		return null;
	}

}
