/*
 * Collects RowMetaAndData records in one public list; both add overloads append a record, the
 * second building it from a meta and a row first, and each returns that same list, as toList does.
 */
package com.solbevo.framework.components.cdmp.support;

import com.solbevo.framework.components.cdmp.core.Row;
import com.solbevo.framework.components.cdmp.core.RowMeta;
import com.solbevo.framework.components.cdmp.core.RowMetaAndData;

import java.util.ArrayList;
import java.util.List;

public class RowMetaAndDatas {
	public List<RowMetaAndData> add(RowMetaAndData rowData){
		ls.add(rowData);
		return ls;
	}
	
	public List<RowMetaAndData> add(RowMeta meta,Row row){
		RowMetaAndData md=new RowMetaAndData(meta, row);
		ls.add(md);
		return ls;
	}
	public List<RowMetaAndData> ls=new ArrayList();
	public List<RowMetaAndData> toList(){
		return ls;
	}
}
