/*
 * Carries a request with an agent id, user name, token, raw key bytes, a network type and an
 * IceCandidate list, under command 0x2107. The wire layout follows the field order. The key
 * travels as length-prefixed binary decoded by readBinary, and the list travels as an array header
 * plus entries decoded by unpackCandidates.
 */
package com.selrivia.ngn.protocol.v1.p2.agent.p21.login;

import com.selrivia.ngn.protocol.v1.ProtoMsg;
import com.selrivia.ngn.protocol.v1.p0.sys.p0d.ice.IceCandidate;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.msgpack.core.MessagePacker;
import org.msgpack.core.MessageUnpacker;

public class P2107 extends ProtoMsg
{
	public long AgentId = 0;
	public String UserName = "";
	public long TokenKey = 0;
	
	public byte[] SecretKey = new byte[0];
	
	public byte NetworkType = 0;
	public IceCandidate[] SignalAddressCandidates = new IceCandidate[0];
	
	@Override
	public void pack(MessagePacker messagePacker) throws Exception
	{
		// serialize
		messagePacker.packLong(this.AgentId);
		messagePacker.packString(this.UserName);
		messagePacker.packLong(this.TokenKey);
		
		// The header comes first and must match the array length, because writePayload adds no
		// length of its own.
		messagePacker.packBinaryHeader(this.SecretKey.length);
		messagePacker.writePayload(this.SecretKey);
		messagePacker.packByte(this.NetworkType);
		
		// The count is written before the entries so that unpack knows how many to read.
		messagePacker.packArrayHeader(this.SignalAddressCandidates.length);
		for(int k = 0; k < this.SignalAddressCandidates.length; k++)
		{
			this.SignalAddressCandidates[k].pack(messagePacker);
		}
    }
	
	@Override
	public void unpack(MessageUnpacker messageUnPacker) throws Exception
	{
		// deserialize
		this.AgentId = messageUnPacker.unpackLong();
		this.UserName = messageUnPacker.unpackString();
		this.TokenKey = messageUnPacker.unpackLong();
		
		this.SecretKey = readBinary(messageUnPacker);
		this.NetworkType = messageUnPacker.unpackByte();
		
		this.SignalAddressCandidates = unpackCandidates(messageUnPacker);
    }

	private static byte[] readBinary(MessageUnpacker messageUnPacker) throws Exception
	{
		// The header gives the number of bytes left to read, and the loop subtracts each chunk
		// until that number reaches 0.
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

	private static IceCandidate[] unpackCandidates(MessageUnpacker messageUnPacker) throws Exception
	{
		// Entries are decoded in stream order, and each IceCandidate consumes its own fields
		// before the next one starts.
		int count = messageUnPacker.unpackArrayHeader();
		List<IceCandidate> candidates = new ArrayList<IceCandidate>();
		for(int k = 0; k < count; k++)
		{
			IceCandidate candidate = new IceCandidate();
			candidate.unpack(messageUnPacker);
			candidates.add(candidate);
		}
		return candidates.toArray(new IceCandidate[0]);
	}

	@Override
	public int getCmd()
	{
		return 0x2107;
	}
}
