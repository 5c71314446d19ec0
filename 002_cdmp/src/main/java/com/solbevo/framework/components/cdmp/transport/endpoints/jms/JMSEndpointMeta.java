/*
 * Holds the settings a JMS endpoint needs: the queue or topic name, a category that chooses
 * between a queue and a topic, and the connector settings. validation collects problems as
 * ValidationResult remarks instead of throwing. providerTransformationClassName names JMSEndpoint
 * as the class that goes with this meta.
 */
package com.solbevo.framework.components.cdmp.transport.endpoints.jms;

import com.solbevo.framework.components.cdmp.core.CDMPException;
import com.solbevo.framework.components.cdmp.core.RowMeta;
import com.solbevo.framework.components.cdmp.core.ValidationResult;
import com.solbevo.framework.components.cdmp.repository.bean.NodeParameter;
import com.solbevo.framework.components.cdmp.transport.AbstractEndpointMeta;
import com.solbevo.framework.components.cdmp.transport.core.ExchangePattern;
import com.solbevo.framework.core.annotation.SerializableClass;

import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;

@SerializableClass
public class JMSEndpointMeta extends AbstractEndpointMeta {
	private static final long serialVersionUID = 1L;

	/**
	 * The consumer and producer read this destination kind: 0 selects a queue, and any other value
	 * selects a topic.
	 */
	private int category;

	/**
	 * Name of the queue or topic to use; validation reports it when it is null or empty.
	 */
	private String transName;

	private JMSConnectorMeta connectorMeta;
	
	public JMSEndpointMeta() {
		// do nothing
	}

	
	
	public String getTransName() {
		return transName;
	}



	public void setTransName(String transName) {
		this.transName = transName;
	}



	public int getCategory() {
		return category;
	}



	public void setCategory(int category) {
		this.category = category;
	}



	@Override
	public JMSConnectorMeta getConnectorMeta() {
		return connectorMeta;
	}



	public void setConnectorMeta(JMSConnectorMeta connectorMeta) {
		this.connectorMeta = connectorMeta;
	}



	@Override
	public void validation(List<ValidationResult> remarks,RowMeta inputRowMeta) throws CDMPException{
		if(StringUtils.isEmpty(this.transName)){
			remarks.add(new ValidationResult(this,"未指定传输队列或者主题名称"));
		}
		if(this.connectorMeta == null){
			remarks.add(new ValidationResult(this,"未设置连接器"));
		}
		// Output columns are required only for the InOnly and InOut patterns; other patterns pass
		// without them.
		if((this.getPattern() == ExchangePattern.InOnly || this.getPattern()== ExchangePattern.InOut) && CollectionUtils.isEmpty(this.outputColumns)){
			remarks.add(new ValidationResult(this,"未设置输出列"));
		}
		
	}
	
	@Override
	public void init() {
	}
	
	
	@Override
	public String providerTransformationClassName(){
		return "com.solbevo.framework.components.cdmp.transport.endpoints.jms.JMSEndpoint";
	}

	
	@Override
	public void updateParameter(List<NodeParameter> parameters, Map<String, NodeParameter> parameterMap) {
		// do nothing
	}

	
}
