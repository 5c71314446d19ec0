/*
 * Holds one data row as an ordered list of Value objects, addressed by a column position that
 * lines up with a RowMeta's column list. Values are appended or replaced in place and read by
 * index. getXML wraps each value's XML in a rowData element, and clone() makes a deep copy.
 */
package com.solbevo.framework.components.cdmp.core;

import com.solbevo.framework.components.cdmp.support.Constants;
import com.solbevo.framework.components.cdmp.support.XmlHandler;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Row implements XMLInterface, Cloneable, Serializable {

    public static final String XML_TAG = "rowData";

    /**
     * May be null after the list constructor or the setter. getXML, getValue, clone and size
     * handle that case, but the add, set and get methods require a non-null list.
     */
    private List<Value> valueList;

    public Row() {
        valueList = new ArrayList<Value>();
    }

    /**
     * Uses the given list directly, so later changes to that list show up in this row.
     */
    public Row(List<Value> vl) {
        valueList = vl;
    }

    public String getXML() {
        StringBuffer sb = new StringBuffer();
        sb.append(XmlHandler.addStartTag(XML_TAG));
        sb.append(Constants.CR);
        if (valueList != null) {
            for (Value value : valueList) {
                sb.append(value.getXML());
            }
        }
        sb.append(XmlHandler.addEndTag(XML_TAG));
        sb.append(Constants.CR);
        return sb.toString();
    }

    public List<Value> getValueList() {
        return valueList;
    }

    public void setValueList(List<Value> valueList) {
        this.valueList = valueList;
    }

    public void addValue(Value value) {
        valueList.add(value);
    }

    public void addValue(int index, Value value) {
        valueList.add(index, value);
    }

    public void addValues(Value[] values) {
        valueList.addAll(Arrays.asList(values));
    }

    /**
     * 获取指定索引的值，若值列表为空则返回null。
     * 
     * @param index
     *            字段索引。
     * @return 字段值。
     */
    public Value getValue(int index) {
        // An empty or null list yields null for any index. A non-empty list throws
        // IndexOutOfBoundsException for an index outside 0..size-1.
        if (valueList == null || valueList.size() == 0) {
            return null;
        }
        return valueList.get(index);
    }

    public void setValue(Value v, int i) {
        valueList.set(i, v);
    }

    public Object getActualValueObject(int index) {
        if (getValue(index) == null) {
            return null;
        }
        return getValue(index).getValue();
    }

    public Row clone() {
        try {
            Row row = (Row) super.clone();
            List<Value> nValueList = new ArrayList<Value>();
            if (valueList != null && valueList.size() > 0) {
                for (Value v : valueList) {
                    // Null entries become fresh empty Value objects, so a clone of [v0, null]
                    // holds two non-null values. A null list clones to an empty list.
                    if (null == v) {
                        nValueList.add(new Value());
                    } else {
                        nValueList.add(v.clone());
                    }
                }
            }
            row.setValueList(nValueList);
            return row;
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

    public Value get(int index) {
        Object obj = valueList.get(index);
        if (obj == null) {
            return null;
        } else {
            return (Value) obj;
        }
    }

    public int size() {
        if (valueList == null) {
            return 0;
        }
        return valueList.size();
    }
}
