/*
 * A single labelled point on an axis: a name and an integer point, stored as plain fields to
 * satisfy Position.
 */
package com.solbevo.framework.components.cdmp.transformation.trans.excelinput.twodimension;

/**
 * ClassName: Member <br/>
 * 坐标轴上的一个标签及其位置.
 */
public class Member implements Position {

	private String name;

	private int point;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getPoint() {
		return point;
	}

	public void setPoint(int point) {
		this.point = point;
	}

}
