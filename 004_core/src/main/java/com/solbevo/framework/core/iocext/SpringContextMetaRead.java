/*
 * Collects every matching META-INF/spring/visu-context file as Spring resources; the classpath*:
 * prefix searches each jar and directory on the classpath.
 */
package com.solbevo.framework.core.iocext;

import com.solbevo.framework.core.support.ResourceScanHelper;

import org.springframework.core.io.Resource;

public class SpringContextMetaRead implements IVisuResourceRead {

	@Override
	public Resource[] read() {
	      //注意此处允许同路径下的xml文件以通配符的形式进行匹配
	      String regPattern="classpath*:META-INF/spring/visu-context*.xml";

	      return ResourceScanHelper.doScanAsResource(regPattern);
	}
	

}
