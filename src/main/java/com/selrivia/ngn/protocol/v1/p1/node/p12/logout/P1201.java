/*
 * Holds a node identifier, a reason code byte and reason text, and writes them to or reads them
 * from a MessagePack stream as a long, a byte and a string in that fixed order; getCmd reports
 * 0x1201.
 */
package com.selrivia.ngn.protocol.v1.p1.node.p12.logout;

import com.selrivia.ngn.protocol.v1.ProtoMsg;

import org.msgpack.core.MessagePacker;
import org.msgpack.core.MessageUnpacker;

public class P1201 extends ProtoMsg
{
	public long NodeId = 0;
	public byte ReasonType = 0;
	public String ReasonText = "";
	
	@Override
	public void pack(MessagePacker messagePacker) throws Exception
	{
		// serialize
		messagePacker.packLong(this.NodeId);
		// The wire order is long, byte, string, and unpack reads the values back in exactly this
		// order, so the two methods must change together.
		messagePacker.packByte(this.ReasonType);
		messagePacker.packString(this.ReasonText);
	}
	
	@Override
	public void unpack(MessageUnpacker messageUnPacker) throws Exception
	{
		// deserialize
		this.NodeId = messageUnPacker.unpackLong();
		this.ReasonType = messageUnPacker.unpackByte();
		this.ReasonText = messageUnPacker.unpackString();
    }
	
	@Override
	public int getCmd()
	{
		return 0x1201;
	}
}
