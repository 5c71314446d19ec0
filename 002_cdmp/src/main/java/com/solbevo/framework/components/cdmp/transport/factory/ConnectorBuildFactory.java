/*
 * Turns a connector meta into a working connector: the class the meta names is loaded, created
 * through its no-argument constructor, and handed the meta before it is returned.
 */
package com.solbevo.framework.components.cdmp.transport.factory;

import com.solbevo.framework.components.cdmp.transport.core.Connector;
import com.solbevo.framework.components.cdmp.transport.core.ConnectorMeta;

import org.springframework.beans.BeanUtils;
import org.springframework.util.ClassUtils;

/**
 * 连接器构造工厂：按元信息指定的连接器类创建连接器并初始化元信息。
 */
public class ConnectorBuildFactory {

	/**
	 * Instantiates meta.providerConnectorClassName() and hands it the meta; a null meta gives null.
	 */
	public static Connector buildConnector(ConnectorMeta meta) {
		if (meta == null) {
			return null;
		}
		// The class is resolved with this factory's class loader; a name that cannot be loaded
		// ends in Spring's IllegalArgumentException.
		Class<?> type = ClassUtils.resolveClassName(meta.providerConnectorClassName(),
				ConnectorBuildFactory.class.getClassLoader());
		Connector connector = (Connector) BeanUtils.instantiate(type);
		connector.initMetaData(meta);
		return connector;
	}
}
