/*
 * Describes one sheet to read: its name, the row and column where data starts, and whether its
 * rows go to the next node.
 */
package com.solbevo.framework.components.cdmp.transformation.trans.excelinput;

import com.solbevo.framework.core.annotation.SerializableClass;

import java.io.Serializable;

/**
 * Excel的Sheet列表
 * */
@SerializableClass
public class ExcelWorkSheet  implements Serializable{
	private String sheetName;
	/**
	 * 数据开始行
	 */
	private int startRow;
	/**
	 * 数据开始列
	 */
	private int startColumn;
	/**
	 * 是否输出到下一个节点
	 */
	private boolean isOutput;
	
	public String getSheetName() {
		return sheetName;
	}
	public void setSheetName(String sheetName) {
		this.sheetName = sheetName;
	}
	/**
	 * Stored values count from 1, and the getters return them counted from 0. A start row set to 3
	 * comes back as 2, and an unset 0 comes back as -1; getStartColumn works the same way.
	 */
	public int getStartRow() {
		return startRow-1;
	}
	public void setStartRow(int startRow) {
		this.startRow = startRow;
	}
	public int getStartColumn() {
		return startColumn-1;
	}
	public void setStartColumn(int startColumn) {
		this.startColumn = startColumn;
	}
	public boolean isOutput() {
		return isOutput;
	}
	public void setOutput(boolean isOutput) {
		this.isOutput = isOutput;
	}
	
	
	
}
