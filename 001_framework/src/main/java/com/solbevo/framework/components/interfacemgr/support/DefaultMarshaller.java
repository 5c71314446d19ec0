package com.solbevo.framework.components.interfacemgr.support;

import java.io.IOException;

import org.exolab.castor.xml.Marshaller;
import org.xml.sax.ContentHandler;

/**
 * Castor marshaller marked Cloneable. The clone override makes Object's shallow copy callable from
 * this package.
 */
public class DefaultMarshaller extends Marshaller implements Cloneable {

	/**
	 * Default Constructor
	 * 
	 * @throws java.io.IOException
	 *             if there is an error during initializing of this
	 *             <code>Marshaller</code>.
	 */
	public DefaultMarshaller() throws IOException {
		super();
	}

	/**
	 * Constructor
	 * 
	 * @param handler
	 *            the content handler to which SAX events will be fired.
	 */
	public DefaultMarshaller(ContentHandler handler)
			throws IOException {
		super(handler);
	}

	@Override
	protected Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

}
