/*
 * Converts between XML strings and objects using Castor mapping files loaded from the classpath.
 * Unmarshalling keeps one template unmarshaller per mapping name in a shared map and gives each
 * thread its own clone, reused while that thread keeps asking for the same mapping. Marshalling
 * builds a fresh marshaller for each call that writes into a byte buffer decoded as UTF-8, reusing
 * the mapping loaded at construction for the return-message file.
 */
package com.solbevo.framework.components.interfacemgr.support;

import com.solbevo.framework.core.exception.FrameworkException;
import com.solbevo.framework.core.log.CommonLogFactory;
import com.solbevo.framework.core.log.ILog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang.StringUtils;
import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.exolab.castor.mapping.Mapping;
import org.exolab.castor.mapping.MappingException;
import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.ValidationException;
import org.xml.sax.InputSource;

/**
 * Marshals and unmarshals entities with Castor mappings.
 */
public class EntitiesBindingParser {

    /**
     * The default logger.
     */
    private ILog log = CommonLogFactory.getLog("com.solbevo.framework");

    /**
     * Constant mapping file of return message
     */
    private static final String RETURN_MESSAGE_MAPPING = "com/solbevo/framework/components/interfacemgr/bean/mapping/ReturnMessage.mapping.xml";

    /**
     * Each thread's clone and the mapping name it was made for; the two are always set together.
     */
    static ThreadLocal<Unmarshaller> curThreadUnmarshaller = new ThreadLocal<Unmarshaller>();
    static ThreadLocal<String> curThreadMappingName = new ThreadLocal<String>();
    /**
     * Templates keyed by mapping path, shared across threads and built on first request.
     */
    static Map<String, DefaultUnmarshaller> unmarshallers = new ConcurrentHashMap<String, DefaultUnmarshaller>();

    /**
     * Loaded once per instance at construction; a load failure surfaces as FrameworkException from
     * the constructor.
     */
    Mapping mapping = buildMapping(RETURN_MESSAGE_MAPPING);

    /**
     * unmarshaller string to object.
     * 
     * @param xmlStr
     *            the xml string
     * @return the unmarshalled object
     * @throws FrameworkException
     */
    public Object unmarshallerXML(String xmlStr, String mappingName)
            throws FrameworkException {
        // Null and empty input are both rejected before any unmarshaller is prepared.
        if (StringUtils.isEmpty(xmlStr)) {
            throw new FrameworkException("000-03-3022");
        }

        try {
            // A new clone is taken when the thread has none or last used another mapping, so a
            // thread alternating between two mappings clones on every call.
            if (curThreadUnmarshaller.get() == null
                    || !StringUtils.equals(mappingName, curThreadMappingName.get())) {
                // The get and put are separate steps, so two threads may both build a template for
                // a new name; the later put replaces the earlier one.
                DefaultUnmarshaller um = unmarshallers.get(mappingName);
                if (um == null) {
                    um = buildUnmarshaller(mappingName);
                    unmarshallers.put(mappingName, um);
                }
                // Each thread parses with its own copy, leaving the shared template untouched by
                // parsing.
                curThreadUnmarshaller.set((Unmarshaller) um.clone());
                curThreadMappingName.set(mappingName);
            }

            curThreadUnmarshaller.get().setValidation(false);

            return curThreadUnmarshaller.get().unmarshal(
                    new InputSource(new StringReader(xmlStr)));
        } catch (MarshalException e) {
            throw new FrameworkException("000-03-3001", e);
        } catch (ValidationException e) {
            throw new FrameworkException("000-03-3001", e);
        } catch (CloneNotSupportedException e) {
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
    DefaultUnmarshaller buildUnmarshaller(String mapping) {
        try {
            Mapping mp = new Mapping();
            // Uses the class loader of the runtime class, which for a subclass can differ from the
            // one buildMapping uses.
            URL mappingUrl = getClass().getClassLoader().getResource(mapping);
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
     * marshaller the objcet to string.
     * 
     * @param obj
     *            the object
     * @param mapping
     *            the mapping file
     * @return the string
     * @throws FrameworkException
     */
    public String marshallerEntities(Object obj, String mapping)
            throws FrameworkException {
        // A null object is rejected up front with its own message code instead of reaching Castor.
        if (obj == null) {
            throw new FrameworkException("000-03-3023");
        }

        ByteArrayOutputStream bos = null;
        try {
            bos = new ByteArrayOutputStream();
            DefaultMarshaller marshaller = buildMarshaller(bos);
            // An empty path or the return-message path reuses the mapping built at construction;
            // any other path is loaded from the classpath on every call.
            marshaller.setMapping(StringUtils.isEmpty(mapping)
                    || RETURN_MESSAGE_MAPPING.equals(mapping) ? this.mapping
                    : buildMapping(mapping));
            marshaller.marshal(obj);

            // The serializer wrote its bytes into bos, and they are decoded here as UTF-8 text.
            bos.flush();
            byte[] buff = bos.toByteArray();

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
    DefaultMarshaller buildMarshaller(OutputStream os) {
        OutputFormat of = new OutputFormat();
        // Elements whose names match this pattern are written as CDATA sections.
        of.setCDataElements(new String[] { "^value" });
        XMLSerializer serializer = new XMLSerializer(of);
        serializer.setOutputByteStream(os);

        DefaultMarshaller marshaller = null;
        try {
            marshaller = new DefaultMarshaller(serializer);
        } catch (IOException e) {
            throw new FrameworkException("000-03-3002", e);
        }
        return marshaller;
    }
}
