/*
 * Declares the preview operations behind node editing: running a transformation preview into rows,
 * collecting the output row metadata of nodes ahead of a selected node, deriving and checking
 * script row metadata, looking up stored procedures and their result-set metadata, and producing
 * SQL statement text. Every method takes plain values or beans and returns its result directly;
 * only getTransOutputRowMetas declares CDMPException.
 */
package com.solbevo.framework.components.cdmp.service;

import com.solbevo.framework.components.cdmp.core.CDMPException;
import com.solbevo.framework.components.cdmp.core.RowMeta;
import com.solbevo.framework.components.cdmp.core.RowMetaAndData;
import com.solbevo.framework.components.cdmp.core.ValueMeta;
import com.solbevo.framework.components.cdmp.repository.entity.DiMappingDefinition;
import com.solbevo.framework.components.cdmp.repository.entity.DiProcessDefinition;
import com.solbevo.framework.components.cdmp.resource.database.bean.DBProcInputParameter;
import com.solbevo.framework.components.cdmp.resource.database.bean.DBProcOutputParameter;
import com.solbevo.framework.components.cdmp.resource.database.bean.ProcedureMetaData;
import com.solbevo.framework.components.cdmp.transformation.TranMeta;

import java.util.List;
import java.util.Map;

/**
 * 节点(界面)预览JAVA接口
 */
public interface INodeDataPreview {
    List<RowMetaAndData> transformationPreview(TranMeta tran);

    /**
     * 前驱节点输出的元数据
     *
     * @param process
     * @param mappings
     * @return
     * @throws CDMPException
     */
    Map<String, RowMeta> getTransOutputRowMetas(DiProcessDefinition process, List<DiMappingDefinition> mappings, String selectedNodeId) throws CDMPException;

    RowMeta getScriptRowMeta(String scriptMeta, String preNodeId);

    String verificationScript(String scriptMeta);
    /**
     * 根据存储过程名称获取存储过程列表
     *
     * @param procedureName
     * @return
     */
    List<ProcedureMetaData> getProcedures(String procedureName);

    /**
     * 获取存储过程结果集的元数据
     * @param procedureName
     * @return
     */
    RowMeta getProcResultSetRowMeta(String procedureName, String procSchema, List<DBProcInputParameter> inputParameterLst, List<DBProcOutputParameter> outParameterLst);

    /**
     * This generator and the five that follow it each take the node's XML source as a string and
     * return SQL text as a string.
     */
    String getInsertSql(String sourceXml);

    String getUpdateSql(String sourceXml);

    String getDeleteSql(String sourceXml);

    String getCreateViewSql(String sourceXml);

    String addColumnSql(String sourceXml);

    String dropColumnSql(String sourceXml);

    /**
     * dropIfExists is a String rather than a boolean, so the values it accepts are set by the
     * implementation.
     */
    String getDropTableSql(String sourceXml, String dropIfExists);

    /**
     * Works from an explicit table name, schema name and list of field metadata instead of from an
     * XML source.
     */
    String getCreateTableStatement(String tableName, String schemaName, List<ValueMeta> tableField);

    int getExecSqlStatus(String sql);
}
