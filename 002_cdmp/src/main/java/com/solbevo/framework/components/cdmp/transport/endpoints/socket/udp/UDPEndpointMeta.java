/*
 * Holds an endpoint's UDP connector settings and names UDPEndpoint as the class for them.
 * Validation, init and parameter updates do nothing here, so host and port arrive only through
 * setConnectorMeta.
 */
package com.solbevo.framework.components.cdmp.transport.endpoints.socket.udp;

import com.solbevo.framework.components.cdmp.core.CDMPException;
import com.solbevo.framework.components.cdmp.core.RowMeta;
import com.solbevo.framework.components.cdmp.core.ValidationResult;
import com.solbevo.framework.components.cdmp.repository.bean.NodeParameter;
import com.solbevo.framework.components.cdmp.transport.AbstractEndpointMeta;
import com.solbevo.framework.components.cdmp.transport.core.ConnectorMeta;

import java.util.List;
import java.util.Map;

public class UDPEndpointMeta extends AbstractEndpointMeta {


	private static final long serialVersionUID = 1L;

	/**
	 * Typed as UDPConnectorMeta so only UDP settings can be set, while getConnectorMeta hands it
	 * out as the general type that UDPConnector.initMetaData casts back.
	 */
	private UDPConnectorMeta connectorMeta;

	@Override
	public ConnectorMeta getConnectorMeta() {
		return connectorMeta;
	}

	public void setConnectorMeta(UDPConnectorMeta connectorMeta) {
		this.connectorMeta = connectorMeta;
	}

	@Override
	public void validation(List<ValidationResult> remarks, RowMeta inputRowMeta)
			throws CDMPException {

	}

	@Override
	public void init() {
		
	}

	@Override
	public void updateParameter(List<NodeParameter> parameters,
			Map<String, NodeParameter> parameterMap) {

	}

	@Override
	public String providerTransformationClassName() {
		// Links this meta to the UDPEndpoint class by name.
		return UDPEndpoint.class.getName();
	}
	
}
