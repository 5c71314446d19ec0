/*
 * Base metadata for endpoint steps. It holds the action pattern string, the encoding, the request
 * and response transformer chains, a free-form parameter map and optional output columns.
 * getActionPattern returns actionModeStr, which AbstractEndpoint reads to choose its exchange
 * pattern. Endpoints report node type PROTOCOL and do not process each row. The output row layout
 * comes from the configured columns when there are any; otherwise the input layout passes through.
 */
package com.solbevo.framework.components.cdmp.transport;

import com.solbevo.framework.components.cdmp.core.CDMPException;
import com.solbevo.framework.components.cdmp.core.RowMeta;
import com.solbevo.framework.components.cdmp.core.ValueMeta;
import com.solbevo.framework.components.cdmp.repository.bean.ColumnDefinition;
import com.solbevo.framework.components.cdmp.repository.bean.NodeParameter;
import com.solbevo.framework.components.cdmp.transformation.TranMeta;
import com.solbevo.framework.components.cdmp.transformation.TransType;
import com.solbevo.framework.components.cdmp.transport.core.EndpointMeta;
import com.solbevo.framework.components.cdmp.transport.core.ExchangePattern;
import com.solbevo.framework.components.cdmp.transport.core.ITransformer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;

public abstract class AbstractEndpointMeta extends TranMeta implements EndpointMeta {
	
	private static final long serialVersionUID = 1L;
	
	
	/**
	 * Holds the exchange pattern name, such as "InOnly" or "OutIn", that getActionPattern and
	 * getPattern read.
	 */
	protected String actionModeStr;
	
	protected String encoding;
	
	protected List<ITransformer> responseTransformers;
	
	protected List<ITransformer> transformers;
	
	

	protected List<ColumnDefinition> outputColumns;
	

	public String getActionModeStr() {
		return actionModeStr;
	}

	public void setActionModeStr(String actionModeStr) {
		this.actionModeStr = actionModeStr;
	}
	
	protected Map<String,Object> paramObject;
	
	public Map<String,Object> getParamObject() {
		return paramObject;
	}

	public void setParamObject(Map<String,Object> paramObject) {
		this.paramObject = paramObject;
	}
	
	@Override
	public  List<ColumnDefinition> getOutputColumns() {
		return outputColumns;
	}

	public void setOutputColumns(List<ColumnDefinition> outputColumns) {
		this.outputColumns = outputColumns;
	}
	
	/**
	 * get Endpoint code Encoding.
	 */
	@Override
	public String getEncoding() {
		return encoding;
	}

	public void setEncoding(String encoding) {
		this.encoding = encoding;
	}

	@Override
	public List<ITransformer> getResponseTransformers() {
		return responseTransformers;
	}

	public void setResponseTransformers(List<ITransformer> responseTransformers) {
		this.responseTransformers = responseTransformers;
	}

	@Override
	public List<ITransformer> getTransformers() {
		return transformers;
	}

	public void setTransformers(List<ITransformer> transformers) {
		this.transformers = transformers;
	}


	
	/**
	 * Ignores the given parameters and leaves this meta unchanged.
	 */
	@Override
	public   void updateParameter(List<NodeParameter> parameters,Map<String, NodeParameter> parameterMap){
		
		
	}
	
	@Override
	public List<NodeParameter> getAllNodeMetaParameters() {
		// Returns a new empty list on each call, so a caller that adds to it does not change this
		// meta.
		List<NodeParameter> parameters = new ArrayList<NodeParameter>();
		return parameters;
	}
	
	
	@Override
	public String getActionPattern() {
		return this.actionModeStr;
	}
	
	@Override
	public boolean isProcessEachRow() {
		return false;
	}
	
	@Override
	public TransType getNodeType() {
		return TransType.PROTOCOL;
	}
	

	@Override
	public RowMeta getOutputRowMeta(RowMeta inputRowMeta) throws CDMPException {
		
		// With columns configured, the input layout is ignored and a new layout is built with one
		// field per column, in list order, using its name, data type and format. For example,
		// columns [id, name] give a two-field row meta. A null or empty list returns inputRowMeta
		// unchanged.
		if(CollectionUtils.isNotEmpty(outputColumns)){
			RowMeta rowMeta = new RowMeta();
			 for(ColumnDefinition column : outputColumns){
				 ValueMeta vmeta = new ValueMeta();
				 vmeta.setName(column.getName());
				 vmeta.setType(column.getDataType());
				 vmeta.setFormatMeta(column.getFormat());
				 rowMeta.addValueMeta(vmeta);
			 }
			 return rowMeta;
		}
		return inputRowMeta;
	}
	
    public ExchangePattern getPattern(){
    	// actionModeStr must be non-null here, because unlike AbstractEndpoint.setExchangePattern
    	// there is no empty-value fallback. Unmatched names keep the InOnly default.
    	String patternStr = getActionPattern();
    	ExchangePattern pattern = ExchangePattern.InOnly;
	    if(patternStr.equals("InOnly")){
			 pattern = ExchangePattern.InOnly;
		 } else if(patternStr.equals("InOut")){
			 pattern = ExchangePattern.InOut;
		 } else if(patternStr.equals("OutOnly")){
			 pattern = ExchangePattern.OutOnly;
		 } else if(patternStr.equals("OutIn")){
			 pattern = ExchangePattern.OutIn;
	 }
	    return pattern;
    	
    }
	

	
}
