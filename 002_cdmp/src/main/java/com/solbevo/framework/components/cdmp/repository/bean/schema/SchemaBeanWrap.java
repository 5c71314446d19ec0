/*
 * Serializable pair of a schema and a list of column names to merge. It only stores and returns
 * both references, with no checks, so either may be null.
 */
package com.solbevo.framework.components.cdmp.repository.bean.schema;

import com.solbevo.framework.core.annotation.SerializableClass;

import java.io.Serializable;
import java.util.List;

 @SerializableClass 
public class SchemaBeanWrap implements Serializable{
	//客户端表结构
	SchemaBean schema;
	//需要合并的列
	List<String> mergecolumns;
	public SchemaBean getSchema() {
		return schema;
	}
	public void setSchema(SchemaBean schema) {
		this.schema = schema;
	}
	public List<String> getMergecolumns() {
		return mergecolumns;
	}
	public void setMergecolumns(List<String> mergecolumns) {
		this.mergecolumns = mergecolumns;
	}
}
