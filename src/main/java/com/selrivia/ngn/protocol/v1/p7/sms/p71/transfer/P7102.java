/*
 * Serializes a status record keyed by SeqId, sender and target as five msgpack values, an int, two
 * longs and two bytes, which unpack reads in the order pack writes them.
 */
package com.selrivia.ngn.protocol.v1.p7.sms.p71.transfer;

import com.selrivia.ngn.protocol.v1.ProtoMsg;

import org.msgpack.core.MessagePacker;
import org.msgpack.core.MessageUnpacker;

public class P7102 extends ProtoMsg {

    public int SeqId = 0;
    public long SenderId = 0;
    public long TargetId = 0;
    public byte TargetType = 0;
    public byte Status = 0;

    /**
     * The first four fields are in the same order as in P7101, with Status in place of MsgType and
     * Msg.
     */
    @Override
    public void pack(MessagePacker packer) throws Exception {
        packer.packInt(SeqId);
        packer.packLong(SenderId);
        packer.packLong(TargetId);
        packer.packByte(TargetType);
        packer.packByte(Status);
    }

    @Override
    public void unpack(MessageUnpacker unpacker) throws Exception {
        // A SeqId above 2147483647 on the wire makes unpackInt throw before any later field is
        // read.
        SeqId = unpacker.unpackInt();
        SenderId = unpacker.unpackLong();
        TargetId = unpacker.unpackLong();
        TargetType = unpacker.unpackByte();
        Status = unpacker.unpackByte();
    }

    @Override
    public int getCmd() {
        // 0x7102 is 28930 in decimal.
        return 0x7102;
    }
}
