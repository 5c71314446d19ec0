/*
 * Keeps three per-thread values in static ThreadLocals: the front entity name a query uses to pick
 * its table, a database type slot that DataBaseType reads and writes, and a marker for a Hessian
 * environment. Each value lasts until its remove or clear method runs on the same thread, so a
 * pooled thread carries it into later requests unless callers clean up after each query.
 */
package com.solbevo.framework.core.common;

import org.springframework.util.Assert;

/**
 * 通用数据查询get attatch(第四种方式时需要在查询参数中绑定前台实体名称),
 * 需要每次查询完成后remove掉,放置内存溢出
 * 
 * 
 */
public class FrontNameBindToThread {

	private static ThreadLocal frontThreadLocal = new ThreadLocal();

	private static ThreadLocal databaseThreadLocal = new ThreadLocal();

	/**
	 * 判断是否是hessian环境
	 */
	private static ThreadLocal hessianEnviorment=new ThreadLocal();
	
	/**
	 * 将前台实体名称绑定到当前线程中
	 * 应用场景：如果系统中含有多数数据库中的表名或列名相同，但是前台实体名称在具体应用系统中唯一的情况
	 * 出现此情况时，如果只按照前台实体名称进行查询，系统根本不知道查哪张表，因此需要将前台实体名称绑定
	 * 在当前线程中，查询接口将当前线程中的已经绑定的前台实体名称取出来，再与前台实体名称进行匹配，就知道要
	 * 查询哪一张表了
	 * 
	 * @param frontName
	 */
	public static void addFrontNameToCurrThread(String frontName) {
		Assert.notNull(frontName, "客户端实体名称为空!请检查");
		frontThreadLocal.set(frontName);
	}

	/**
	 * 从当前线程中取出绑定的前台实体名称
	 * @return
	 */
	public static String getFrontNameFromCurrThread() {
		String frontName = (String) frontThreadLocal.get();
		return frontName;
	}

	/**
	 * 删除绑定在ThreadLocal里面的实体名称
	 * 删除动作要在每次查询完成后进行
	 */
	public static void removeFrontNameFromCurrThread(){
		frontThreadLocal.remove();
	}
	
	/**
	 * The slot itself is returned, so callers set and clear it directly; nothing here limits what
	 * type of value it holds.
	 */
	public static ThreadLocal getDatabaseThreadLocal() {
		return databaseThreadLocal;
	}
	
	public static void removeDataBaseType() {
		databaseThreadLocal.remove();
	}
	
	public static void setHessianEnviorment() {
		hessianEnviorment.set(new Object());
	}
	
	public static boolean isHessianEnv() {
		return hessianEnviorment.get() != null;
	}
	
	public static void clearHessianEnviorment() {
		hessianEnviorment.remove();
	}
}
