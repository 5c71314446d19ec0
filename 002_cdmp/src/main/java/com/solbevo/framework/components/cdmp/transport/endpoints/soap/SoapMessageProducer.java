/*
 * Sends an exchange's inbound body to a remote SOAP operation through an Axis client call and, for
 * the OutIn pattern, puts the reply on the exchange as a one-row message. doProcess first runs the
 * body through the endpoint's request transformer, then turns it into call arguments. A list of
 * rows gives one call per row when inputs reference source columns and otherwise a single call
 * built from the input values; a string gives one call with that string. invoke builds a fresh
 * call from the metadata each time and declares every input as a string parameter in list order.
 */
package com.solbevo.framework.components.cdmp.transport.endpoints.soap;

import com.solbevo.framework.components.cdmp.core.Row;
import com.solbevo.framework.components.cdmp.core.RowMeta;
import com.solbevo.framework.components.cdmp.core.RowMetaAndData;
import com.solbevo.framework.components.cdmp.core.Value;
import com.solbevo.framework.components.cdmp.repository.bean.ColumnDefinition;
import com.solbevo.framework.components.cdmp.support.ParameterParse;
import com.solbevo.framework.components.cdmp.support.RowMetaAndDatas;
import com.solbevo.framework.components.cdmp.transport.core.Connector;
import com.solbevo.framework.components.cdmp.transport.core.DefaultTransMessage;
import com.solbevo.framework.components.cdmp.transport.core.Endpoint;
import com.solbevo.framework.components.cdmp.transport.core.EndpointMeta;
import com.solbevo.framework.components.cdmp.transport.core.Exchange;
import com.solbevo.framework.components.cdmp.transport.core.ExchangePattern;
import com.solbevo.framework.components.cdmp.transport.core.MessageProducer;
import com.solbevo.framework.components.cdmp.transport.core.TransMessage;
import com.solbevo.framework.components.cdmp.transport.endpoints.AbstractMessageProducer;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Set;

import javax.xml.namespace.QName;
import javax.xml.rpc.ParameterMode;
import javax.xml.rpc.ServiceException;

import org.apache.axis.client.Call;
import org.apache.axis.client.Service;
import org.apache.axis.encoding.XMLType;
import org.apache.commons.collections.CollectionUtils;

public class SoapMessageProducer extends AbstractMessageProducer {
	SoapEndpointMeta meta;

	public SoapMessageProducer(Connector connector, Endpoint endpoint, EndpointMeta meta) {
		super(connector, endpoint);
		this.meta = (SoapEndpointMeta) meta;

	}

	@Override
	public void doProcess(Exchange exchange) throws Exception {
		TransMessage message = exchange.getIn();
		Object obj = message.getBody();
		obj=this.getEndpoint().doTransformerRequest(obj);
		Object result = null;
		// An empty list, or a body that is neither a List nor a String, makes no call and leaves
		// result null.
		if (obj instanceof List) {
			@SuppressWarnings("unchecked")
			List<RowMetaAndData> ls = (List<RowMetaAndData>) obj;
			if (CollectionUtils.isNotEmpty(ls))
				if (meta.isExistSourceColumnParameter()) {
					for (RowMetaAndData row : ls) {
						Object[] args = null;
						args = new Object[meta.getInputs().size()];
						int i = 0;
						for (SoapInputDefinition input : meta.getInputs()) {
							String name = null;
							// Only the first name in the set is used; an input with no column
							// reference looks up a null name.
							Set<String> set = ParameterParse.parseSourceColumnParameter(input.getValue());
							if (set != null && set.size() > 0) {
								name = (String) set.toArray()[0];
							}
							int index = row.getRowMeta().indexOfValue(name);
							// When the row has no such column, the input's own value is sent
							// instead, so each argument keeps its position among the declared
							// parameters.
							if (index != -1) {
								args[i++] = row.getRowData().getActualValueObject(index);
							} else {
								args[i++] = input.getValue();
							}

						}
						// Each row is a separate remote call, and only the last row's result
						// remains for the reply.
						result = invoke(args);
						MessageProducer.log.info("收到远程返回信息:{}", result);
					}
				} else {
					Object[] args = null;
					// With no inputs, args stays null and is passed on to invoke unchanged.
					if (CollectionUtils.isNotEmpty(meta.getInputs())) {
						args = new Object[meta.getInputs().size()];
						int i = 0;
						for (SoapInputDefinition input : meta.getInputs()) {
							args[i++] = input.getValue();
						}
					}
					result = invoke(args);
					MessageProducer.log.info("收到远程返回信息:{}", result);
				}
		} else if (obj instanceof String) {
			String str = (String) obj;
			result = invoke(str);
			MessageProducer.log.info("收到远程返回信息:{}", result);
		}

		// A reply is written only for OutIn with at least one output column; the row gets a single
		// value, the transformed result, whatever the column count.
		if (exchange.getPattern() == ExchangePattern.OutIn) {
			List<ColumnDefinition> columns = this.getEndpoint().getEndpointMeta().getOutputColumns();
			if(CollectionUtils.isNotEmpty(columns)) {
				RowMeta rowMeta = new RowMeta();
				for (ColumnDefinition column : columns) {
					rowMeta.addValueMeta(column.toValueMeta());
				}
				
				Object tranMessage =endpoint.doTransformerResponses(result);
				
				Row row = new Row();
				row.addValue(new Value(tranMessage));
				List<RowMetaAndData> rowls = new RowMetaAndDatas().add(rowMeta, row);
				DefaultTransMessage tranMsg = new DefaultTransMessage();
				tranMsg.setBody(rowls);
				exchange.setOut(tranMsg);
			}

		}
	}

	/**
	 * A new Service and Call are made for each invocation, so no call state carries over between
	 * rows.
	 */
	private Call getCall() {
		Service service = new Service();
		Call call = null;
		try {
			call = (Call) service.createCall();
		} catch (ServiceException e) {
			MessageProducer.log.error("获取远程调用出错:", e);
			throw new RuntimeException("获取远程调用出错:", e);
		}
		call.setTargetEndpointAddress(meta.getTargetURI());
		call.setOperationName(new QName(meta.getTargetNameSpace(), meta.getOperationName()));
		call.setSOAPActionURI(meta.getSoapActionURI());
		call.setUseSOAPAction(true);
		return call;
	}

	/**
	 * Parameters are declared under the target namespace with each input's qname, all as
	 * xsd:string, and the arguments are matched to them by position.
	 */
	public Object invoke(Object... args) {
		Call call = getCall();
		if (CollectionUtils.isNotEmpty(meta.getInputs())) {
			for (SoapInputDefinition def : meta.getInputs()) {
				String paraName = def.getQname();
				call.addParameter(new QName(meta.getTargetNameSpace(), paraName), XMLType.XSD_STRING, String.class,
						ParameterMode.IN);
			}
		}
		Object obj = null;
		try {
			obj = call.invoke(args);
		} catch (RemoteException e) {
			// A RemoteException is logged and rethrown unchecked, so the caller sees the failure.
			MessageProducer.log.error("SOAP远程调用出现异常:", e);
			throw new RuntimeException("SOAP远程调用出现异常:", e);
		}
		return obj;

	}

	@Override
	public void doInit() {

	}

	@Override
	protected void doStart() {

	}

	@Override
	protected void doStop() {

	}

	@Override
	public Exchange createExchange() {
		return null;
	}

	@Override
	public Endpoint getEndpoint() {
		return endpoint;
	}

}
