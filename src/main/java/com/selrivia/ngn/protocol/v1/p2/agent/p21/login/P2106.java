/*
 * Carries a login result made of a status byte, agent id, agent type, token and node id, followed
 * by three separate IceCandidate lists, all under command 0x2106. Pack writes the scalar fields
 * first, then each list as an array header plus its entries. Unpack reads the scalars in the same
 * order and calls unpackCandidates once per list, so both sides must keep the lists in signal,
 * audio, video order.
 */
package com.selrivia.ngn.protocol.v1.p2.agent.p21.login;

import com.selrivia.ngn.protocol.v1.ProtoConstants;
import com.selrivia.ngn.protocol.v1.ProtoMsg;
import com.selrivia.ngn.protocol.v1.p0.sys.p0d.ice.IceCandidate;

import java.util.ArrayList;
import java.util.List;

import org.msgpack.core.MessagePacker;
import org.msgpack.core.MessageUnpacker;

public class P2106 extends ProtoMsg
{
	public byte LoginStatus = 0;
	public long AgentId = 0;
	public byte AgentType = ProtoConstants.AGENT_USER;
	public long TokenKey = 0;
	public long NodeId = 0;
	/**
	 * All three lists start empty, so pack writes three zero-length arrays when none of them is
	 * set.
	 */
	public IceCandidate[] NodeSignalAddressCandidates = new IceCandidate[0];
	public IceCandidate[] NodeAudioRTPCandidates = new IceCandidate[0];
	public IceCandidate[] NodeVideoRTPCandidates = new IceCandidate[0];
	
	@Override
	public void pack(MessagePacker messagePacker) throws Exception
	{
		// serialize
		messagePacker.packByte(this.LoginStatus);
		messagePacker.packLong(this.AgentId);
		messagePacker.packByte(this.AgentType);
		messagePacker.packLong(this.TokenKey);
		messagePacker.packLong(this.NodeId);
		
		// Each header's count tells unpack how many entries belong to this list before the next
		// header begins. With 2 signal candidates and no audio ones, unpack reads 2 entries and
		// then a header of 0.
		messagePacker.packArrayHeader(this.NodeSignalAddressCandidates.length);
		for(int k = 0; k < this.NodeSignalAddressCandidates.length; k++)
		{
			this.NodeSignalAddressCandidates[k].pack(messagePacker);
		}
		
		messagePacker.packArrayHeader(this.NodeAudioRTPCandidates.length);
		for(int k = 0; k < this.NodeAudioRTPCandidates.length; k++)
		{
			this.NodeAudioRTPCandidates[k].pack(messagePacker);
		}
		
		messagePacker.packArrayHeader(this.NodeVideoRTPCandidates.length);
		for(int k = 0; k < this.NodeVideoRTPCandidates.length; k++)
		{
			this.NodeVideoRTPCandidates[k].pack(messagePacker);
		}
    }
	
	@Override
	public void unpack(MessageUnpacker messageUnPacker) throws Exception
	{
		// deserialize
		this.LoginStatus = messageUnPacker.unpackByte();
		this.AgentId = messageUnPacker.unpackLong();
		this.AgentType = messageUnPacker.unpackByte();
		this.TokenKey = messageUnPacker.unpackLong();
		this.NodeId = messageUnPacker.unpackLong();
		
		this.NodeSignalAddressCandidates = unpackCandidates(messageUnPacker);
		
		this.NodeAudioRTPCandidates = unpackCandidates(messageUnPacker);
		
		this.NodeVideoRTPCandidates = unpackCandidates(messageUnPacker);
    }

	private static IceCandidate[] unpackCandidates(MessageUnpacker messageUnPacker) throws Exception
	{
		// A count of 0 returns an empty array, never null.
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
		return 0x2106;
	}
	
}
