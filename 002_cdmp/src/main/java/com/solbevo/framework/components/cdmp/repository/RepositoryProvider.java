/*
 * Hands out one lazily created Repository through the no-argument newInstance, so that instance
 * has a Database only if an earlier newInstance(DatabaseMeta) call built it. Any failure becomes a
 * RuntimeException.
 */
package com.solbevo.framework.components.cdmp.repository;

import com.solbevo.framework.core.log.CommonLogFactory;
import com.solbevo.framework.core.log.ILog;

public class RepositoryProvider {
	static ILog log = CommonLogFactory.getLog("logger.cdmp.jms");
	static Repository repository;
	public static Repository produceRepository() {
		try {
			if (repository == null){
			    repository = Repository.newInstance();
			}
		}catch (Exception e) {
			throw new RuntimeException("资源获取失败:" + e);
		}
		return repository;
	}
	public static void main(String[] args){
		produceRepository();
	}
}
