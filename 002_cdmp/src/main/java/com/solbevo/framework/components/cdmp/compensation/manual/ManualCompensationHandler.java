/*
 * Fixes the compensation manner to non-automatic and sends every handleNodeData call straight to
 * the subclass's manualHandleData, passing the same rows and node unchanged, so each manual
 * handler has to implement only manualHandleData.
 */
package com.solbevo.framework.components.cdmp.compensation.manual;

import com.solbevo.framework.components.cdmp.compensation.AbstractCompensationHandler;
import com.solbevo.framework.components.cdmp.core.Node;
import com.solbevo.framework.components.cdmp.core.RowMetaAndData;

import java.util.List;

/**
 * <p>
 * 人工补偿处理器类
 *
 * </p>
 */
public abstract class ManualCompensationHandler extends AbstractCompensationHandler  {

    @Override
    public boolean isAutoManner() {
        return false;
    }

    @Override
    public void handleNodeData(List<RowMetaAndData> ls, Node node) {
        this.manualHandleData(ls,node);
    }

    /**
     *
     * @param ls  异常数据
     * @param node  当前节点
     * <p>
     * 人工补偿数据
     */
    public abstract void manualHandleData(List<RowMetaAndData> ls, Node node);
}
