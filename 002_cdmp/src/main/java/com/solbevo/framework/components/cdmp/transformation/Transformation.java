/*
 * Contract for a runnable transformation node. It covers a recovery-point lifecycle (init, commit,
 * dispose), batch processing through processRowSet and single-row processing through processRow,
 * both of which return rows with their metadata. It also has setters for the logging MDC context
 * and a shared concurrent data map.
 */
package com.solbevo.framework.components.cdmp.transformation;

import com.solbevo.framework.components.cdmp.core.CDMPException;
import com.solbevo.framework.components.cdmp.core.Node;
import com.solbevo.framework.components.cdmp.core.Row;
import com.solbevo.framework.components.cdmp.core.RowMeta;
import com.solbevo.framework.components.cdmp.core.RowMetaAndData;
import com.solbevo.framework.components.cdmp.core.ThreadInterface;

import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Extending Runnable lets a thread run an implementation directly.
 * AbstractResourceTransformation's processRowSet returns null once stopped, so callers should
 * handle a null result.
 */
public interface Transformation extends Node, ThreadInterface,Runnable {

    /**
     * 恢复点-初始化
     * 
     * @throws CDMPException
     */
    void init() throws CDMPException;

    /**
     * 恢复点-提交操作
     * 
     * @throws CDMPException
     */
    void commit() throws CDMPException;

    /**
     * 恢复点-释放资源
     * 
     * @throws CDMPException
     */
    void dispose() throws CDMPException;

    /**
     * 处理行数据
     * 
     * @return 返回处理后的行数据
     * @throws CDMPException
     */
    List<RowMetaAndData> processRowSet(List<RowMetaAndData> rowMetaAndDatas) throws CDMPException;

    /**
     * 处理行格式
     * 
     * @param inputRowMeta
     * @param nextRowData
     * @throws CDMPException
     */
    List<RowMetaAndData> processRow(RowMeta inputRowMeta, Row nextRowData) throws CDMPException;

    /**
     * 设置组件的MDC上下文
     * 
     * @param hashtable
     */
    void setMdcContext(@SuppressWarnings("rawtypes") Hashtable hashtable);

    /**
     * 设置产生的数据共享Context
     *
     * @param shareContext
     */
    void setShareContext(@SuppressWarnings("rawtypes") ConcurrentHashMap shareContext);
}
