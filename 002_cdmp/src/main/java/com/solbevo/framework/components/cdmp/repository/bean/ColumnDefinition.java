package com.solbevo.framework.components.cdmp.repository.bean;

import com.solbevo.framework.components.cdmp.core.FormatMeta;
import com.solbevo.framework.components.cdmp.core.ValueMeta;
import com.solbevo.framework.core.annotation.SerializableClass;

import java.io.Serializable;

/**
 * 输出列定义: name, value type (ValueMeta.TYPE_*) and format of a column that an endpoint puts
 * out.
 */
@SerializableClass
public class ColumnDefinition implements Serializable {

	/**
	 * Keep it while stored instances must still deserialize.
	 */
	private static final long serialVersionUID = 1L;

	private String name;
	/**
	 * Expected to be one of ValueMeta.TYPE_*; nothing here checks it, and unset reads as 0.
	 */
	private int dataType;
	private FormatMeta format;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getDataType() {
		return dataType;
	}

	public void setDataType(int dataType) {
		this.dataType = dataType;
	}

	public FormatMeta getFormat() {
		return format;
	}

	public void setFormat(FormatMeta format) {
		this.format = format;
	}

	/**
	 * The value meta of this column: its name, type and format.
	 */
	public ValueMeta toValueMeta() {
		// A new ValueMeta on each call; a null format is passed on as is.
		ValueMeta valueMeta = new ValueMeta(name, dataType);
		valueMeta.setFormatMeta(format);
		return valueMeta;
	}
}
