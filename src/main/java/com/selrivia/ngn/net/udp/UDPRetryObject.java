/*
 * Mutable record of one message awaiting acknowledgement. ResendTime is the epoch-millisecond time
 * of the next send, and RemainSendCount is the number of resends left after the first send.
 */
package com.selrivia.ngn.net.udp;

import java.net.SocketAddress;
import java.nio.ByteBuffer;

public class UDPRetryObject {
    public int SeqId = 0;
    public SocketAddress Address = null;
    public ByteBuffer Data = null;

    public long ResendTime = 0;
    public int RetryInteval = 0;
    public int RemainSendCount = 0;
    public int MaxSendCount = 0;
}
