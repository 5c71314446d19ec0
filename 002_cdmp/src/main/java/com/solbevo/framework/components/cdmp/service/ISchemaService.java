/*
 * Declares per-client schema operations: listing table names, reading one table out of schema XML,
 * listing or fetching SchemaBean definitions, building a SchemaBean from wrapped items, and
 * storing tables and schema beans. The classfied integer is passed to both getAllSchemas and
 * generateSchemaBean.
 */
package com.solbevo.framework.components.cdmp.service;

import com.solbevo.framework.components.cdmp.repository.bean.schema.SchemaBean;
import com.solbevo.framework.components.cdmp.repository.bean.schema.SchemaBeanWrap;
import com.solbevo.framework.components.cdmp.repository.bean.schema.SchemaStoreTableBean;

import java.util.List;

/**
 *  SCHEMA服务接口
 */
public interface ISchemaService {
    /**
     * 获取SCHEMA下所有的表名称
     * @param clientId
     * @return
     */
    List<String> getAllTableName(String clientId);

    /**
     * 根据表名称获取表字段信息
     *
     * @param schemaXml
     * @return
     */
    SchemaStoreTableBean getTableByName(String schemaXml, String tableName);

    /**
     * 获取对应的SCHEMA信息
     *
     * @return
     */
    List<SchemaBean> getAllSchemas(String clientId, int classfied);

    /**
     * 依据schemaId 查询对应的schemaBean
     *
     * @param clientId
     * @param schemaId
     * @return
     */
    SchemaBean getSchemaById(String clientId, String schemaId);

    /**
     * SCHEMA定义所需要的函数
     *
     * @param clientId 用户Id的字符串
     */
    SchemaBean generateSchemaBean(String clientId, List<SchemaBeanWrap> items, int classfied, SchemaBean ootSchemaBean);

    /**
     * Implementations must use this exact spelling, creatSchemaStoreTable, to satisfy the
     * interface; success is reported as a boolean.
     */
    public boolean creatSchemaStoreTable(String clientId, SchemaStoreTableBean schemaStoreTableBean);

    /**
     * 保存schemaStore文件
     *
     * @param clientId
     * @return
     */
    boolean saveSchemaBean(String clientId, SchemaBean schemaBean);
}
