/*
 * Holds an agent id and a token value, packs them as two longs in that order, and unpacks them the
 * same way, with getCmd returning 0x2103.
 */
package com.selrivia.ngn.protocol.v1.p2.agent.p21.login;

import com.selrivia.ngn.protocol.v1.ProtoMsg;

import org.msgpack.core.MessagePacker;
import org.msgpack.core.MessageUnpacker;

public class P2103 extends ProtoMsg
{
	public long AgentId = 0;
	public long TokenKey = 0;
	
	@Override
	public void pack(MessagePacker messagePacker) throws Exception
	{
		// serialize
		messagePacker.packLong(this.AgentId);
		messagePacker.packLong(this.TokenKey);
    }
	
	@Override
	public void unpack(MessageUnpacker messageUnPacker) throws Exception
	{
		// deserialize
		this.AgentId = messageUnPacker.unpackLong();
		this.TokenKey = messageUnPacker.unpackLong();
    }
	
	@Override
	public int getCmd()
	{
		return 0x2103;
	}
}
