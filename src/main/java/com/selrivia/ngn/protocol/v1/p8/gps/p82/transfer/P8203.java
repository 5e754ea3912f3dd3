/*
 * Uses the same ten-field layout and read/write order as the 0x8202 message and differs only in
 * the 0x8203 code from getCmd, so a receiver must route on that code to tell the two apart. Each
 * field is one unnamed MessagePack value, so pack and unpack must stay in step.
 */
package com.selrivia.ngn.protocol.v1.p8.gps.p82.transfer;

import com.selrivia.ngn.protocol.v1.ProtoMsg;

import org.msgpack.core.MessagePacker;
import org.msgpack.core.MessageUnpacker;

public class P8203 extends ProtoMsg {
	public long AgentId = 0;
	public long NodeId = 0;
	public long TargetId = 0;
	public byte TargetType = 0;
	public byte Reason = 0;
	public byte Type = 0;
	public double Lng = 0;
	public double Lat = 0;
	public short Altitude = 0;
	public short Offset = 0;
	@Override
	public void pack(MessagePacker packer) throws Exception {
		packer.packLong(AgentId);
		packer.packLong(NodeId);
		packer.packLong(TargetId);
		packer.packByte(TargetType);
		packer.packByte(Reason);
		packer.packByte(Type);
		packer.packDouble(Lng);
		packer.packDouble(Lat);
		packer.packShort(Altitude);
		packer.packShort(Offset);
	}
	@Override
	public void unpack(MessageUnpacker unpacker) throws Exception {
		AgentId = unpacker.unpackLong();
		NodeId = unpacker.unpackLong();
		TargetId = unpacker.unpackLong();
		TargetType = unpacker.unpackByte();
		Reason = unpacker.unpackByte();
		Type = unpacker.unpackByte();
		// unpackDouble accepts both 32-bit and 64-bit MessagePack floats and widens a 32-bit
		// value, but an integer in this slot makes decoding throw.
		Lng = unpacker.unpackDouble();
		Lat = unpacker.unpackDouble();
		Altitude = unpacker.unpackShort();
		Offset = unpacker.unpackShort();
	}
	@Override
	public int getCmd() {
		return 0x8203;
	}
}
