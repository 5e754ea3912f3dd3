/*
 * Holds a reply with an agent id, a token value, raw key bytes and a single IceCandidate,
 * serialized in that order under command 0x2102. The key is written as a length-prefixed binary
 * value and read back by readBinary.
 */
package com.selrivia.ngn.protocol.v1.p2.agent.p21.login;

import com.selrivia.ngn.protocol.v1.ProtoMsg;
import com.selrivia.ngn.protocol.v1.p0.sys.p0d.ice.IceCandidate;

import java.io.ByteArrayOutputStream;

import org.msgpack.core.MessagePacker;
import org.msgpack.core.MessageUnpacker;

public class P2102 extends ProtoMsg
{
	public long AgentId = 0;
	public long TokenKey = 0;
	public byte[] AgentSecretKey = new byte[0];
	/**
	 * This field is initialized up front so that pack and unpack can call into it. Unpack fills
	 * this existing instance rather than replacing it with a new one.
	 */
	public IceCandidate AgentSignalAddress = new IceCandidate();
	
	
	@Override
	public void pack(MessagePacker messagePacker) throws Exception
	{
		// serialize
		messagePacker.packLong(this.AgentId);
		messagePacker.packLong(this.TokenKey);
		messagePacker.packBinaryHeader(this.AgentSecretKey.length);
		messagePacker.writePayload(this.AgentSecretKey);
		this.AgentSignalAddress.pack(messagePacker);
    }
	
	@Override
	public void unpack(MessageUnpacker messageUnPacker) throws Exception
	{
		// deserialize
		this.AgentId = messageUnPacker.unpackLong();
		this.TokenKey = messageUnPacker.unpackLong();
		this.AgentSecretKey = readBinary(messageUnPacker);
		this.AgentSignalAddress.unpack(messageUnPacker);
    }

	private static byte[] readBinary(MessageUnpacker messageUnPacker) throws Exception
	{
		// A length of zero skips the loop and yields an empty array, while larger payloads are
		// copied in 8192-byte chunks.
		int remaining = messageUnPacker.unpackBinaryHeader();
		ByteArrayOutputStream out = new ByteArrayOutputStream(Math.max(0, Math.min(remaining, 8192)));
		byte[] chunk = new byte[8192];
		while(remaining > 0)
		{
			int n = Math.min(remaining, chunk.length);
			messageUnPacker.readPayload(chunk, 0, n);
			out.write(chunk, 0, n);
			remaining -= n;
		}
		return out.toByteArray();
	}

	@Override
	public int getCmd()
	{
		return 0x2102;
	}
	
}
