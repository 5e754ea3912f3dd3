package com.selrivia.ngn.net.udp.delegated;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.selrivia.ngn.protocol.v1.p0.sys.p0d.ice.IceCandidate;

import java.net.InetAddress;

import org.junit.Test;

public class DelegatedDatagramSocketTest {

	private static final InetAddress LOCALHOST = InetAddress.getLoopbackAddress();

	@Test
	public void bindsAHarvestedHostCandidatePort() throws Exception {
		DelegatedDatagramSocket first = DelegatedDatagramSocket.getDelegatedDatagramSocket(41000, LOCALHOST, null);
		DelegatedDatagramSocket second = null;
		try {
			int port = first.getLocalPort();
			assertTrue(port >= 41000 && port <= 41900);
			assertTrue(DelegatedDatagramSocket.getHostCandidates().length > 0);
			for (IceCandidate c : DelegatedDatagramSocket.getHostCandidates()) {
				assertEquals(IceCandidate.ICE_TYPE_HOST, c.IceType);
				assertEquals(port, c.Port);
				assertTrue(c.Ip.length == 4 || c.Ip.length == 16);
				assertFalse(InetAddress.getByAddress(c.Ip).isLoopbackAddress());
			}

			second = DelegatedDatagramSocket.getDelegatedDatagramSocket(41000, LOCALHOST, null);
			assertNotEquals(port, second.getLocalPort());
		} finally {
			first.stop();
			if (second != null) {
				second.stop();
			}
		}
	}
}
