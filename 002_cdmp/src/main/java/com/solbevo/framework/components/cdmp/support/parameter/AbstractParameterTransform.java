/*
 * Base class for parameter transforms that adds an empty register() hook.
 */
package com.solbevo.framework.components.cdmp.support.parameter;

abstract public class AbstractParameterTransform implements ParameterTransform {
	public void register() {
	}

}
