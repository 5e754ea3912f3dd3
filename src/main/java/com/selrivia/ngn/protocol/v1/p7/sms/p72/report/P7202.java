/*
 * Carries a report body of a sequence number, sender and target ids, a target type, a status byte
 * and status text, written and read as six untagged MessagePack values in one fixed order.
 */
package com.selrivia.ngn.protocol.v1.p7.sms.p72.report;

import com.selrivia.ngn.protocol.v1.ProtoMsg;

import org.msgpack.core.MessagePacker;
import org.msgpack.core.MessageUnpacker;

/**
 * Same wire layout as P7201. Only getCmd differs, so the command code, not the body, tells the two
 * apart.
 */
public class P7202 extends ProtoMsg {
	public int SeqId = 0;
	public long SenderId = 0;
	public long TargetId = 0;
	public byte TargetType = 0;
	public byte Status = 0;
	/**
	 * Defaulting to the empty string means a freshly built message packs an empty text value
	 * instead of failing on a missing one.
	 */
	public String StatusText = "";
	@Override
	public void pack(MessagePacker packer) throws Exception {
		packer.packInt(SeqId);
		packer.packLong(SenderId);
		packer.packLong(TargetId);
		packer.packByte(TargetType);
		packer.packByte(Status);
		packer.packString(StatusText);
	}
	@Override
	public void unpack(MessageUnpacker unpacker) throws Exception {
		SeqId = unpacker.unpackInt();
		SenderId = unpacker.unpackLong();
		TargetId = unpacker.unpackLong();
		TargetType = unpacker.unpackByte();
		Status = unpacker.unpackByte();
		StatusText = unpacker.unpackString();
	}
	@Override
	public int getCmd() {
		return 0x7202;
	}
}
