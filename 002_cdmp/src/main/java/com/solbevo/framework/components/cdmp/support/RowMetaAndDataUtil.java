/*
 * Combines and reshapes RowMetaAndData records: counting rows, padding rows to a length, merging
 * several records' fields into one, pulling RowMeta out of node-keyed maps and converting values
 * to a target RowMeta. Merging folds left, with the first record as the accumulator: each later
 * record's fields are updated in it when its RowMeta already contains them and added otherwise,
 * and that same accumulator object is returned. mergeMaps feeds the fold with clones of the map
 * values, so no map value is itself the accumulator. formatRowMetaAndData rewrites values through
 * ValueDataUtil and returns the record it was given.
 */
package com.solbevo.framework.components.cdmp.support;

import com.solbevo.framework.components.cdmp.core.CDMPException;
import com.solbevo.framework.components.cdmp.core.Node;
import com.solbevo.framework.components.cdmp.core.Row;
import com.solbevo.framework.components.cdmp.core.RowMeta;
import com.solbevo.framework.components.cdmp.core.RowMetaAndData;
import com.solbevo.framework.components.cdmp.core.Value;
import com.solbevo.framework.components.cdmp.core.ValueMeta;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** 
 * 数据行帮助类.
 */
@SuppressWarnings("unchecked")
public class RowMetaAndDataUtil {
	/**
	 * 获取列表数据数量(防止只有一行，但没有数据的情况).
	 * 
	 * @param rowMetaAndDatas
	 * @return
	 */
	public static int getSize(List<RowMetaAndData> rowMetaAndDatas) {
		// A list holding exactly one record whose row data has no values counts as 0, one record
		// with values counts as 1, and any other list size is returned as is; the list and that
		// single record's row data must be non-null.
		int size=0;
		if (rowMetaAndDatas.size() == 1) {
			if (rowMetaAndDatas.get(0).getRowData().size() == 0)
				size  = 0;
			else
				size  = 1;
		} else
			size  = rowMetaAndDatas.size();
		return size;
	}

	/**
	 * Takes values from sourceRow where it has them and fills the rest with null Values, so length
	 * 4 over a 2-value source gives those 2 values and then 2 null Values, while a length below
	 * the source size drops the tail.
	 */
	public static Row buildRow(int length, Row sourceRow) {
		Row row = new Row();
		for (int i = 0; i < length; i++) {
			Value value = null;
			if (sourceRow != null && i < sourceRow.size())
				value = sourceRow.get(i);
			else
				value = new Value(null);
			row.addValue(value);
		}
		return row;
	}

	/**
	 * 把 rowList 对象多行合并成一行.
	 * 
	 * @param rowList
	 * @return
	 */
	public static RowMetaAndData mergeRow(List<RowMetaAndData> rowList) {
		// Null or empty input gives null; a single record is returned unchanged.
		if (rowList == null || rowList.size() == 0)
			return null;
		RowMetaAndData mergeRow = rowList.get(0);
		for (int i = 1; i < rowList.size(); i++) {
			RowMetaAndData row = rowList.get(i);
			mergeRow = mergeRow(mergeRow, row);
		}
		return mergeRow;
	}

	/**
	 * 把 anotherRow 的字段合并到 row 中，已存在的字段更新其值.
	 * 
	 * @param row
	 * @param anotherRow
	 * @return
	 */
	public static RowMetaAndData mergeRow(RowMetaAndData row, RowMetaAndData anotherRow) {
		RowMeta rowMeta = row.getRowMeta();
		List<ValueMeta> valueMetaList = anotherRow.getRowMeta().getValueMetaList();
		if (valueMetaList == null || valueMetaList.isEmpty())
			return row;
		for (ValueMeta valueMeta : valueMetaList) {
			// Membership follows RowMeta.contains, so a field already in row gets a new value
			// instead of a second column.
			if (rowMeta.contains(valueMeta)) {
				Value value = anotherRow.getValue(valueMeta);
				row.updateRow(valueMeta, value);
			} else {
				Value value = anotherRow.getValue(valueMeta);
				row.addRow(valueMeta, value);
			}
		}
		return row;
	}

	/**
	 * 把Map<Node, RowMetaAndData>参数的数据复制合并.
	 * 
	 * @param maps
	 * @return
	 */
	public static RowMetaAndData mergeMaps(Map<Node, RowMetaAndData> maps) {
		List<RowMetaAndData> rowList = new ArrayList<RowMetaAndData>();
		// Records are merged in the map's key iteration order, so when two nodes carry the same
		// field the later one's value wins; a null or empty map gives null.
		if (maps != null && !maps.isEmpty()) {
			Set<Node> nodes = maps.keySet();
			for (Node node : nodes) {
				RowMetaAndData rowMetaAndData = maps.get(node);
				rowList.add(rowMetaAndData.clone());
			}
		}
		return mergeRow(rowList);
	}

	/**
	 * 获取Map<Node, RowMetaAndData>参数的Map<Node, RowMeta>.
	 * 
	 * @param maps
	 * @return
	 */
	public static Map<Node, RowMeta> getRowMetaMaps(Map<Node, RowMetaAndData> maps) {
		// Null or empty input gives null rather than an empty map.
		if (maps == null || maps.isEmpty())
			return null;
		Map<Node, RowMeta> rowMetaMaps = new HashMap<Node, RowMeta>();
		Set<Node> nodes = maps.keySet();
		for (Node node : nodes) {
			RowMeta rowMeta = maps.get(node).getRowMeta();
			rowMetaMaps.put(node, rowMeta);
		}
		return rowMetaMaps;
	}

	/**
	 * 获取第一个Map<Node,RowMeta>的RowMeta.
	 * 
	 * @param rowMetaMap
	 * @return
	 */
	public static RowMeta getFirstRowMeta(Map<Node, RowMeta> rowMetaMap) {
		// Returns the RowMeta for whichever key the iterator yields first, or null for a null or
		// empty map.
		if (rowMetaMap == null)
			return null;
		Set<Node> nodes = rowMetaMap.keySet();
		for (Iterator iterator = nodes.iterator(); iterator.hasNext();) {
			Node node = (Node) iterator.next();
			return rowMetaMap.get(node);
		}
		return null;
	}

	/**
	 * 格式化RowMetaAndData数据.
	 * 
	 * @param data
	 * @param meta
	 * @return
	 * @throws CDMPException
	 */
	public static RowMetaAndData formatRowMetaAndData(RowMetaAndData data, RowMeta meta) throws CDMPException {
		RowMeta rowMeta = data.getRowMeta();
		// A column-count mismatch throws before any value is changed.
		if (rowMeta.size() != meta.size())
			throw new CDMPException("格式化元信息不正确!");
		for (int i = 0; i < rowMeta.size(); i++) {
			ValueMeta sourceMeta = rowMeta.getValueMeta(i);
			ValueMeta targetMeta = meta.getValueMeta(i);
			// 不带数据的情况
			if (data.getRowData() == null || data.getRowData().size() <= i)
				continue;
			// Positions past the end of the row data and null Values are left alone; each other
			// value is replaced by its conversion from sourceMeta to targetMeta at the same index.
			Value value = data.getRowData().get(i);
			if (value == null)
				continue;
			Object o = ValueDataUtil.formatWithDefaultValue(null, value.getValue(), targetMeta, sourceMeta);
			value.setValue(o);
		}
		return data;
	}
}
