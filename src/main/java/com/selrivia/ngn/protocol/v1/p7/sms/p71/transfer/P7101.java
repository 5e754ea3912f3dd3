/*
 * Carries a text message with an int SeqId, sender and target ids, two type bytes and the text
 * itself, packed as MessagePack under command 0x7101 and read back in the same order.
 */
package com.selrivia.ngn.protocol.v1.p7.sms.p71.transfer;

import com.selrivia.ngn.protocol.v1.ProtoMsg;

import org.msgpack.core.MessagePacker;
import org.msgpack.core.MessageUnpacker;

public class P7101 extends ProtoMsg {

    public int SeqId = 0;
    public long SenderId = 0;
    public long TargetId = 0;
    public byte TargetType = 0;
    public byte MsgType = 0;
    public String Msg = "";

    @Override
    public void pack(MessagePacker packer) throws Exception {
        // SeqId is written with packInt, and unpackInt throws on a wire value outside the int
        // range.
        packer.packInt(SeqId);
        packer.packLong(SenderId);
        packer.packLong(TargetId);
        packer.packByte(TargetType);
        packer.packByte(MsgType);
        packer.packString(Msg);
    }

    @Override
    public void unpack(MessageUnpacker unpacker) throws Exception {
        SeqId = unpacker.unpackInt();
        SenderId = unpacker.unpackLong();
        TargetId = unpacker.unpackLong();
        TargetType = unpacker.unpackByte();
        MsgType = unpacker.unpackByte();
        Msg = unpacker.unpackString();
    }

    @Override
    public int getCmd() {
        return 0x7101;
    }
}
