/*
 * Extends the Axis file-based configuration provider so a caller can look up one deployed SOAP
 * service by its qualified name.
 */
package com.solbevo.framework.components.cdmp.transport.endpoints.soap.extensions;

import javax.xml.namespace.QName;

import org.apache.axis.ConfigurationException;
import org.apache.axis.configuration.FileProvider;
import org.apache.axis.handlers.soap.SOAPService;

public class WSDDFileProvider extends FileProvider {
	public WSDDFileProvider(String filename) {
		super(filename);
	}

	public WSDDFileProvider(String basepath, String filename)
			throws ConfigurationException {
		super(basepath, filename);
	}

	/**
	 * Asks the loaded deployment for the service registered under qname.
	 */
	public SOAPService getService(QName qname) throws ConfigurationException {
		return getDeployment().getService(qname);
	}

}
