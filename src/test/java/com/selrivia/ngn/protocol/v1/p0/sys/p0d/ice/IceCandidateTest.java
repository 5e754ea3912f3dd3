/*
 * Tests how IceCandidate turns into a socket address and how checkContains finds a match in a
 * candidate array, either by candidate or by plain address.
 */
package com.selrivia.ngn.protocol.v1.p0.sys.p0d.ice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.net.InetSocketAddress;

import org.junit.Test;

public class IceCandidateTest {

	private static final InetSocketAddress ADDRESS = new InetSocketAddress("127.0.0.1", 7000);

	@Test
	public void toSocketAddressNeedsAnIpAndAPort() {
		IceCandidate c = new IceCandidate(IceCandidate.PROTOCOL_SIGNAL, IceCandidate.ICE_TYPE_HOST, ADDRESS);
		assertEquals(ADDRESS, c.ToSocketAddress());

		// With port 0, ToSocketAddress returns null, and so does a default-built candidate.
		c.Port = 0;
		assertNull(c.ToSocketAddress());
		assertNull(new IceCandidate().ToSocketAddress());
	}

	@Test
	public void checkContainsMatchesProtocolOnlyByCandidate() {
		IceCandidate signal = new IceCandidate(IceCandidate.PROTOCOL_SIGNAL, IceCandidate.ICE_TYPE_HOST, ADDRESS);
		IceCandidate audio = new IceCandidate(IceCandidate.PROTOCOL_AUDIO_RTP, IceCandidate.ICE_TYPE_NAT, ADDRESS);
		IceCandidate[] list = {signal, audio};

		// The query is audio/host, yet it matches index 1, which is audio/NAT, so the ICE type is
		// ignored; the video query finds nothing although its address matches.
		assertEquals(1, IceCandidate.checkContains(list, new IceCandidate(IceCandidate.PROTOCOL_AUDIO_RTP, IceCandidate.ICE_TYPE_HOST, ADDRESS)));
		assertEquals(-1, IceCandidate.checkContains(list, new IceCandidate(IceCandidate.PROTOCOL_VIDEO_RTP, IceCandidate.ICE_TYPE_HOST, ADDRESS)));
		// Both entries share ADDRESS and the result is 0, the earlier index.
		assertEquals(0, IceCandidate.checkContains(list, ADDRESS));
		assertEquals(-1, IceCandidate.checkContains(list, new InetSocketAddress("127.0.0.1", 7001)));
	}
}
