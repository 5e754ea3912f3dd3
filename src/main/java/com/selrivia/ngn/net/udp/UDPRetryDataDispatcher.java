/*
 * Removes the reliability handling from incoming datagrams before a subclass's dispatchData sees
 * them. A datagram longer than four bytes carries a big-endian sequence id in its first four
 * bytes. Positive ids are acknowledged by echoing those four bytes back to the sender. Non-zero
 * ids are checked against a bounded map of recently seen address-and-id keys, so a resent datagram
 * is processed once. Subclasses supply init, destory and dispatchData.
 */
package com.selrivia.ngn.net.udp;

import com.selrivia.ngn.util.concurrent.ConcurrentLinkedHashMap;
import com.selrivia.ngn.util.concurrent.LRUPolicy;

import java.net.SocketAddress;

public abstract class UDPRetryDataDispatcher implements UDPDataDispatcher {

    private ConcurrentLinkedHashMap<String, String> seqSet = null;

    public UDPRetryDataDispatcher(int queueSize) {
        int initSize = queueSize;
        int concurrencyLevel = 2;
        // The initial size is capped at 500 while queueSize is still passed as the bound: 2000
        // gives 500, and 200 gives 200.
        if (queueSize > 500) {
            initSize = 500;
        }
        seqSet = new ConcurrentLinkedHashMap<String, String>(initSize, 0.85f, concurrencyLevel, queueSize, new LRUPolicy());
    }

    private UDPRetryDataDispatcher() {
    }

    public abstract void init();

    @Override
    public void dispatch(UDPSocket us, SocketAddress address, byte[] data) {
        if (data.length < 4) { //不符合序列化要求，直接处理
            dispatchData(us, address, data);
        } else if (data.length > 4) { //因为可能有只包含有序列化内容的包传输
            int seqId = byteArrayToInt(data, 0, 4);

            //回执包
            if (seqId > 0) {
                // The ack goes out before the duplicate check, so a resend whose earlier ack was
                // lost is acknowledged again.
                byte[] ackdata = new byte[4];
                System.arraycopy(data, 0, ackdata, 0, 4);

                try {
                    us.send(address, ackdata);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (seqId == 0) {
                dispatchData(us, address, data);
            } else {
                String checkTag = new StringBuilder(32).append(address.toString()).append(seqId).toString();

                //重复包检查
                if (!seqSet.containsKey(checkTag)) {
                    // The whole array is passed on, sequence bytes included.
                    dispatchData(us, address, data);
                }

                seqSet.put(checkTag, "");
            }
        }
    }

    /**数据处理*/
    public abstract void dispatchData(UDPSocket us, SocketAddress address, byte[] data);

    public abstract void destory();

    /**
     * Reads b[start..end-1] as a big-endian value: bytes 00 00 01 02 give 258, and a first byte of
     * 0x80 or more gives a negative int.
     */
    protected int byteArrayToInt(byte[] b, int start, int end) {
        int temp = 0;
        int res = 0;
        for (int i = start; i < end; i++) {
            res <<= 8;
            temp = b[i] & 0xff;
            res |= temp;
        }
        return res;
    }

}
