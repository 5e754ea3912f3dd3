/*
 * Serializes a five-value msgpack record of call id, protocol byte, agent id, node id and call
 * type, and reads the values back in the order it writes them.
 */
package com.selrivia.ngn.protocol.v1.p6.ptt.p61.start;

import com.selrivia.ngn.protocol.v1.ProtoMsg;

import org.msgpack.core.MessagePacker;
import org.msgpack.core.MessageUnpacker;

public class P6103 extends ProtoMsg {

    public long CallId = 0;
    public byte Protocol = 0;
    public long AgentId = 0;
    public long NodeId = 0;
    public byte CallType = 0;


    /**
     * Protocol is a byte between two longs. Moving it shifts every later field, so pack and unpack
     * must change together.
     */
    @Override
    public void pack(MessagePacker packer) throws Exception {
        packer.packLong(CallId);
        packer.packByte(Protocol);
        packer.packLong(AgentId);
        packer.packLong(NodeId);
        packer.packByte(CallType);
    }

    @Override
    public void unpack(MessageUnpacker unpacker) throws Exception {
        CallId = unpacker.unpackLong();
        // unpackByte throws if the value here lies outside -128 to 127, so a long read out of step
        // fails instead of being truncated.
        Protocol = unpacker.unpackByte();
        AgentId = unpacker.unpackLong();
        NodeId = unpacker.unpackLong();
        CallType = unpacker.unpackByte();
    }

    @Override
    public int getCmd() {
        return 0x6103;
    }
}
