/*
 * Routes rows between the nodes of a process. Each destination node gets its own TransContext,
 * created in ctxMap when the first row addressed to it arrives, and that context keeps one FIFO
 * queue per source node. Producers call putRow or putRowSet with the node that emitted the rows,
 * and the same row object is queued for every next node of that emitter. Consumers read through
 * getRow and getRows, which poll in 10 ms steps until a row arrives, the node stops or a
 * per-thread timeout passes, or through getRowSet, getMapRowSet and getRow(node, fromNode), which
 * never wait. For join nodes one row is taken from each predecessor and merged, and
 * splitRowSetAsJoinNode later cuts merged rows back into per-predecessor parts using metadata
 * saved with each predecessor's first row.
 */
package com.solbevo.framework.components.cdmp.mapping;

import com.solbevo.framework.components.cdmp.core.Node;
import com.solbevo.framework.components.cdmp.core.NodeContext;
import com.solbevo.framework.components.cdmp.core.Row;
import com.solbevo.framework.components.cdmp.core.RowMetaAndData;
import com.solbevo.framework.components.cdmp.core.ValueMeta;
import com.solbevo.framework.components.cdmp.process.ProcessContext;
import com.solbevo.framework.components.cdmp.support.RowMetaAndDataUtil;
import com.solbevo.framework.components.cdmp.transformation.AbstractTransformation;
import com.solbevo.framework.components.cdmp.transformation.Transformation;
import com.solbevo.framework.components.cdmp.transformation.TransformationException;
import com.solbevo.framework.components.cdmp.transformation.TransformationTimeOutException;
import com.solbevo.framework.components.systemmgr.helper.SystemEnvironmentHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.collections.CollectionUtils;

/**
 * 字段映射上下文</br>
 * 实现连接各节点的数据条数队列的样例</br>
 * 
 */
public class MappingContext extends ProcessContext
{

    /**
     * Monitor for putRow(row, toNode, fromNode). It is held across both the lookup-or-create of a
     * node's context and the enqueue, so two producers cannot each create a context for the same
     * node and lose the rows held in the one that gets replaced.
     */
    private Object locked = new Object();

    /**
     * 字段映射上下文map
     */
    private Map<Node, NodeContext> ctxMap = new ConcurrentHashMap<Node, NodeContext>();
    /**
     * Approximate milliseconds the current thread has spent waiting for its present row. It is
     * kept per thread so concurrent consumers time out independently, and an absent value means
     * zero.
     */
    private ThreadLocal<Integer> countSleepTimeOfThreads = new ThreadLocal<>();

    /**
     * Called once per 10 ms sleep in the wait loops and adds 10, so the count tracks sleep time;
     * sleeps during a pause are not counted. With a node timeout of 30 seconds the limit is 30000,
     * so the 3001st call (count 30010) returns true. On true the counter is cleared, so a caller
     * that keeps waiting starts again from zero.
     */
    boolean isTimeout()
    {
        Integer count = countSleepTimeOfThreads.get();
        if (count == null)
        {
            count = 0;
        }
        count += 10;
        if (count > SystemEnvironmentHelper.getNodeTimeoutSecs() * 1000)
        {
            removeCountThread();
            return true;
        }
        else
        {
            countSleepTimeOfThreads.set(count);
            return false;
        }
    }

    /**
     * Resets the wait counter. The read methods call this once a wait loop ends, so the next wait
     * is timed from zero.
     */
    void removeCountThread()
    {
        countSleepTimeOfThreads.remove();
    }

    /**
     * 更新字段映射上下文中的行获取和合并数据</br>
     * 实现通过node节点更新指定上下文的相应行
     * 
     * @param row
     * @param fromNode
     * @see
     */
    public void putRow(RowMetaAndData row, Node fromNode)
    {
        // 流程中下一步骤
        List<Node> toNodes = fromNode.getNextNodes();

        // With no next nodes (null or an empty list) the row has no consumer and is dropped.
        if (CollectionUtils.isEmpty(toNodes))
        {
            return;
        }

        // 连接对象不为空时的处理逻辑：
        for (Node nextNode : toNodes)
        {
            // 通过node节点将具体步骤的信息存入上下文对象
            putRow(row, nextNode, fromNode);
        }
    }

    /**
     * 根据节点更新节点上下文</br>
     *
     * @param row
     * @param toNode
     * @param fromNode
     * @see
     */
    public void putRow(RowMetaAndData row, Node toNode, Node fromNode)
    {
        TransContext nodeCtx = null;

        // 锁定上下文映射，保证节点上下文只创建一次
        synchronized (locked)
        {
            // 获取当前节点的上下文内容
            nodeCtx = (TransContext) ctxMap.get(toNode);

            // First row ever addressed to toNode. Until this point ctxMap has no entry for the
            // node, and getRow(Node) and getRows throw for it.
            if (nodeCtx == null)
            {
                // 创建新的节点上下文对象
                nodeCtx = new TransContext();

                // 节点上下文映射
                ctxMap.put(toNode, nodeCtx);
            }

            // 更新节点上下文相应信息
            nodeCtx.putRow(row, fromNode);
        }
    }

    /**
     * 存入list类型的行数据
     * 
     * @param rowList
     * @param fromNode
     * @see
     */
    @Override
    public void putRowSet(List<RowMetaAndData> rowList, Node fromNode)
    {
        // A null or empty list is a no-op. Otherwise rows are enqueued one by one in list order,
        // so each next node receives them in the same order.
        if (CollectionUtils.isEmpty(rowList))
        {
            return;
        }
        // 遍历行
        for (RowMetaAndData row : rowList)
        {
            // 通过node节点将具体步骤的信息存入上下文对象
            putRow(row, fromNode);
        }
    }

    /**
     * 获取当前步骤的上个步骤数据</br>
     * 
     * @param node 步骤信息
     * @return RowMetaAndData 行元数据
     * @see
     */
    public RowMetaAndData getRow(Node node) throws TransformationException
    {
        // 获取当前节点上下文
        TransContext nodeCtx = (TransContext) ctxMap.get(node);

        // A node that has never been sent a row has no context, so this fails at once instead of
        // waiting.
        if (nodeCtx == null)
        {
            throw new NullPointerException("根据流程节点[" + node + "]获取节点上下文为空.");

        }
        try
        {

            // 当前节点前的所有节点
            List<Node> previousNodes = node.getPreviousNodes();

            // The node must be an AbstractTransformation. With event support the timeout check
            // never throws, so the wait ends only when a row arrives, the node stops, or, for a
            // non-join node, the break condition below holds.
            boolean supportEvent = ((AbstractTransformation) node).supportRecieveEventInProcess();

            // 当前节点为join节点的时
            if (node.isJoinNode())
            {
                // 定义行数据存储list
                List<RowMetaAndData> rowList = new ArrayList<>();

                // Takes exactly one row per predecessor in list order, so the merged row's field
                // order follows getPreviousNodes().
                for (Node previousNode : previousNodes)
                {
                    Transformation trans = (Transformation) previousNode;
                    // A predecessor that is not alive is not waited on; its saved metadata row is
                    // used instead. That row is polled, so only the first call after it was saved
                    // gets it, and later calls skip this predecessor.
                    if (!trans.isAlive())
                    {
                        RowMetaAndData preRow = nodeCtx.getRowAsPreJoinNode(previousNode);
                        if (null != preRow)
                        {
                            rowList.add(preRow);
                        }
                        continue;
                    }

                    // 返回映射表存放的当前步骤指定前节点的数据
                    RowMetaAndData row = nodeCtx.getRow(previousNode);
                    // Blocks while this predecessor's queue is empty. If the node is stopped
                    // first, the loop ends with row still null and null is added to the list.
                    while (row == null && !((AbstractTransformation) node).isStopped())
                    {
                        // While paused the thread sleeps without advancing the timeout counter, so
                        // a pause never causes a timeout.
                        while (((AbstractTransformation) node).getPaused().get())
                        {
                            Thread.sleep(10);
                        }
                        Thread.sleep(10);

                        // isTimeout is evaluated first, so the counter advances and resets even
                        // when supportEvent is true; the exception is thrown only without event
                        // support.
                        if (isTimeout() && !supportEvent)
                        {
                            log.error("获取数据超时，请检查当前节点：{}的前置结点：{}数据处理是否正常",
                                node.getNodeMeta().getNodeName(), previousNode.getNodeMeta().getNodeName());
                            throw new TransformationTimeOutException(
                                "转换节点[" + node.getNodeMeta().getNodeName() + "]获取数据超时");
                        }
                        row = nodeCtx.getRow(previousNode);
                    }
                    // Clears the counter so the wait for the next predecessor starts at zero.
                    removeCountThread();
                    // 将该row数据存入集合
                    rowList.add(row);
                }
                // 返回合并后的行数据
                return RowMetaAndDataUtil.mergeRow(rowList);
            }
            else
            {
                // 取得当前行的前节点的值，每节点只有一个前节点
                Node previousNode = previousNodes.get(0);
                // Non-join nodes read only the first predecessor; any further entries in the list
                // are ignored.
                RowMetaAndData row = nodeCtx.getRow(previousNode);
                while (row == null && !((AbstractTransformation) node).isStopped())
                {
                    while (((AbstractTransformation) node).getPaused().get())
                    {
                        Thread.sleep(10);
                    }

                    // 当步骤队列中不在有数据，前步骤也死亡的情况
                    boolean hasUnprocessedData = ((AbstractTransformation) node).hasUnprocessedData();
                    boolean isProcessFinished = ((AbstractTransformation) node).isProcessFinished();
                    // && binds tighter than ||, so this reads (supportEvent &&
                    // !hasUnprocessedData) || isProcessFinished. Example: with supportEvent false
                    // and isProcessFinished true the loop breaks and null is returned;
                    // supportEvent true with no unprocessed data also breaks.
                    if (supportEvent && !hasUnprocessedData || isProcessFinished)
                    {
                        break;
                    }
                    Thread.sleep(10);
                    if (isTimeout() && !supportEvent)
                    {
                        log.error("获取数据超时，请检查当前节点：{}的前置结点：{}数据处理是否正常",
                            node.getNodeMeta().getNodeName(), previousNode.getNodeMeta().getNodeName());
                        throw new TransformationTimeOutException(
                            "转换节点[" + node.getNodeMeta().getNodeName() + "]获取数据超时");
                    }

                    row = nodeCtx.getRow(previousNode);
                }
                // Reached with a row, or with null after a stop or the break above.
                removeCountThread();
                // 返回当前节点的前一节点的发送数据
                return row;
            }
        }
        catch (InterruptedException e)
        {
            // Interruption during a sleep surfaces as an unchecked IllegalStateException instead
            // of InterruptedException.
            throw new IllegalStateException("获取行数据发生异常.", e);
        }
    }

    /**
     * Same waiting and timeout rules as getRow(Node), but returns each predecessor's row keyed by
     * that node instead of merging them. A join predecessor that is not alive appears only if its
     * saved metadata row was still queued. A non-join node gets one entry whose value may be null
     * after a stop or the break condition.
     */
    public Map<Node, RowMetaAndData> getRows(Node node) throws TransformationException
    {
        Map<Node, RowMetaAndData> nodesMap = new HashMap<>();
        // 获取当前节点上下文
        TransContext nodeCtx = (TransContext) ctxMap.get(node);

        if (nodeCtx == null)
        {
            throw new NullPointerException("根据流程节点[" + node + "]获取节点上下文为空.");

        }
        try
        {
            // 当前节点前的所有节点
            List<Node> previousNodes = node.getPreviousNodes();

            boolean supportEvent = ((AbstractTransformation) node).supportRecieveEventInProcess();

            // 当前节点为join节点的时
            if (node.isJoinNode())
            {
                // 定义行数据存储list
                List<RowMetaAndData> rowList = new ArrayList<>();

                for (Node previousNode : previousNodes)
                {
                    Transformation trans = (Transformation) previousNode;
                    if (!trans.isAlive())
                    {
                        RowMetaAndData preRow = nodeCtx.getRowAsPreJoinNode(previousNode);
                        if (null != preRow)
                        {
                            nodesMap.put(previousNode, preRow);
                            rowList.add(preRow);
                        }
                        continue;
                    }

                    // 返回映射表存放的当前步骤指定前节点的数据
                    RowMetaAndData row = nodeCtx.getRow(previousNode);
                    while (row == null && !((AbstractTransformation) node).isStopped())
                    {
                        while (((AbstractTransformation) node).getPaused().get())
                        {
                            Thread.sleep(10);
                        }
                        Thread.sleep(10);

                        if (isTimeout() && !supportEvent)
                        {
                            log.error("获取数据超时，请检查当前节点：{}的前置结点：{}数据处理是否正常",
                                node.getNodeMeta().getNodeName(), previousNode.getNodeMeta().getNodeName());
                            throw new TransformationTimeOutException(
                                "转换节点[" + node.getNodeMeta().getNodeName() + "]获取数据超时");
                        }
                        row = nodeCtx.getRow(previousNode);
                    }
                    removeCountThread();
                    // 将该row数据存入集合
                    rowList.add(row);
                    nodesMap.put(previousNode, row);
                }
                // 返回集合
                return nodesMap;
            }
            else
            {
                // 取得当前行的前节点的值，每节点只有一个前节点
                Node previousNode = previousNodes.get(0);
                RowMetaAndData row = nodeCtx.getRow(previousNode);
                while (row == null && !((AbstractTransformation) node).isStopped())
                {
                    while (((AbstractTransformation) node).getPaused().get())
                    {
                        Thread.sleep(10);
                    }

                    // 当步骤队列中不在有数据，前步骤也死亡的情况
                    boolean hasUnprocessedData = ((AbstractTransformation) node).hasUnprocessedData();
                    boolean isProcessFinished = ((AbstractTransformation) node).isProcessFinished();
                    // Same precedence as in getRow(Node): (supportEvent && !hasUnprocessedData) ||
                    // isProcessFinished.
                    if (supportEvent && !hasUnprocessedData || isProcessFinished)
                    {
                        break;
                    }
                    Thread.sleep(10);
                    if (isTimeout() && !supportEvent)
                    {
                        log.error("获取数据超时，请检查当前节点：{}的前置结点：{}数据处理是否正常",
                            node.getNodeMeta().getNodeName(), previousNode.getNodeMeta().getNodeName());
                        throw new TransformationTimeOutException(
                            "转换节点[" + node.getNodeMeta().getNodeName() + "]获取数据超时");
                    }

                    row = nodeCtx.getRow(previousNode);
                }
                removeCountThread();
                // 返回当前节点的前一节点的发送数据
                nodesMap.put(previousNode, row);
                return nodesMap;
            }
        }
        catch (InterruptedException e)
        {
            throw new IllegalStateException("获取行数据发生异常.", e);
        }
    }

    /**
     * 获取指定步骤节点中来自指定前节点的行数据</br>
     * 
     * @param node
     * @param fromNode 数据来源步骤节点
     * 
     * @see
     */
    public RowMetaAndData getRow(Node node, Node fromNode)
    {
        // 获得指定步骤节点的上下文数据
        TransContext nodeCtx = (TransContext) ctxMap.get(node);
        // Non-blocking: returns null when the node has no context yet or nothing from fromNode is
        // queued.
        if (nodeCtx == null)
        {
            return null;
        }
        return nodeCtx.getRow(fromNode);
    }

    /**
     * 预处理节点中的数据结合</br>
     * 
     * @param node 节点对象
     * @return List<RowMetaAndData>
     * @see
     */
    @Override
    public List<RowMetaAndData> getRowSet(Node node)
    {
        // Never waits; returns null when any join predecessor has no row queued.
        List<RowMetaAndData> rowList = new ArrayList<>();

        // 获取当前节点的结点内容
        TransContext nodeCtx = (TransContext) ctxMap.get(node);

        // No context means nothing was ever sent to this node.
        if (nodeCtx == null)
        {
            return null;
        }
        // 获取当前步骤节点的前节点
        List<Node> previousNodes = node.getPreviousNodes();
        // For predecessors A and B the result is [rowA, rowB, merged], so the merged row is the
        // last element and the list holds one more entry than there are predecessors.
        if (node.isJoinNode())
        {
            // Rows are taken only once every predecessor has one queued, so none is lost.
            for (Node previousNode : previousNodes)
            {
                if (CollectionUtils.isEmpty(nodeCtx.getCtxMap().get(previousNode)))
                {
                    return null;
                }
            }
            for (Node previousNode : previousNodes)
            {
                // 获取指定节点的数据
                RowMetaAndData row = nodeCtx.getRow(previousNode);
                // Covers a queue that became empty between the first pass and this poll.
                if (row == null)
                {
                    return null;
                }
                rowList.add(row);
            }
            // 合并连接各前步骤中的数据
            rowList.add(RowMetaAndDataUtil.mergeRow(rowList));
        }
        else
        {
            // Non-join: a one-element list whose only entry is null when nothing is queued.
            Node previousNode = previousNodes.get(0);
            rowList.add(nodeCtx.getRow(previousNode));
        }
        return rowList;
    }

    /**
     * 预处理前置节点中的数据</br>
     * 
     * @param node
     * @return Map<Node,List<RowMetaAndData>>
     * @see
     */
    @Override
    public Map<Node, List<RowMetaAndData>> getMapRowSet(Node node)
    {
        Map<Node, List<RowMetaAndData>> nodeMap = new HashMap<>();
        TransContext nodeCtx = (TransContext) ctxMap.get(node);
        // 数据节点的上下文内容为空则返回为空
        if (nodeCtx == null)
        {
            return null;
        }

        // 获取当前步骤节点的前节点
        List<Node> previousNodes = node.getPreviousNodes();
        // Drains every queued row of every predecessor without waiting. A predecessor with nothing
        // queued maps to an empty list, and rows that arrive during the drain are taken until a
        // poll returns null.
        for (Node previousNode : previousNodes)
        {
            // 定义當前節點行数据存储list
            List<RowMetaAndData> rowList = new ArrayList<>();

            // Loop flag that stays true until a poll returns null.
            boolean index = true;

            // 存储指定前节点的上下文数据
            while (index)
            {
                // 获取当前节点的指定行的数据
                RowMetaAndData row = nodeCtx.getRow(previousNode);

                if (row != null)
                {
                    // 将每一行的数据存入集合
                    rowList.add(row);
                }

                else
                {
                    index = false;
                }

            }

            // 将单个步骤节点对应的list存入到map中
            nodeMap.put(previousNode, rowList);
        }
        return nodeMap;
    }

    /**
     * 对指定的节点上下文数进行切割</br>
     * 
     * @param node
     * @param rows
     * @return
     * @see
     */
    public Map<Node, List<RowMetaAndData>> splitRowSetAsJoinNode(Node node, List<RowMetaAndData> rows)
    {
        // Non-join nodes get an empty map. For a join node each predecessor's saved metadata row
        // is polled here, so it must still be queued; getRow and getRows on a predecessor that is
        // not alive consume the same entry.
        Map<Node, List<RowMetaAndData>> nodeMap = new HashMap<>();

        TransContext nodeCtx = (TransContext) ctxMap.get(node);

        if (node.isJoinNode())
        {
            List<Node> previousNodes = node.getPreviousNodes();
            for (Node preNode : previousNodes)
            {
                List<RowMetaAndData> nodeRows = new ArrayList<>();
                RowMetaAndData preRow = nodeCtx.getRowAsPreJoinNode(preNode);
                // The same merged rows are sliced once per predecessor, each time at that
                // predecessor's field range.
                nodeRows = splitRows(preRow, rows);
                nodeMap.put(preNode, nodeRows);
            }

        }
        return nodeMap;
    }

    /**
     * 根据源数据和新生成界数据，切割出新生成数据的具体行</br>
     * 
     * @param row 源数据
     * @param rows 新生成的数据
     * @return List<RowMetaAndData>
     * @see
     */
    private List<RowMetaAndData> splitRows(RowMetaAndData row, List<RowMetaAndData> rows)
    {
        // 存储切割过的数据
        List<RowMetaAndData> subls = new ArrayList<>();
        // 源数据中的字段个数
        int size = row.getRowMeta().getValueMetaList().size();
        // 源数据中的第一个元数据
        ValueMeta meta = row.getRowMeta().getValueMeta(0);
        // 获取源数据中第一个元数据在新生成数据中的下标值
        int index = rows.get(0).getRowMeta().indexOf(meta);
        // Assumes the source's fields sit contiguously in the merged row, starting where its first
        // field appears in the meta of rows.get(0), so rows must be non-empty. Example: a source
        // with 3 fields whose first field is at index 2 of a 7-field merged row gives slices of
        // values 2 to 4.
        for (RowMetaAndData allInRow : rows)
        {
            RowMetaAndData rd = new RowMetaAndData();
            rd.setRowMeta(row.getRowMeta());
            // A row with no more than index values yields a part with metadata but no data. Every
            // part shares the source's RowMeta object.
            if (allInRow.getRowData().size() > index)
            {
                Row data = new Row();
                // subList is a view of the list that getValueList returns, not a copy.
                data.setValueList(allInRow.getRowData().getValueList().subList(index, index + size));
                rd.setRowData(data);
            }
            subls.add(rd);
        }
        return subls;
    }

    /**
     * 通过指定节点来获取节点上下文的内容</br>
     * 
     * @return NodeContext
     */
    @Override
    public NodeContext getNodeContext(Node node)
    {
        // Null until a row has been put for this node.
        return ctxMap.get(node);
    }

}
