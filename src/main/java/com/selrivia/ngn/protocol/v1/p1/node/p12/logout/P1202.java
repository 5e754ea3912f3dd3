/*
 * Carries a node identifier and an acknowledgement status byte, serialized as a long followed by a
 * byte, with 0x1202 returned from getCmd.
 */
package com.selrivia.ngn.protocol.v1.p1.node.p12.logout;

import com.selrivia.ngn.protocol.v1.ProtoMsg;

import org.msgpack.core.MessagePacker;
import org.msgpack.core.MessageUnpacker;

public class P1202 extends ProtoMsg
{
	public long NodeId = 0;
	/**
	 * This field has no initializer, so a new instance packs a status of 0 until the caller sets
	 * it.
	 */
	public byte AckStatus;
	
	@Override
	public void pack(MessagePacker messagePacker) throws Exception
	{
		// serialize
		messagePacker.packLong(this.NodeId);
		messagePacker.packByte(this.AckStatus);
    }
	
	@Override
	public void unpack(MessageUnpacker messageUnPacker) throws Exception
	{
		// deserialize
		this.NodeId = messageUnPacker.unpackLong();
		this.AckStatus = messageUnPacker.unpackByte();
    }
	
	@Override
	public int getCmd()
	{
		return 0x1202;
	}
}
