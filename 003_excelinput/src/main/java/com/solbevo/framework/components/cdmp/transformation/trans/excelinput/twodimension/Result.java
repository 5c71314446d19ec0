/*
 * Holds one sheet's result: the two axes and the cell grid between them. All three are set only in
 * the constructor, and there are no setters.
 */
package com.solbevo.framework.components.cdmp.transformation.trans.excelinput.twodimension;

import org.apache.poi.ss.usermodel.Cell;

/**
 * ClassName: Result <br/>
 * 一个sheet的处理结果：行轴、列轴与两轴所围区域的单元格（cells[列轴位置][行轴位置]）.
 */
public class Result {

	private Axis axisX;

	private Axis axisY;

	private Cell[][] cells;

	public Result(Axis axisX, Axis axisY, Cell[][] cells) {
		this.axisX = axisX;
		this.axisY = axisY;
		this.cells = cells;
	}

	public Axis getAxisX() {
		return axisX;
	}

	public Axis getAxisY() {
		return axisY;
	}

	public Cell[][] getCells() {
		return cells;
	}

}
