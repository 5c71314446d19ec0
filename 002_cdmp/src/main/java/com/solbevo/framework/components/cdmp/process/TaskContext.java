/*
 * Holds the rows delivered to one node in a growing list. putRowSet appends to it, and getRowSet
 * returns the live list itself, so ProcessContext copies it before handing it out.
 */
package com.solbevo.framework.components.cdmp.process;

import com.solbevo.framework.components.cdmp.core.NodeContext;
import com.solbevo.framework.components.cdmp.core.RowMetaAndData;

import java.util.ArrayList;
import java.util.List;

public class TaskContext implements NodeContext
{

	/** 记录该任务上下文包含的数据 */
	private List<RowMetaAndData> rows;

	public TaskContext()
	{
		rows = new ArrayList<RowMetaAndData>();
	}

	public void putRowSet(List<RowMetaAndData> rowList)
	{
		rows.addAll(rowList);
	}

	/**
	 * 
	 * 合并上下文(暂留)
	 * 
	 * @param rowList
	 */
	public void mergeRows(List<RowMetaAndData> rowList)
	{
	}

	/**
	 * 
	 * 获取上下文数据
	 * 
	 * @return
	 */
	public List<RowMetaAndData> getRowSet()
	{
		return rows;
	}
}
