/*
 * Base class for tasks that process one datagram. setParam stores the socket, the sender and the
 * bytes, and run, called by an executor, passes them to the subclass's process. Any Throwable from
 * process goes to onProccessException, which by default logs it with the sender address;
 * subclasses may override it.
 */
package com.selrivia.ngn.net.udp;

import java.net.SocketAddress;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class UDPDataHandler implements Runnable {

    private final static Logger logger = LoggerFactory.getLogger(UDPDataHandler.class);

    private UDPSocket us;

    private SocketAddress address;

    private byte[] data;

    /**
     * Must be called before the handler is submitted, because run reads these fields.
     */
    public void setParam(UDPSocket us, SocketAddress address, byte[] data) {
        this.us = us;
        this.address = address;
        this.data = data;
    }

    public void run() {
        try {
            process(us, address, data);
        } catch (Throwable e) {
            onProccessException(address, e);
        }
    }

    protected void onProccessException(SocketAddress address, Throwable e) {
        logger.error(new StringBuilder(address.toString())
                .append(" Process Exception: ").append(e.getMessage()).toString(), e);
    }

    public abstract void process(UDPSocket us, SocketAddress address, byte[] data) throws Throwable;
}
