/*
 * Holds the ordered positions along one axis of a sheet region, either a header row or a label
 * column; it only keeps the list it is given.
 */
package com.solbevo.framework.components.cdmp.transformation.trans.excelinput.twodimension;

import java.util.List;

/**
 * ClassName: Axis <br/>
 * 坐标轴：一行表头（或一列标签）的各个位置.
 */
public class Axis {

	private List<Position> positionList;

	public List<Position> getPositionList() {
		return positionList;
	}

	public void setPositionList(List<Position> positionList) {
		this.positionList = positionList;
	}

}
