/*
 * XStream converter for java.sql.Timestamp fields that writes seconds-precision text and reads
 * dash- or slash-separated values of several lengths. When DateControlThreadLocal is not in its
 * null state, output swaps the space for a T, and input drops the T and a +08:00 offset before
 * parsing. Unlike the java.util.Date converter, input is not cut to 19 characters, so milliseconds
 * can be read.
 */
package com.solbevo.framework.components.interfacemgr.convert.impl;

import com.solbevo.framework.components.interfacemgr.support.DateControlThreadLocal;
import com.thoughtworks.xstream.converters.ConversionException;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import org.apache.commons.lang.StringUtils;

/**
 * 总线接口日期转换类，主要修改的日志格式问题，使得能够正确读取xml里的日期格式，
 * 
 * 其它的转换方法都可以不用修改
 * 
 *
 */
public class TimestampParameterConverter implements Converter {

	@Override
	public void marshal(Object value, HierarchicalStreamWriter writer,
			MarshallingContext context) {
		if (null != value) {
			DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Timestamp timestamp = (Timestamp) value;
			// The formatting pattern has no fractional part, so the Timestamp's sub-second value
			// is dropped.
			String sdate = formatter.format(timestamp);
			if (!DateControlThreadLocal.isNull()) {
				sdate = sdate.replace(" ", "T");
			}
			writer.setValue(sdate);
		} else {
			writer.setValue("");
		}
	}

	public Object unmarshal(HierarchicalStreamReader reader,
			UnmarshallingContext context) {
		String value = reader.getValue();

		// Null or empty text yields null; blank text falls through to the trim test below.
		if (StringUtils.isEmpty(value)) {
			return null;
		}

		if (null != value && value.trim().length() > 0) {
			Timestamp timestamp = null;
			if (!DateControlThreadLocal.isNull()) {
				value = value.replace("T", " ").replace("+08:00", "");
			}
			// The default pattern includes milliseconds and covers every length not listed below,
			// for example a 23-character value ending in .SSS.
			String formatOption = "yyyy-MM-dd HH:mm:ss.SSS";
			value = value.trim();
			boolean formatflag = value.indexOf("/") == -1;
			// Dash values of length 10, 13, 16 and 19 map to date, hour, minute and second
			// precision.
			if (formatflag) {
				// 以'-'分隔的格式
				if (value.length() == 10) {
					formatOption = "yyyy-MM-dd";
				} else if (value.length() == 13) {
					formatOption = "yyyy-MM-dd HH";
				} else if (value.length() == 16) {
					formatOption = "yyyy-MM-dd HH:mm";
				} else if (value.length() == 19) {
					formatOption = "yyyy-MM-dd HH:mm:ss";
				}
			} else {

				// Slash values of other lengths keep the dash millisecond default set above.
				if (value.length() == 10) {
					formatOption = "yyyy/MM/dd";
				} else if (value.length() == 13) {
					formatOption = "yyyy/MM/dd HH";
				} else if (value.length() == 16) {
					formatOption = "yyyy/MM/dd HH:mm";
				} else if (value.length() == 19) {
					formatOption = "yyyy/MM/dd HH:mm:ss";
				}

			}

			DateFormat formatter = new SimpleDateFormat(formatOption);
			try {
				timestamp = new Timestamp(formatter.parse(value).getTime());
			} catch (ParseException e) {
				// Text that does not fit the pattern surfaces as an XStream ConversionException.
				throw new ConversionException(e.getMessage(), e);
			}
			return timestamp;
		} else {
			return null;
		}
	}

	public boolean canConvert(Class classz) {
		// Matches Timestamp exactly, not its java.util.Date superclass.
		return classz.equals(Timestamp.class);
	}

}
