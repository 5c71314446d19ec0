/*
 * Callback that TransPreview adds to each Mapping node's debug listeners; it forwards the reported
 * MappingInstance to callbackToDoPreview.
 */
package com.solbevo.framework.components.cdmp.debug;

import com.solbevo.framework.components.cdmp.core.CDMPException;
import com.solbevo.framework.components.cdmp.mapping.MappingInstance;

public interface MappingDebugListener {
	public void setDebugMeta(MappingInstance mappingInstance) throws CDMPException;
}
