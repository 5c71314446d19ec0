/*
 * Runs two UDPEndpoint instances on one loopback port: an InOnly receiver and an OutOnly sender.
 * The receiver turns incoming XML back into rows with Xml2DefaultMessage, and CapturingUDPEndpoint
 * queues them. The sender sends two rows, is disposed, and then sends again without another init;
 * both batches must arrive.
 */
package com.solbevo.framework.components.cdmp.transport.endpoints.socket.udp;

import static com.solbevo.framework.components.cdmp.transport.TransportRows.rows;
import static com.solbevo.framework.components.cdmp.transport.TransportRows.values;
import static org.junit.Assert.assertEquals;

import java.net.DatagramSocket;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import com.solbevo.framework.components.cdmp.core.RowMetaAndData;
import com.solbevo.framework.components.cdmp.transport.core.ITransformer;
import com.solbevo.framework.components.cdmp.transport.transformers.custom.Xml2DefaultMessage;

/**
 * The UDP endpoint on loopback: rows sent by one endpoint arrive as rows at another, also after
 * the sender was disposed.
 */
public class UDPEndpointTest {

	@Test
	public void rowsGoOutAsDatagramsAndComeInAsRows() throws Exception {
		// Binds port 0 to learn a free port, then releases it for the receiving endpoint.
		DatagramSocket free = new DatagramSocket(0);
		int port = free.getLocalPort();
		free.close();
		CapturingUDPEndpoint receiver = new CapturingUDPEndpoint();
		UDPEndpointMeta in = meta(port, "InOnly");
		in.setTransformers(Arrays.<ITransformer> asList(new Xml2DefaultMessage()));
		receiver.setNodeMeta(in);
		// The receiver is initialized before the sender so its port is bound first; a datagram
		// sent to an unbound port is simply lost.
		receiver.init();
		UDPEndpoint sender = new UDPEndpoint();
		sender.setNodeMeta(meta(port, "OutOnly"));
		sender.init();
		try {
			sender.processRowSet(rows("name", "Ann", "Bob"));
			// Both rows arrive together as one list handed to putRowSet.
			assertEquals(Arrays.asList("Ann", "Bob"), values(receiver.received.poll(10, TimeUnit.SECONDS)));
			// event mode disposes the node after each pass and does not init it again
			sender.dispose();
			// No init between dispose and this send; the sender must still deliver.
			sender.processRowSet(rows("name", "Cy"));
			assertEquals(Arrays.asList("Cy"), values(receiver.received.poll(10, TimeUnit.SECONDS)));
		} finally {
			sender.dispose();
			receiver.dispose();
		}
	}

	private static UDPEndpointMeta meta(int port, String pattern) {
		UDPConnectorMeta connector = new UDPConnectorMeta();
		connector.setHost("127.0.0.1");
		connector.setPort(port);
		UDPEndpointMeta meta = new UDPEndpointMeta();
		meta.setActionModeStr(pattern);
		meta.setConnectorMeta(connector);
		return meta;
	}

	/** Keeps the rows the endpoint hands downstream. */
	private static class CapturingUDPEndpoint extends UDPEndpoint {
		/**
		 * Received rows are queued for the test to poll with a timeout.
		 */
		final BlockingQueue<List<RowMetaAndData>> received = new LinkedBlockingQueue<List<RowMetaAndData>>();

		@Override
		public void putRowSet(List<RowMetaAndData> rowList) {
			received.add(rowList);
		}
	}
}
