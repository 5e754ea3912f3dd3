package com.selrivia.ngn.net.ice;

import com.selrivia.ngn.protocol.v1.p0.sys.p0d.ice.IceCandidate;

import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Gathers the host candidates of this machine for one UDP port.
 */
public class HostCandidateHarvester {

	/**
	 * Takes the first port in [minPort, maxPort] that a UDP socket can bind, and gives one host
	 * candidate for each address of each interface that is up, loopback and link-local addresses
	 * left out. The list is empty when there is no such address or port.
	 */
	public static List<IceCandidate> harvest(byte protocol, int minPort, int maxPort) throws SocketException {
		List<IceCandidate> list = new ArrayList<IceCandidate>();
		
		int port = -1;
		for (int p = minPort; p <= maxPort && port < 0; p++) {
			try {
				new DatagramSocket(p).close();
				port = p;
			} catch (SocketException e) {
				// In use, so try the next port.
			}
		}
		if (port < 0) {
			return list;
		}
		
		for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
			if (!ni.isUp()) {
				continue;
			}
			for (InetAddress address : Collections.list(ni.getInetAddresses())) {
				if (!address.isLoopbackAddress() && !address.isLinkLocalAddress()) {
					list.add(new IceCandidate(protocol, IceCandidate.ICE_TYPE_HOST, new InetSocketAddress(address, port)));
				}
			}
		}
		return list;
	}
}
