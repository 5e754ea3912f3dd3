/*
 * Builds and parses a request with an agent type, user name, password, raw key bytes, a network
 * type byte and a list of IceCandidate entries, under command 0x2101. Fields go out in declaration
 * order, with the key as a length-prefixed binary value read by readBinary and the list read by
 * unpackCandidates.
 */
package com.selrivia.ngn.protocol.v1.p2.agent.p21.login;

import com.selrivia.ngn.protocol.v1.ProtoConstants;
import com.selrivia.ngn.protocol.v1.ProtoMsg;
import com.selrivia.ngn.protocol.v1.p0.sys.p0d.ice.IceCandidate;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.msgpack.core.MessagePacker;
import org.msgpack.core.MessageUnpacker;

public class P2101 extends ProtoMsg
{
	public byte AgentType = ProtoConstants.AGENT_USER;
	public String UserName = "";
	public String Passwd = "";
	
	public byte[] SecretKey = new byte[0];
	
	public byte NetworkType = 0;
	public IceCandidate[] SignalAddressCandidates = new IceCandidate[0];
	
	@Override
	public void pack(MessagePacker messagePacker) throws Exception
	{
		// serialize
		messagePacker.packByte(this.AgentType);
		messagePacker.packString(this.UserName);
		messagePacker.packString(this.Passwd);
		
		// The binary header carries the length, so an empty key is written as zero-length binary
		// and reads back as an empty array.
		messagePacker.packBinaryHeader(this.SecretKey.length);
		messagePacker.writePayload(this.SecretKey);
		messagePacker.packByte(this.NetworkType);
		
		// The header count must equal the number of candidates packed after it, since unpack reads
		// exactly that many; a null element would throw here.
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
		this.AgentType = messageUnPacker.unpackByte();
		this.UserName = messageUnPacker.unpackString();
		this.Passwd = messageUnPacker.unpackString();
		
		this.SecretKey = readBinary(messageUnPacker);
		this.NetworkType = messageUnPacker.unpackByte();
		
		this.SignalAddressCandidates = unpackCandidates(messageUnPacker);
    }

	private static byte[] readBinary(MessageUnpacker messageUnPacker) throws Exception
	{
		int remaining = messageUnPacker.unpackBinaryHeader();
		// The starting capacity is capped at 8192 however large the declared length is, and the
		// buffer then grows only as payload bytes are actually read.
		ByteArrayOutputStream out = new ByteArrayOutputStream(Math.max(0, Math.min(remaining, 8192)));
		byte[] chunk = new byte[8192];
		while(remaining > 0)
		{
			// The payload is read in chunks of at most 8192 bytes, so a 20000-byte payload is read
			// as 8192, then 8192, then 3616.
			int n = Math.min(remaining, chunk.length);
			messageUnPacker.readPayload(chunk, 0, n);
			out.write(chunk, 0, n);
			remaining -= n;
		}
		return out.toByteArray();
	}

	private static IceCandidate[] unpackCandidates(MessageUnpacker messageUnPacker) throws Exception
	{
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
		return 0x2101;
	}
}
