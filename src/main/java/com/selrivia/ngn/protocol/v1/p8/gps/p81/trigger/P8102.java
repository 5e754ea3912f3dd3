/*
 * Carries an agent id, three int trigger settings and an expiry value as five unnamed MessagePack
 * values, written and read in one fixed order under command code 0x8102.
 */
package com.selrivia.ngn.protocol.v1.p8.gps.p81.trigger;

import com.selrivia.ngn.protocol.v1.ProtoMsg;

import org.msgpack.core.MessagePacker;
import org.msgpack.core.MessageUnpacker;

public class P8102 extends ProtoMsg {
	public long AgentId = 0;
	public int TriggerTimeInterval = 0;
	public int TriggerDistance = 0;
	public int TriggerDistanceCheckInterval = 0;
	public long ExpiredDate = 0;
	@Override
	public void pack(MessagePacker packer) throws Exception {
		packer.packLong(AgentId);
		packer.packInt(TriggerTimeInterval);
		packer.packInt(TriggerDistance);
		packer.packInt(TriggerDistanceCheckInterval);
		packer.packLong(ExpiredDate);
	}
	@Override
	public void unpack(MessageUnpacker unpacker) throws Exception {
		// MessagePack writes integers in their smallest form, so a TriggerDistance of 100 takes
		// one byte on the wire. unpackInt accepts any integer that fits in an int and throws
		// otherwise.
		AgentId = unpacker.unpackLong();
		TriggerTimeInterval = unpacker.unpackInt();
		TriggerDistance = unpacker.unpackInt();
		TriggerDistanceCheckInterval = unpacker.unpackInt();
		ExpiredDate = unpacker.unpackLong();
	}
	@Override
	public int getCmd() {
		return 0x8102;
	}
}
