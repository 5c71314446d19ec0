package com.solbevo.framework.components.cdmp.core;

import com.solbevo.framework.components.cdmp.support.ByteConvertUtils;
import com.solbevo.framework.components.cdmp.support.Constants;
import com.solbevo.framework.components.cdmp.support.DataTypeConvertUtil;
import com.solbevo.framework.components.cdmp.support.DataTypeConvertUtils;
import com.solbevo.framework.components.cdmp.support.DateConvertUtils;
import com.solbevo.framework.components.cdmp.support.DateHelper;
import com.solbevo.framework.components.cdmp.support.XmlHandler;
import com.solbevo.framework.components.cdmp.transformation.TransformationException;
import com.solbevo.framework.components.dictionary.SysDicFactory;
import com.solbevo.framework.core.annotation.SerializableClass;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.FieldPosition;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.apache.commons.lang.NumberUtils;
import org.apache.commons.lang.StringUtils;

/**
 * <p/>类<code>ValueMeta</code>即值元数据，其中包含字段名称，数据类型，长度，精度等信息
 */
@SerializableClass
public class ValueMeta implements XMLInterface, Cloneable, Serializable {
    private static final long serialVersionUID = 1L;

    public static final int TYPE_GROUP_STRING = 1;
    public static final int TYPE_GROUP_NUMBER = 2;
    public static final int TYPE_GROUP_DATE = 3;
    public static final int TYPE_GROUP_BOOLEAN = 4;
    public static final int TYPE_GROUP_OTHER = 5;
    public static final int TYPE_GROUP_BINARY = 6;

    /**
     * A constant specifying an unknown data type.
     */
    public static final int TYPE_NONE = 0;

    /**
     * A floating point number data type.
     */
    public static final int TYPE_NUMBER = 1;

    /**
     * A string data type.
     */
    public static final int TYPE_STRING = 2;

    /**
     * A date data type.
     */
    public static final int TYPE_DATE = 3;

    /**
     * A timestamp data type. This is an addition to the java.util.Date data type.
     */
    public static final int TYPE_TIMESTAMP = 4;

    /**
     * A boolean/bit data type.
     */
    public static final int TYPE_BOOLEAN = 5;

    /**
     * An integer data type (a 64-bit long).
     */
    public static final int TYPE_INTEGER = 6;

    /**
     * A BigNumber data type (unlimited decimal number)
     */
    public static final int TYPE_BIGNUMBER = 7;

    /**
     * A serializable data type
     */
    public static final int TYPE_SERIALIZABLE = 8;

    /**
     * A value data type (Array of Byte)
     */
    public static final int TYPE_BINARY = 9;
    /**
     * A cursor data type (CachedRowSet)
     */
    public static final int TYPE_COUSOR = 10;
    
    /**
     * A ResultSet data type (ResultSet)
     */
    public static final int TYPE_RESULTSET = 11;
  
    public static final int TYPE_EXPRESS = 12;
    
    public static final int TYPE_SYSTEM = 13;
    
    public static final int TYPE_PROCESSPARAMETER = 14;
    
    public static final int TYPE_NODE = 15;

    /**
     * Undetermined data Type.
     */
    public static final String TYPE_NONE_EN = "NONE";

    /**
     * Floating point (double precision)
     */
    public static final String TYPE_NUMBER_EN = "NUMBER";

    /**
     * Character String
     */
    public static final String TYPE_STRING_EN = "STRING";

    /**
     * Java Date or Timestamp to store in a database DATE or TIMESTAMP field
     */
    public static final String TYPE_DATE_EN = "DATE";

    /*
     * Java Date or Timestamp to store in a database DATE or TIMESTAMP field
     */
    public static final String TYPE_TIMESTAMP_EN = "TIMESTAMP";
    /**
     * Boolean
     */
    public static final String TYPE_BOOLEAN_EN = "BOOLEAN";

    /**
     * 64-bit Long Integer
     */
    public static final String TYPE_INTEGER_EN = "INTEGER";

    /**
     * BigNumber (Unlimited Precision Decimal number)
     */
    public static final String TYPE_BIGNUMBER_EN = "BIGNUMBER";

    /**
     * Object (it is referenced, but the reference is not copied)
     */
    public static final String TYPE_SERIALIZABLE_EN = "SERIALIZABLE";

    /**
     * byte[]
     */
    public static final String TYPE_BINARY_EN = "BINARY";
    
    /**
     * CachedRowSet
     */
    public static final String TYPE_COUSOR_EN = "COUSOR";
    
    /**
     * ResultSet
     */
    public static final String TYPE_RESULTSET_EN = "RESULTSET";

    public static final String[] typeCodes = { "-", // $NON-NLS-1$
            "Number", // $NON-NLS-1$
            "String", // $NON-NLS-1$
            "Date", // $NON-NLS-1$
            "Timestamp", // $NON-NLS-1$
            "Boolean", // $NON-NLS-1$
            "Integer", // $NON-NLS-1$
            "BigNumber", // $NON-NLS-1$
            "Serializable", // $NON-NLS-1$
            "Binary", // $NON-NLS-1$
    };

    public static final String DEFAULT_DATE_FORMAT_MASK = "yyyy-MM-dd HH:mm:ss";

    public static final String XML_TAG = "valueMeta";

    private String name;

    private int type;
    private Constraint constraint=Constraint.CONSTRAINT_NONE;
    private String stringEncoding;

    private boolean caseInsensitive;

    private String conversionMask; // See class SimpleDateFormat &
                                   // DecimalFormat for more information.

    private int length;

    /**
     * If the type is number and length is > 0, this value contains the precision of the number in the field.<br>
     * If this value is negative, we assume that it is undefined
     */
    private int precision;

    private String decimalSymbol;

    private String groupingSymbol;

    private String currencySymbol;

    private transient SimpleDateFormat dateFormat;

    private transient DecimalFormat decimalFormat;

    private long numberOfBinaryStringConversions;
    private boolean identicalFormat;
    private ValueMeta storageMetadata;
    private FormatType formatType;

    @Override
    public ValueMeta clone() {
    	
        try {
            // super.clone() is shallow: the copy shares dateFormat, decimalFormat and Constraint
            // with this instance, and gets its own copy of the storageMetadata.
            final ValueMeta valueMeta = (ValueMeta) super.clone();
            valueMeta.storageMetadata = storageMetadata == null ? null : storageMetadata.clone();
            return valueMeta;
        } catch (CloneNotSupportedException e) {
            // Cannot happen while the class implements Cloneable; callers still receive null in
            // that branch.
            return null;
        }
    
    }

    
    private void clearFormat(){
    	this.dateFormat = null;
        this.decimalFormat = null;
    }
    
    public void setFormatMeta(FormatMeta formatMeta){
    	// The cached formats are dropped first so the next getDecimalFormat or getDateFormat call
    	// rebuilds them from the new mask and symbols.
    	clearFormat();
    	// A null FormatMeta or a NORMAL one only resets the mask; length, precision and the
    	// symbols keep their previous values.
    	if(formatMeta == null || formatMeta.getFormatType() == FormatType.NORMAL){
    		if(formatMeta != null){
    			formatType = formatMeta.getFormatType();
    		}
    		// An empty mask makes getDecimalFormat and getConversionMask fall back to
    		// convertMask(), which depends on formatType and precision.
    		conversionMask = "";
    	}else{
    		
    		// A dictionary id takes priority over the literal format string; the entry is read
    		// from the cache and its code becomes the mask.
    		if(StringUtils.isNotEmpty(formatMeta.getFormatDictionaryId())){
    			this.conversionMask = SysDicFactory.getSysDicByIdFromCache(formatMeta.getFormatDictionaryId()).getCode();
    		}else{
    			this.conversionMask =formatMeta.getFormat();
    		}
    		this.length =formatMeta.getLength();
    		this.precision = formatMeta.getPrecision();
    		this.decimalSymbol = formatMeta.getDecimalSymbol();
    		this.groupingSymbol = formatMeta.getGroupSymbol();
    		this.currencySymbol = formatMeta.getCurrencySymbol();
    		this.formatType = formatMeta.getFormatType();
    	}
    }
    
    /**
     * Builds a new FormatMeta each call; the dictionary id is not kept, only the resolved mask in
     * conversionMask.
     */
    public FormatMeta getFormatMeta(){
    	FormatMeta formatMeta = new FormatMeta();
    	formatMeta.setPrecision(this.precision);
        formatMeta.setLength(this.length);
        formatMeta.setCurrencySymbol(this.currencySymbol);
        formatMeta.setDecimalSymbol(this.decimalSymbol);
        formatMeta.setGroupSymbol(this.groupingSymbol);
        formatMeta.setFormat(this.conversionMask);
        formatMeta.setFormatType(this.formatType);
    	return formatMeta;
    }
    
    public ValueMeta() {
        // Length and precision of -1 mean undefined; convertMask and convertBooleanToString treat
        // values below 1 or 0 as not set.
        this(null, TYPE_NONE, -1, -1);
    }

    public ValueMeta(String name, int type) {
        this(name, type, -1, -1);
    }

    public ValueMeta(String name, int type, int length) {
        this(name, type, length, -1);
    }

    /**
     * Constructs a new Value with a name and a type. All other properties are set to their default values.
     * 
     * @param name
     *            The name of the value
     * @param type
     *            The type of the value
     */
    public ValueMeta(String name, int type, int length, int precision) {
        this.name = name;
        this.type = type;
        this.length = length;
        this.precision = precision;
        identicalFormat = true;
        // The type must be assigned before this call because the default mask is chosen from it.
        setDefaultConversionMask();
    }

    /**
     * Constructs a new Value with a name, a type, a length and a Constraint. All other properties are set to their
     * default values.
     * 
     * @param name
     *            The name of the value
     * @param type
     *            The type of the value
     * @param length
     *            The length
     * @param constraint
     *            The type of constraint
     */
    public ValueMeta(String name, int type, int length, Constraint constraint) {
        this(name, type, length, -1, constraint);
    }

    /**
     * Constructs a new Value with a name, a type, a length, a precision, and a Constraint. All other properties are set
     * to their default values.
     * 
     * @param name
     *            The name of the value
     * @param type
     *            The type of the value
     * @param length
     *            The length
     * @param precision
     *            The precision in case of number
     * @param constraint
     *            The type of constraint
     */
    public ValueMeta(String name, int type, int length, int precision, Constraint constraint) {
        this.name = name;
        this.type = type;
        this.length = length;
        this.constraint = constraint;
        this.precision = precision;
        identicalFormat = true;
        setDefaultConversionMask();
    }

    /**
     * Only NUMBER, BIGNUMBER and INTEGER get a default mask; DATE, BINARY and all other types keep
     * whatever mask is already set, null for a new instance.
     */
    public void setDefaultConversionMask() {
        switch (type) {
        case TYPE_NUMBER:
        	//这个地方必须做限制 ，不能是无限的
            setConversionMask("#.################;-#.################");
            // Sixteen optional fraction digits keep the pattern finite, so the decimal format
            // never prints an unbounded fraction.
            break;
        case TYPE_BIGNUMBER:
            setConversionMask("#.################;-#.################");
            // BIGNUMBER clears the grouping symbol and forces "." as decimal symbol so formatted
            // values can be passed back into new BigDecimal(...) in convertStringToBigDecimal.
            setGroupingSymbol(null);
            setDecimalSymbol(".");
            break;
        case TYPE_INTEGER:
            // Assigned directly instead of through setConversionMask; both have the same effect
            // here.
            conversionMask = "#";
            break;

        case TYPE_DATE:
            break;
        case TYPE_BINARY:
            break;
        }
    }

    /**
     * A new SimpleDateFormat is built on every call and cached in dateFormat, so a mask change is
     * always picked up; the cached instance is not reused.
     */
    public SimpleDateFormat getDateFormat() {

        String mask = StringUtils.isEmpty(this.conversionMask)?DEFAULT_DATE_FORMAT_MASK:this.conversionMask;
        this.dateFormat = new SimpleDateFormat(mask);
        return this.dateFormat;
    }

    /**
     * Parses a date string; with no mask set, the non-digit characters are removed and the mask is
     * picked from the remaining digit count.
     */
    public Date getDateFormat(String dataStr) throws ParseException {
        String mask = DEFAULT_DATE_FORMAT_MASK;
        String newDataStr = dataStr;
        if(StringUtils.isNotEmpty(dataStr) && StringUtils.isEmpty(this.conversionMask)){
        	// Example: "2023-05-17 08:30" becomes "202305170830", 12 digits, parsed as
        	// yyyyMMddHHmm.
        	newDataStr = dataStr.replaceAll("[^0-9]", "");
            int len = newDataStr.length();
            switch(len) {
            	case 4: mask = "yyyy"; break;
            	case 6: mask = "yyyyMM"; break;
            	case 8: mask = "yyyyMMdd"; break; 
            	case 10: mask = "yyyyMMddHH"; break;
            	case 12: mask = "yyyyMMddHHmm"; break;
            	case 14: mask = "yyyyMMddHHmmss"; break;
            	// Any other digit count keeps DEFAULT_DATE_FORMAT_MASK, which fails on the
            	// digits-only string and throws ParseException; convertStringToDate then falls
            	// back to DateConvertUtils.
            	default: break;
            }
        }else {
        	// With a mask set, the original string is parsed unchanged against that mask.
        	mask = StringUtils.isEmpty(this.conversionMask)?DEFAULT_DATE_FORMAT_MASK:this.conversionMask;
        }
        // Leading or trailing blanks in a configured mask would otherwise have to appear in the
        // input.
        mask = mask.trim();
        this.dateFormat = new SimpleDateFormat(mask);
        return this.dateFormat.parse(newDataStr);
    }

    public DecimalFormat getDecimalFormat() {
        return getDecimalFormat(false);
    }
    
    /**
     * Unlike getDecimalFormat this builds a new instance every time, without the currency and
     * grouping symbols; it is used to round a parsed double to the mask.
     */
    public DecimalFormat getDoubleDecimalFormat(){
    	DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getInstance();
    	decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
    	if(StringUtils.isNotEmpty(this.conversionMask)){
    		decimalFormat.applyPattern(this.conversionMask);
    	}else{
    		decimalFormat.applyPattern(convertMask());
    	}
    	return decimalFormat;
    }
    
    /**
     * The isBigDecimal flag only matters on the first call; later calls return the cached instance
     * with whatever setting it was built with.
     */
    public DecimalFormat getDecimalFormat(boolean isBigDecimal) {
        // The cache stays until clearFormat or setDecimalFormat; changing the mask, symbols or
        // precision through setters alone does not rebuild it.
        if (this.decimalFormat == null) { // Built once and cached
            this.decimalFormat = (DecimalFormat) NumberFormat.getInstance();
            // When true, parse returns BigDecimal instead of Long or Double, avoiding double
            // rounding for BIGNUMBER text.
            this.decimalFormat.setParseBigDecimal(isBigDecimal);
            this.decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
            DecimalFormatSymbols decimalFormatSymbols = this.decimalFormat.getDecimalFormatSymbols();

            // Currency symbol set?
            if (StringUtils.isNotEmpty(this.currencySymbol)) {
                decimalFormatSymbols.setCurrencySymbol(this.currencySymbol);
            }

            // Grouping symbol set?
            if (StringUtils.isNotEmpty(this.groupingSymbol)) {
                // Only the first character of the grouping symbol is used.
                decimalFormatSymbols.setGroupingSeparator(this.groupingSymbol.charAt(0));
            }

            // Decimal symbol set?
            if (StringUtils.isNotEmpty(this.decimalSymbol)) {
                decimalFormatSymbols.setDecimalSeparator(this.decimalSymbol.charAt(0));
            }

            // Set the new Decimal Format symbols...
            this.decimalFormat.setDecimalFormatSymbols(decimalFormatSymbols);

            if (StringUtils.isNotEmpty(this.conversionMask)) {
                // applyPattern runs after the symbols are set, so the pattern is read with those
                // symbols.
                this.decimalFormat.applyPattern(this.conversionMask);
            } else {
            	this.decimalFormat.applyPattern(convertMask());
            }
        }
        return this.decimalFormat;
    }
    
    /**
     * Derives a pattern from type, formatType and precision when no mask is set; an empty result
     * means no pattern applies.
     */
    private String convertMask(){
    	String pattern = "";
    	 switch (type) {
         case TYPE_NUMBER:
         case TYPE_STRING:
         case TYPE_BIGNUMBER:
        	 // With a null formatType no branch matches and the pattern stays empty for NUMBER,
        	 // STRING and BIGNUMBER.
        	 if(formatType != null && formatType==FormatType.NORMAL){
             	pattern = "#.################;-#.################";	
        	 }else if(formatType != null && formatType==FormatType.NUMERIC){
        			// Sixteen integer positions; with grouping, (16-1)/3 = 5 groups of "#,##"
        			// precede the final "0".
        			int intLen = 16;
        		    StringBuffer buf = new StringBuffer();
        		    // First the format for zero and positive integers...
        		    if(StringUtils.isNotEmpty(this.groupingSymbol)){
        		    	for(int i=0;i<(intLen-1)/3;i++){
    						buf.append("#,##");
    					}
    				}else{
    		    	    for(int i=0;i<intLen-1;i++){
    		    		    buf.append('#');
    		    	    } 					
    				}

        		    // A negative (undefined) precision gives two fraction digits; for example,
        		    // precision -1 without grouping yields fifteen "#", then "0.00".
        		    if(this.precision < 0){
        		    	  buf.append("0");
        		    	  buf.append(".00");
        		    }else{
        		    	  buf.append("0");
        				  // Precision 0 gives no decimal point; precision 2 gives "0.00".
        				  if (this.precision > 0){
        				      buf.append(".");
        				  }
        				  for(int i=0;i<this.precision;i++){
        					  buf.append("0");
        				  }
        			}

        		    // Now the format for negative numbers
        		    StringBuffer negBuf = new StringBuffer(buf);
        		    // The negative subpattern is the positive one with a leading minus, e.g.
        		    // "#0.00;-#0.00".
        		    negBuf.insert(0, '-');
        		    // Now assemble the 2 formats together separated by a semi-colon!
        		    buf.append(";");
        		    buf.append(negBuf);
        		    
        		    pattern = buf.toString();
        	 }else if(formatType != null && formatType==FormatType.SCIENTIFIC){
        		 	StringBuffer buf = new StringBuffer();
        		 	buf.append("0");
        		    // Example: precision 3 gives "0.000E0"; a negative precision gives "0E0".
        		    if(this.precision >=0){
        		    	if (this.precision > 0){
        		    		buf.append(".");
        		    	}
        		    	for(int i=0;i<this.precision;i++){
        		    		  buf.append("0");
        		    	}
        		    } 
        		 	buf.append("E").append("0");
        		 	pattern = buf.toString();
        	 }else if(formatType != null && formatType==FormatType.PERCENT){
        		 	StringBuffer buf = new StringBuffer();
        		 	buf.append("0");
        			if(this.precision >=0){
        			  if (this.precision > 0){
        		    	buf.append(".");
        		      }
        			  for(int i=0;i<this.precision;i++){
        			    buf.append("0");
             		   }
        			 } 
        		 	// The % suffix makes DecimalFormat multiply by 100 when formatting, e.g.
        		 	// precision 1 prints 0.125 as "12.5%".
        		 	buf.append("%");
        		 	pattern = buf.toString();
        	 }else if(formatType != null && formatType==FormatType.CURRENCY){
        		 int intLen = 16;
     		    StringBuffer buf = new StringBuffer();
     		    
     		    // Takes the first character of currencySymbol; this branch requires currencySymbol
     		    // to be non-null and non-empty.
     		    buf.append(this.currencySymbol.charAt(0));
     		    if(StringUtils.isNotEmpty(this.groupingSymbol)){
     		    	for(int i=0;i<(intLen-1)/3;i++){
 						 buf.append("#,##");
 					}
 				}else{
 		    	    for(int i=0;i<intLen-1;i++){
 		    		    buf.append('#');
 		    	    } 					
 				}
     			// Now the format for zero and positive integers...
        			if(this.precision < 0){
 		    	        buf.append("0");
 		            }else{
 		            	buf.append("0");
 		            	if (this.precision > 0){
 			    	        buf.append(".");
 			            }
 			            for(int i=0;i<this.precision;i++){
 			    	       buf.append("0");
 			            }
 		            }
        		    // Now the format for negative numbers
        		    StringBuffer negBuf = new StringBuffer(buf);
        		    negBuf.insert(0, '-');
        		    // Now assemble the 2 formats together separated by a semi-colon!
        		    buf.append(";");
        		    buf.append(negBuf);
        		    
        		    pattern = buf.toString();
        	 }
             break;

         case TYPE_INTEGER:
             // Example: length 4 gives "####;-####"; an unset length gives "#0;-0#".
             if (length < 1) { // Does not have specified length?

                 pattern = "#0;-0#";
             } else {
                 StringBuffer buffer = new StringBuffer();

                 for (int i = 0; i < getLength(); i++) {
                     buffer.append('#');
                 }
                 buffer.append(";");
                 buffer.append("-");
                 for (int i = 0; i < getLength(); i++) {
                     buffer.append('#');
                 }

                 pattern = buffer.toString();
             }

             break;
         default:
             // Every other type, including DATE and BOOLEAN, falls back to two fixed fraction
             // digits.
             pattern = "0.00";
             break;
         }
    	return pattern;
    }

    /**
     * Get the value as a Long value
     * 
     * @param object
     *            The value ob the object
     * @return The converted Integer (Long) value
     * @throws CDMPException
     */
    public Long getInteger(Object object) throws CDMPException {
        return getLong(object);
    }

    /**
     * Get the value as a Long value
     * 
     * @param object
     *            The value ob the object
     * @return The converted Integer (Long) value
     * @throws CDMPException
     */
    public Long getLong(Object object) throws CDMPException {
        // Null passes through for every type; other conversions cast by type, so a value of the
        // wrong class raises ClassCastException rather than CDMPException.
        if (object == null) {
            return null;
        }

        switch (type) {
        case TYPE_NUMBER:
            // Goes through double, so integers above 2^53 may lose precision before truncation.
            return getNumber(object).longValue();
        case TYPE_STRING:
            return convertStringToLong((String) object);
        case TYPE_DATE:
            return convertDateToLong((Date) object);
        case TYPE_TIMESTAMP:
            return convertDateToLong((Date) object);
        case TYPE_BOOLEAN:
            return ((Boolean) object).booleanValue() ? 1L : 0L;
        case TYPE_INTEGER:
        	// toString() is parsed again, so a Long or any numeric string of digits is accepted.
        	return Long.valueOf(object.toString());
        case TYPE_BIGNUMBER:
        	return ((BigDecimal) object).longValue();
        case TYPE_SERIALIZABLE:
            throw new CDMPException("不能转型 Serializable ----> Long");
        case TYPE_BINARY:
            return ByteConvertUtils.byteToLong((byte[]) object);
        		
        default:
        	throw new CDMPException("对象类型不存在：" + getType());
        }
    }

    /**
     * Get the value as a Float value
     * 
     * @param object
     *            The value ob the object
     * @return The converted Float value
     * @throws CDMPException
     */
    public Float getFloat(Object object) throws CDMPException {
        Double d = getDouble(object);
        return d == null ? null : Float.valueOf(d.floatValue());
    }

    /**
     * Get the value as a Double value
     * 
     * @param object
     *            The value ob the object
     * @return The converted Double value
     * @throws CDMPException
     */
    public Number getNumber(Object object) throws CDMPException {
        // Always returns a Double; the Number return type does not widen it.
        return getDouble(object);
    }

    /**
     * Get the value as a Double value
     * 
     * @param In
     *            The value ob the object
     * @return The converted Double value
     * @throws CDMPException
     */
    public Double getDouble(Object In) throws CDMPException {
        if (In == null) {
            return null;
        }
        Object object = In;

        switch (type) {
        case TYPE_NUMBER:
        	// Parses toString(), so any Number or numeric string with TYPE_NUMBER works, not just
        	// Double.
        	Double aa = Double.valueOf(object.toString());
        	return aa;
        case TYPE_STRING:
            return convertStringToDouble(object.toString());
        case TYPE_DATE:
            // Epoch milliseconds; TYPE_TIMESTAMP has no case here and ends in the default
            // exception.
            return new Double(((Date) object).getTime());
        case TYPE_BOOLEAN:
            return ((Boolean) object).booleanValue() ? 1.0 : 0.0;
        case TYPE_INTEGER:
            return new Double(Long.valueOf(object.toString()).longValue());
        case TYPE_BIGNUMBER:
        	return ((BigDecimal) object).doubleValue();
        case TYPE_SERIALIZABLE:
            throw new CDMPException("不能转型 Serializable ----> Double");
        case TYPE_BINARY:
            return ByteConvertUtils.byteToDouble((byte[]) object);
        default:
        	throw new CDMPException("对象类型不存在：" + getType());
        }
    }

    /**
     * Get the value as a Date value
     * 
     * @param object
     *            The value ob the object
     * @return The converted Date value
     * @throws CDMPException
     */
    public Date getDate(Object object) throws CDMPException {
        if (object == null) {
            return null;
        }
        switch (type) {
        case TYPE_NUMBER:
            // Requires a Double; the value is read as epoch milliseconds.
            return new Date(((Double) object).longValue());
        case TYPE_STRING:
            return convertStringToDate(object.toString());
        case TYPE_DATE:
        	// A DATE meta holding a String is parsed; any other class falls through to the
        	// TIMESTAMP case and its cast.
        	if(object instanceof Date) {
        		return (Date) object;
        	}else if(object instanceof String) {
        		return convertStringToDate((String)object);
        	}
        case TYPE_TIMESTAMP:
            // Returned as is; a java.util.Date that is not a Timestamp fails the cast.
            return (Timestamp) object;
        case TYPE_BOOLEAN:
            throw new CDMPException("不能转型 Boolean ----> Date");
        case TYPE_INTEGER:
            return new Date(((Long) object).longValue());
        case TYPE_BIGNUMBER:
            return new Date(((BigDecimal) object).longValue());
        case TYPE_SERIALIZABLE:
            throw new CDMPException("不能转型 Serializable ----> Date");
        case TYPE_BINARY:
            throw new CDMPException("不能转型 Binary ----> Date");
        default:
        	throw new CDMPException("对象类型不存在：" + getType());
        }
    }

    /**
     * Get the value as a Boolean value
     * 
     * @param object
     *            The value ob the object
     * @return The converted Boolean value
     * @throws CDMPException
     */
    public Boolean getBoolean(Object object) throws CDMPException {
        if (object == null) {
            return null;
        }
        switch (type) {
        case TYPE_NUMBER:
            // Only values whose integer part is 1 are true; 2.0 and -1.0 are false, 1.9 is true.
            return ((Double) object).intValue() == 1;
        case TYPE_STRING:
            return convertStringToBoolean((String) object);
        case TYPE_DATE:
            throw new CDMPException("不能转型 Date ----> Boolean");
        case TYPE_BOOLEAN:
            return ((Boolean) object);
        case TYPE_INTEGER:
            return ((Long) object).longValue() == 1;
        case TYPE_BIGNUMBER:
            return ((BigDecimal) object).intValue() == 1;
        case TYPE_SERIALIZABLE:
            throw new CDMPException("不能转型 Serializable ----> Boolean");
        case TYPE_BINARY:
            return ByteConvertUtils.byteToBoolean((byte[]) object);
        default:
        	throw new CDMPException("对象类型不存在：" + getType());
        }
    }
    
    public byte[] getBinary(Object object) throws CDMPException{
    	if(object == null){
    		 return null;
    	}
    	switch (type) {
        case TYPE_NUMBER:
            return ByteConvertUtils.doubleToByte((Double) object);
        case TYPE_STRING:
            // Uses the platform default charset, not stringEncoding.
            return ((String) object).getBytes();
        case TYPE_DATE:
            throw new CDMPException("不能转型 Date ----> Binary");
        case TYPE_BOOLEAN:
            return ByteConvertUtils.booleanToByte((Boolean) object);
        case TYPE_INTEGER:
            return ByteConvertUtils.longToByte((Long)object);
        case TYPE_BIGNUMBER:
            // Keeps only the unscaled digits: 12.5 and 125 both give the bytes of 125, the scale
            // is lost.
            return ((BigDecimal) object).unscaledValue().toByteArray();
        case TYPE_SERIALIZABLE:
            throw new CDMPException("不能转型 Serializable ----> Binary");
        case TYPE_BINARY:
            return (byte[]) object;
        default:
        	throw new CDMPException("对象类型不存在：" + getType());
        }
    }

    /**
     * Get the value as a String value
     * 
     * @param object
     *            The value ob the object
     * @return The converted String value
     * @throws CDMPException 
     */
    public String getString(Object object) throws CDMPException {
        if (object == null) {
            return null;
        }
        // A String is returned as is whatever the declared type, so formatting masks never apply
        // to text input.
        if (object instanceof String) {
        	return String.valueOf(object);
        }
        switch (type) {
        case TYPE_NUMBER:
            // Goes through getDecimalFormat, so the cached pattern and its rounding apply.
            return convertNumberToString(new Double(((Number) object).doubleValue()));
        case TYPE_STRING:
            return String.valueOf(object);
        case TYPE_DATE:
            return convertDateToString((Date) object);
        case TYPE_TIMESTAMP:
            return object.toString();
        case TYPE_BOOLEAN:
            return convertBooleanToString((Boolean) object);
        case TYPE_INTEGER:
            return convertIntegerToString(new Long(object.toString()));
        case TYPE_BIGNUMBER:
            return convertBigNumberToString(DataTypeConvertUtil.getBigNumber(object));
        case TYPE_SERIALIZABLE:
            return object.toString();
        case TYPE_BINARY:
            return DataTypeConvertUtils.binary2String(object);
        default:
        	throw new CDMPException("对象类型不存在：" + getType());
        }
    }
    
    /**
     * Same as getString but without the String short-cut, so non-String values of a STRING type
     * fail the cast and TIMESTAMP has no case.
     */
    public String getSqlString(Object object) throws CDMPException {
        if (object == null) {
            return null;
        }
        switch (type) {
        case TYPE_NUMBER:
            return convertNumberToString(Double.valueOf(object.toString()));
        case TYPE_STRING:
            return (String) object;
        case TYPE_DATE:
            return convertDateToString((Date) object);
        case TYPE_BOOLEAN:
            return convertBooleanToString((Boolean) object);
        case TYPE_INTEGER:
            return convertIntegerToString(Long.valueOf(object.toString()));
        case TYPE_BIGNUMBER:
            return convertBigNumberToString((BigDecimal) object);
        case TYPE_SERIALIZABLE:
            return object.toString();
        case TYPE_BINARY:
            return convertBinaryToString((byte[]) object);
        default:
        	throw new CDMPException("对象类型不存在：" + getType());
        }
    }

    /**
     * Get the value as a BigNumber value
     * 
     * @param object
     *            The value ob the object
     * @return The converted BigNumber value
     * @throws CDMPException
     */
    public BigDecimal getBigNumber(Object object) throws CDMPException {
        if (object == null) {
            return null;
        }
        switch (type) {
        case TYPE_NUMBER:
            return BigDecimal.valueOf(Double.valueOf(object.toString()).doubleValue());
        case TYPE_STRING:
            return convertStringToBigDecimal((String) object);
        case TYPE_DATE:
            return new BigDecimal(((Date) object).getTime());
        case TYPE_BOOLEAN:
            return ((Boolean) object).booleanValue() ? BigDecimal.ONE : BigDecimal.ZERO;
        case TYPE_INTEGER:
            return BigDecimal.valueOf(Long.valueOf(object.toString()).longValue());
        case TYPE_BIGNUMBER:
            return DataTypeConvertUtil.getBigNumber(object);
        case TYPE_SERIALIZABLE:
            throw new CDMPException("不能转型 Serializable ----> BigDecimal");
        case TYPE_BINARY:
            throw new CDMPException("不能转型 Binary ----> BigDecimal");
        default:
        	throw new CDMPException("对象类型不存在：" + getType());
        }
    }

    public Object getObject(Object object) {
        return object;
    }

    /**
     * Formatting errors are printed and return null instead of propagating.
     */
    public String convertIntegerToString(Long integer) {
        try {
        	return getDecimalFormat().format(integer);
        } catch (Exception e) {
        	e.printStackTrace();
            return null;
        }
    }

    public String convertDateToString(Date date) {
        if (date == null) {
            return null;
        }

        try {
            String s = getDateFormat().format(date);

            return s;
        } catch (Exception e) {
            // If the configured date mask fails, DateHelper's format is used instead.
            return DateHelper.formatDate(date);
        }
    }

    private String convertBooleanToString(Boolean bool) {
        if (null == bool) {
            return null;
        }
        // A length of 3 or more always writes "true" or "false" and ignores the mask.
        if (this.length >= 3) {
            return bool.booleanValue() ? "true" : "false";
        } else {
            // A mask such as "Y,N" gives the true text first and the false text second; a mask
            // with no comma gives Y or N.
            if (this.conversionMask != null && this.conversionMask.split(",").length > 1) {
                // Use configured output values
                return bool.booleanValue() ? conversionMask.split(",")[0] : conversionMask.split(",")[1];
            } else {
                // Default
                return bool.booleanValue() ? "Y" : "N";
            }
        }
    }

    public String convertNumberToString(Double number) {
        try {
        	return getDecimalFormat().format(number);
        } catch (Exception e) {
        	e.printStackTrace();
            return null;
        }
    }

    public String convertBigNumberToString(BigDecimal number) {
        try {
        	// Scientific and percent output is returned directly because re-parsing would drop the
        	// exponent or the percent scale.
        	if(formatType != null && (formatType==FormatType.SCIENTIFIC || formatType==FormatType.PERCENT)){
        		return getDecimalFormat(true).format(number);
        	}else{
        		// Formats and parses with the BigDecimal-parsing instance, so no digit goes through
        		// a double.
        		return String.valueOf(getDecimalFormat(true).parse(getDecimalFormat(true).format(number)));
        	}
        } catch (Exception e) {
        	e.printStackTrace();
            return null;
        }
    }

    /**
     * Convert the specified Binary data to a String using the platform default charset.
     * 
     * @param binaryValueObject
     *            The Binary object to convert
     * @return The String it contains.
     */
    public String convertBinaryToString(byte[] binaryValueObject) {
       // Uses the platform default charset, not stringEncoding.
       return new String(binaryValueObject);
    }

    public Long convertStringToLong(String pol) throws CDMPException {
        if (StringUtils.isEmpty(pol)) {
            return null;
        }
       
        try {
        	// Scientific and percent text is first turned into plain digits: "1.5E3" becomes
        	// "1500", "12.5%" becomes "0.125".
        	pol = convertString(pol);
        	// Accepts plain integers, decimals and exponents with an optional leading minus; a
        	// leading "+" and grouping separators are rejected.
        	if(!pol.matches("[\\-]?\\d+([\\.]\\d+)?([Ee][\\-\\+]?\\d+)?")&&!pol.matches("[\\-]?\\d+[\\.]?\\d+")){
        		throw new ParseException("",-1);
        	}
            // Fraction digits are truncated by longValue, e.g. "12.9" gives 12.
            return new Long(getDecimalFormat().parse(pol).longValue());
        } catch (ParseException e) {
        	throw new CDMPException("不能进行String---->Long;" + "字符串为:【" + pol + "】");
        } catch (NumberFormatException e) {
            throw new CDMPException("String字符串格式化错误!;" + "字符串为:" + pol);
        }
    }
    public BigDecimal convertStringToBigDecimal(String pol) throws CDMPException {
        if (StringUtils.isEmpty(pol)) {
            return null;
        }
        String newStr = null;
        try {
        	newStr = convertString(pol);
        }  catch (ParseException e) {
        	throw new CDMPException("不能进行String---->BigDecimal;" + "字符串为:" + pol);
        }
        // isNumber allows repeated leading minus signs but no exponent or grouping, so this check
        // runs after scientific text is expanded.
        if(isNumber(newStr)){
        	try {
        		Number  number = getDecimalFormat(true).parse(newStr);
				// Formatting with the mask and parsing it back rounds to the mask's fraction digits.
				BigDecimal newBigDecimal = new BigDecimal(getDecimalFormat().parse(getDecimalFormat().format(number)).toString());
				return newBigDecimal;
			} catch (ParseException e) {
				throw new CDMPException("不能进行String---->BigDecimal;" + "字符串为:" + pol);
			}
        }else{
        	throw new CDMPException("String字符串格式化错误!;" + "字符串为:" + pol);
        }
    }

    public Double convertStringToDouble(String pol) throws CDMPException {
        if (StringUtils.isEmpty(pol)) {
            return null;
        }
        try {
        	pol = convertString(pol);
        	if(!pol.matches("[\\-]?\\d+([\\.]\\d+)?([Ee][\\-\\+]?\\d+)?")&&!pol.matches("[\\-]?\\d+[\\.]?\\d+")){
        		throw new ParseException("",-1);
        	}
             // The value is parsed, formatted with the mask using HALF_UP, then parsed back with
             // the same format, so the result is rounded to the mask.
             DecimalFormat doubleFormat = getDoubleDecimalFormat();
             return new Double(doubleFormat.parse(doubleFormat.format(getDecimalFormat().parse(pol).doubleValue())).doubleValue());
        } catch (ParseException e) {
        	throw new CDMPException("不能进行String---->Double;" + "字符串为:" + pol);
        } catch (NumberFormatException e) {
            throw new CDMPException("String字符串格式化错误!;" + "字符串为:" + pol);
        }
    }
    
    //数字正则验证，是数字返回true，不是返回false
    public boolean isNumber(String number){
    	// Matches one or more minus signs, digits, an optional point and fraction; ".5" and "1E3"
    	// are rejected.
    	if(StringUtils.isEmpty(number) 
    			|| !number.matches("-*\\d+\\.?\\d*")){
    		return false;
    	}
		return true;
    }
    
    /**
     * Scientific expansion runs first so that the percent check sees plain digits.
     */
    private String convertString(String updateStr) throws ParseException{
    	updateStr = converScientificString(updateStr);
    	updateStr = converPrecent(updateStr);
    	return updateStr;
    }
    
    private String converScientificString(String updateStr){
    	if(isScientific(updateStr)){
            BigDecimal bigDecimal = new BigDecimal(updateStr.toUpperCase());  
            return bigDecimal.toPlainString();  
    	}
    	return updateStr;
    }
    
    private String converPrecent(String updateStr) throws ParseException{
    	if(updateStr.matches("[\\-]?\\d+([\\.]\\d+)?\\%$")){
        	String pattern = "#%";
        	// The "#%" pattern divides by 100 on parse, e.g. "25%" becomes 0.25.
        	DecimalFormat bigFormat = new DecimalFormat(pattern);
        	Number pol=bigFormat.parse(updateStr);
        	return pol.toString();
        }
    	return updateStr;
    }
    
    //是否为科学计数法
    private boolean isScientific(String updateStr){
    	// Requires a fraction part: "1.2E5" matches, "12E5" does not.
    	if(updateStr.matches("[\\-]?\\d+([\\.]\\d+)[eE][\\-\\+]?\\d+")){
    		return true;
    	}
    	return false;
    }
    
    public Date convertStringToDate(String pol) throws CDMPException {
        if (StringUtils.isEmpty(pol)) {
            return null;
        }
        // Whitespace is trimmed before both parse attempts.
        pol = pol.trim();
        Date ret = null;
        try {
            ret = getDateFormat(pol);
        } catch (Exception e) {
            try {
                // Second attempt with the shared date utility; only if both fail is CDMPException
                // thrown.
                ret = DateConvertUtils.string2Date(pol, false);
            } catch (Exception ex) {
            	throw new CDMPException("不能进行String---->Date;" + "字符串为:" + pol);
            }
        }
        return ret;
    }

    public Long convertDateToLong(Date date) {
    	// Throws NullPointerException on null; getLong returns earlier for null input.
    	return date.getTime();
    }

    public static Boolean convertStringToBoolean(String pol) {
        if (StringUtils.isEmpty(pol)) {
            return null;
        }
        // Only "1" is a numeric true; any other text, including "0" and "no", is false, never
        // null.
        return ("Y".equalsIgnoreCase(pol) || "TRUE".equalsIgnoreCase(pol) || "YES".equalsIgnoreCase(pol) || "1".equals(pol));
    }

    /**
     * @return the XML representation of this value (including name, type, conversion mask, etc)
     */
    @Override
    public String getXML() {

        StringBuffer retval = new StringBuffer();
        // Only name, sizes, type, mask, encoding and symbols are written; constraint, formatType
        // and caseInsensitive are not.
        retval.append(XmlHandler.addStartTag(XML_TAG));
        retval.append(Constants.CR);

        retval.append(XmlHandler.addTagValue("name", this.name));
        retval.append(XmlHandler.addTagValue("length", this.length));
        retval.append(XmlHandler.addTagValue("precision", this.precision));
        retval.append(XmlHandler.addTagValue("type", this.type));
        retval.append(XmlHandler.addTagValue("conversionMask", this.conversionMask));
        retval.append(XmlHandler.addTagValue("stringEncoding", this.stringEncoding));
        retval.append(XmlHandler.addTagValue("decimalSymbol", this.decimalSymbol));
        retval.append(XmlHandler.addTagValue("groupingSymbol", this.groupingSymbol));
        retval.append(XmlHandler.addTagValue("currencySymbol", this.currencySymbol));

        retval.append(XmlHandler.addEndTag(XML_TAG));
        retval.append(Constants.CR);

        return retval.toString();
    }

    /**
     * @return true if this Value is of the datatype String.
     */
    public boolean isString() {
        return type == TYPE_STRING;
    }

    /**
     * @return true if this Value is of the datatype Date.
     */
    public boolean isDate() {
        return type == TYPE_DATE;
    }

    public boolean isTimeStamp() {
        return type == TYPE_TIMESTAMP;
    }
    
    /**
     * @return true if this Value is of the datatype BigNumber.
     */
    public boolean isBigNumber() {
        return type == TYPE_BIGNUMBER;
    }

    /**
     * @return true if this value is of type Number
     */
    public boolean isNumber() {
        return type == TYPE_NUMBER;
    }

    /**
     * @return true if this value is of type Boolean
     */
    public boolean isBoolean() {
        return type == TYPE_BOOLEAN;
    }

    /**
     * @return true if this value is a serializable data type
     */
    public boolean isSerializableType() {
        return type == TYPE_SERIALIZABLE;
    }

    /**
     * @return true if this value is of type Binary
     */
    public boolean isBinary() {
        return type == TYPE_BINARY;
    }

    /**
     * @return true if this value is of type Integer (Long)
     */
    public boolean isInteger() {
        return type == TYPE_INTEGER;
    }

    /**
     * @return true if this value is either of type Integer, Number or BigNumber.
     */
    public boolean isNumeric() {
        return isInteger() || isNumber() || isBigNumber();
    }

    /**
     * Static form of isNumeric for a bare type code.
     */
    public static final boolean isNumeric(int t) {
        return t == TYPE_INTEGER || t == TYPE_NUMBER || t == TYPE_BIGNUMBER;
    }

    /**
     * Returns the name of the value
     * 
     * @return The name of the value
     */
    public String getName() {
        return this.name;
    }

    /**
     * @param name
     *            the name to set
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the length of the String value.
     * 
     * @return The length of the String value
     */
    public int getLength() {
        return this.length;
    }

    /**
     * Set the length of the String value.
     * 
     * @param length
     *            The length of the String value
     */
    public void setLength(int length) {
        this.length = length;
    }

    /**
     * @return Returns the precision.
     */
    public int getPrecision() {
        return this.precision;
    }

    /**
     * @param precision
     *            The precision to set.
     */
    public void setPrecision(int precision) {
        this.precision = precision;
    }

    public int getType() {
        return this.type;
    }

    /**
     * @return the TYPE_GROUP_* constant of the given value type, 0 if it has none
     */
    public static int typeGroup(int type) {
        int group = 0;
        switch (type) {
        case TYPE_NUMBER:
            group = TYPE_GROUP_NUMBER;
            break;
        case TYPE_STRING:
            group = TYPE_GROUP_STRING;
            break;
        case TYPE_DATE:
            group = TYPE_GROUP_DATE;
            break;
        case TYPE_TIMESTAMP:
            group = TYPE_GROUP_DATE;
            break;
        case TYPE_BOOLEAN:
            group = TYPE_GROUP_BOOLEAN;
            break;
        case TYPE_INTEGER:
            group = TYPE_GROUP_NUMBER;
            break;
        case TYPE_BIGNUMBER:
            group = TYPE_GROUP_NUMBER;
            break;
        case TYPE_SERIALIZABLE:
            group = TYPE_GROUP_STRING;
            break;
        case TYPE_BINARY:
            group = TYPE_GROUP_BINARY;
            break;
        case TYPE_COUSOR:
        case TYPE_RESULTSET:
            // No break: COUSOR and RESULTSET fall into default, which does nothing, so they keep
            // OTHER. Unlisted types give 0.
            group = TYPE_GROUP_OTHER;
        default:
            break;
        }
        return group;
    }

    public String getTypeEn() {
        // Unknown type codes are reported as "STRING".
        String typeEn = TYPE_STRING_EN;;
        switch (type) {
        case TYPE_NONE:
            typeEn="NONE";
            break;
        case TYPE_NUMBER:
            typeEn="NUMBER";
            break;
        case TYPE_STRING:
            typeEn="STRING";
            break;
        case TYPE_DATE:
            typeEn="DATE";
            break;
        case TYPE_TIMESTAMP:
            typeEn="TIMESTAMP";
            break;
        case TYPE_BOOLEAN:
            typeEn="BOOLEAN";
            break;
        case TYPE_INTEGER:
            typeEn="INTEGER";
            break;
        case TYPE_BIGNUMBER:
            typeEn="BIGNUMBER";
            break;
        case TYPE_SERIALIZABLE:
            typeEn="SERIALIZABLE";
            break;
        case TYPE_BINARY:
            typeEn="BINARY";
            break;
        case TYPE_COUSOR:
            typeEn="COUSOR";
            break;
        case TYPE_RESULTSET:
            typeEn="RESULTSET";
            break;
        default:
            typeEn="STRING";
            break;
        }
        return typeEn;
    }
    
    public void setType(int type) {
        this.type = type;
    }

    public Constraint getConstraint() {
        return this.constraint;
    }

    public void setConstraint(Constraint constraint) {
        this.constraint = constraint;
    }

    /**
     * Compare two values whose types may differ but are compatible; a null value sorts first.
     * 
     * @return -1 if data1 &lt; data2, 1 if data1 &gt; data2 and 0 if data1 = data2
     * @throws TransformationException
     */
    public int weekCompare(Object data1, ValueMeta meta2, Object data2, String ignoreLevel,boolean autoMapping ) throws TransformationException {
    	 // Throws only when the types are incompatible, autoMapping is on, and the
    	 // number-to-string mapping does not apply; with autoMapping off any pair passes this
    	 // check.
    	 if (!meta2.compatible(this) && autoMapping && !isNumberMappingString(meta2)) {
             throw new TransformationException("两个比较值类型不同无法比较！");
    	 }
         // Nulls are ordered before all other values, matching compare.
         boolean n1 = isNull(data1);
         boolean n2 = isNull(data2);
         // Null is before not-null
         if (n1 && !n2) {
             return -1;
         }
         if (!n1 && n2) {
             return 1;
         }
         // Both are null: consider to be the same:
         if (n1 && n2) {
             return 0;
         }
         int cmp = 0;
         switch (getType()) {
             case TYPE_NUMBER:
             	 cmp = this.weekCompareNumber(data1, meta2, data2);
                 break;
             case TYPE_STRING:
             	 String one = DataTypeConvertUtil.getString(data1).trim();
           		 String two = DataTypeConvertUtil.getString(data2).trim();
           		 if (caseInsensitive) {
           			 cmp = one.compareToIgnoreCase(two);
           		 } else {
           			 cmp = one.compareTo(two);
           		 }
                 break;

             case TYPE_DATE:
             case TYPE_TIMESTAMP:
             	Date contrastDate1 = null;
           		Date contrastDate2 = null;
           		// ignoreLevel here is a date mask; both values are read through it, so finer
           		// fields than the mask are ignored.
           		if (StringUtils.isEmpty(ignoreLevel)) {
           			ignoreLevel = ValueMeta.DEFAULT_DATE_FORMAT_MASK;
           		}
           		contrastDate1 = DataTypeConvertUtil.getDate(data1,ignoreLevel);
           		contrastDate2 = DataTypeConvertUtil.getDate(data2,ignoreLevel);
           		// The long difference is reduced to -1, 0 or 1.
           		long compare = (contrastDate1.getTime() - contrastDate2.getTime());
            	if(compare < 0){
            		 cmp = -1;
            	}else if(compare > 0){
            		 cmp = 1;
            	}else{
            		 cmp = 0;
            	}
                 break;

             case TYPE_BOOLEAN:
             	// false sorts before true.
             	if (DataTypeConvertUtil.getBoolean(data1).booleanValue() == DataTypeConvertUtil.getBoolean(data2).booleanValue()) {
             		cmp = 0;
             	} else if (DataTypeConvertUtil.getBoolean(data1) && !DataTypeConvertUtil.getBoolean(data2)) {
             		cmp = 1;
             	} else {
             		cmp = -1;
             	}
                 break;

             case TYPE_INTEGER:
            	 cmp = this.weekCompareInteger(data1, meta2, data2);
             	 break;

             case TYPE_BIGNUMBER:
            	 cmp = this.weekCompareBigNumber(data1, meta2, data2, ignoreLevel);
                 break;
             case TYPE_BINARY:
            	 byte[] b1 = (byte[]) data1;
      		     byte[] b2 = (byte[]) data2;
      		     // Longer arrays sort after shorter ones regardless of content.
      		     if(b1.length > b2.length){
      		    	 return 1;
      		     }
       		     if(b1.length < b2.length){
        		    return -1;
       		     }
        		 // Both lengths are equal at this point.
        		 int length = b1.length < b2.length ? b1.length:b2.length;
        		 for(int i=0;i<length;i++){
        			 cmp = b1[i] - b2[i];
      			     if(cmp != 0){
        			     break;
        			 }
        		 }
        		 break;
             default:
    			throw new TransformationException("比较类型暂不支持！");
         }
         return cmp;
    }
    
    /**
     * Compares a value of this INTEGER meta against meta2's type.
     */
    private int weekCompareInteger(Object data1, ValueMeta meta2, Object data2) throws TransformationException {
    	int cmp = 0;
    	switch (meta2.getType()) {
        case TYPE_NUMBER:
        	double compare1 = DataTypeConvertUtil.getInteger(data1).longValue() - DataTypeConvertUtil.getNumber(data2);
        	if(compare1 < 0){
        		cmp = -1;
        	}else if(compare1 > 0){
        		cmp = 1;
        	}else{
        		cmp = 0;
        	}
            break;
        case TYPE_STRING:
        	String sourceValue = String.valueOf(DataTypeConvertUtil.getInteger(data1));
        	String targetValue = DataTypeConvertUtil.getString(data2);
        	// Compares decimal text lexically: "10" sorts before "9".
        	cmp = sourceValue.compareTo(targetValue);
            break;
        case TYPE_INTEGER:
            cmp = DataTypeConvertUtil.getInteger(data1).compareTo(DataTypeConvertUtil.getInteger(data2));
            break;
        case TYPE_BIGNUMBER:
        	cmp = new BigDecimal(DataTypeConvertUtil.getInteger(data1).longValue()).compareTo(DataTypeConvertUtil

		.getBigNumber(data2));
        	break;
        default:
			throw new TransformationException("比较类型暂不支持！");
    	}
    	return cmp;
    }
    
    private int weekCompareNumber(Object data1, ValueMeta meta2, Object data2) throws TransformationException {
    	int cmp = 0;
    	switch (meta2.getType()) {
        case TYPE_NUMBER:
        	double compare1 = DataTypeConvertUtil.getNumber(data1) - DataTypeConvertUtil.getNumber(data2);
        	if(compare1 < 0){
        		cmp = -1;
        	}else if(compare1 > 0){
        		cmp = 1;
        	}else{
        		cmp = 0;
        	}
            break;
        case TYPE_STRING:
        	// The Double text, e.g. "5.0", is compared lexically with the other string.
        	String sourceValue = String.valueOf(DataTypeConvertUtil.getNumber(data1));
        	String targetValue = DataTypeConvertUtil.getString(data2);
        	cmp = sourceValue.compareTo(targetValue);
            break;
        case TYPE_BIGNUMBER:
        	cmp = BigDecimal.valueOf(DataTypeConvertUtil.getNumber(data1).doubleValue()).compareTo(DataTypeConvertUtil

		.getBigNumber(data2));
        	break;
        default:
			throw new TransformationException("比较类型暂不支持！");
    	}
    	return cmp;
    }
    
    private int weekCompareBigNumber(Object data1, ValueMeta meta2, Object data2, String ignoreLevel) throws TransformationException {
    	int cmp = 0;
    	switch (meta2.getType()) {
        case TYPE_STRING:
        	// Plain text of the BigDecimal compared lexically with the string.
        	String sourceValue = String.valueOf(DataTypeConvertUtil.getBigNumber(data1).toPlainString());
        	String targetValue = DataTypeConvertUtil.getString(data2);
        	cmp = sourceValue.compareTo(targetValue);
            break;
        case TYPE_BIGNUMBER:
        	BigDecimal contrastBigDecimal1 = DataTypeConvertUtil.getBigNumber(data1);
        	BigDecimal contrastBigDecimal2 = null;
        	contrastBigDecimal2 = DataTypeConvertUtil.getBigNumber(data2);
        	// ignoreLevel is a count of fraction digits here; a non-numeric value throws
        	// NumberFormatException. Both sides are rounded to that pattern before comparing.
        	if(StringUtils.isNotEmpty(ignoreLevel) && Integer.valueOf(ignoreLevel).intValue()!=0){
        		DecimalFormat format = (DecimalFormat)NumberFormat.getInstance();  
        		format.applyPattern(DataTypeConvertUtil.getDecimalFormat(Integer.valueOf(ignoreLevel)));  
        		contrastBigDecimal1 = NumberUtils.createBigDecimal(format.format(contrastBigDecimal1));
        		contrastBigDecimal2 = NumberUtils.createBigDecimal(format.format(contrastBigDecimal2));
        	}
        	cmp = contrastBigDecimal1.compareTo(contrastBigDecimal2);
        	break;
        default:
			throw new TransformationException("比较类型暂不支持！");
    	}
    	return cmp;
    }
    /**
     * Compares two values as dates.
     */
    private int weekCompareTime(Object data1, ValueMeta meta2, Object data2) throws TransformationException {
    	int cmp = 0;
    	cmp = DataTypeConvertUtil.getDate(data1).compareTo(DataTypeConvertUtil.getDate(data2));
    	return cmp;
    }

    /**
     * Compare 2 objects of the same data type
     * 
     * @param data1
     *            The first field to compare
     * @param meta2
     *            The second metadata to use
     * @param data2
     *            The second field to compare
     * @return -1 if data1 &lt; data2, 1 if data1 &gt; data2 and 0 if data1 = data2
     * @throws TransformationException
     */
    public int compare(Object data1, ValueMeta meta2, Object data2, String ignoreLevel) throws TransformationException {
        // Unlike weekCompare, the types must match exactly.
        if (type != meta2.getType()) {
            throw new TransformationException("两个比较值类型不同无法比较！");
        }
        boolean n1 = isNull(data1);
        boolean n2 = isNull(data2);
        // Null is before not-null
        if (n1 && !n2) {
            return -1;
        }
        if (!n1 && n2) {
            return 1;
        }
        // Both are null: consider to be the same:
        if (n1 && n2) {
            return 0;
        }
        int cmp = 0;
        switch (getType()) {
            case TYPE_NUMBER:
            	cmp = Double.compare(DataTypeConvertUtil.getNumber(data1), DataTypeConvertUtil.getNumber(data2));
                break;
            case TYPE_STRING:
           		 String one = DataTypeConvertUtil.getString(data1).trim();
           		 String two = DataTypeConvertUtil.getString(data2).trim();
           		 if (caseInsensitive) {
           			 cmp = one.compareToIgnoreCase(two);
           		 } else {
           			 cmp = one.compareTo(two);
           		 }
                 break;

             case TYPE_DATE:
             case TYPE_TIMESTAMP:
            	Date contrastDate1 = null;
          		Date contrastDate2 = null;
          		if (StringUtils.isEmpty(ignoreLevel)) {
          			ignoreLevel = DEFAULT_DATE_FORMAT_MASK;
          		}
          		contrastDate1 = DataTypeConvertUtil.getDate(data1,ignoreLevel);
          		contrastDate2 = DataTypeConvertUtil.getDate(data2,ignoreLevel);
          		long compare = (contrastDate1.getTime() - contrastDate2.getTime());
            	if(compare < 0){
            		 cmp = -1;
            	}else if(compare > 0){
            		 cmp = 1;
            	}else{
            		 cmp = 0;
            	}
                break;
            case TYPE_BOOLEAN:
            	if (DataTypeConvertUtil.getBoolean(data1).booleanValue() == DataTypeConvertUtil.getBoolean(data2).booleanValue()) {
             		cmp = 0;
             	} else if (DataTypeConvertUtil.getBoolean(data1) && !DataTypeConvertUtil.getBoolean(data2)) {
             		cmp = 1;
             	} else {
             		cmp = -1;
             	}
                 break;

            case TYPE_INTEGER:
            	// The subtraction can overflow for values far apart, giving the wrong sign.
            	long compare1 = DataTypeConvertUtil.getInteger(data1) - DataTypeConvertUtil.getInteger(data2);
            	if(compare1 < 0){
            		 cmp = -1;
            	}else if(compare1 > 0){
            		 cmp = 1;
            	}else{
            		 cmp = 0;
            	}
                 break;	

            case TYPE_BIGNUMBER:
            	BigDecimal contrastBigDecimal1 = DataTypeConvertUtil.getBigNumber(data1);
            	BigDecimal contrastBigDecimal2 = null;
            	// data2 may be a String, parsed with this meta's format, or a BigDecimal; any
            	// other class leaves it null and compareTo throws NullPointerException.
            	if(data2 instanceof String){
            		try {
			    		contrastBigDecimal2 = convertStringToBigDecimal((String)data2);
			    	} catch (CDMPException e) {
			    		throw new TransformationException("BigDecimal类型转换出错");
			    	}
				}else if(data2 instanceof BigDecimal){
					contrastBigDecimal2 = (BigDecimal)data2;
				}
            	// As in weekCompareBigNumber, ignoreLevel counts fraction digits for BIGNUMBER but
            	// is a date mask for DATE.
            	if(StringUtils.isNotEmpty(ignoreLevel) && Integer.valueOf(ignoreLevel).intValue()!=0){
            		DecimalFormat format = (DecimalFormat)NumberFormat.getInstance();  
            		format.applyPattern(DataTypeConvertUtil.getDecimalFormat(Integer.valueOf(ignoreLevel)));  
            		contrastBigDecimal1 = NumberUtils.createBigDecimal(format.format(contrastBigDecimal1));
            		contrastBigDecimal2 = NumberUtils.createBigDecimal(format.format(contrastBigDecimal2));
            	}
            	cmp = contrastBigDecimal1.compareTo(contrastBigDecimal2);
                break;                
            case TYPE_BINARY:
     		    byte[] b1 = (byte[]) data1;
     		    byte[] b2 = (byte[]) data2;
     		    if(b1.length > b2.length){
     		    	return 1;
     		    }
      		    if(b1.length < b2.length){
       		    	return -1;
      		    }
       		    int length = b1.length < b2.length ? b1.length:b2.length;
       		    for(int i=0;i<length;i++){
       			    cmp = b1[i] - b2[i];
     			    if(cmp != 0){
       			        break;
       			    }
       		    }
       		    break;
             default:
    			throw new TransformationException("比较类型暂不支持！");
        }
        return cmp;
    }

    /**
     * Check if object is a Null value
     * 
     * @param data
     * @return true if the object is a null value.
     */
    public boolean isNull(Object data) {
        // Only Java null counts; empty strings are not null here.
        if (data == null) {
            return true;
        }
        return false;
    }

    /**
     * Check if object is a Empty string value
     * 
     * @param data
     * @return true if the object is a empty string value.
     */
    public boolean isEmptyString(Object data) {
        if (data instanceof String) {
            return StringUtils.isEmpty((String) data);
        }
        return false;
    }

    /**
     * @return Returns the caseInsensitive.
     */
    public boolean isCaseInsensitive() {
        return caseInsensitive;
    }

    /**
     * @param caseInsensitive
     *            The caseInsensitive to set.
     */
    public void setCaseInsensitive(boolean caseInsensitive) {
        this.caseInsensitive = caseInsensitive;
    }

    /**
     * @return false
     */
    public boolean isStorageBinaryString() {
        return false;
    }

	public Object convertData(ValueMeta meta2, Object data2) throws CDMPException {
		// The target meta receives this meta's format before the null check, so it is changed even
		// when data2 is null.
		meta2.setFormatMeta(this.getFormatMeta());
		if(data2==null){
			return null;
		}
		switch (this.type) {
			// Values are read through meta2's getters, so meta2's type decides how data2 is
			// interpreted and this type decides the result class.
			case TYPE_NONE :
				return data2;
			case TYPE_NUMBER :
				return meta2.getNumber(data2);
			case TYPE_STRING :
				return meta2.getString(data2);
			case TYPE_INTEGER :
				return meta2.getLong(data2);
			case TYPE_DATE :
				return meta2.getDate(data2);
			case TYPE_TIMESTAMP :
				// meta2.getDate returns null for an empty string.
				Date date = meta2.getDate(data2);
				return date == null ? null : new Timestamp(date.getTime());
			case TYPE_BIGNUMBER :
				return meta2.getBigNumber(data2);
			case TYPE_BOOLEAN :
				return meta2.getBoolean(data2);
			case TYPE_BINARY :
				return meta2.getBinary(data2);
			default :
				throw new CDMPException("对象类型不存在：" + this.type);
		}
	}
    
    public Object convertFromatData(ValueMeta meta2, Object data2) throws CDMPException {
    	if(data2==null){
			return null;
		}
    	// Unlike convertData, meta2 is left unchanged when data2 is null.
    	meta2.setFormatMeta(this.getFormatMeta());
        switch (this.type) {
        case TYPE_NONE:
        	return data2;
        case TYPE_NUMBER:
            return meta2.getNumber(data2);
        case TYPE_STRING:
            return meta2.getString(data2);
        case TYPE_INTEGER:
            return meta2.getLong(data2);
        case TYPE_DATE:
        	return meta2.getDate(data2);
        case TYPE_TIMESTAMP:
        	Date date = meta2.getDate(data2);
        	if(date==null){
        		return null;
        	}
            return new Timestamp(date.getTime());
        case TYPE_BIGNUMBER:
        	BigDecimal value = meta2.getBigNumber(data2);
        	// Truncates toward zero to this precision; a negative (undefined) precision, or no
        	// value (an empty string), keeps the value.
        	if (value != null && this.precision >= 0) {
        		value = value.setScale(this.precision, BigDecimal.ROUND_DOWN);
        	}
            return value;
        case TYPE_BOOLEAN:
            return meta2.getBoolean(data2);
        case TYPE_BINARY:
        	return meta2.getBinary(data2);
        default:
        	throw new CDMPException("对象类型不存在：" + this.type);
        }

    }

    /**
     * 
     * @return 数据类型的默认值
     * @throws CDMPException
     * @throws ParseException
     */
	public Object assignDefaultValue() throws CDMPException, ParseException{
		switch (this.type) {
			case TYPE_NUMBER :
				return new Double(0);
			case TYPE_STRING :
				return null;
			case TYPE_INTEGER :
				return new Long(0);
			case TYPE_DATE :
				// Dates default to the current time, not a fixed value.
				return new Date();
			case TYPE_TIMESTAMP :
				return new Timestamp(System.currentTimeMillis());
			case TYPE_BIGNUMBER :
				return new BigDecimal("0");
			case TYPE_BOOLEAN :
				return false;
			case TYPE_BINARY :
				return new byte[0];
			default :
				throw new CDMPException("对象类型不存在：" + this.type);
		}			
	}	

	@Override
	public boolean equals(Object o) {
		// Any object that is not a ValueMeta, including null, throws instead of returning false.
		if (!(o instanceof ValueMeta)) {
			throw new IllegalArgumentException("不匹配的数据类型.");
		}
		ValueMeta f = (ValueMeta) o;
		// Compares name, length, precision and type only; a null name throws NullPointerException.
		// hashCode is not overridden.
		if (!this.getName().equals(f.getName()) ||
				this.getLength() != f.getLength() || this.getPrecision() != f.getPrecision()
				|| this.getType() != f.getType()) {
			return false;
		}
		return true;
	}
	/**
	 * Directional: NUMBER and BIGNUMBER are compatible with an INTEGER target, BIGNUMBER with
	 * NUMBER, DATE with TIMESTAMP both ways.
	 */
	public boolean compatible(ValueMeta targetMeta) {
		boolean compatible = false;
		if (this.getType() == targetMeta.getType()) {
			compatible = true;
		} else if (targetMeta.getType() == TYPE_INTEGER) {
			if (this.getType() == TYPE_NUMBER
					|| this.getType() == TYPE_BIGNUMBER) {
				compatible = true;
			}
		} else if (targetMeta.getType() == TYPE_NUMBER) {
			if (this.getType() == TYPE_BIGNUMBER) {
				compatible = true;
			}
		} else if (targetMeta.getType() == TYPE_DATE || targetMeta.getType() == TYPE_TIMESTAMP) {
			if (this.getType() == TYPE_TIMESTAMP || this.getType() == TYPE_DATE) {
				compatible = true;
			}
		}
		return compatible;
	}
	
	 /**
	  * True when the target is STRING and this type is STRING or numeric.
	  */
	 public boolean isNumberMappingString(ValueMeta targetMeta){
	    if (targetMeta.getType() == TYPE_STRING) {
	    	if(this.getType() == TYPE_STRING 
	    			|| this.getType() == TYPE_NUMBER
	    			|| this.getType() == TYPE_INTEGER
	    			|| this.getType() == TYPE_BIGNUMBER){
	    		return true;
	    	}
	    }
	    return false;
	}

	/**
	 * Convert the binary string to the real data type.
	 * 
	 * @param binaryString
	 *            the binary string data to convert
	 * @return the resulting native type, NOT a binary string. (null is preserved)
	 * @throws CDMPException
	 */
	public Object convertBinaryStringToNativeType(byte[] binaryString) throws CDMPException {

		if (binaryString == null) {
			return null;
		}

		// Counted before conversion, so failed conversions are also counted.
		numberOfBinaryStringConversions++;

		// OK, so, let's first convert the binary string to a normal string
		String string = convertBinaryStringToString(binaryString);

		// Then convert the normal string to the desired data type...
		//
		return convertData(storageMetadata, string);
	}	
	
    /**
     * Converts the value to its String form and encodes it with the string encoding (if any).
     * 
     * @param object
     *            the object to convert
     * @return the byte[] representation (null is preserved)
     * @throws CDMPException
     */
    public Object convertNormalStorageTypeToBinaryString(Object object) throws CDMPException {
    	
		if (object == null)
			return null;

		// A String or any other internal type
		//
		String string = getString(object);
		return convertStringToBinaryString(string);
	}
    /**
     * Encodes the String with the string encoding (if any).
     * 
     * @param string
     *            the string to convert
     * @return the byte[] representation (null is preserved)
     * @throws CDMPException
     */
    private byte[] convertStringToBinaryString(String string) throws CDMPException {
    	if (string == null) {
    		return null; // done!
    	}

    	if (StringUtils.isEmpty(stringEncoding)) {
    		// Without stringEncoding the platform default charset is used.
    		return string.getBytes();
    	} else {
    		try {
    			return string.getBytes(stringEncoding);
    		} catch (UnsupportedEncodingException e) {
    			throw new CDMPException(toString() + " : couldn't convert String to Binary with specified string encoding ["
    					+ stringEncoding + "]", e);
    		}
    	}
    }
    
    /**
	 * Convert a binary data stream to a String; null or empty data gives null.
	 */
	private String convertBinaryStringToString(byte[] binaryString) throws CDMPException {
		// An empty array becomes null, not "".
		if (binaryString == null || binaryString.length == 0) {
			return null;
		}

		String encoding;
		// With identicalFormat the own encoding is used, otherwise that of storageMetadata, which
		// must then be set.
		if (identicalFormat) {
			encoding = getStringEncoding();
		} else {
			encoding = storageMetadata.getStringEncoding();
		}

		if (StringUtils.isEmpty(encoding)) {
			return new String(binaryString);
		} else {
			try {
				return new String(binaryString, encoding);
			} catch (UnsupportedEncodingException e) {
				throw new CDMPException(toString() + " : couldn't convert binary value to String with specified string encoding ["
						+ stringEncoding + "]", e);
			}
		}
	}	
    public long getNumberOfBinaryStringConversions() {
        return numberOfBinaryStringConversions;
    }

    /**
     * @param numberOfBinaryStringConversions
     *            the number of binary string conversions to set
     */
    public void setNumberOfBinaryStringConversions(long numberOfBinaryStringConversions) {
        this.numberOfBinaryStringConversions = numberOfBinaryStringConversions;
    }

    /**
     * @return the stringEncoding
     */
    public String getStringEncoding() {
        return stringEncoding;
    }

    /**
     * @param stringEncoding
     *            the stringEncoding to set
     */
    public void setStringEncoding(String stringEncoding) {
        this.stringEncoding = stringEncoding;

    }

    /**
     * @return the decimal symbol
     */
    public String getDecimalSymbol() {
        return decimalSymbol;
    }

    /**
     * @param decimalSymbol
     *            the decimal Symbol to set
     */
    public void setDecimalSymbol(String decimalSymbol) {
        this.decimalSymbol = decimalSymbol;

    }

    /**
     * @return the group symbol
     */
    public String getGroupingSymbol() {
        return groupingSymbol;
    }

    /**
     * @param groupingSymbol
     *            the grouping Symbol to set
     */
    public void setGroupingSymbol(String groupingSymbol) {
        this.groupingSymbol = groupingSymbol;

    }

    /**
     * @return the currencySymbol
     */
    public String getCurrencySymbol() {
        return currencySymbol;
    }

    /**
     * @param currencySymbol
     *            the currency Symbol to set
     */
    public void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }

    /**
     * @param dateFormat
     *            the dateFormat to set
     */
    public void setDateFormat(SimpleDateFormat dateFormat) {
        this.dateFormat = dateFormat;
    }

    /**
     * @param decimalFormat
     *            the decimalFormat to set
     */
    public void setDecimalFormat(DecimalFormat decimalFormat) {
        this.decimalFormat = decimalFormat;
    }

	/**
	 * @param conversionMask
	 *            the conversionMask to set
	 */
	public void setConversionMask(String conversionMask) {
		this.conversionMask = conversionMask;
	}
	
	/**
	 * @return the conversionMask, or a mask derived from the type and format when none is set
	 */

	public String getConversionMask() {
		if(StringUtils.isEmpty(this.conversionMask)){
			return convertMask();
		}
		return this.conversionMask;
	}
	
	/**
	 * @return the identicalFormat
	 */
	public boolean isIdenticalFormat() {
		return identicalFormat;
	}

	/**
	 * @param identicalFormat
	 *            the identicalFormat to set
	 */
	public void setIdenticalFormat(boolean identicalFormat) {
		this.identicalFormat = identicalFormat;
	}
	
	public ValueMeta getStorageMetadata() {
		return storageMetadata;
	}

	/**
	 * @param storageMetadata
	 *            the storageMetadata to set
	 */
	public void setStorageMetadata(ValueMeta storageMetadata) {
		this.storageMetadata = storageMetadata;
	}

	public FormatType getFormatType() {
		return formatType;
	}

	public void setFormatType(FormatType formatType) {
		this.formatType = formatType;
	}
	/**
	 * Standalone demonstration of DecimalFormat and BigDecimal behaviour; nothing in the class
	 * calls it.
	 */
	public static void main(String[] args) throws ParseException {
		Locale frLocale = Locale.CHINA;
		DecimalFormatSymbols decimalSymbols = new DecimalFormatSymbols(frLocale); 
		decimalSymbols.setDecimalSeparator('.');
		String pattern = "#.00%";
		DecimalFormat bigFormat = new DecimalFormat(pattern, decimalSymbols);  
		bigFormat.setParseBigDecimal(true);  
		Number pol=bigFormat.parse("2223.999%");  
		System.out.println(pol);
		  
		String newP = bigFormat.format(22.777788);
		System.out.println(newP);
		
		bigFormat.setRoundingMode(RoundingMode.HALF_UP);
		bigFormat.setParseBigDecimal(false);
		pol = bigFormat.parse("-22.48");  
		System.out.println(pol);
		Double test = 11.000;	
		Double test2 = 111.4444;	
		 System.out.println(bigFormat.format(test));   
				
		pol = bigFormat.parse("$$-22.48");  
		System.out.println(bigFormat.format(pol));
		new Double("23445643234");   
		System.out.println(Double.parseDouble("4567890345322345"));
		
		String format1 = "###,###.##";
		DecimalFormat df1 = new DecimalFormat(format1);
		StringBuffer formatBuffer = new StringBuffer();
		formatBuffer = df1.format(1234.444444, formatBuffer, new FieldPosition(0));
		System.out.println(formatBuffer);
		
		String name="12.234";
		ParsePosition position = new ParsePosition(0);
		pol = df1.parse(name, position);
		String queue = pol.toString();
		System.out.println(pol.toString());
		
		System.out.println(df1.format(1234l));
		
		ValueMeta valueMeta = new ValueMeta();
		valueMeta.setCurrencySymbol("CNY");
		valueMeta.setDecimalSymbol(",");
		valueMeta.setLength(10);
		
		System.out.println(valueMeta.convertBigNumberToString(new BigDecimal("1232")));
		
		int precision = 3;
		int length = 8;
		StringBuffer scientificBuf = new StringBuffer();
		scientificBuf.append(' ');
		if(precision < 0){
			  for(int i=0;i<length;i++){
		    	  scientificBuf.append('0');
		      }
		    	  scientificBuf.append(".00");
		   }else{
		    	  for(int i=0;i<=length;i++){
			    	  scientificBuf.append('0');
			      }
			      int pos = length-precision+1;
			      if(pos>=0 && pos<scientificBuf.length()){
			    	  scientificBuf.setCharAt(length-precision+1, '.');   
			      }
		   }
			
		System.out.println(scientificBuf.toString());
		
		BigDecimal bigDecimal = new BigDecimal("12E12"); 
		System.out.println(bigDecimal.toPlainString());
		SimpleDateFormat format = new SimpleDateFormat("hh:mm:ss");
		String ss = format.format(new Date());
		System.out.println(ss);
		Double dd = 1111.0;
		System.out.println(dd.intValue());
	}


}
