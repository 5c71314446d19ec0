package com.solbevo.framework.components.cdmp.transport.endpoints.soap;

import com.solbevo.framework.components.cdmp.core.Row;
import com.solbevo.framework.components.cdmp.core.RowMeta;
import com.solbevo.framework.components.cdmp.core.Value;
import com.solbevo.framework.components.cdmp.repository.bean.ColumnDefinition;
import com.solbevo.framework.components.cdmp.support.RowMetaAndDatas;
import com.solbevo.framework.components.cdmp.transport.core.Endpoint;
import com.solbevo.framework.components.cdmp.transport.core.EndpointMeta;
import com.solbevo.framework.components.cdmp.transport.core.Exchange;
import com.solbevo.framework.components.cdmp.transport.core.Processor;
import com.solbevo.framework.components.cdmp.transport.endpoints.AbstractMessageConsumer;
import com.solbevo.framework.components.cdmp.transport.endpoints.soap.extensions.WSDDFileProvider;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.axis.AxisFault;
import org.apache.axis.MessageContext;
import org.apache.axis.configuration.SimpleProvider;
import org.apache.axis.handlers.BasicHandler;
import org.apache.axis.handlers.soap.SOAPService;
import org.apache.axis.message.RPCElement;
import org.apache.axis.message.RPCParam;
import org.apache.axis.providers.java.RPCProvider;
import org.apache.axis.server.AxisServer;
import org.apache.axis.transport.http.SimpleAxisServer;
import org.apache.commons.collections.CollectionUtils;
import org.xml.sax.SAXException;

/**
 * SOAP 服务端（"JAX-WS-Server" 模式）：通过 Axis 把 className 发布为 serviceName 服务，每次收到的调用
 * 参数作为一行数据交给下游。服务监听 targetURI 的主机与端口，地址为 /axis/services/{serviceName}。
 */
public class SoapMessageConsumer extends AbstractMessageConsumer {

	/**
	 * Axis' own server configuration (global handlers and the http transport), read from the Axis
	 * jar when no file of this name is present.
	 */
	private static final String SERVER_CONFIG = "server-config.wsdd";

	private SoapEndpointMeta soapMeta;

	private SimpleAxisServer server;

	public SoapMessageConsumer(Endpoint endpoint, EndpointMeta meta, Processor processor) {
		super(endpoint, meta, processor);
		this.soapMeta = (SoapEndpointMeta) meta;
	}

	/**
	 * Deploys className as an RPC service named serviceName, with a response handler that passes
	 * each call's parameters on, and starts the server at the host and port of targetURI.
	 */
	@Override
	protected void doStart() {
		try {
			// Global handlers and the http transport come from SERVER_CONFIG. The service is then
			// added to this configuration only.
			SimpleProvider config = new SimpleProvider(new WSDDFileProvider(SERVER_CONFIG));
			// The third argument is the response handler, so ReceiveHandler runs after RPCProvider
			// has invoked className.
			SOAPService service = new SOAPService(null, new RPCProvider(), new ReceiveHandler());
			service.setOption("className", soapMeta.getClassName());
			// "*" exposes every public method of className.
			service.setOption("allowedMethods", "*");
			config.deployService(soapMeta.getServiceName(), service);
			final AxisServer engine = new AxisServer(config);
			URL url = new URL(soapMeta.getTargetURI());
			server = new SimpleAxisServer() {
				// SimpleAxisServer would share one engine among all its instances in the JVM
				@Override
				public synchronized AxisServer getAxisServer() {
					return engine;
				}
			};
			// targetURI needs an explicit port: URL.getPort() is -1 without one, and ServerSocket
			// rejects that. Only the host and port are used, not the path. The backlog is 50.
			server.setServerSocket(new ServerSocket(url.getPort(), 50, InetAddress.getByName(url.getHost())));
			// true runs the listener thread as a daemon, so it does not keep the JVM alive.
			server.start(true);
		} catch (Exception e) {
			// Any failure, including a bad URI or a port already in use, ends as this
			// RuntimeException.
			throw new RuntimeException("发布SOAP服务[" + soapMeta.getServiceName() + "]出错:", e);
		}
	}

	@Override
	protected void doStop() {
		server.stop();
	}

	@Override
	public Endpoint getEndpoint() {
		return endpoint;
	}

	/**
	 * Runs after the service answered: the values of the call's parameters, in order, go to the
	 * endpoint's receive manager.
	 */
	public class ReceiveHandler extends BasicHandler {

		private static final long serialVersionUID = 1L;

		@Override
		public void invoke(MessageContext msgContext) throws AxisFault {
			List<Object> values = new ArrayList<Object>();
			try {
				// The first body element must be the RPC call. Its parameters are read in request
				// order.
				RPCElement body = (RPCElement) msgContext.getRequestMessage().getSOAPEnvelope().getFirstBody();
				for (Object param : body.getParams()) {
					values.add(((RPCParam) param).getObjectValue());
				}
			} catch (SAXException e) {
				throw AxisFault.makeFault(e);
			}
			endpoint.getReceiveManager().schedulerWork(new SoapReceiveWork(values));
		}
	}

	/**
	 * One row of the received values, laid out by the output columns, then the request
	 * transformers.
	 */
	public class SoapReceiveWork extends AbstractReceiverWork {

		private List<Object> values;

		public SoapReceiveWork(List<Object> values) {
			this.values = values;
		}

		@Override
		public Object doMessage() {
			RowMeta rowMeta = new RowMeta();
			List<ColumnDefinition> columns = soapMeta.getOutputColumns();
			// Null or empty output columns give a row meta with no columns.
			if (CollectionUtils.isNotEmpty(columns)) {
				for (ColumnDefinition column : columns) {
					rowMeta.addValueMeta(column.toValueMeta());
				}
			}
			Row row = new Row();
			// Values are matched to columns by position only; their counts are not compared.
			for (Object value : values) {
				row.addValue(new Value(value));
			}
			return endpoint.doTransformerRequest(new RowMetaAndDatas().add(rowMeta, row));
		}

		@Override
		public void doSend(Exchange exchange) {
			// the Axis service has already answered the caller
		}
	}
}
