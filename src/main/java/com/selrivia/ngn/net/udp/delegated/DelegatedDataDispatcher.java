/*
 * Callback for routed datagrams: the socket factory calls init, and dispatch returns true when it
 * has consumed the datagram.
 */
package com.selrivia.ngn.net.udp.delegated;

import java.net.SocketAddress;

public interface DelegatedDataDispatcher{

	void init();
	
	boolean dispatch(DelegatedDatagramSocket ds, SocketAddress addr, Class<?> handlerClass, byte[] data);
	
	void destory();
}
