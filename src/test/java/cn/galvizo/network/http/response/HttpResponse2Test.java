// Not compiled yet: moves to src/test/java once ui/CBlock compiles (checked against a copy of CBlock's members).
package cn.galvizo.network.http.response;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.galvizo.AppGlobal;
import cn.galvizo.ui.CBlock;

/** One binary exchange of a block with the quote server: head, body, polling and failures. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpResponse2Test {

	/**
	 * HTTP server on an OS-chosen loopback port; startServer makes it the only data source.
	 */
	private HttpServer server;
	/**
	 * Each request body in arrival order; the count is also written into each reply, so a body
	 * shows which request it answers.
	 */
	private final List<byte[]> requests = new ArrayList<byte[]>();
	/**
	 * The reply head's type: 21112 is handed on to a block that asked with 21111, while
	 * replyOfAnotherTypeIsNotHandedOn sets 21111 and expects nothing handed on.
	 */
	private short replyType = 21112;

	/** A block asking for goods 600000 (type 21111) that keeps the bodies it is handed. */
	class QuoteBlock extends CBlock {
		final List<byte[]> bodies = new ArrayList<byte[]>();

		QuoteBlock() {
			super(RuntimeEnvironment.getApplication());
		}

		public short GetDataType() {
			return 21111;
		}

		public int GetDataLength() {
			return 4;
		}

		public void WriteData(DataOutputStream data) {
			try {
				data.writeInt(600000);
			} catch (IOException e) {
			}
		}

		/**
		 * Sets the session's flags from the number of bodies: after the first body retry is true,
		 * after the second both are false, and after the third finished is true, which gives three
		 * requests.
		 */
		public boolean ReadData(DataInputStream data, HttpResponse2 socket) {
			try {
				bodies.add(readAll(data));
			} catch (IOException e) {
			}
			socket.retry = bodies.size() == 1;
			socket.finished = bodies.size() == 3;
			return true;
		}
	}

	@Before
	public void startServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// The reply head is short 0x3122, the type, int 0 and a declared length of 3, followed by
		// four bytes; only the first three ({7, 8, n}) count as the body, so the trailing 99 is
		// not handed on.
		server.createContext("/", exchange -> {
			byte[] in = readAll(exchange.getRequestBody());
			requests.add(in);
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(reply);
			dos.writeShort(0x3122);
			dos.writeShort(replyType);
			dos.writeInt(0);
			dos.writeInt(3);
			dos.write(new byte[] {7, 8, (byte) requests.size(), 99});
			exchange.sendResponseHeaders(200, reply.size());
			exchange.getResponseBody().write(reply.toByteArray());
			exchange.close();
		});
		server.start();
		// pageSize 1 makes the polling interval 1 second; the source list is replaced with the
		// local server at index 0.
		AppGlobal.connectType = 1;
		AppGlobal.pageSize = 1;
		AppGlobal.dataSourceIndex = 0;
		AppGlobal.dataSourceList.clear();
		AppGlobal.dataSourceList.add("127.0.0.1:" + server.getAddress().getPort());
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	/**
	 * Reads one byte at a time until read returns -1.
	 */
	private static byte[] readAll(java.io.InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		for (int c; (c = in.read()) >= 0;)
			b.write(c);
		return b.toByteArray();
	}

	/**
	 * Session id 77 appears in the request head; join waits at most 10 seconds for the exchange
	 * thread to end.
	 */
	private HttpResponse2 run(CBlock block) throws InterruptedException {
		HttpResponse2 http = new HttpResponse2(RuntimeEnvironment.getApplication(), 77, true, block);
		http.action();
		http.join(10000);
		return http;
	}

	@Test
	public void postsHeadAndBodyAndPollsWhileTheBlockAsks() throws Exception {
		QuoteBlock block = new QuoteBlock();
		assertTrue(run(block).handled);

		// retry sends again at once, then every pageSize seconds until the block reports finished
		assertEquals(3, requests.size());
		// Expected first request, 16 bytes: 0x3122, type 21111, session 77, body length 4, then
		// goods 600000.
		ByteArrayOutputStream head = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(head);
		dos.writeShort(0x3122);
		dos.writeShort(21111);
		dos.writeInt(77);
		dos.writeInt(4);
		dos.writeInt(600000);
		assertArrayEquals(head.toByteArray(), requests.get(0));
		// the body handed on is the reply's declared length, after the 12-byte head
		assertArrayEquals(new byte[] {7, 8, 1}, block.bodies.get(0));
		assertArrayEquals(new byte[] {7, 8, 3}, block.bodies.get(2));
	}

	@Test
	public void replyOfAnotherTypeIsNotHandedOn() throws Exception {
		replyType = 21111;
		QuoteBlock block = new QuoteBlock();
		assertTrue(run(block).handled);
		assertEquals(0, block.bodies.size());
		// A reply of another type leaves m_bSocketed false; in the server-down test it is true.
		assertFalse(block.m_bSocketed);
	}

	@Test
	public void serverDownDisconnectsAndMovesToTheNextSource() throws Exception {
		// A source on port 1 is put first; after that attempt fails, dataSourceIndex moves to 1,
		// the local server.
		AppGlobal.dataSourceList.add(0, "127.0.0.1:1");
		QuoteBlock block = new QuoteBlock();
		HttpResponse2 http = run(block);
		assertTrue(http.handled);
		assertTrue(block.m_bSocketed);
		assertEquals(0, block.bodies.size());
		assertEquals(1, AppGlobal.dataSourceIndex);
	}
}
