/*
 * Static helpers that allocate empty rows sized to a RowMeta, test metadata for emptiness, grow
 * object arrays with spare room, and render rows, loose values or column names as text. Each wrap
 * method appends "[x]," per element to a StringBuffer and passes the whole string to
 * StringUtil.replaceCharacterOfLast, or returns "" when there is nothing to render. The only
 * shared state is OVER_ALLOCATE_SIZE, which only resizeArray reads.
 */
package com.solbevo.framework.components.cdmp.support;

import com.solbevo.framework.components.cdmp.core.CDMPException;
import com.solbevo.framework.components.cdmp.core.Row;
import com.solbevo.framework.components.cdmp.core.RowMeta;
import com.solbevo.framework.components.cdmp.core.RowMetaAndData;
import com.solbevo.framework.components.cdmp.core.Value;
import com.solbevo.framework.components.cdmp.core.ValueMeta;

/** 
 * 行数据帮助类.
 */
public class RowDataUtil {
	/**
	 * Public and non-final, so a change applies to every later resizeArray call.
	 */
	public static int OVER_ALLOCATE_SIZE = 10;

	public RowDataUtil() {
	}

	/**
	 * Adds one Value holding null for each column of rowMeta, in column order; a null rowMeta
	 * gives a Row with no values.
	 */
	public static Row allocateRowData(RowMeta rowMeta) {
		// 建立数据行集
		Row rowData = new Row();
		if (rowMeta != null) {
			for (int i = 0; i < rowMeta.size(); i++) {
				rowData.addValue(new Value(null));
			}
		}
		return rowData;
	}

	public static boolean isEmpty(RowMeta rowMeta) {
		if (rowMeta == null) {
			return true;
		}
		if (rowMeta.size() == 0) {
			return true;
		}
		return false;
	}

	/**
	 * 把行数据格式化字符串输出.
	 * 
	 * @param row
	 * @return
	 * @throws CDMPException
	 */
	public static String wrapResult(RowMetaAndData row) throws CDMPException {
		// Value i is rendered by the ValueMeta at the same index i, so the metadata needs at least
		// as many entries as the row data has values.
		if (row == null || row.getRowData() == null)
			return "";
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < row.getRowData().size(); i++) {
			sb.append("[");
			if (row.getRowData() != null)
				sb.append(row.getRowMeta().getValueMeta(i).getString(row.getRowData().getActualValueObject(i)));
			sb.append("]");
			sb.append(",");
		}
		return com.solbevo.framework.components.cdmp.support.StringUtil.replaceCharacterOfLast(sb.toString());
	}

	/**
	 * 把一系列的行数据格式化字符串输出.
	 * 
	 * @param objs
	 * @return
	 * @throws CDMPException
	 */
	public static String wrapResult(Object... objs) throws CDMPException {
		// The array itself must not be null, because its length is read before any check.
		if (objs.length > 0) {
			StringBuffer sb = new StringBuffer();
			for (Object obj : objs) {
				// A throwaway ValueMeta, typed from the object's data type, does the string
				// conversion for this one value.
				ValueMeta v = new ValueMeta("String", DataTypeUtil.getDataType(obj));
				sb.append("[");
				sb.append(v.getString(obj));
				sb.append("]");
				sb.append(",");
			}
			return com.solbevo.framework.components.cdmp.support.StringUtil.replaceCharacterOfLast(sb.toString());
		} else
			return "";
	}

	/**
	 * 把元数据信息格式化字符串输出.
	 * 
	 * @param meta
	 * @return
	 * @throws CDMPException
	 */
	public static String wrapMetaResult(RowMeta meta) throws CDMPException {
		if (meta != null) {
			StringBuffer sb = new StringBuffer(256);
			for (ValueMeta vm : meta.getValueMetaList()) {
				sb.append("[");
				sb.append(vm.getName());
				sb.append("]");
				sb.append(",");
			}
			return com.solbevo.framework.components.cdmp.support.StringUtil.replaceCharacterOfLast(sb.toString());
		} else
			return "";
	}

	public static String wrapMetaResult(String... metaNames) throws CDMPException {
		// The emptiness test is left to StringUtil.isEmpty on the whole array; after it passes,
		// each name is wrapped as it is.
		if (!StringUtil.isEmpty(metaNames)) {
			StringBuffer sb = new StringBuffer(256);
			for (String name : metaNames) {
				sb.append("[");
				sb.append(name);
				sb.append("]");
				sb.append(",");
			}
			return com.solbevo.framework.components.cdmp.support.StringUtil.replaceCharacterOfLast(sb.toString());
		} else
			return "";
	}

	/**
	 * 数组容量不足时扩容，并多分配 OVER_ALLOCATE_SIZE 个位置.
	 * 
	 * @param objects
	 * @param newSize
	 * @return
	 */
	public static Object[] resizeArray(Object[] objects, int newSize) {
		Object[] newObjects;
		// Reuses the array when it already fits; otherwise it allocates newSize +
		// OVER_ALLOCATE_SIZE slots and copies the old entries to the front, e.g. length 5 and
		// newSize 8 give 18 slots with the first 5 filled.
		if (objects != null && objects.length >= newSize)
			newObjects = objects;
		else {
			newObjects = new Object[newSize + OVER_ALLOCATE_SIZE];

			if (objects != null) {
				System.arraycopy(objects, 0, newObjects, 0, objects.length);
			}
		}
		return newObjects;
	}
}
