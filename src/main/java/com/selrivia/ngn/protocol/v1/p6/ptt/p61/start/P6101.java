/*
 * Encodes AgentId, TargetId and three single-byte codes (TargetType, CallType, CallCmd) as
 * MessagePack values under command 0x6101, and decodes them in the same order.
 */
package com.selrivia.ngn.protocol.v1.p6.ptt.p61.start;

import com.selrivia.ngn.protocol.v1.ProtoMsg;

import org.msgpack.core.MessagePacker;
import org.msgpack.core.MessageUnpacker;

public class P6101 extends ProtoMsg {

    public long AgentId = 0;
    public long TargetId = 0;
    public byte TargetType = 0;
    public byte CallType = 0;
    public byte CallCmd = 0;

    @Override
    public void pack(MessagePacker packer) throws Exception {
        packer.packLong(AgentId);
        packer.packLong(TargetId);
        // The three codes go out as bytes, so they stay within -128..127, and unpackByte rejects
        // larger integers coming from the wire.
        packer.packByte(TargetType);
        packer.packByte(CallType);
        packer.packByte(CallCmd);
    }

    @Override
    public void unpack(MessageUnpacker unpacker) throws Exception {
        AgentId = unpacker.unpackLong();
        TargetId = unpacker.unpackLong();
        TargetType = unpacker.unpackByte();
        CallType = unpacker.unpackByte();
        CallCmd = unpacker.unpackByte();
    }

    @Override
    public int getCmd() {
        return 0x6101;
    }
}
