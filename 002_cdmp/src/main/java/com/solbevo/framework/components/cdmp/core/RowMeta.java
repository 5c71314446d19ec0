/*
 * Describes the columns of a row as an ordered list of ValueMeta entries, whose positions match
 * the Value positions in a Row. Columns are found by case-insensitive name, and can be appended,
 * inserted or removed. clone() makes a deep copy, and getXML writes the columns inside a rowMeta
 * element.
 */
package com.solbevo.framework.components.cdmp.core;

import com.solbevo.framework.components.cdmp.support.Constants;
import com.solbevo.framework.components.cdmp.support.XmlHandler;
import com.solbevo.framework.core.annotation.SerializableClass;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;

@SerializableClass
public class RowMeta implements XMLInterface, Cloneable, Serializable {
	private static final long serialVersionUID = 1L;
	public static final String XML_TAG = "rowMeta";
	/**
	 * Initialized both here and in the constructor. setValueMetaList can replace it with a
	 * caller's list or with null; getValueMetaByName, getNameByIndex, getXML and contains guard
	 * against null.
	 */
	private List<ValueMeta> valueMetaList = new ArrayList<ValueMeta>();

	public RowMeta() {
		valueMetaList = new ArrayList<ValueMeta>();
	}

	/**
	 * Appends the other object's entries by reference, so both RowMeta objects then share the same
	 * ValueMeta instances.
	 */
	public void addRowMeta(RowMeta rowMeta) {
		valueMetaList.addAll(rowMeta.getValueMetaList());
	}

	/**
	 * Builds a new list of cloned entries. A null entry becomes a blank ValueMeta, so the copy
	 * keeps the original's size and positions.
	 */
	public RowMeta clone() {
		RowMeta rowMeta = new RowMeta();
		for (int i = 0; i < this.size(); i++) {
			ValueMeta valueMeta = this.getValueMeta(i);
			if (null == valueMeta) {
				rowMeta.addValueMeta(new ValueMeta());
			} else {
				rowMeta.addValueMeta(valueMeta.clone());
			}
		}
		return rowMeta;
	}

	public int size() {
		return valueMetaList.size();
	}

	/**
	 * Returns the first case-insensitive match: for columns [ID, Name, name], indexOfValue("NAME")
	 * gives 1. A null or empty name gives -1 without scanning.
	 */
	public int indexOfValue(String name) {
		if (StringUtils.isEmpty(name)) {
			return -1;
		}

		for (int i = 0; i < this.size(); i++) {
			if (name.equalsIgnoreCase(valueMetaList.get(i).getName())) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Returns -1 when the name is missing; otherwise returns the column's type code from
	 * ValueMeta.
	 */
	public int typeOfValue(String name) {
		int index = this.indexOfValue(name);
		if (index < 0)
			return -1;
		return getValueMeta(index).getType();
	}

	public ValueMeta getValueMetaByName(String name) {
		if (StringUtils.isEmpty(name)) {
			return null;
		}
		if (valueMetaList == null) {
			return null;
		}
		Iterator<ValueMeta> iterator = valueMetaList.iterator();
		while (iterator.hasNext()) {
			ValueMeta valueMeta = iterator.next();
			if (valueMeta.getName().equalsIgnoreCase(name)) {
				return valueMeta;
			}
		}
		return null;
	}

	/**
	 * Throws IndexOutOfBoundsException for an index outside the list; a null entry yields null.
	 */
	public String getNameByIndex(int index) {
		if (valueMetaList == null) {
			return null;
		}
		ValueMeta v = valueMetaList.get(index);
		if (v == null) {
			return null;
		}
		return v.getName();
	}

	public void addValueMeta(ValueMeta valueMeta) {
		valueMetaList.add(valueMeta);
	}

	public void addValueMeta(int index, ValueMeta valueMeta) {
		valueMetaList.add(index, valueMeta);
	}

	public void remove(ValueMeta valueMeta) {
		valueMetaList.remove(valueMeta);
	}

	public void remove(int index) {
		valueMetaList.remove(index);
	}

	public ValueMeta getValueMeta(int index) {
		return valueMetaList.get(index);
	}

	public Integer getInteger(Object[] rowData, int index) {
		return null;
	}

	public Long getLong(Object[] rowData, int index) {
		return null;
	}

	public Float getFloat(Object[] rowData, int index) {
		return null;
	}

	public Double getDouble(Object[] rowData, int index) {
		return null;
	}

	public String getString(Object[] rowData, int index) {
		return null;
	}

	public Date getDate(Object[] rowData, int index) {
		return null;
	}

	public Byte getByte(Object[] rowData, int index) {
		return null;
	}

	public Object getObject(Object[] rowData, int index) {
		return null;
	}

	public Integer getInteger(Object[] rowData, String dataLable) {
		return null;
	}

	public Long getLong(Object[] rowData, String dataLable) {
		return null;
	}

	public Float getFloat(Object[] rowData, String dataLable) {
		return null;
	}

	public Double getDouble(Object[] rowData, String dataLable) {
		return null;
	}

	public String getString(Object[] rowData, String dataLable) {
		return null;
	}

	public Date getDate(Object[] rowData, String dataLable) {
		return null;
	}

	public Byte getByte(Object[] rowData, String dataLable) {
		return null;
	}

	public Object getObject(Object[] rowData, String dataLable) {
		return null;
	}

	public String getXML() {
		StringBuffer sb = new StringBuffer();
		sb.append(XmlHandler.addStartTag(XML_TAG));
		if (valueMetaList != null) {
			for (ValueMeta valueMeta : valueMetaList) {
				sb.append(valueMeta.getXML());
			}
		}
		sb.append(XmlHandler.addEndTag(XML_TAG));
		sb.append(Constants.CR);
		return sb.toString();
	}

	public List<ValueMeta> getValueMetaList() {
		return valueMetaList;
	}

	public void setValueMetaList(List<ValueMeta> valueMetaList) {
		this.valueMetaList = valueMetaList;
	}

	/**
	 * Compares with ValueMeta.equals, unlike indexOf, which matches only by name.
	 */
	public boolean contains(ValueMeta valueMeta) {
		if (valueMetaList == null) {
			return false;
		}
		for (ValueMeta meta : valueMetaList) {
			if (meta.equals(valueMeta)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Delegates to indexOfValue, so a different ValueMeta with the same name, in any case, is
	 * found. A meta with a null or empty name gives -1.
	 */
	public int indexOf(ValueMeta valueMeta) {
		if (valueMetaList == null) {
			throw new NullPointerException("valueMetaList is null.");
		}
		return this.indexOfValue(valueMeta.getName());
	}

	/**
	 * Scans the whole list without stopping, so it returns the last match: for [ID, Name, name],
	 * getFieldNameIndex("name") gives 2, where indexOfValue gives 1. A null field name gives -1.
	 */
	public int getFieldNameIndex(String fieldName) {
		int fieldindex = -1;

		List<ValueMeta> valueMetas = this.getValueMetaList();
		for (int k = 0; k < valueMetas.size(); k++) {

			ValueMeta valueMeta = valueMetas.get(k);
			if (valueMeta.getName().equalsIgnoreCase(fieldName)) {
				fieldindex = k;
			}
		}
		return fieldindex;
	}
}
