/*
 * Converts return values to and from XML with the separate return-value XStream instance from the
 * XStreamHandler singleton, not the getXstream instance used by ObjectParameterConverter. Apart
 * from that instance it follows the same rules. Null objects and empty XML are refused with error
 * codes before XStream is called, and XStream or other failures become a FrameworkException with
 * the cause attached.
 */
package com.solbevo.framework.components.interfacemgr.convert.impl;

import com.solbevo.framework.components.interfacemgr.convert.IParameterConverter;
import com.solbevo.framework.components.interfacemgr.support.XStreamHandler;
import com.solbevo.framework.core.exception.FrameworkException;
import com.solbevo.framework.core.log.CommonLogFactory;
import com.solbevo.framework.core.log.ILog;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.XStreamException;

import org.apache.commons.lang.StringUtils;

public class ReturnObjectConvert extends ParameterCDATAConverter implements IParameterConverter {
	private ILog log = CommonLogFactory.getLog("com.solbevo.framework");
	
    /**
     * 将Java对象值转换为xml字符串
     * 
     * @param obj
     * @return
     */
    public String marshaller(Object obj) throws FrameworkException{
        if(obj == null){
        	throw new FrameworkException("000-03-3023");
        }else{
        	// Both directions use getReturnXstream, so XML written here is read back under the
        	// same mappings.
        	XStream xstream = XStreamHandler.getInstance().getReturnXstream();
        	try {
        		String sXml = xstream.toXML(obj);
        		return encapeCDATA(sXml);
        	} catch (XStreamException xe) {
        		// XStreamException and any other failure share one code, keeping the cause so the
        		// XStream message stays available.
        		throw new FrameworkException("000-03-3024",xe);
        	} catch (Exception e) {
        		throw new FrameworkException("000-03-3024",e);
        	}
        }
    }

    /**
     * 将xml字符串转换为Java对象
     * 
     * @param xmlValue
     * @return
     */
    public Object unmarshaller(String xmlValue) throws FrameworkException{
        // Null or empty XML is rejected with its own code before any parsing.
        if(StringUtils.isEmpty(xmlValue)){
        	throw new FrameworkException("000-03-3022");
        }else{
        	XStream xstream = XStreamHandler.getInstance().getReturnXstream();
        	try {
        		Object retObj = xstream.fromXML(xmlValue);
        		return retObj;
        	} catch (XStreamException xe) {
        		// Parsing failures are wrapped with the cause attached, under a code distinct from
        		// the one used for writing.
        		throw new FrameworkException("000-03-3025",xe);
        	} catch (Exception e) {
        		throw new FrameworkException("000-03-3025",e);
        	}
        }
    }

}
