/*
 * Base for row conditions: subclasses decide whether a row, read with its RowMeta, passes.
 */
package com.solbevo.framework.components.cdmp.core;

import com.solbevo.framework.components.cdmp.transformation.TransformationException;

public abstract class AbstractCondition implements ICondition {

	
	public abstract boolean evaluate(RowMeta rowMeta, Row row) throws TransformationException ;

}
