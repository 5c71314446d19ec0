package com.solbevo.framework.components.interfacemgr.support;

import com.solbevo.framework.components.interfacemgr.bean.Control;
import com.solbevo.framework.components.interfacemgr.bean.Operation;
import com.solbevo.framework.components.interfacemgr.bean.Parameter;
import com.solbevo.framework.components.interfacemgr.bean.Parameters;
import com.solbevo.framework.components.interfacemgr.bean.RequestMessage;
import com.solbevo.framework.components.interfacemgr.bean.ReturnMessage;
import com.solbevo.framework.core.exception.FrameworkException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.URL;
import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;
import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.exolab.castor.mapping.Mapping;
import org.exolab.castor.mapping.MappingException;
import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.ValidationException;
import org.xml.sax.InputSource;

/**
 * Static marshalling and unmarshalling helpers for request and return
 * messages.
 */
public class DebugEntitiesBindingParser {

	/**
	 * Constant mapping file of request message
	 */
	private static final String REQUEST_MESSAGE_MAPPING = "com/solbevo/framework/components/interfacemgr/bean/mapping/RequestMessage.mapping.xml";

	/**
	 * Constant mapping file of return message
	 */
	private static final String RETURN_MESSAGE_MAPPING = "com/solbevo/framework/components/interfacemgr/bean/mapping/ReturnMessage.mapping.xml";

	/**
	 * Used to marshaller request message object to string.
	 * 
	 * @param requestMessage
	 *            the request message
	 * @return string
	 * @throws FrameworkException
	 */
	public static String marshallerRequestMessage(RequestMessage requestMessage) {
		return marshallerEntities(requestMessage, REQUEST_MESSAGE_MAPPING);
	}

	/**
	 * Used to marshaller return message object to string.
	 * 
	 * @param returnMessage
	 *            the return message
	 * @return string
	 * @throws FrameworkException
	 */
	public static String marshallerReturnMessage(ReturnMessage returnMessage) {
		return marshallerEntities(returnMessage, RETURN_MESSAGE_MAPPING);
	}

	/**
	 * Used to unmarshaller string to request message object.
	 * 
	 * @param xmlStr
	 *            the request message xml string
	 * @return request message
	 * @throws FrameworkException
	 */
	public static RequestMessage unmarshallerRequestMessage(String xmlStr) {
		// Null or empty input is rejected with its own error code before any mapping file is read.
		if (StringUtils.isEmpty(xmlStr)) {
			throw new FrameworkException("000-03-3022");
		}

		try {
			// A fresh mapping and unmarshaller are built on every call, so nothing is shared
			// between calls or threads.
			DefaultUnmarshaller unmarshaller = buildUnmarshaller(REQUEST_MESSAGE_MAPPING);
			return (RequestMessage) unmarshaller.unmarshal(new InputSource(
					new StringReader(xmlStr)));
		} catch (MarshalException e) {
			throw new FrameworkException("000-03-3001", e);
		} catch (ValidationException e) {
			throw new FrameworkException("000-03-3001", e);
		}
	}

	/**
	 * build the unmarshaller from 'mapping' path.
	 * 
	 * @param mapping
	 *            the mapping path
	 * @return unmarshaller
	 * @throws FrameworkException
	 */
	private static DefaultUnmarshaller buildUnmarshaller(String mapping) {
		try {
			Mapping mp = new Mapping();
			// Mapping paths are resolved on the classpath through ClassLoader.getResource, so they
			// must not start with a slash.
			URL mappingUrl = DebugEntitiesBindingParser.class.getClassLoader()
					.getResource(mapping);
			mp.loadMapping(mappingUrl);
			DefaultUnmarshaller unmarshaller = new DefaultUnmarshaller(mp);
			return unmarshaller;
		} catch (MappingException e) {
			throw new FrameworkException("000-03-3001", e);
		} catch (IOException e) {
			throw new FrameworkException("000-03-3001", e);
		}
	}

	/**
	 * for Test.
	 * 
	 * @param args
	 *            the args
	 */
	public static void main(String args[]) {
		// Builds a sample request, prints its XML and parses it back, as a round-trip check of the
		// request mapping.
		RequestMessage requestMessage = new RequestMessage();
		Operation operation = new Operation();
		Control control = new Control();
		requestMessage.setControl(control);
		requestMessage.setOperation(operation);

		operation.setNamespace("http://crud.example/CommonCRUD");
		operation.setName("queryObject");
		operation.setMethodName("queryObject");

		Parameters ps = new Parameters();
		ArrayList ls = new ArrayList();
		Parameter pt = new Parameter();
		pt.setDataType("3");
		pt.setName("username");
		pt.setParamValue("testuser");
		pt.setValue("testuser");
		ls.add(pt);
		ps.parameterList = ls;
		operation.setParameters(ps);
		String xmlstr = marshallerRequestMessage(requestMessage);
		System.out.println(xmlstr);
		unmarshallerRequestMessage(xmlstr);
		Object obj = null;
	}

	/**
	 * marshaller the objcet to string.
	 * 
	 * @param obj
	 *            the object
	 * @param mapping
	 *            the mapping file
	 * @return the string
	 * @throws FrameworkException
	 */
	public static String marshallerEntities(Object obj, String mapping)
			throws FrameworkException {
		// A null object is rejected with its own error code before any stream or mapping is
		// created.
		if (obj == null) {
			throw new FrameworkException("000-03-3023");
		}

		ByteArrayOutputStream bos = null;
		try {
			bos = new ByteArrayOutputStream();
			DefaultMarshaller marshaller = buildMarshaller(bos);
			marshaller.setMapping(buildMapping(mapping));
			marshaller.marshal(obj);

			bos.flush();
			byte[] buff = bos.toByteArray();

			// The serializer's bytes are decoded as UTF-8, so the output encoding must stay UTF-8
			// as well.
			return new String(buff, "utf-8");
		} catch (IOException e) {
			throw new FrameworkException("000-03-3002", e);
		} catch (MarshalException e) {
			throw new FrameworkException("000-03-3002", e);
		} catch (ValidationException e) {
			throw new FrameworkException("000-03-3002", e);
		} catch (MappingException e) {
			throw new FrameworkException("000-03-3002", e);
		} finally {
			// An exception thrown while closing replaces any exception already propagating from
			// the try block.
			try {
				if (bos != null) {
					bos.close();
				}
			} catch (IOException e) {
				throw new FrameworkException("000-03-3002", e);
			}
		}
	}

	/**
	 * build the mapping from 'mapping' path.
	 * 
	 * @param mapping
	 *            the mapping path
	 * @return mapping
	 * @throws FrameworkException
	 */
	static Mapping buildMapping(String mapping) {
		try {
			Mapping mp = new Mapping();
			// The mapping is looked up through EntitiesBindingParser's class loader, not this
			// class's.
			URL mappingUrl = EntitiesBindingParser.class.getClassLoader()
					.getResource(mapping);
			mp.loadMapping(mappingUrl);

			return mp;
		} catch (IOException e) {
			throw new FrameworkException("000-03-3002", e);
		} catch (MappingException e) {
			throw new FrameworkException("000-03-3002", e);
		}
	}

	/**
	 * build the marshaller
	 * 
	 * @param os
	 *            output stream
	 * @return marshaller
	 * @throws FrameworkException
	 */
	static DefaultMarshaller buildMarshaller(OutputStream os) {
		OutputFormat of = new OutputFormat();
		// Xerces names CDATA elements in uri^name form. Here the element "value" with no namespace
		// is written as CDATA, so its text is not entity-escaped.
		of.setCDataElements(new String[] { "^value" });
		XMLSerializer serializer = new XMLSerializer(of);
		serializer.setOutputByteStream(os);

		DefaultMarshaller marshaller = null;
		try {
			// The marshaller sends SAX events to the serializer, which writes the bytes to the
			// given stream.
			marshaller = new DefaultMarshaller(serializer);
		} catch (IOException e) {
			throw new FrameworkException("000-03-3002", e);
		}
		return marshaller;
	}
}
