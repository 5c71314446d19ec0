/*
 * Runs SoapEndpoint in client and server mode using Apache Axis over loopback HTTP. In the client
 * test, Greeter is deployed into a private AxisServer served by SimpleAxisServer on a free port.
 * The endpoint then calls it once per row, and Greeter.CALLS counts the calls. In the server-mode
 * test, the endpoint publishes Greeter itself. A plain Axis Call invokes it, and
 * CapturingSoapEndpoint catches the rows handed downstream. The last test only checks that
 * updateParameter accepts an endpoint with no inputs.
 */
package com.solbevo.framework.components.cdmp.transport.endpoints.soap;

import static com.solbevo.framework.components.cdmp.transport.TransportRows.column;
import static com.solbevo.framework.components.cdmp.transport.TransportRows.rows;
import static com.solbevo.framework.components.cdmp.transport.TransportRows.values;
import static org.junit.Assert.assertEquals;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.xml.namespace.QName;
import javax.xml.rpc.ParameterMode;

import org.apache.axis.client.Call;
import org.apache.axis.client.Service;
import org.apache.axis.configuration.EngineConfigurationFactoryFinder;
import org.apache.axis.configuration.SimpleProvider;
import org.apache.axis.encoding.XMLType;
import org.apache.axis.handlers.soap.SOAPService;
import org.apache.axis.providers.java.RPCProvider;
import org.apache.axis.server.AxisServer;
import org.apache.axis.transport.http.SimpleAxisServer;
import org.junit.Test;

import com.solbevo.framework.components.cdmp.core.RowMetaAndData;
import com.solbevo.framework.components.cdmp.repository.bean.NodeParameter;
import com.solbevo.framework.components.cdmp.transport.AbstractTransformer;
import com.solbevo.framework.components.cdmp.transport.core.ITransformer;

/**
 * SOAP endpoints against Axis on 127.0.0.1: a call per row with the reply as rows, and the server
 * mode.
 */
public class SoapEndpointTest {

	/** The test's own service. */
	public static class Greeter {
		/**
		 * Static, so calls are counted across whatever Greeter instances the provider creates.
		 * Tests compare a before/after difference, so calls made earlier in the JVM don't matter.
		 */
		static final AtomicInteger CALLS = new AtomicInteger();

		public String greet(String name) {
			CALLS.incrementAndGet();
			return "hello " + name;
		}
	}

	@Test
	public void callsTheServicePerRowAndReturnsTheReplyAsRows() throws Exception {
		// Wraps the default server engine configuration in a SimpleProvider so that a service can
		// be deployed from code.
		SimpleProvider config = new SimpleProvider(EngineConfigurationFactoryFinder.newFactory().getServerEngineConfig());
		SOAPService service = new SOAPService(new RPCProvider());
		// The RPC provider instantiates this class and exposes only greet.
		service.setOption("className", Greeter.class.getName());
		service.setOption("allowedMethods", "greet");
		config.deployService("Greeter", service);
		final AxisServer engine = new AxisServer(config);
		SimpleAxisServer server = new SimpleAxisServer() {
			// its own engine: SimpleAxisServer otherwise keeps the first one made in the JVM
			@Override
			public synchronized AxisServer getAxisServer() {
				return engine;
			}
		};
		server.setServerSocket(new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1")));
		server.start(true);
		try {
			SoapEndpointMeta meta = new SoapEndpointMeta();
			meta.setActionModeStr("OutIn");
			meta.setTargetURI("http://127.0.0.1:" + server.getServerSocket().getLocalPort() + "/axis/services/Greeter");
			meta.setTargetNameSpace("urn:greeter");
			meta.setOperationName("greet");
			SoapInputDefinition input = new SoapInputDefinition();
			input.setQname("name");
			// The assertions below show that each row's name value is sent as the name parameter.
			input.setValue("@{name}");
			meta.setInputs(Arrays.asList(input));
			meta.setOutputColumns(Arrays.asList(column("greeting")));
			// Upper-cases the raw reply, so the last call's "hello Bob" comes out as "HELLO BOB".
			meta.setResponseTransformers(Arrays.<ITransformer> asList(new AbstractTransformer() {
				private static final long serialVersionUID = 1L;

				public Object transform(Object reply) {
					return String.valueOf(reply).toUpperCase();
				}
			}));
			SoapEndpoint endpoint = new SoapEndpoint();
			endpoint.setNodeMeta(meta);
			endpoint.init();
			// Reading the counter before the run lets the check use the difference.
			int before = Greeter.CALLS.get();
			List<RowMetaAndData> reply = endpoint.processRowSet(rows("name", "Ann", "Bob"));
			endpoint.dispose();
			// Two input rows must produce exactly two SOAP calls.
			assertEquals(2, Greeter.CALLS.get() - before);
			assertEquals("greeting", reply.get(0).getRowMeta().getNameByIndex(0));
			// the reply row holds the answer to the last call, through the response transformers
			assertEquals(Arrays.asList("HELLO BOB"), values(reply));
		} finally {
			server.stop();
		}
	}

	@Test
	public void serverModePublishesTheClassAndHandsCallsOnAsRows() throws Exception {
		// Binds port 0 to learn a free port, then releases it so the endpoint can bind it.
		ServerSocket free = new ServerSocket(0);
		int port = free.getLocalPort();
		free.close();
		SoapEndpointMeta meta = new SoapEndpointMeta();
		// In this mode the endpoint publishes className as a service at targetURI instead of
		// calling out.
		meta.setOperationMode("JAX-WS-Server");
		meta.setClassName(Greeter.class.getName());
		meta.setServiceName("Greeter");
		meta.setTargetURI("http://127.0.0.1:" + port + "/axis/services/Greeter");
		meta.setOutputColumns(Arrays.asList(column("name")));
		CapturingSoapEndpoint endpoint = new CapturingSoapEndpoint();
		endpoint.setNodeMeta(meta);
		endpoint.init();
		try {
			Call call = (Call) new Service().createCall();
			call.setTargetEndpointAddress(meta.getTargetURI());
			call.setOperationName(new QName("urn:greeter", "greet"));
			call.addParameter("name", XMLType.XSD_STRING, ParameterMode.IN);
			call.setReturnType(XMLType.XSD_STRING);
			// The reply "hello Cid" shows that Greeter ran. The endpoint must also hand the
			// argument downstream as a row with the output column name.
			assertEquals("hello Cid", call.invoke(new Object[] { "Cid" }));
			List<RowMetaAndData> rows = endpoint.received.poll(10, TimeUnit.SECONDS);
			assertEquals("name", rows.get(0).getRowMeta().getNameByIndex(0));
			assertEquals(Arrays.asList("Cid"), values(rows));
		} finally {
			endpoint.dispose();
		}
	}

	@Test
	public void endpointWithoutInputsTakesItsParameters() {
		// Nothing is asserted: the test passes as long as updateParameter with an empty list and
		// map throws nothing.
		new SoapEndpointMeta().updateParameter(new ArrayList<NodeParameter>(), new HashMap<String, NodeParameter>());
	}

	/** Keeps the rows the endpoint hands downstream. */
	private static class CapturingSoapEndpoint extends SoapEndpoint {
		/**
		 * Rows reach putRowSet from the endpoint's service thread, so they are queued for the test
		 * to poll.
		 */
		final BlockingQueue<List<RowMetaAndData>> received = new LinkedBlockingQueue<List<RowMetaAndData>>();

		@Override
		public void putRowSet(List<RowMetaAndData> rowList) {
			received.add(rowList);
		}
	}
}
