/*
 * Runs the socket framework on loopback. SocketFactory builds TCP and UDP clients and servers from
 * a SocketContext that carries host, port, StringDirectProtocol and a receiver. Server receivers
 * push each decoded message into a blocking queue that the test polls. Other tests check the frame
 * splitting of StringDirectProtocol and the int encoding of NumberDirectProtocol. They also run
 * the demo server/client mains through runDemoPair, which captures System.out and counts printed
 * lines.
 */
package com.solbevo.framework.components.cdmp.transport.endpoints.socket.framework;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.DatagramSocket;
import java.net.ServerSocket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.buffer.ChannelBuffers;
import org.junit.Test;

import com.solbevo.framework.components.cdmp.transport.endpoints.socket.framework.protocol.NumberDirectProtocol;
import com.solbevo.framework.components.cdmp.transport.endpoints.socket.framework.protocol.StringDirectProtocol;

/**
 * The socket framework on loopback: TCP and UDP client and server with the string protocol, and the
 * demo pairs.
 */
public class SocketFrameworkTest {

	/**
	 * The longest any single wait for a message or for demo output may take.
	 */
	private static final long WAIT_SECONDS = 10;

	@Test
	public void tcpClientAndServerExchangeStrings() throws Exception {
		BlockingQueue<Object> received = new LinkedBlockingQueue<Object>();
		int port = freeTcpPort();
		// Only the server context gets the queue; the client's context gets null, so anything the
		// client receives is ignored.
		ISocket server = SocketFactory.createSocket(SocketType.TCP_SERVER, context(port, received));
		server.start();
		ISocket client = SocketFactory.createSocket(SocketType.TCP_CLIENT, context(port, null));
		try {
			client.start();
			// 100 strings are sent over one connection and checked in send order. Each string must
			// arrive as its own frame, in order.
			for (int i = 0; i < 100; i++) {
				client.send("message-" + i);
			}
			for (int i = 0; i < 100; i++) {
				assertEquals("message-" + i, received.poll(WAIT_SECONDS, TimeUnit.SECONDS));
			}
		} finally {
			client.stop();
			// The server is stopped and released, while the client is only stopped.
			server.stopAndRelease();
		}
	}

	@Test
	public void udpClientAndServerExchangeStrings() throws Exception {
		BlockingQueue<Object> received = new LinkedBlockingQueue<Object>();
		int port = freeUdpPort();
		ISocket server = SocketFactory.createSocket(SocketType.UDP_SERVER, context(port, received));
		server.start();
		ISocket client = SocketFactory.createSocket(SocketType.UDP_CLIENT, context(port, null));
		try {
			client.start();
			client.send("first");
			// one datagram holding two frames
			client.send("second\0third");
			assertEquals("first", received.poll(WAIT_SECONDS, TimeUnit.SECONDS));
			assertEquals("second", received.poll(WAIT_SECONDS, TimeUnit.SECONDS));
			assertEquals("third", received.poll(WAIT_SECONDS, TimeUnit.SECONDS));
		} finally {
			client.stopAndRelease();
			server.stopAndRelease();
		}
	}

	@Test
	public void stringProtocolDecodesEveryFrameOfARead() {
		StringDirectProtocol protocol = new StringDirectProtocol();
		// "a\0b\0c" yields the complete frames a and b, and the trailing c is kept. Then "d" alone
		// completes nothing and returns null. The lone "\0" then completes "cd", so the protocol
		// instance carries partial bytes across calls.
		Object frames = protocol.fillObject(ChannelBuffers.wrappedBuffer("a\0b\0c".getBytes()));
		assertArrayEquals(new Object[] { "a", "b" }, (Object[]) frames);
		assertNull(protocol.fillObject(ChannelBuffers.wrappedBuffer("d".getBytes())));
		assertArrayEquals(new Object[] { "cd" }, (Object[]) protocol.fillObject(ChannelBuffers.wrappedBuffer("\0".getBytes())));
	}

	@Test
	public void integerIsWrittenInFourBytes() {
		// 70000 is above 65535, so it only survives if all four bytes of the int are written.
		ChannelBuffer buffer = new NumberDirectProtocol().fillMessage(Integer.valueOf(70000));
		assertEquals(4, buffer.readableBytes());
		assertEquals(70000, buffer.readInt());
	}

	@Test
	public void tcpDemoPairMeets() throws Exception {
		String printed = runDemoPair(freeTcpPort(), new Demo() {
			public void server() throws Exception {
				TestServer.main();
			}

			public void client() throws Exception {
				TestClient.main();
			}
		}, "323423", 100);
		assertTrue(printed.contains("tcp client start..."));
	}

	@Test
	public void udpDemoPairMeets() throws Exception {
		// A 600-character payload. The UDP demo server must print it once as a single whole line.
		StringBuilder payload = new StringBuilder();
		for (int i = 0; i < 100; i++) {
			payload.append("323423");
		}
		runDemoPair(freeUdpPort(), new Demo() {
			public void server() throws Exception {
				TestUdpServer.main();
			}

			public void client() throws Exception {
				TestUDPClient.main(new String[0]);
			}
		}, payload.toString(), 1);
	}

	private interface Demo {
		void server() throws Exception;

		void client() throws Exception;
	}

	/**
	 * Runs the demo server and client on the given loopback port and waits until the server has
	 * printed the expected line the expected number of times; returns all that was printed.
	 */
	private String runDemoPair(int port, Demo demo, String line, int times) throws Exception {
		// The host and port are set as system properties before the demos start. They are cleared
		// in finally, together with restoring System.out, so later tests see neither.
		System.setProperty("cdmp.socket.demo.host", "127.0.0.1");
		System.setProperty("cdmp.socket.demo.port", String.valueOf(port));
		PrintStream original = System.out;
		final ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// The tee captures output while it still reaches the console. Autoflush is on.
		System.setOut(new PrintStream(new TeeStream(printed, original), true));
		try {
			// demo.server must return before the client is started, so the server has to keep
			// running on its own threads.
			demo.server();
			demo.client();
			long deadline = System.currentTimeMillis() + WAIT_SECONDS * 1000;
			// Checks every 50 ms until the line count is reached or the deadline passes. The exact
			// assertEquals also fails on extra prints.
			while (count(printed, line) < times && System.currentTimeMillis() < deadline) {
				Thread.sleep(50);
			}
			assertEquals(times, count(printed, line));
			return printed.toString();
		} finally {
			System.setOut(original);
			System.clearProperty("cdmp.socket.demo.host");
			System.clearProperty("cdmp.socket.demo.port");
		}
	}

	private static int count(ByteArrayOutputStream printed, String line) {
		int n = 0;
		String text;
		// Locks the same buffer that TeeStream.write locks, so the snapshot is taken between
		// writes.
		synchronized (printed) {
			text = printed.toString();
		}
		// Splits on \n or \r\n and counts only lines equal to line in full.
		for (String l : text.split("\\r?\\n")) {
			if (l.equals(line)) {
				n++;
			}
		}
		return n;
	}

	/**
	 * Every context uses StringDirectProtocol on 127.0.0.1. The receiver adds each message object
	 * to received when a queue is given.
	 */
	private static SocketContext context(int port, final BlockingQueue<Object> received) {
		SocketContext context = new SocketContext();
		context.setHostName("127.0.0.1");
		context.setPort(port);
		context.setProcotol(new StringDirectProtocol());
		context.setReceiver(new SocketMessageReceiver() {
			public void onMessage(SocketMessageReceiverEvent event) {
				if (received != null) {
					received.add(event.getMessage());
				}
			}
		});
		return context;
	}

	private static int freeTcpPort() throws Exception {
		// Port 0 picks a free port, and it is closed again before returning so the socket under
		// test can bind it.
		ServerSocket socket = new ServerSocket(0);
		try {
			return socket.getLocalPort();
		} finally {
			socket.close();
		}
	}

	private static int freeUdpPort() throws Exception {
		DatagramSocket socket = new DatagramSocket(0);
		try {
			return socket.getLocalPort();
		} finally {
			socket.close();
		}
	}

	/** Copies what is printed into a buffer and to the original stream. */
	private static class TeeStream extends OutputStream {
		private final ByteArrayOutputStream copy;
		private final OutputStream out;

		TeeStream(ByteArrayOutputStream copy, OutputStream out) {
			this.copy = copy;
			this.out = out;
		}

		@Override
		public void write(int b) {
			// Each byte goes into the copy under its lock and then to the original stream. The
			// IOException is wrapped because write(int) here declares none.
			synchronized (copy) {
				copy.write(b);
			}
			try {
				out.write(b);
			} catch (java.io.IOException e) {
				throw new IllegalStateException(e);
			}
		}
	}
}
