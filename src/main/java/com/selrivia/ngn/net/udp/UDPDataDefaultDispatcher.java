/*
 * Routes each incoming datagram to a handler class chosen by a big-endian command number in bytes
 * 2–3, creates a fresh handler for each datagram, and runs it on a cached thread pool. init must
 * run before dispatch, because it creates the pool and fills the command map.
 */
package com.selrivia.ngn.net.udp;

import java.net.SocketAddress;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UDPDataDefaultDispatcher implements UDPDataDispatcher {

    private ExecutorService handlerService = null;

    //Mapper
    private HashMap<Integer, Class<?>> map = new HashMap<Integer, Class<?>>();

    @Override
    public void init() {
        handlerService = Executors.newCachedThreadPool();

        // Commands that are not in this map are ignored by dispatch.
        map.put(0x3334, UDPExampleHandler.class);
    }

    @Override
    public void destory() {
        if (handlerService != null) {
            handlerService.shutdown();
        }
    }

    @Override
    public void dispatch(UDPSocket us, SocketAddress address, byte[] data) {
        int datalen = (((data[0] & 0xFF) << 8) + (data[1] & 0xFF));
        // Example: a datagram starting 00 0A 33 34 gives cmd 0x3334, which maps to
        // UDPExampleHandler. A datagram shorter than four bytes throws here, outside the try.
        int cmd = (((data[2] & 0xFF) << 8) + (data[3] & 0xFF));

        Class<?> handlerClass = map.get(cmd);

        if (handlerClass != null) {
            try {
                // newInstance needs an accessible no-argument constructor. If reflection fails,
                // the error is printed and the datagram is dropped.
                UDPDataHandler handler = (UDPDataHandler) handlerClass.newInstance();
                handler.setParam(us, address, data);
                // Because each datagram gets a new instance, pool threads never share one
                // handler's fields.
                handlerService.submit(handler);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
