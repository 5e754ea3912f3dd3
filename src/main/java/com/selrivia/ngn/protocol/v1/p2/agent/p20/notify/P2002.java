/*
 * Uses the same field layout and wire order as P2001, two bytes then three longs then a string,
 * but answers getCmd with 0x2002 and defines no named codes of its own.
 */
package com.selrivia.ngn.protocol.v1.p2.agent.p20.notify;

import com.selrivia.ngn.protocol.v1.ProtoMsg;

import org.msgpack.core.MessagePacker;
import org.msgpack.core.MessageUnpacker;

public class P2002 extends ProtoMsg
{
	/**
	 * NotifyType, NotifyResult and the three ids have no initializers, so they default to 0 and
	 * pack sends zeros for any field that is not set.
	 */
	public byte NotifyType;
	public byte NotifyResult;
	public long AgentId;
	public long FriendId;
	public long RefId;
	/**
	 * NotifyInfo starts empty, as in P2001.
	 */
	public String NotifyInfo = "";
	

	@Override
	public void pack(MessagePacker messagePacker) throws Exception
	{
		messagePacker.packByte(this.NotifyType);
		messagePacker.packByte(this.NotifyResult);
		messagePacker.packLong(this.AgentId);
		messagePacker.packLong(this.FriendId);
		messagePacker.packLong(this.RefId);
		messagePacker.packString(this.NotifyInfo);
	}
	
	@Override
	public void unpack(MessageUnpacker messageUnPacker) throws Exception
	{
		// The decode order must mirror pack exactly, field for field.
		this.NotifyType = messageUnPacker.unpackByte();
		this.NotifyResult = messageUnPacker.unpackByte();
		this.AgentId = messageUnPacker.unpackLong();
		this.FriendId = messageUnPacker.unpackLong();
		this.RefId = messageUnPacker.unpackLong();
		this.NotifyInfo = messageUnPacker.unpackString();
    }
	
	@Override
	public int getCmd()
	{
		return 0x2002;
	}
	
}
