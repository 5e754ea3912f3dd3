/*
 * Heartbeat message with command 0x0f00 carrying source and target ids and types. Unlike the 0x0d
 * messages, each id is written before its type, and unpack must read them in that same order. All
 * fields default to zero.
 */
package com.selrivia.ngn.protocol.v1.p0.sys.p0f.heartbeat;

import com.selrivia.ngn.protocol.v1.ProtoMsg;

import org.msgpack.core.MessagePacker;
import org.msgpack.core.MessageUnpacker;

public class P0F00 extends ProtoMsg{

	public int getCmd() {
		return 0x0f00;
	}	

	public long SourceId = 0;
	public byte SourceType = 0x00;         //node_type
	public long TargetId = 0;
	public byte TargetType  = 0;
 

	public void pack(MessagePacker packer) throws Exception {
		packer.packLong(this.SourceId);
		packer.packByte(this.SourceType);
		packer.packLong(this.TargetId);
		packer.packByte(this.TargetType);
	}

	
	public void unpack(MessageUnpacker unpacker) throws Exception {
		this.SourceId = unpacker.unpackLong();
		this.SourceType = unpacker.unpackByte();
		this.TargetId = unpacker.unpackLong();
		this.TargetType = unpacker.unpackByte();
	}
}
