/*
 * Handler registered for command 0x3334 by the default dispatcher. Its process does nothing, so
 * matching datagrams are accepted and dropped.
 */
package com.selrivia.ngn.net.udp;

import java.net.SocketAddress;

public class UDPExampleHandler extends UDPDataHandler {

    @Override
    public void process(UDPSocket us, SocketAddress address, byte[] data) {
    }

}
