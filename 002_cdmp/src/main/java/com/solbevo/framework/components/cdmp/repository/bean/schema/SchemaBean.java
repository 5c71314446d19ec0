/*
 * Serializable holder for a table schema: an id, a display name, a database table name, its column
 * set and its category set, with isComplete checking that all five are filled in.
 */
package com.solbevo.framework.components.cdmp.repository.bean.schema;

import com.solbevo.framework.core.annotation.SerializableClass;

import java.io.Serializable;
import java.util.Set;

/**
 * 表结构信息
 */
 @SerializableClass 	
public class SchemaBean implements Serializable {

    //模型id
    private String schemaId;   
    //模型名称
    private String schemaName; 
    //模型对应的数据库中表名
    private String tableName;
    //模型对应的所有列
    private Set<SchemaBeanColumn> columns;
    //模型分类
    private Set<String> schemaCategory;
    
    /**
     * Returns true only when every field is usable: the three strings must be non-null and not
     * blank after trimming, so "  " fails. Both sets must be non-null and hold at least one
     * element. The first check that fails returns false.
     */
    public  boolean isComplete()
    {
       	if(schemaId == null || schemaId.trim().isEmpty())
    		return false;
    	if(schemaName == null || schemaName.trim().isEmpty())
    		return false;
    	if(tableName == null || tableName.trim().isEmpty())
    		return false;
    	if(columns == null || columns.size() == 0)
    		return false;
    	if(schemaCategory == null || schemaCategory.size() == 0)
    		return false;
    	return true;
    }
    
    public String getSchemaId() {
        return schemaId;
    }

    public void setSchemaId(String schemaId) {
        this.schemaId = schemaId;
    }

	public String getSchemaName() {
		return schemaName;
	}

	public void setSchemaName(String schemaName) {
		this.schemaName = schemaName;
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public Set<SchemaBeanColumn> getColumns() {
		return columns;
	}

	public void setColumns(Set<SchemaBeanColumn> columns) {
		this.columns = columns;
	}

	public Set<String> getSchemaCategory() {
		return schemaCategory;
	}

	public void setSchemaCategory(Set<String> schemaCategory) {
		this.schemaCategory = schemaCategory;
	}


}
