/*
 * Packs a requester id and an agent id as two MessagePack longs under command 0x8201. unpack must
 * read them in the same order, since the stream holds no field names.
 */
package com.selrivia.ngn.protocol.v1.p8.gps.p82.transfer;

import com.selrivia.ngn.protocol.v1.ProtoMsg;

import org.msgpack.core.MessagePacker;
import org.msgpack.core.MessageUnpacker;

public class P8201 extends ProtoMsg {
	public long RequesterId = 0;
	public long AgentId = 0;
	@Override
	public void pack(MessagePacker packer) throws Exception {
		packer.packLong(RequesterId);
		packer.packLong(AgentId);
	}
	@Override
	public void unpack(MessageUnpacker unpacker) throws Exception {
		RequesterId = unpacker.unpackLong();
		AgentId = unpacker.unpackLong();
	}
	@Override
	public int getCmd() {
		return 0x8201;
	}
}
