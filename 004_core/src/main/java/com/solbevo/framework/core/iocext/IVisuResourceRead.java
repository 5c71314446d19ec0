/*
 * Contract for components that locate and return a set of Spring resources.
 */
package com.solbevo.framework.core.iocext;

import org.springframework.core.io.Resource;

public interface IVisuResourceRead {
	public Resource[]  read();
}
