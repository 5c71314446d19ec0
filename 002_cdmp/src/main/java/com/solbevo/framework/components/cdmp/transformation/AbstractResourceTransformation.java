/*
 * Base for transformations that set up resources once per row batch. processRowSet calls
 * initResource with the whole list, then passes each row's data and meta to processEachRowData in
 * list order. Finally outputRowSet builds the result from that same list.
 */
package com.solbevo.framework.components.cdmp.transformation;

import com.solbevo.framework.components.cdmp.core.CDMPException;
import com.solbevo.framework.components.cdmp.core.Row;
import com.solbevo.framework.components.cdmp.core.RowMeta;
import com.solbevo.framework.components.cdmp.core.RowMetaAndData;

import java.util.List;

/**
 * 需要资源的转换
 */
public abstract class AbstractResourceTransformation extends AbstractTransformation {
    protected abstract void initResource(List<RowMetaAndData> inputRowMetaAndData) throws CDMPException;

    @Override
    public List<RowMetaAndData> processRowSet(List<RowMetaAndData> rowList) throws CDMPException {
        initResource(rowList);
        for (RowMetaAndData row : rowList) {
            // Polls every 10 ms while paused and not stopped; an interrupt is printed and the wait
            // goes on.
            while (getPaused().get() && !isStopped()) {
                // 被暂停
                try {
                    Thread.sleep(10L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            // A stop returns null and skips outputRowSet, so callers must accept null, and rows
            // already handled stay processed.
            if (isStopped()) {
                // 转换已停止
                return null;
            }
            processEachRowData(row.getRowData(), row.getRowMeta());
        }
        return outputRowSet(rowList);

    }

    protected abstract void processEachRowData(Row row, RowMeta rowMeta) throws CDMPException;

    /**
     * 输出rowSet,可以在这里输出已经处理好的rowSet
     */
    protected abstract List<RowMetaAndData> outputRowSet(List<RowMetaAndData> rowList);
}
