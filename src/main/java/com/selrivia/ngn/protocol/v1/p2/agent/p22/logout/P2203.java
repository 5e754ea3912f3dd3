/*
 * Writes an agent id, a reason type byte and reason text as MessagePack values, and reads them
 * back in that order under command 0x2203.
 */
package com.selrivia.ngn.protocol.v1.p2.agent.p22.logout;

import com.selrivia.ngn.protocol.v1.ProtoMsg;

import org.msgpack.core.MessagePacker;
import org.msgpack.core.MessageUnpacker;

public class P2203 extends ProtoMsg {

    public long AgentId = 0;
    public byte ReasonType = 0;
    public String ReasonText = "";

    @Override
    public void pack(MessagePacker packer) throws Exception {
        packer.packLong(AgentId);
        packer.packByte(ReasonType);
        packer.packString(ReasonText);
    }

    @Override
    public void unpack(MessageUnpacker unpacker) throws Exception {
        // The read order must match pack exactly, because the stream holds no field names.
        AgentId = unpacker.unpackLong();
        ReasonType = unpacker.unpackByte();
        ReasonText = unpacker.unpackString();
    }

    @Override
    public int getCmd() {
        return 0x2203;
    }
}
