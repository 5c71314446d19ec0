/*
 * Converts spreadsheet column letters to zero-based indexes and reads Apache POI cells as typed
 * values or as text, for the two-dimension reader's labels, data values and empty-row checks. A
 * formula cell is read through its cached result type, so it yields the value it last evaluated
 * to, not its expression. getCellStringValue formats values through shared ValueMeta instances
 * chosen by cell type, while getCellValue returns the raw Java value that isLineEmpty tests.
 */
package com.solbevo.framework.components.cdmp.transformation.trans.excelinput.support;

import com.solbevo.framework.components.cdmp.core.CDMPException;
import com.solbevo.framework.components.cdmp.core.ValueMeta;
import com.solbevo.framework.components.cdmp.log.ILogger4CDMP;
import com.solbevo.framework.components.cdmp.support.StringUtils;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.Row;

/**
 * ClassName: ExcelUtils <br/>
 */
public class ExcelUtils {

	/**
	 * A letter's array index is its digit value, so A is 0 and Z is 25; the length 26 is also the
	 * base powerN uses.
	 */
	private static String[] seqs = new String[]{"A","B","C","D","E","F","G","H","I","J","K","L","M","N","O","P","Q","R","S","T","U","V","W","X","Y","Z"};

	private static ValueMeta stringValueMeta = new ValueMeta("v", 2);
	private static ValueMeta numberValueMeta = new ValueMeta("v", 1);
	private static ValueMeta dateValueMeta = new ValueMeta("v", 3);
	private static ValueMeta booleanValueMeta = new ValueMeta("v", 5);

	/**
	 * 根据所传列名计算该列名在所在位置坐标
	 * @return int 列名的在区域中坐标
	 */
	public static int getColumnIndex(String startColumnName) {
		int index = 0;
		// A null or empty name gives -1.
		if (StringUtils.isEmpty(startColumnName)) {
			return -1;
		}
		// Letters are upper-cased and then read from the rightmost, so "cc" and "CC" give the same
		// index.
		char[] chars = startColumnName.toUpperCase().toCharArray();
		char[] oppositeChars = new char[chars.length];
		for(int i = 0; i < chars.length; i++){
			oppositeChars[i] = chars[chars.length - i - 1]; //将输入值反转
		}
		char c;
		for(int index2 = 0; index2 < oppositeChars.length; index2++){
			c = oppositeChars[index2];
			for(int i = 0; i < seqs.length; i++){
				if(seqs[i].equals(String.valueOf(c))){
					// The rightmost letter counts 0..25 and each higher letter counts 1..26.
					// Example "CC": the right C adds 2 and the left C adds 3*26=78, giving 80;
					// "AA" gives 0+26=26, right after "Z" at 25. Characters outside A-Z match
					// nothing and add 0.
					if(index2 == 0){
						index += i * powerN(index2); //index=0的时候，是 0到25
					}else{
						index += (i + 1) * powerN(index2); //index=0的时候，是 (0 or 1)到26
					}
				}
			}
		}
		return index;
	}

	/**
	 * 计算字母表长度的 num 次方
	 * @param num
	 * @return
	 */
	private static int powerN(int num) {
		// Returns 26^num by repeated multiplication: num 0 gives 1, num 2 gives 676.
		int t = 1;
		for(int i  = 0; i < num; i++){
			t *= seqs.length;
		}
		return t;
	}

	/**
	 * Returns null for a null cell, for blank, error and other unlisted types, and when getString
	 * throws CDMPException, which is only printed.
	 */
	public static String getCellStringValue(Cell cell) {
		ValueMeta sourceMeta = null;
		Object obj = null;
		if (cell != null) {
			switch (cell.getCellType() == Cell.CELL_TYPE_FORMULA ? cell.getCachedFormulaResultType() : cell.getCellType()) {
			case Cell.CELL_TYPE_STRING:
				sourceMeta = stringValueMeta;
				obj = cell.getRichStringCellValue().toString();
				break;
			case Cell.CELL_TYPE_NUMERIC:
			// Formula cells are dispatched on their cached result type, so this label is not reached
			// for them.
			case Cell.CELL_TYPE_FORMULA:
				// A numeric value in a date-formatted cell is read as a Date, any other as a
				// double.
				if (DateUtil.isCellDateFormatted(cell)) {
					sourceMeta = dateValueMeta;
					obj = cell.getDateCellValue();
				} else {
					sourceMeta = numberValueMeta;
					obj = cell.getNumericCellValue();
				}

				break;
			case Cell.CELL_TYPE_BOOLEAN:
				sourceMeta = booleanValueMeta;
				obj = cell.getBooleanCellValue();
				break;
			default:
				break;
			}
		}
		if (sourceMeta == null) {
			return null;
		}
		String string = null;
		try {
			string = sourceMeta.getString(obj);
		} catch (CDMPException e) {
			e.printStackTrace();
		}
		return string;
	}

	 /**
	 * 判断该行是否为空行
	 * @param line
	 * @return
	 */
	public static boolean isLineEmpty(Row line) {
	        // Delegates with no logger, so no row number is logged.
	        return isLineEmpty(line, null);
	    }

	/**
	 * A row counts as empty when no cell below getLastCellNum() yields
	 * non-empty text; a null row is empty.
	 */
	public static boolean isLineEmpty(Row line, ILogger4CDMP log) {
		if(line == null) {
			return true;
		}
		if(log != null) {
			log.detail("当前处理行号NUM:{}", line.getRowNum());
		}
		// Starts true and the loop stops at the first cell with non-empty text; a row with no
		// cells, where getLastCellNum is -1, never enters the loop and counts as empty.
		boolean isEmpty = true;
		try {
			// The loop bound is the last cell index, so every column up to it is examined, also in
			// a sparse row.
			for (int i = 0; i < line.getLastCellNum()&& isEmpty; i++) {
				Cell cell = line.getCell(i);
				if (cell != null) {
					Object oj = getCellValue(cell);
					if (oj != null && org.apache.commons.lang.StringUtils.isNotEmpty(oj.toString())) {
						isEmpty = false;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception while reading makes the row count as non-empty, so callers keep it.
			isEmpty = false;
		}
		return isEmpty;
	}

	/**
	 * Returns a Date, Double, String or Boolean by cell type and null for blank or other types;
	 * the cell must not be null.
	 */
	public static Object getCellValue(Cell cell) {
		Object oj = null;
		switch (cell.getCellType() == Cell.CELL_TYPE_FORMULA ? cell.getCachedFormulaResultType() : cell.getCellType()) {
            case Cell.CELL_TYPE_BLANK:

                break;
            case Cell.CELL_TYPE_FORMULA:
            case Cell.CELL_TYPE_NUMERIC:
                if (DateUtil.isCellDateFormatted(cell)) {
                	oj = cell.getDateCellValue();
                } else {
                	oj = cell.getNumericCellValue();
                }
                break;
            case Cell.CELL_TYPE_STRING:
            	oj = cell.getRichStringCellValue().toString();
                break;

            case Cell.CELL_TYPE_BOOLEAN:
            	oj = cell.getBooleanCellValue();
                break;
            default:

        }

		return oj;
	}
}
