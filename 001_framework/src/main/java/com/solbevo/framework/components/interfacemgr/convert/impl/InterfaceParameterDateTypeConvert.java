/*
 * Converts date parameters to and from text. unmarshaller returns a java.util.Date or a
 * java.sql.Timestamp, depending on the type name passed to the constructor. marshaller always
 * writes yyyy-MM-dd HH:mm:ss. unmarshaller lets getDateFormat pick a pattern from the input's
 * length and separator, and toDate parses with it. A ConversionException from parsing is rewrapped
 * by unmarshaller as a FrameworkException.
 */
package com.solbevo.framework.components.interfacemgr.convert.impl;

import com.solbevo.framework.components.interfacemgr.convert.IParameterConverter;
import com.solbevo.framework.core.exception.FrameworkException;
import com.thoughtworks.xstream.converters.ConversionException;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 对于接口中Date,java.sql.Timestamp类型的转换
 * 
 *
 */
public class InterfaceParameterDateTypeConvert extends ParameterCDATAConverter implements IParameterConverter{
	
	public static final String DATE_TYPE = "Date";
	public static final String TIMESTAMP_TYPE = "Timestamp";
	
	/**
	 * Expected to equal DATE_TYPE or TIMESTAMP_TYPE; any other value makes toDate return null even
	 * for parseable text.
	 */
	private String dateType;
	
	public InterfaceParameterDateTypeConvert(String dateType){
		this.dateType = dateType;
	}
	/**
	 * 将Java对象值转换为xml字符串
	 * @param obj
	 * @return
	 */
	@Override
	public String marshaller(Object obj) throws FrameworkException {
		// A null object becomes an empty string rather than "null".
		return encapeCDATA(this.toXmlString(obj));
	}

	/**
	 * 将xml字符串转换为Java对象
	 * @param sValue
	 * @return
	 */
	@Override
	public Object unmarshaller(String sValue) throws FrameworkException {
		try {
			return this.toDate(sValue);
		} catch (Exception e) {
			throw new FrameworkException("输入参数格式错误，不是有效的数字.");
		}
	}
	
	private String toXmlString(Object dateObj){
		String sdate = null;
		if (null != dateObj) {
			DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// The cast also accepts Timestamp, since it extends Date, but only whole seconds are
			// kept in the output.
			Date date = (Date) dateObj;
			sdate = formatter.format(date);
			return sdate;
		} else {
			return "";
		}
	}
	
	private Object toDate(String value){
		// Null, empty or whitespace-only text yields null without parsing.
		if (null != value && value.trim().length() > 0) {
			Object date = null;
			// The pattern comes from the trimmed length, but the value parsed below is the
			// untrimmed text.
			DateFormat formatter = new SimpleDateFormat(getDateFormat(value));
			if(DATE_TYPE.equals(dateType)){
				try {
					date = new Date(formatter.parse(value).getTime());
				} catch (ParseException e) {
					throw new ConversionException(e.getMessage(), e);
				}
			}else if(TIMESTAMP_TYPE.equals(dateType)){
				try {
					date = new java.sql.Timestamp(formatter.parse(value).getTime());
				}catch(ParseException e) {
					throw new ConversionException(e.getMessage(), e);
				}
			}
			return date;
		}else {
			return null;
		}
	}
	
	private String getDateFormat(String dateStr){
		String dateFormat = null;
		// The slash test runs on the untrimmed text and before the null check; the only caller,
		// toDate, passes non-blank strings.
		boolean formatdate = dateStr.indexOf("/") == -1;// 标识日期是否不含'/'分隔符
		if(null != dateStr){
			dateStr = dateStr.trim();
			// Length picks the pattern: 4 is year, 7 adds month, 10 is date, 13 adds hour, 16
			// minute, 19 second and 23 millisecond; other lengths keep the seconds pattern.
			// Example: a 16-character dash value parses with yyyy-MM-dd HH:mm.
			if (formatdate) {// 以'-'分隔的格式
				dateFormat = "yyyy-MM-dd HH:mm:ss";
				if (dateStr.length() == 4) {
					dateFormat = "yyyy";
				} else if (dateStr.length() == 7) {
					dateFormat = "yyyy-MM";
				} else if (dateStr.length() == 10) {
					dateFormat = "yyyy-MM-dd";
				} else if (dateStr.length() == 13) {
					dateFormat = "yyyy-MM-dd HH";
				} else if (dateStr.length() == 16) {
					dateFormat = "yyyy-MM-dd HH:mm";
				} else if (dateStr.length() == 19) {
					dateFormat = "yyyy-MM-dd HH:mm:ss";
				} else if (dateStr.length() == 23) {
					dateFormat = "yyyy-MM-dd HH:mm:ss.SSS";
				}
				
			} else {

				// Slash-separated values use the same length table with / between the date parts.
				dateFormat = "yyyy/MM/dd HH:mm:ss";
				if (dateStr.length() == 4) {
					dateFormat = "yyyy";
				} else if (dateStr.length() == 7) {
					dateFormat = "yyyy/MM";
				} else if (dateStr.length() == 10) {
					dateFormat = "yyyy/MM/dd";
				} else if (dateStr.length() == 13) {
					dateFormat = "yyyy/MM/dd HH";
				} else if (dateStr.length() == 16) {
					dateFormat = "yyyy/MM/dd HH:mm";
				} else if (dateStr.length() == 19) {
					dateFormat = "yyyy/MM/dd HH:mm:ss";
				} else if (dateStr.length() == 23) {
					dateFormat = "yyyy/MM/dd HH:mm:ss.SSS";
				}
				
			}
		}
		
		return dateFormat;
	}
	
	public static void main(String args[]){
	}

}
