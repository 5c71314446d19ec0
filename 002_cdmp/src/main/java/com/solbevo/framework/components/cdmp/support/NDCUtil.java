/*
 * Pushes process and node identifiers onto log4j's per-thread nested diagnostic stack so that log
 * lines show which run and node wrote them; clear empties the whole stack once a node finishes.
 */
package com.solbevo.framework.components.cdmp.support;

import com.solbevo.framework.components.cdmp.core.AbstractNode;
import com.solbevo.framework.components.cdmp.core.BaseProcessInstance;
import com.solbevo.framework.components.cdmp.core.Node;

import org.apache.log4j.NDC;

/**
 * NDC用于调用栈更靠近底层的部分，所以一定要注意在节点运行完后要显式调用clear方法去清掉节点相应的数据，否则有可能带来信息的混乱
 */
public class NDCUtil {
	public static void pushForNode(Node node){
		// The node must be an AbstractNode, or the cast throws ClassCastException.
		NDC.push("processID="+((AbstractNode)node).getProcessId()+" nodeID="+node.getId()+"  nodeName="+node.getNodeMeta().getNodeName());
	}
	
	public static void pushForProcess(BaseProcessInstance instance){
		NDC.push("processID="+instance.getProcessId());
	}
	
	public static void clear(){
		NDC.clear();
	}
}
