/*
 * Base node of a process graph. A node keeps no links of its own to other nodes: successor,
 * predecessor and full-graph queries are delegated to the parent process instance set through
 * setParentProcess, and without a parent they return empty lists. Begin, end, fork and join tests
 * are derived from how large those lists are. The node also holds an id, an execution status and
 * two listener lists that callers can read and replace.
 */
package com.solbevo.framework.components.cdmp.core;

import com.solbevo.framework.components.cdmp.log.ILogger4CDMP;
import com.solbevo.framework.components.cdmp.log.Logger4CDMP;
import com.solbevo.framework.components.cdmp.mapping.MappingInstance;
import com.solbevo.framework.components.cdmp.process.ProcessContext;
import com.solbevo.framework.components.cdmp.repository.bean.ProcessDefinition;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.Predicate;
import org.apache.commons.lang.StringUtils;

/**
 * 节点基类
 * <p/>
 * 
 */
public abstract class AbstractNode implements Node {
    protected ILogger4CDMP log= Logger4CDMP.getInstance();
    protected String id;
    /**
     * Raw status value, read and written only through getCurrNodeStatus and setCurrNodeStatus. No
     * range is enforced here.
     */
    protected int status;

    /*归属的父执行逻辑实例体*/
    private BaseProcessInstance parentProcess;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /* 返回后续节点集合，没有父流程时返回空集合*/
    public List<Node> getNextNodes() {
        if (parentProcess == null) {
            return new ArrayList<Node>();
        }
        // The parent process resolves the successors for this node, so graph changes in the parent
        // are reflected on the next call.
        return getParentProcess().getNextNodes(this);
    }

    public List<Node> getPreviousNodes() {
        if (parentProcess == null) {
            return new ArrayList<Node>();
        }
        return getParentProcess().getPreviousNodes(this);
    }

    public List<Node> getAllNodes() {
        if (parentProcess == null) {
            return new ArrayList<Node>();
        }
        return getParentProcess().getAllNodes(this);
    }

    public ProcessDefinition getSubProcess() {
        return null;
    }

    public Node getNodeById(final String nodeId) {
        // Only predecessor nodes are searched, so a successor or unrelated node with the id is not
        // found and null is returned. Null is also returned when there is no parent.
        Node nodedata = (Node) CollectionUtils.find(this.getPreviousNodes(), new Predicate() {
            public boolean evaluate(Object obj) {
                Node currentNode = (Node) obj;
                if (currentNode.getId().equals(nodeId)) {
                    return true;
                }
                return false;
            }
        });
        return nodedata;
    }

    /*
     * 判断是否是首节点
     * 没有前驱节点则为首节点，否则为非首节点.
     */
    public boolean isBeginNode() {
        List<Node> previousNodes = this.getPreviousNodes();
        // A node with no parent process has no predecessors, so it counts as a begin node, and
        // also as an end node in isEndNode.
        if (previousNodes.isEmpty()) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isEndNode() {
        List<Node> nextNodes = this.getNextNodes();
        if (nextNodes.isEmpty()) { return true; }
        return false;
    }

    /*
     *
     * 查询末尾节点
     */
    public Node getEndNode() {
        // Returns the first node in the parent's list that has no successors. If none does, or
        // there is no parent, the node itself is returned.
        List<Node> nextNodes = this.getAllNodes();
        for(Node node : nextNodes){
            if(node.isEndNode()) return node;
        }
        return this;
    }

    public boolean isForkNode() {
        List<Node> nextNodes = this.getNextNodes();
        // A fork has two or more successors, and a join below has two or more predecessors. One
        // successor or predecessor does not count.
        if (nextNodes != null && nextNodes.size() > 1) { return true; }
        return false;
    }

    public boolean isJoinNode() {
        List<Node> previousNodes = this.getPreviousNodes();
        if (previousNodes != null && previousNodes.size() > 1) { return true; }
        return false;
    }

    public IProcessInstance getParentProcess() {
        return parentProcess;
    }

    public void setParentProcess(IProcessInstance parentProcess) {
        // The cast means any IProcessInstance that is not a BaseProcessInstance throws
        // ClassCastException here.
        this.parentProcess = (BaseProcessInstance) parentProcess;
    }

    public ProcessContext getProcessContext() {
        // Needs a parent process, otherwise this throws NullPointerException.
        return parentProcess.getProcessContext();
    }

    /*下面是节点监听类相关方法*/
    private List<NodeListener> nodeListenerList = new ArrayList<NodeListener>();

    public void addNodeListener(NodeListener nodeListener) {
        // The same listener can be added twice, and remove takes out only the first matching
        // entry.
        nodeListenerList.add(nodeListener);
    }

    public void removeNodeListener(NodeListener nodeListener) {
        nodeListenerList.remove(nodeListener);
    }

    public List<NodeListener> getNodeListenerList() {
        // Returns the list object itself, so changes to it change the node's listeners.
        return nodeListenerList;
    }

    public void setNodeListenerList(List<NodeListener> nodeListenerList) {
        // Replaces the whole list, and the add and remove methods then work on the new list.
        this.nodeListenerList = nodeListenerList;
    }

    /*下面是节点记录集监听类相关方法*/
    private List<RowListener> rowListenerList = new ArrayList<RowListener>();

    public void addRowListener(RowListener rowListener) {
        rowListenerList.add(rowListener);
    }

    public void removeRowListener(RowListener rowListener) {
        rowListenerList.remove(rowListener);
    }

    public List<RowListener> getRowListenerList() {
        return rowListenerList;
    }

    public void setRowListenerList(List<RowListener> rowListenerList) {
        this.rowListenerList = rowListenerList;
    }

    /*得到当前所属父流程的实例ID*/
    public String getProcessId(){
        // A mapping instance reports the id of its enclosing process when that id is non-empty,
        // otherwise its own id. Like getProcessContext, this needs a parent process.
        if(parentProcess instanceof MappingInstance){
            String processId = ((MappingInstance)parentProcess).getParentProcessId();
            if(StringUtils.isNotEmpty(processId)){
                return processId;
            }else{
                return parentProcess.getProcessId();
            }
        }else{
            return parentProcess.getProcessId();
        }
    }

    /*返回节点当前执行的状态*/
    @Override
    public int getCurrNodeStatus() {
        // Returns the value last given to setCurrNodeStatus, or 0 if it was never set.
        return status;
    }

    /*设置节点当前执行的状态*/
    public void setCurrNodeStatus(int status) {
        this.status = status;
    }
}
