/*
 * Carries a group notification as two bytes, four longs and a text string in MessagePack under
 * command 0x3001, with pack writing and unpack reading the values in one fixed order.
 */
package com.selrivia.ngn.protocol.v1.p3.group.p30.notify;

import com.selrivia.ngn.protocol.v1.ProtoMsg;

import org.msgpack.core.MessagePacker;
import org.msgpack.core.MessageUnpacker;

public class P3001 extends ProtoMsg {

    // NOTIFY_TYPE
    public static final int NOTIFY_TYPE_ENTER_REQUEST         = 0;
    public static final int NOTIFY_TYPE_ENTER_RESPONSE        = 1;
    public static final int NOTIFY_TYPE_INVITE_REQUEST        = 2;
    public static final int NOTIFY_TYPE_INVITE_RESPONSE       = 3;

    // NOTIFY_RESULT
    public static final int NOTIFY_RESULT_DISAGREE            = 0;
    public static final int NOTIFY_RESULT_AGREE               = 1;

    public long GroupId = 0;
    public byte NotifyType;
    public byte NotifyResult;
    public long AdminAgentId;
    public long AgentId;
    public long RefId;
    public String NotifyInfo = "";

    @Override
    public void pack(MessagePacker packer) throws Exception {
        // The two bytes go first and GroupId third, which differs from the declaration order;
        // unpack mirrors this sequence, so any reordering here must be copied there.
        packer.packByte(NotifyType);
        packer.packByte(NotifyResult);
        packer.packLong(GroupId);
        packer.packLong(AdminAgentId);
        packer.packLong(AgentId);
        packer.packLong(RefId);
        packer.packString(NotifyInfo);
    }

    @Override
    public void unpack(MessageUnpacker unpacker) throws Exception {
        // unpackByte throws if the incoming value is not an integer that fits in a byte, so a peer
        // sending a larger code fails at this read.
        NotifyType = unpacker.unpackByte();
        NotifyResult = unpacker.unpackByte();
        GroupId = unpacker.unpackLong();
        AdminAgentId = unpacker.unpackLong();
        AgentId = unpacker.unpackLong();
        RefId = unpacker.unpackLong();
        NotifyInfo = unpacker.unpackString();
    }

    @Override
    public int getCmd() {
        return 0x3001;
    }
}
