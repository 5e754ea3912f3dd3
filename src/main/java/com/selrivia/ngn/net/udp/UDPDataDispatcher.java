/*
 * Lifecycle contract for datagram consumers: init once, dispatch for each datagram, then destory
 * at shutdown.
 */
package com.selrivia.ngn.net.udp;

import java.net.SocketAddress;

public interface UDPDataDispatcher {
    void init();

    void dispatch(UDPSocket us, SocketAddress address, byte[] data);

    void destory();
}
