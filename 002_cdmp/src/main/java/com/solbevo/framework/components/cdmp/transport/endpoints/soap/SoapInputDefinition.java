/*
 * Holds one SOAP input parameter as a pair of strings, its qualified name and its value. Nothing
 * here checks or resolves the value.
 */
package com.solbevo.framework.components.cdmp.transport.endpoints.soap;

import com.solbevo.framework.core.annotation.SerializableClass;

import java.io.Serializable;

/**
 * SOAP 调用的一个输入参数：参数名（qname）与取值；取值可为常量或参数引用。
 */
@SerializableClass
public class SoapInputDefinition implements Serializable {

	private static final long serialVersionUID = 1L;

	private String qname;

	private String value;

	public String getQname() {
		return qname;
	}

	public void setQname(String qname) {
		this.qname = qname;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
