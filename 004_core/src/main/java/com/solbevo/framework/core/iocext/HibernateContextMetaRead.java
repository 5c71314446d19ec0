/*
 * Finds every META-INF/hibernate/visu-hfg.xml, searching all classpath roots through classpath*:,
 * and returns them as Spring resources.
 */
package com.solbevo.framework.core.iocext;

import com.solbevo.framework.core.support.ResourceScanHelper;

import org.springframework.core.io.Resource;

public class HibernateContextMetaRead implements IVisuResourceRead {

	@Override
	public Resource[] read() {
	      String regPattern="classpath*:META-INF/hibernate/visu-hfg.xml";

	      return ResourceScanHelper.doScanAsResource(regPattern);
	}
	

}
