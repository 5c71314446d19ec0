/*
 * Retries rows after a database connection failure. It returns the rows unchanged so they are put
 * back into the node, and counts attempts per thread. Once MAX_CONNECTION attempts have passed it
 * throws, ending the retries. Its repository and meta methods do nothing or return null.
 */
package com.solbevo.framework.components.cdmp.compensation.auto;

import com.solbevo.framework.components.cdmp.compensation.meta.CompenstionHandlerMeta;
import com.solbevo.framework.components.cdmp.core.CDMPException;
import com.solbevo.framework.components.cdmp.core.Node;
import com.solbevo.framework.components.cdmp.core.RowMetaAndData;
import com.solbevo.framework.components.cdmp.core.TransCompensatAttributeCollection;

import java.util.List;

/**
 * 自动数据补偿接口
 *
 */
public class ConnectExceptionCompenstionHandler extends AutoCompensationHandler {

	public static final int MAX_CONNECTION = 5;

	/**
	 * The count is kept per thread and per handler instance. It starts at zero on first use and
	 * only ever grows.
	 */
	ThreadLocal<Integer> threadLocal = new ThreadLocal<Integer>();

	public List<RowMetaAndData> autoHandleData(List<RowMetaAndData> ls, Node node) {
		if (threadLocal.get() == null) {
			threadLocal.set(0);
		}
		int num = threadLocal.get();
		// The attempt number is logged before the limit check, so the failing call also logs its
		// attempt number first.
		log.detail("节点{}连接数据库异常，系统将尝试再次连接，第{}次...", node.getNodeMeta().getNodeName(), num + 1);
		// Calls one to five see counts zero to four and pass, leaving the count at five. The sixth
		// call sees five and throws RuntimeException.
		if (num >= MAX_CONNECTION) {
			log.error("连接超过最大次数：{}", MAX_CONNECTION);
			throw new RuntimeException("连接超过最大次数....");
		}
		threadLocal.set(num + 1);
		return ls;
	}

	@Override
	public void readRep(TransCompensatAttributeCollection attrCol) throws CDMPException {

	}

	@Override
	public TransCompensatAttributeCollection saveRep() throws CDMPException {
		return null;
	}

	@Override
	public void setCompenstionMeta(CompenstionHandlerMeta compenstionMeta) {

	}

	@Override
	public CompenstionHandlerMeta getCompenstionMeta() {
		return null;
	}

}
