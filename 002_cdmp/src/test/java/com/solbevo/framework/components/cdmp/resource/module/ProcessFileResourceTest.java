/*
 * Both tests give a PROCESS_FILE meta to the two entry points that build an input stream. The
 * meta's name is made unique per run from the nano clock. Each entry point must throw
 * CDMPException rather than another exception.
 */
package com.solbevo.framework.components.cdmp.resource.module;

import com.solbevo.framework.components.cdmp.core.CDMPException;
import com.solbevo.framework.components.cdmp.resource.module.util.ResourceUtil;

import org.junit.Test;

/**
 * A process file resource that no file of the process matches is reported as not found.
 */
public class ProcessFileResourceTest {

	private static ResourceMeta unmatchedProcessFile() {
		ResourceMeta meta = new ResourceMeta();
		meta.setResourceType(ResourceType.PROCESS_FILE);
		meta.setResourceName("cdmp-no-such-file-" + System.nanoTime());
		return meta;
	}

	@Test(expected = CDMPException.class)
	public void resourceUtilReportsMissingProcessFile() throws CDMPException {
		ResourceUtil.buildInputStream(unmatchedProcessFile(), null);
	}

	@Test(expected = CDMPException.class)
	public void resourceFactoryReportsMissingProcessFile() throws CDMPException {
		ResourceFactory.newInstance(unmatchedProcessFile()).buildInputStream();
	}
}
