/*
 * Sends an agent's settings for one group as two longs followed by five boolean flags in
 * MessagePack under command 0x3101. pack and unpack walk the fields in the same order, and every
 * flag starts false, so a new message packs five false values until they are set.
 */
package com.selrivia.ngn.protocol.v1.p3.group.p31.monitor;

import com.selrivia.ngn.protocol.v1.ProtoMsg;

import org.msgpack.core.MessagePacker;
import org.msgpack.core.MessageUnpacker;

public class P3101 extends ProtoMsg {

    public long AgentId = 0;
    public long GroupId = 0;
    public boolean SMSEnabled = false;
    public boolean AudioEnabled = false;
    public boolean VideoEnabled = false;
    public boolean GPSEnabled = false;
    public boolean NotifyEnabled = false;

    @Override
    public void pack(MessagePacker packer) throws Exception {
        packer.packLong(AgentId);
        packer.packLong(GroupId);
        // The five flags are positional: swapping two lines here without doing the same in unpack
        // would quietly assign one flag's value to another, since all of them are booleans.
        packer.packBoolean(SMSEnabled);
        packer.packBoolean(AudioEnabled);
        packer.packBoolean(VideoEnabled);
        packer.packBoolean(GPSEnabled);
        packer.packBoolean(NotifyEnabled);
    }

    @Override
    public void unpack(MessageUnpacker unpacker) throws Exception {
        AgentId = unpacker.unpackLong();
        GroupId = unpacker.unpackLong();
        SMSEnabled = unpacker.unpackBoolean();
        AudioEnabled = unpacker.unpackBoolean();
        VideoEnabled = unpacker.unpackBoolean();
        GPSEnabled = unpacker.unpackBoolean();
        NotifyEnabled = unpacker.unpackBoolean();
    }

    @Override
    public int getCmd() {
        return 0x3101;
    }
}
