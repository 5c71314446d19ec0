/*
 * Serializable preview result pairing one row metadata object with the list of data rows it
 * describes.
 */
package com.solbevo.framework.components.cdmp.service.dto;

import com.google.common.collect.Lists;
import com.solbevo.framework.components.cdmp.core.Row;
import com.solbevo.framework.components.cdmp.core.RowMeta;

import java.io.Serializable;
import java.util.List;

/**
 * 预览数据类
 *
 */
public class PreviewDataset implements Serializable {
	private RowMeta rowMeta;
	/**
	 * Starts as an empty list, so getRowData returns null only after setRowData is given null.
	 */
	private List<Row> rowData = Lists.newArrayList();

	public List<Row> getRowData() {
		return rowData;
	}

	public void setRowData(List<Row> rowData) {
		this.rowData = rowData;
	}

	public RowMeta getRowMeta() {
		return rowMeta;
	}

	public void setRowMeta(RowMeta rowMeta) {
		this.rowMeta = rowMeta;
	}

}
