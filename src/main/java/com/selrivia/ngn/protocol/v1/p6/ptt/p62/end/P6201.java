/*
 * Serializes a call record as six msgpack values, three longs then three bytes, which unpack reads
 * back in the same order; getCmd gives its command number.
 */
package com.selrivia.ngn.protocol.v1.p6.ptt.p62.end;

import com.selrivia.ngn.protocol.v1.ProtoMsg;

import org.msgpack.core.MessagePacker;
import org.msgpack.core.MessageUnpacker;

public class P6201 extends ProtoMsg {

    public long CallId = 0;
    public long AgentId = 0;
    public long TargetId = 0;
    public byte TargetType = 0;
    public byte CallType = 0;
    public byte CallCmd = 0;

    /**
     * This is P6101's layout with CallId added in front. The field order here and in unpack must
     * stay identical.
     */
    @Override
    public void pack(MessagePacker packer) throws Exception {
        // With all six fields at their default zero, the record packs to six one-byte fixints.
        packer.packLong(CallId);
        packer.packLong(AgentId);
        packer.packLong(TargetId);
        packer.packByte(TargetType);
        packer.packByte(CallType);
        packer.packByte(CallCmd);
    }

    @Override
    public void unpack(MessageUnpacker unpacker) throws Exception {
        CallId = unpacker.unpackLong();
        AgentId = unpacker.unpackLong();
        TargetId = unpacker.unpackLong();
        // unpackByte range-checks each of the three bytes and throws on any value outside -128 to
        // 127.
        TargetType = unpacker.unpackByte();
        CallType = unpacker.unpackByte();
        CallCmd = unpacker.unpackByte();
    }

    @Override
    public int getCmd() {
        return 0x6201;
    }
}
