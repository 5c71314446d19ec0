/*
 * Runs one SOAP call by hand from main. It builds an Axis call for a fixed public web service
 * operation, forming the SOAP action by joining namespace and operation name, then invokes it with
 * a single string argument and discards the reply. A failure to create the call is logged and
 * rethrown unchecked.
 */
package com.solbevo.framework.components.cdmp.transport.endpoints.soap;

import com.solbevo.framework.components.cdmp.transport.core.MessageProducer;

import java.rmi.RemoteException;

import javax.xml.namespace.QName;
import javax.xml.rpc.ServiceException;

import org.apache.axis.client.Call;
import org.apache.axis.client.Service;
import org.apache.axis.description.OperationDesc;

public class TestCall {
	public static void main(String[] args) throws RemoteException {
		Call call = getCall();
		Object[] oargs={""};
		oargs[0]="12345678";
	    call.invoke(oargs);
	}

	private static Call getCall() {
		String targetURI = "http://www.webxml.com.cn/webservices/qqOnlineWebService.asmx?wsdl";
		String ns="http://webxml.com.cn/";
		String operationName="qqCheckOnline";
		Service service = new Service();
		Call call = null;
		try {
			call = (Call) service.createCall();
		} catch (ServiceException e) {
			 MessageProducer.log.error("获取远程调用出错:", e);
			throw new RuntimeException("获取远程调用出错:", e);
		}
		
		new OperationDesc();
		call.setTargetEndpointAddress(targetURI);
		call.setOperationName(new QName(ns, operationName));
		call.setSOAPActionURI(ns+operationName);
		call.setUseSOAPAction(true);
		return call;
	}
}
