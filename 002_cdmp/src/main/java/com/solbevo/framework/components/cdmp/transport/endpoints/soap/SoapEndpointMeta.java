/*
 * Holds the settings for a SOAP call (target address, namespace, SOAP action, operation name and
 * an ordered list of input definitions) and resolves parameter references written in input values.
 * updateParameter first replaces system parameter references with values looked up from the cache,
 * then replaces local references with values from the given map. Both passes rewrite the input
 * definitions in place, so later readers see the resolved strings. getAllNodeMetaParameters
 * reports the local parameter names to be supplied, and validation requires output columns for the
 * InOnly and InOut patterns.
 */
package com.solbevo.framework.components.cdmp.transport.endpoints.soap;

import com.solbevo.framework.components.cdmp.core.CDMPException;
import com.solbevo.framework.components.cdmp.core.RowMeta;
import com.solbevo.framework.components.cdmp.core.ValidationResult;
import com.solbevo.framework.components.cdmp.repository.bean.NodeParameter;
import com.solbevo.framework.components.cdmp.support.CacheOperUtils;
import com.solbevo.framework.components.cdmp.support.ParameterParse;
import com.solbevo.framework.components.cdmp.transport.AbstractEndpointMeta;
import com.solbevo.framework.components.cdmp.transport.core.ConnectorMeta;
import com.solbevo.framework.components.cdmp.transport.core.ExchangePattern;
import com.solbevo.framework.core.annotation.SerializableClass;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;

/**
 * SOAP的元数据实现
 */
@SerializableClass
public class SoapEndpointMeta extends AbstractEndpointMeta {

	private static final long serialVersionUID = 1L;

	/**
	 * Read by SoapEndpoint.isReceiveMode, where only "JAX-WS-Server" in any case means receiving.
	 */
	private String operationMode; 

	private Map<String, String> pros;

	private String targetURI;

	private String targetNameSpace;

	private String soapActionURI;

	private String operationName;

	/**
	 * Order matters: the producer builds its call arguments and declared parameters by walking
	 * this list in order.
	 */
	private List<SoapInputDefinition> inputs;

	private String serviceName;

	private String className;

	private String namespaceURI;

	/**
	 * Returns true as soon as any input value holds a source-column reference, which makes the
	 * producer take argument values from each row; a null or empty list gives false.
	 */
	public boolean isExistSourceColumnParameter() {
		if (CollectionUtils.isNotEmpty(inputs)) {
			for (SoapInputDefinition definition : inputs) {
				Set<String> params = ParameterParse.parseSourceColumnParameter(definition.getValue());
				if (CollectionUtils.isNotEmpty(params)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Inputs whose value is not a system parameter reference are left as they are; each system
	 * reference is replaced by the cached parameter's actual value as a string.
	 */
	public void instanceSystemParamter() {
		if (CollectionUtils.isEmpty(inputs)) {
			return;
		}
		for (SoapInputDefinition input : getInputs()) {
			String paramName = ParameterParse.parseParameter(input.getValue());
			if (paramName != null) {
				Object paramValue = null;
				if (ParameterParse.isSystemParameter(input.getValue())) {
					NodeParameter param = CacheOperUtils.getNodeParameterByName(paramName);
					if (param != null) {
						paramValue = param.getActualValue();
					}
					// A parameter missing from the cache and one whose actual value is null are
					// both rejected with an unchecked exception, which also stops updateParameter.
					if (paramValue == null) {
						throw new RuntimeException("未发现系统变量:" + paramName);
					}
					input.setValue(String.valueOf(paramValue));
				}

			}
		}

	}

	public String getOperationMode() {
		return operationMode;
	}

	public void setOperationMode(String operationMode) {
		this.operationMode = operationMode;
	}



	@Override
	public ConnectorMeta getConnectorMeta() {
		return null;
	}

	@Override
	public void validation(List<ValidationResult> remarks, RowMeta inputRowMeta) throws CDMPException {
		// Other patterns pass with no checks; for these two only an empty or null output-column
		// list adds a remark.
		if (getPattern() == ExchangePattern.InOnly || getPattern() == ExchangePattern.InOut) {
			if (CollectionUtils.isEmpty(outputColumns)) {
				remarks.add(new ValidationResult(this, "未设置输出列"));
			}
		}
	}

	@Override
	public void init() {
		
	}

	@Override
	public String providerTransformationClassName() {
		return SoapEndpoint.class.getName();
	}

	@Override
	public void updateParameter(List<NodeParameter> parameters, Map<String, NodeParameter> parameterMap) {
		// System references are resolved before local ones, and any failure there ends the method
		// before the local pass.
		instanceSystemParamter();
		if (CollectionUtils.isEmpty(inputs)) {
			return;
		}
		for (SoapInputDefinition definition : inputs) {
			String param = ParameterParse.parseParameter(definition.getValue());
			if (null != param && ParameterParse.isLocalParameter(definition.getValue())) {
				// A name absent from the map makes the stored value the text "null" through
				// String.valueOf.
				definition.setValue(String.valueOf(parameterMap.containsKey(param) ? parameterMap.get(param).getActualValue() : null));
			}
		}
	}

	@Override
	public List<NodeParameter> getAllNodeMetaParameters() {
		List<NodeParameter> parameters=new ArrayList<NodeParameter>();
		if(CollectionUtils.isNotEmpty(inputs)){
			// Each input holding a local reference yields one NodeParameter tagged with this
			// node's name; the same name in two inputs gives two entries.
			for (SoapInputDefinition definition : inputs) {
				String param = ParameterParse.parseParameter(definition.getValue());
				if (null != param && ParameterParse.isLocalParameter(definition.getValue())){
					NodeParameter node=new NodeParameter();
					node.setNodeName(getNodeName());
					node.setName(param);
					node.setType(2);
					parameters.add(node);
				}
			}
		}
		return parameters;
	}

	public String getTargetURI() {
		return targetURI;
	}

	public void setTargetURI(String targetURI) {
		this.targetURI = targetURI;
	}

	public String getSoapActionURI() {
		return soapActionURI;
	}

	public void setSoapActionURI(String soapActionURI) {
		this.soapActionURI = soapActionURI;
	}

	public String getTargetNameSpace() {
		return targetNameSpace;
	}

	public void setTargetNameSpace(String targetNameSpace) {
		this.targetNameSpace = targetNameSpace;
	}

	public String getOperationName() {
		return operationName;
	}

	public void setOperationName(String operationName) {
		this.operationName = operationName;
	}

	public Map<String, String> getPros() {
		return pros;
	}

	public void setPros(Map<String, String> pros) {
		this.pros = pros;
	}

	public String getNamespaceURI() {
		return namespaceURI;
	}

	public void setNamespaceURI(String namespaceURI) {
		this.namespaceURI = namespaceURI;
	}

	public List<SoapInputDefinition> getInputs() {
		return inputs;
	}

	public void setInputs(List<SoapInputDefinition> inputs) {
		this.inputs = inputs;
	}

	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	

	
}
