package com.solbevo.framework.components.cdmp.service;

import com.solbevo.framework.components.cdmp.repository.bean.VSTable;
import com.solbevo.framework.components.cdmp.repository.bean.VSTableColumn;
import com.solbevo.framework.components.cdmp.repository.entity.DiDatabaseMeta;

import java.util.List;

/**
 * Reads table, column and procedure metadata from the data source described by DiDatabaseMeta.
 */
public interface IDataTableService {

    /**
     * 查询某个数据库的下的所有表信息
     *
     * @param dbMeta 数据源线程表
     * @return 返回该数据库下的所有表名称（如果主从表的话，以主表名称为主，从表次之）
     */
    public List<VSTable> getDataBaseTablesInfo(DiDatabaseMeta dbMeta);

    /**
     * 查询某个表的所有列的名称等信息字段
     *
     * @param dbMeta    数据源线程表名称
     * @param tableName 要查询列的表名
     * @return 在该数据库下该表的所有列的相关信息
     */
    public List<VSTableColumn> getAllColumnsInfoOfTable(DiDatabaseMeta dbMeta, String tableName);

    /**
     *  查询存储过程信息
     * @param dbMeta
     * @return
     */
    public List<VSTable> getAllProcedureMeta(DiDatabaseMeta dbMeta);

}
