/*
 * Carries what a JMS connector needs to reach a JNDI provider: a name, credentials, the provider
 * URL and the initial context factory class. Through ConnectorMeta, providerConnectorClassName
 * names JMSConnector as the class built from these settings. The fields are plain properties with
 * no checks.
 */
package com.solbevo.framework.components.cdmp.transport.endpoints.jms;

import com.solbevo.framework.components.cdmp.transport.core.ConnectorMeta;
import com.solbevo.framework.core.annotation.SerializableClass;

import java.io.Serializable;

/**
 * JMS 连接器元信息：用户、密码、JNDI 服务地址与 JNDI 初始上下文工厂。
 */
@SerializableClass
public class JMSConnectorMeta implements ConnectorMeta, Serializable {

	private static final long serialVersionUID = 1L;

	private String name;

	private String username;

	private String pwd;

	private String jndiProviderUrl;

	private String jndiInitialFactory;

	/**
	 * Returns the fully qualified name of JMSConnector. Taking it from the class literal keeps it
	 * correct if that class is renamed or moved.
	 */
	@Override
	public String providerConnectorClassName() {
		return JMSConnector.class.getName();
	}

	@Override
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public String getJndiProviderUrl() {
		return jndiProviderUrl;
	}

	public void setJndiProviderUrl(String jndiProviderUrl) {
		this.jndiProviderUrl = jndiProviderUrl;
	}

	public String getJndiInitialFactory() {
		return jndiInitialFactory;
	}

	public void setJndiInitialFactory(String jndiInitialFactory) {
		this.jndiInitialFactory = jndiInitialFactory;
	}
}
