/*
 * Wraps a single object and writes it as one XML tag, using XmlHandler.addTagValue, whose name
 * depends on the object's runtime type. Integer, Long, Double, BigDecimal, Date, byte arrays,
 * String and Boolean are written; a null value or any other type yields an empty string.
 */
package com.solbevo.framework.components.cdmp.core;

import com.solbevo.framework.components.cdmp.support.XmlHandler;
import com.solbevo.framework.core.annotation.SerializableClass;

import java.io.IOException;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * 
 * 值
 * 
 */
@SerializableClass
public class Value implements XMLInterface,Cloneable, Serializable {
    public final static String XML_TAG = "value";
    
	/**
	 * Held as Object, so primitives arrive boxed, and only the wrapper-class checks in getXML can
	 * match them.
	 */
	private Object value;
	
	public Value() {
		super();
	}
	
	public Value(Object value) {
		super();
		this.value = value;
	}
	
	@Override
	public String getXML() {
		StringBuffer sb = new StringBuffer();
		try {
            // Each branch tests the exact class except Date, which uses instanceof, so subclasses
            // of Date are also written as dateValue.
            if(this.value != null) {
                if (value.getClass() == int.class || value.getClass() == Integer.class) {
                    sb.append(XmlHandler.addTagValue("intValue", ((Integer)value).intValue()));
                } else if (value.getClass() == long.class || value.getClass() == Long.class) {
                    sb.append(XmlHandler.addTagValue("longValue", ((Long)value).longValue()));
                } else if (value.getClass() == double.class || value.getClass() == Double.class) {
                    sb.append(XmlHandler.addTagValue("doubleValue", ((Double)value).doubleValue()));
                } else if (value.getClass() == BigDecimal.class) {
                    sb.append(XmlHandler.addTagValue("bigNumberValue", (BigDecimal) value));
                } else if (value instanceof Date) {
                    sb.append(XmlHandler.addTagValue("dateValue", (Date) value));
                } else if (value.getClass().isArray()
                        && (value.getClass().getComponentType() == byte.class || value.getClass()
                                .getComponentType() == Byte.class)) {
                    sb.append(XmlHandler.addTagValue("byteArrayValue", (byte[]) value));
                } else if (value.getClass() == String.class) {
                    sb.append(XmlHandler.addTagValue("stringValue", (String) value));
                } else if (value.getClass() == Boolean.class || value.getClass() == boolean.class) {
                    sb.append(XmlHandler.addTagValue("booleanValue", ((Boolean)value).booleanValue()));
                }
            }
        } catch (IOException e) {
            //ignore error
        }
		// If addTagValue throws IOException, the error is dropped and whatever was appended so
		// far, here nothing, is returned.
		return sb.toString();
	}
	
	public Object getValue() {
		return value;
	}
	public void setValue(Object value) {
		this.value = value;
	}

	/**
	 * Shallow copy from Object.clone: the copy shares the same held object. Returns null if
	 * cloning is refused.
	 */
	@Override
	public Value clone() {
		try {
			Value v = (Value) super.clone();
            return v;
        } catch (CloneNotSupportedException e) {
            return null;
        }
	}
	
}
