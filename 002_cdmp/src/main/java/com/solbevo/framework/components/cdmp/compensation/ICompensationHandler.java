/*
 * Defines the contract for compensation handlers. handleData receives the failed rows together
 * with the node they came from, and the accessor pair attaches a CompenstionHandlerMeta.
 */
package com.solbevo.framework.components.cdmp.compensation;

import com.solbevo.framework.components.cdmp.compensation.meta.CompenstionHandlerMeta;
import com.solbevo.framework.components.cdmp.core.Component;
import com.solbevo.framework.components.cdmp.core.Node;
import com.solbevo.framework.components.cdmp.core.RowMetaAndData;

import java.util.List;

/**
 * 业务数据补偿主要接口
 * 
 *
 */
public interface ICompensationHandler extends Component {
	/**
	 * 处理数据
	 * 
	 * @param ls
	 * @param node
	 */
	public void handleData(List<RowMetaAndData> ls, Node node);

	public void setCompenstionMeta(CompenstionHandlerMeta compenstionMeta);
	
	public CompenstionHandlerMeta getCompenstionMeta();
}
