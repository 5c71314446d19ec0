/*
 * Holds the rows waiting for one destination node, as a FIFO queue per source node, and, per
 * source, a metadata-only row cloned from that source's first row. MappingContext creates one
 * instance per destination and fills it through putRow while holding its lock. Readers take rows
 * with getRow, drain a source with getRowSet, and join handling takes the saved metadata once with
 * getRowAsPreJoinNode.
 */
package com.solbevo.framework.components.cdmp.mapping;

import com.solbevo.framework.components.cdmp.core.Node;
import com.solbevo.framework.components.cdmp.core.NodeContext;
import com.solbevo.framework.components.cdmp.core.RowMeta;
import com.solbevo.framework.components.cdmp.core.RowMetaAndData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.apache.commons.collections.CollectionUtils;

/**
 * 转换上下文对象</br>
 * 作为转换的核心部件的转换上下文</br>
 * 
 */
public class TransContext implements NodeContext
{

    /** 转换的数据上下文信息 */
    private Map<Node, ConcurrentLinkedQueue<RowMetaAndData>> ctxMap =
        new ConcurrentHashMap<Node, ConcurrentLinkedQueue<RowMetaAndData>>();
    /**
     * Per source, a queue holding one RowMetaAndData with a cloned RowMeta and no data. It is
     * created only when that source's first row arrives.
     */
    private Map<Node, ConcurrentLinkedQueue<RowMetaAndData>> ctxPreJoinNode =
        new ConcurrentHashMap<Node, ConcurrentLinkedQueue<RowMetaAndData>>();

    /**
     * 行数据从指定节点到对应节点的数据存储
     * 
     * @param row 存入的行数据
     * @param fromNode 行数据的来源节点
     * @see
     */
    public void putRow(RowMetaAndData row, Node fromNode)
    {
        // The get-then-put below is not atomic by itself; MappingContext calls this while holding
        // its lock.
        ConcurrentLinkedQueue<RowMetaAndData> rowQueue = ctxMap.get(fromNode); // 获取指定来源节点保存数据的队列

        if (rowQueue == null)
        {
            rowQueue = new ConcurrentLinkedQueue<RowMetaAndData>(); // 线程安全的队列
            rowQueue.add(row); // 添加行数据
            ctxMap.put(fromNode, rowQueue); // 初始将行数据存放如当前节点在哈希表中的指定条数据队列

            // 构建上一个join节点的数据队列处理的节点数据
            RowMeta rowMeta = row.getRowMeta();

            // A first row without metadata still opens the queue, but later rows take the else
            // branch, so this source never gets a metadata entry.
            if (rowMeta == null)
            {
                return;
            }
            // 构建行元数据对象，存放第一条数据对象map中的行元数据
            RowMetaAndData rowMetaAndData = new RowMetaAndData();
            // Stores a clone of the metadata, not the row's own RowMeta object.
            rowMetaAndData.setRowMeta(rowMeta.clone());

            // 构建行元数据队列，存入join前置节点映射
            ConcurrentLinkedQueue<RowMetaAndData> ctxPreJoinrowQueue = new ConcurrentLinkedQueue<RowMetaAndData>();
            ctxPreJoinrowQueue.add(rowMetaAndData);

            ctxPreJoinNode.put(fromNode, ctxPreJoinrowQueue);
        }
        else
        {
            rowQueue.add(row);
        }
    }

    /**
     * 获取步骤节点的数据队列的行数据</br>
     * 
     * @param fromNode 数据来源节点
     * @return RowMetaAndData
     * @see
     */
    public RowMetaAndData getRow(Node fromNode)
    {
        // 从节点映射中根据指定节点获取数据队列
        Queue<RowMetaAndData> rowQueue = ctxMap.get(fromNode);
        // 数据队列为空则将返回值为空值
        if (CollectionUtils.isEmpty(rowQueue))
        {
            return null;
        }
        // poll removes the head, so rows come out in arrival order and each is delivered once.
        return rowQueue.poll();
    }

    /**
     * 作为JOIN节点的前节点时获取其行元数据
     * 
     * @param fromNode
     * @return RowMetaAndData 作为JOIN节点前节点时保存的行元数据
     * @see
     */
    public RowMetaAndData getRowAsPreJoinNode(Node fromNode)
    {
        // 从节点映射中根据指定节点获取数据队列
        Queue<RowMetaAndData> rowQueue = ctxPreJoinNode.get(fromNode);
        // 数据队列为空则将返回值为空值
        if (CollectionUtils.isEmpty(rowQueue))
        {
            return null;
        }
        // The metadata row is polled, so only the first caller gets it.
        return rowQueue.poll();
    }

    /**
     * 获取当前节点队列映射</br>
     * 
     * @return
     * @see
     */
    public Map<Node, ConcurrentLinkedQueue<RowMetaAndData>> getCtxMap()
    {
        // Returns the live map, not a copy; MappingContext.getRowSet checks whether queues are
        // empty through it.
        return ctxMap;
    }

    /**
     * 设置当前节点队列映射</br>
     * 
     * @param ctxMap
     * @see
     */
    public void setCtxMap(Map<Node, ConcurrentLinkedQueue<RowMetaAndData>> ctxMap)
    {
        this.ctxMap = ctxMap;
    }

    /**
     * 获取join指定节点队列映射</br>
     * 
     * @return
     * @see
     */
    public Map<Node, ConcurrentLinkedQueue<RowMetaAndData>> getCtxPreJoinNode()
    {
        return ctxPreJoinNode;
    }

    /**
     * 设置Join指定节点队列映射</br>
     * 
     * @param ctxPreJoinNode
     * @see
     */
    public void setCtxPreJoinNode(Map<Node, ConcurrentLinkedQueue<RowMetaAndData>> ctxPreJoinNode)
    {
        this.ctxPreJoinNode = ctxPreJoinNode;
    }

    /**
     * 将从指定节点获取行数据的队列
     * 
     * @Method: getRowSet
     * @param fromNode 从指定节点获取结合
     * @return List<RowMetaAndData> 返回指定的队列结合的队列
     */
    public List<RowMetaAndData> getRowSet(Node fromNode)
    {
        List<RowMetaAndData> retls = new ArrayList<RowMetaAndData>();
        Queue<RowMetaAndData> rowQueue = ctxMap.get(fromNode);
        // Drains the queue until it is empty. When the source has no queue the result is an empty
        // list, because isEmpty treats null as empty.
        while (!CollectionUtils.isEmpty(rowQueue))
        {
            retls.add(rowQueue.poll());
        }
        return retls;
    }
}
