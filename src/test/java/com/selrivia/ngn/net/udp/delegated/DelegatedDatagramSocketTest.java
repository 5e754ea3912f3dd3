/*
 * Exercises DelegatedDatagramSocket on loopback. The socket binds a free port searched from a base
 * and publishes one host candidate for each non-loopback address. It decrypts frames whose command
 * was registered with addCmd and passes them to a DelegatedDataDispatcher, and it answers retry
 * sends with a 4-byte acknowledgement. Unacknowledged data is resent until a
 * DelegatedRetryFailedHandler gets it, and datagrams nobody consumed come back through receive().
 * The host candidates are static, shared by every socket the tests create.
 */
package com.selrivia.ngn.net.udp.delegated;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.selrivia.ngn.protocol.v1.ProtoMsg;
import com.selrivia.ngn.protocol.v1.ProtoWorker;
import com.selrivia.ngn.protocol.v1.p0.sys.p0d.ice.IceCandidate;
import com.selrivia.ngn.protocol.v1.p0.sys.p0f.heartbeat.P0F00;
import com.selrivia.ngn.protocol.v1.p0.sys.p0f.heartbeat.P0F01;

import java.lang.reflect.Field;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

import org.junit.Test;

public class DelegatedDatagramSocketTest {

	private static final InetAddress LOCALHOST = InetAddress.getLoopbackAddress();

	/** The caller's part: reads each message into its registered class. */
	static class ReadingDispatcher implements DelegatedDataDispatcher {
		/**
		 * Appended from the socket's thread and read by the test thread, hence a copy-on-write
		 * list.
		 */
		final List<ProtoMsg> received = new CopyOnWriteArrayList<ProtoMsg>();

		public void init() {
		}

		/**
		 * Builds an instance of the class registered for the command and reads the frame into it
		 * with the socket's key. True means consumed; false means ProtoWorker.read rejected the
		 * frame. Reflection errors are rethrown so the test fails loudly.
		 */
		public boolean dispatch(DelegatedDatagramSocket ds, SocketAddress addr, Class<?> handlerClass, byte[] data) {
			try {
				ProtoMsg msg = (ProtoMsg) handlerClass.newInstance();
				if (ProtoWorker.read(data, msg, ds.getSecretKey())) {
					received.add(msg);
					return true;
				}
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
			return false;
		}

		public void destory() {
		}
	}

	/**
	 * A fresh random 128-bit AES key on each call.
	 */
	private static SecretKey aesKey() throws Exception {
		KeyGenerator generator = KeyGenerator.getInstance("AES");
		generator.init(128);
		return generator.generateKey();
	}

	private static SocketAddress addressOf(DatagramSocket socket) {
		return new InetSocketAddress(LOCALHOST, socket.getLocalPort());
	}

	@Test
	public void bindsAHarvestedHostCandidatePort() throws Exception {
		// Ports are searched upward from 41000, and the test accepts any port up to 41900.
		DelegatedDatagramSocket first = DelegatedDatagramSocket.getDelegatedDatagramSocket(41000, LOCALHOST, null);
		DelegatedDatagramSocket second = null;
		try {
			int port = first.getLocalPort();
			assertTrue(port >= 41000 && port <= 41900);
			// Needs at least one interface that is up with an address that is neither loopback nor
			// link-local.
			assertTrue(DelegatedDatagramSocket.getHostCandidates().length > 0);
			for (IceCandidate c : DelegatedDatagramSocket.getHostCandidates()) {
				assertEquals(IceCandidate.ICE_TYPE_HOST, c.IceType);
				assertEquals(port, c.Port);
				assertTrue(c.Ip.length == 4 || c.Ip.length == 16);
				assertFalse(InetAddress.getByAddress(c.Ip).isLoopbackAddress());
			}

			// A later harvest that finds fewer candidates replaces the whole list.
			IceCandidate[] longer = new IceCandidate[DelegatedDatagramSocket.getHostCandidates().length + 2];
			// All slots share one blank candidate; only their count matters here.
			Arrays.fill(longer, new IceCandidate());
			DelegatedDatagramSocket.setHostCandidates(longer);
			// first still holds its port, so the search has to move on to another one.
			second = DelegatedDatagramSocket.getDelegatedDatagramSocket(41000, LOCALHOST, null);
			assertNotEquals(port, second.getLocalPort());
			for (IceCandidate c : DelegatedDatagramSocket.getHostCandidates()) {
				assertEquals(second.getLocalPort(), c.Port);
			}
		} finally {
			first.stop();
			if (second != null) {
				second.stop();
			}
		}
	}

	@Test
	public void encryptedHeartbeatReachesTheDispatcherOnceAndIsAcknowledged() throws Exception {
		SecretKey key = aesKey();
		ReadingDispatcher dispatcher = new ReadingDispatcher();
		// Both sockets search from 42000, so they end up on two different ports.
		DelegatedDatagramSocket sender = DelegatedDatagramSocket.getDelegatedDatagramSocket(42000, LOCALHOST, new ReadingDispatcher());
		DelegatedDatagramSocket receiver = DelegatedDatagramSocket.getDelegatedDatagramSocket(42000, LOCALHOST, dispatcher);
		try {
			sender.setSecretKey(key);
			receiver.setSecretKey(key);
			// Only the receiver maps command 0x0f00 to P0F00; that mapping is what makes the
			// dispatcher get the frame.
			receiver.addCmd(0x0f00, P0F00.class);
			sender.setSoTimeout(2000);
			receiver.setSoTimeout(2000);

			P0F00 heartbeat = new P0F00();
			heartbeat.SourceId = 1001;
			heartbeat.SourceType = 2;
			heartbeat.TargetId = 7;
			heartbeat.TargetType = 1;
			sender.sendRetry(addressOf(receiver), heartbeat, key);

			DatagramPacket packet = new DatagramPacket(new byte[1024], 1024);
			// A frame the dispatcher consumed comes back as an empty packet, while its decoded
			// fields reach the dispatcher intact.
			receiver.receive(packet);
			assertEquals(0, packet.getLength());
			assertEquals(1, dispatcher.received.size());
			P0F00 got = (P0F00) dispatcher.received.get(0);
			assertEquals(1001, got.SourceId);
			assertEquals(2, got.SourceType);
			assertEquals(7, got.TargetId);
			assertEquals(1, got.TargetType);
			// The receive counter counts the encrypted frame; a fresh write with the same key has
			// the same length.
			assertEquals(ProtoWorker.write(heartbeat, key).length, receiver.getByteReceiveCount());

			DatagramPacket ack = new DatagramPacket(new byte[1024], 1024);
			// The sender's receive hands up the 4-byte acknowledgement, and the send count must
			// then stay unchanged for the next 1.2 s.
			sender.receive(ack);
			assertEquals(4, ack.getLength());

			int sent = sender.getDataSendCount();
			Thread.sleep(1200);
			assertEquals(sent, sender.getDataSendCount());
		} finally {
			sender.stop();
			receiver.stop();
		}
	}

	@Test
	public void unacknowledgedMessageIsResentThenHandedToTheFailedHandler() throws Exception {
		final CountDownLatch failed = new CountDownLatch(1);
		final DelegatedUDPRetryObject[] failedObject = new DelegatedUDPRetryObject[1];
		DelegatedRetryFailedHandler handler = new DelegatedRetryFailedHandler() {
			public void process(DelegatedUDPRetryObject ro) {
				failedObject[0] = ro;
				failed.countDown();
			}
		};
		DatagramSocket silent = new DatagramSocket(0, LOCALHOST);
		// Port 0 lets the system choose, and failed sends go to the handler; the empty braces only
		// make an anonymous subclass.
		DelegatedDatagramSocket sender = new DelegatedDatagramSocket(0, LOCALHOST, null, handler, 10) {
		};
		try {
			silent.setSoTimeout(3000);
			// Sends an unencrypted P0F00 frame as raw bytes, 100 ms apart, at most three times.
			sender.sendRetry(addressOf(silent), ProtoWorker.write(new P0F00(), null), 100, 3);

			for (int i = 0; i < 3; i++) {
				silent.receive(new DatagramPacket(new byte[64], 64));
			}
			assertTrue(failed.await(5, TimeUnit.SECONDS));
			assertEquals(3, failedObject[0].MaxSendCount);
			assertEquals(3, sender.getDataSendCount());
		} finally {
			sender.stop();
			silent.close();
		}
	}

	@Test
	public void dueMessageBehindOneNotYetDueIsResentOnTime() throws Exception {
		DatagramSocket silent = new DatagramSocket(0, LOCALHOST);
		// No failed handler here; only the timing of resends is checked.
		DelegatedDatagramSocket sender = new DelegatedDatagramSocket(0, LOCALHOST, null, null, 10) {
		};
		try {
			silent.setSoTimeout(2000);
			// The first message is not due again for 60 s, the second after 100 ms.
			sender.sendRetry(addressOf(silent), ProtoWorker.write(new P0F00(), null), 60000, 2);
			sender.sendRetry(addressOf(silent), ProtoWorker.write(new P0F01(), null), 100, 2);

			// Both first sends, then the resend of the second, long before the first is due.
			for (int i = 0; i < 3; i++) {
				// If due resends waited behind the earliest queued message, the third receive
				// would time out after two seconds.
				silent.receive(new DatagramPacket(new byte[64], 64));
			}
		} finally {
			sender.stop();
			silent.close();
		}
	}

	@Test
	public void sequenceIdsStayPositivePastTheLargestInt() throws Exception {
		// The same overflow check as for UDPRetryService: seqId starts at Integer.MAX_VALUE - 1,
		// and three ids in a row must stay positive.
		DelegatedUDPRetryService service = new DelegatedUDPRetryService(null, null, 10);
		Field seqId = DelegatedUDPRetryService.class.getDeclaredField("seqId");
		seqId.setAccessible(true);
		((AtomicInteger) seqId.get(service)).set(Integer.MAX_VALUE - 1);
		for (int i = 0; i < 3; i++) {
			assertTrue(service.getSeqId() > 0);
		}
	}

	@Test
	public void unregisteredCommandIsNotConsumed() throws Exception {
		ReadingDispatcher dispatcher = new ReadingDispatcher();
		DelegatedDatagramSocket receiver = DelegatedDatagramSocket.getDelegatedDatagramSocket(43000, LOCALHOST, dispatcher);
		// A plain socket, so the frame goes out with no retry or sequence id.
		DatagramSocket sender = new DatagramSocket(0, LOCALHOST);
		try {
			receiver.addCmd(0x0f00, P0F00.class);
			receiver.setSoTimeout(2000);
			// P0F01 has no command registered on the receiver.
			byte[] data = ProtoWorker.write(new P0F01(), null);
			sender.send(new DatagramPacket(data, data.length, addressOf(receiver)));

			DatagramPacket packet = new DatagramPacket(new byte[1024], 1024);
			// The unconsumed frame comes back in full through receive, and the dispatcher sees
			// nothing.
			receiver.receive(packet);
			assertEquals(data.length, packet.getLength());
			assertTrue(dispatcher.received.isEmpty());
		} finally {
			receiver.stop();
			sender.close();
		}
	}
}
