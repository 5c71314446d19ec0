/*
 * Base transformer whose reported name is the implementing class's canonical name; the name field
 * is never read.
 */
package com.solbevo.framework.components.cdmp.transport;

import com.solbevo.framework.components.cdmp.transport.core.ITransformer;

public abstract class AbstractTransformer implements ITransformer {
	
	public static final long serialVersionUID = 1L;
	
	
	
	@Override
	public String getName(){
		// For anonymous or local classes the canonical name is null.
		return this.getClass().getCanonicalName();
	}
	
	String name;
	
	

}
