/*
 * Holds trigger settings for an agent on behalf of a requester: a time interval, a distance, a
 * distance check interval and an expiry value, sent as six untagged MessagePack values.
 */
package com.selrivia.ngn.protocol.v1.p8.gps.p81.trigger;

import com.selrivia.ngn.protocol.v1.ProtoMsg;

import org.msgpack.core.MessagePacker;
import org.msgpack.core.MessageUnpacker;

/**
 * Fields are positional. A new field must be added to both pack and unpack at the same position.
 */
public class P8101 extends ProtoMsg {
	public long RequesterId = 0;
	public long AgentId = 0;
	public int TriggerTimeInterval = 0;
	public int TriggerDistance = 0;
	public int TriggerDistanceCheckInterval = 0;
	public long ExpiredDate = 0;
	@Override
	public void pack(MessagePacker packer) throws Exception {
		packer.packLong(RequesterId);
		packer.packLong(AgentId);
		packer.packInt(TriggerTimeInterval);
		packer.packInt(TriggerDistance);
		packer.packInt(TriggerDistanceCheckInterval);
		packer.packLong(ExpiredDate);
	}
	@Override
	public void unpack(MessageUnpacker unpacker) throws Exception {
		// MessagePack stores each integer in its smallest format, so unpackLong also accepts a
		// small value written by packInt. If fields get out of order, they can decode silently
		// under the wrong names. unpackInt throws only when the value does not fit in an int.
		RequesterId = unpacker.unpackLong();
		AgentId = unpacker.unpackLong();
		TriggerTimeInterval = unpacker.unpackInt();
		TriggerDistance = unpacker.unpackInt();
		TriggerDistanceCheckInterval = unpacker.unpackInt();
		ExpiredDate = unpacker.unpackLong();
	}
	@Override
	public int getCmd() {
		return 0x8101;
	}
}
