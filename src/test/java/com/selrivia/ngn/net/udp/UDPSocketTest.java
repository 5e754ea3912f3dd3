/*
 * Drives UDPSocket over loopback. Plain sends reach a UDPDataDispatcher and move the send and
 * receive counters. Retry sends are either acknowledged through a UDPRetryDataDispatcher or resent
 * up to a limit and then handed to a UDPRetryFailedHandler. UDPRetryService sequence ids must stay
 * positive across int overflow. Both dispatcher kinds append to one shared queue of address and
 * data pairs, and failed retries land in a second queue, so each test reads its outcome from those
 * queues. Every socket made through started() is destroyed after the test, whether it passed or
 * not.
 */
package com.selrivia.ngn.net.udp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Test;

public class UDPSocketTest {

    private static final String LOCALHOST = "127.0.0.1";

    /**
     * Filled by the sockets' receive threads and drained by the test thread, so it is a blocking,
     * thread-safe queue; each element is {SocketAddress, byte[]}.
     */
    private final BlockingQueue<Object[]> received = new LinkedBlockingQueue<Object[]>();

    private final BlockingQueue<UDPRetryObject> failed = new LinkedBlockingQueue<UDPRetryObject>();

    /**
     * Each started socket is kept here so stopSockets can destroy it even when an assertion ends
     * the test early.
     */
    private final List<UDPSocket> sockets = new ArrayList<UDPSocket>();

    /** Collects what the socket hands on, as address and data. */
    class RecordingDispatcher implements UDPDataDispatcher {
        public void init() {
        }

        public void dispatch(UDPSocket us, SocketAddress address, byte[] data) {
            received.add(new Object[]{address, data});
        }

        public void destory() {
        }
    }

    /**
     * Records only what dispatchData is given, which is the data the retry dispatcher passes on
     * after its sequence-id handling, as the direct-dispatch test shows.
     */
    class RecordingRetryDispatcher extends UDPRetryDataDispatcher {
        RecordingRetryDispatcher() {
            super(100);
        }

        public void init() {
        }

        public void dispatchData(UDPSocket us, SocketAddress address, byte[] data) {
            received.add(new Object[]{address, data});
        }

        public void destory() {
        }
    }

    /**
     * Binds an ephemeral loopback port, reads its number and frees it again so the socket under
     * test can bind it.
     */
    private static int freePort() throws Exception {
        DatagramSocket socket = new DatagramSocket(0, new InetSocketAddress(LOCALHOST, 0).getAddress());
        int port = socket.getLocalPort();
        socket.close();
        return port;
    }

    private static SocketAddress addressOf(UDPSocket us) {
        return new InetSocketAddress(LOCALHOST, us.getPort());
    }

    /**
     * init() must report success before start() is called, and the socket is registered for
     * teardown only once it runs.
     */
    private UDPSocket started(UDPSocket us) {
        assertTrue(us.init());
        us.start();
        sockets.add(us);
        return us;
    }

    /**
     * Builds a sender whose failed retries are pushed onto the failed queue.
     */
    private UDPSocket retrySender() throws Exception {
        UDPRetryFailedHandler handler = new UDPRetryFailedHandler() {
            public void process(UDPRetryObject ro) {
                failed.add(ro);
            }
        };
        return started(new UDPSocket(LOCALHOST, freePort(), 65536, 65536, 2048, new RecordingDispatcher(), handler, 100));
    }

    /**
     * Polls every 10 ms for up to two seconds and returns quietly on timeout, so the assertion
     * that follows reports the real count instead of the wait failing.
     */
    private static void waitFor(UDPSocket us, int dataReceiveCount) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 2000;
        while (us.getDataReceiveCount() < dataReceiveCount && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
        }
    }

    @After
    public void stopSockets() {
        for (UDPSocket us : sockets) {
            us.destroy();
        }
    }

    @Test
    public void datagramReachesTheDispatcherAndCountersMove() throws Exception {
        // Two plain sockets; only the receiver's dispatcher should see the datagram, although both
        // record into the same queue.
        UDPSocket receiver = started(new UDPSocket(LOCALHOST, freePort(), 65536, 65536, 2048, new RecordingDispatcher()));
        UDPSocket sender = started(new UDPSocket(LOCALHOST, freePort(), 65536, 65536, 2048, new RecordingDispatcher()));

        byte[] data = "hello, udp".getBytes("UTF-8");
        sender.send(addressOf(receiver), data);

        Object[] got = received.poll(2, TimeUnit.SECONDS);
        // The source address is the sender's own bound loopback port, so sends go out through that
        // socket.
        assertEquals(addressOf(sender), got[0]);
        assertArrayEquals(data, (byte[]) got[1]);
        // The dispatcher can run before the counters are updated, so the test waits for the
        // receive count first.
        waitFor(receiver, 1);
        assertEquals(1, receiver.getDataReceiveCount());
        assertEquals(data.length, receiver.getByteReceiveCount());
        assertEquals(1, sender.getDataSendCount());
        assertEquals(data.length, sender.getByteSendCount());

        // UDPSocket is a thread: destroy() must end its loop so that join returns within two
        // seconds.
        receiver.destroy();
        receiver.join(2000);
        assertFalse(receiver.isAlive());
    }

    @Test
    public void acknowledgedRetrySendArrivesOnceAndIsNotResent() throws Exception {
        UDPSocket receiver = started(new UDPSocket(LOCALHOST, freePort(), 65536, 65536, 2048, new RecordingRetryDispatcher()));
        UDPSocket sender = retrySender();

        // The four dots only reserve the room that sendRetry writes the sequence id over.
        byte[] payload = "....payload".getBytes("UTF-8");
        sender.sendRetry(addressOf(receiver), payload, 100, 3);

        Object[] got = received.poll(2, TimeUnit.SECONDS);
        // The first four bytes now hold the sequence id, in the caller's array too.
        assertArrayEquals(payload, (byte[]) got[1]);
        assertFalse("....".equals(new String(payload, 0, 4, "ISO-8859-1")));
        // The acknowledgement is counted on the sender as received data: 4 bytes, the size of the
        // sequence id.
        waitFor(sender, 1);
        assertEquals(4, sender.getByteReceiveCount());

        // 1.5 s spans many 100 ms intervals. A resend would raise the send count above one and put
        // a second copy on the queue, and an unacknowledged message would reach the failed queue.
        Thread.sleep(1500);
        assertEquals(1, sender.getDataSendCount());
        assertTrue(received.isEmpty());
        assertTrue(failed.isEmpty());
    }

    @Test
    public void unansweredRetrySendGoesOutMaxSendCountTimesThenFails() throws Exception {
        // A plain socket that never answers, so no acknowledgement can stop the retries.
        DatagramSocket silent = new DatagramSocket(0, new InetSocketAddress(LOCALHOST, 0).getAddress());
        try {
            UDPSocket sender = retrySender();
            // Bounds each receive to three seconds, so a missing resend fails the test instead of
            // hanging it.
            silent.setSoTimeout(3000);
            sender.sendRetry(new InetSocketAddress(LOCALHOST, silent.getLocalPort()), new byte[10], 100, 3);

            for (int i = 0; i < 3; i++) {
                silent.receive(new DatagramPacket(new byte[64], 64));
            }
            // After the third send without a reply, the retry object reaches the handler with
            // MaxSendCount 3 and RemainSendCount down to 0.
            UDPRetryObject ro = failed.poll(3, TimeUnit.SECONDS);
            assertEquals(3, ro.MaxSendCount);
            assertEquals(0, ro.RemainSendCount);
            assertEquals(3, sender.getDataSendCount());
        } finally {
            silent.close();
        }
    }

    @Test
    public void retryDispatcherAcknowledgesAndDropsRepeatsBySequenceId() throws Exception {
        // This socket only carries the acknowledgements; the dispatcher is called directly, not
        // from the socket's receive loop.
        UDPSocket us = started(new UDPSocket(LOCALHOST, freePort(), 65536, 65536, 2048, new RecordingDispatcher()));
        UDPRetryDataDispatcher dispatcher = new RecordingRetryDispatcher();
        DatagramSocket peer = new DatagramSocket(0, new InetSocketAddress(LOCALHOST, 0).getAddress());
        DatagramSocket otherPeer = new DatagramSocket(0, new InetSocketAddress(LOCALHOST, 0).getAddress());
        try {
            peer.setSoTimeout(300);
            SocketAddress from = peer.getLocalSocketAddress();
            byte[] positive = {0, 0, 1, 2, 9};
            byte[] zero = {0, 0, 0, 0, 9};
            byte[] negative = {-1, -1, -1, -2, 9};
            byte[] shortData = {7, 8};
            // The ids read big-endian from the first four bytes are 258, 0 and -2, and the
            // two-byte array has none. Expected: the repeated 258 and -2 are dropped, both zeros
            // pass, and the short array passes. A 258 from another peer also passes, so repeats
            // are tracked per sender address.
            for (byte[] data : new byte[][]{positive, positive, zero, zero, negative, negative, shortData}) {
                dispatcher.dispatch(us, from, data);
            }
            dispatcher.dispatch(us, otherPeer.getLocalSocketAddress(), positive);

            assertArrayEquals(positive, (byte[]) received.poll()[1]);
            assertArrayEquals(zero, (byte[]) received.poll()[1]);
            assertArrayEquals(zero, (byte[]) received.poll()[1]);
            assertArrayEquals(negative, (byte[]) received.poll()[1]);
            assertArrayEquals(shortData, (byte[]) received.poll()[1]);
            assertEquals(otherPeer.getLocalSocketAddress(), received.poll()[0]);
            assertNull(received.poll());

            // Only the positive id is acknowledged, once for each time it came.
            for (int i = 0; i < 2; i++) {
                DatagramPacket ack = new DatagramPacket(new byte[64], 64);
                peer.receive(ack);
                assertEquals(4, ack.getLength());
                assertEquals(258, ByteBuffer.wrap(ack.getData()).getInt());
            }
            // The peer's 300 ms timeout turns "no third acknowledgement" into a
            // SocketTimeoutException, which is the passing case.
            try {
                peer.receive(new DatagramPacket(new byte[64], 64));
                throw new AssertionError("unexpected acknowledgement");
            } catch (SocketTimeoutException expected) {
            }
        } finally {
            peer.close();
            otherPeer.close();
        }
    }

    @Test
    public void resendAfterASendThatWroteNothingCarriesTheWholeDatagram() throws Exception {
        final BlockingQueue<Integer> sent = new LinkedBlockingQueue<Integer>();
        // send(SocketAddress, ByteBuffer) is overridden to consume nothing. A sendRetry with a 10
        // ms interval and two sends reaches it twice.
        UDPSocket sender = started(new UDPSocket(LOCALHOST, freePort(), 65536, 65536, 2048, new RecordingDispatcher(), null, 100) {
            public void send(SocketAddress address, ByteBuffer buffer) {
                // A full send buffer: the channel takes no bytes and the position stays where it was.
                sent.add(buffer.remaining());
            }
        });
        sender.sendRetry(addressOf(sender), new byte[10], 10, 2);

        // Both attempts see all 10 bytes remaining, so the resend starts from the start of the
        // datagram, not where the first attempt left the buffer.
        assertEquals(Integer.valueOf(10), sent.poll(2, TimeUnit.SECONDS));
        assertEquals(Integer.valueOf(10), sent.poll(2, TimeUnit.SECONDS));
    }

    @Test
    public void sequenceIdsStayPositivePastTheLargestInt() throws Exception {
        // Sets the private AtomicInteger seqId to Integer.MAX_VALUE - 1 by reflection, so three
        // calls to getSeqId step past the largest int; each returned id must still be positive.
        UDPRetryService service = new UDPRetryService(null, null, 10);
        Field seqId = UDPRetryService.class.getDeclaredField("seqId");
        seqId.setAccessible(true);
        ((AtomicInteger) seqId.get(service)).set(Integer.MAX_VALUE - 1);
        for (int i = 0; i < 3; i++) {
            assertTrue(service.getSeqId() > 0);
        }
    }
}
