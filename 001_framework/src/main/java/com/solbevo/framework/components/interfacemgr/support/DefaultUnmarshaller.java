package com.solbevo.framework.components.interfacemgr.support;

import org.exolab.castor.mapping.Mapping;
import org.exolab.castor.mapping.MappingException;
import org.exolab.castor.xml.Unmarshaller;

/**
 * Cloneable so EntitiesBindingParser can give each thread a shallow copy of one cached
 * unmarshaller per mapping file.
 */
public class DefaultUnmarshaller extends Unmarshaller implements Cloneable {

	/**
	 * Constructor
	 * 
	 * @param mapping
	 *            the mappings to use in order to unmarshal the Object
	 * @throws org.exolab.castor.mapping.MappingException
	 *             if there is a problem within the Mapping file
	 */
	public DefaultUnmarshaller(Mapping mapping) throws MappingException {
		super(mapping);
	}

	/**
	 * Produce duplicative instance.
	 */
	@Override
	protected Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
