/*
 * Message with command 0x1107 holding a protocol byte, a node id and a counted array of ICE
 * candidates, in the same layout as 0x1103 and 0x1108. pack and unpack must keep the same order.
 */
package com.selrivia.ngn.protocol.v1.p1.node.p11.login;

import com.selrivia.ngn.protocol.v1.ProtoMsg;
import com.selrivia.ngn.protocol.v1.p0.sys.p0d.ice.IceCandidate;

import org.msgpack.core.MessagePacker;
import org.msgpack.core.MessageUnpacker;

import java.util.ArrayList;
import java.util.List;

public class P1107 extends ProtoMsg{

	@Override
	public int getCmd() {
		return 0x1107;
	}
	public byte protocol = 0x00;
	public long NodeId = 0;
	public IceCandidate[] IceCandidates = new IceCandidate[0];
	
	/**
	 * Reads the count, then decodes that many fresh candidates; a count of zero returns an empty
	 * array.
	 */
	private static IceCandidate[] readCandidates(MessageUnpacker unpacker) throws Exception {
		int count = unpacker.unpackArrayHeader();
		List<IceCandidate> list = new ArrayList<IceCandidate>();
		for(int k=0;k<count;k++) {IceCandidate c = new IceCandidate(); c.unpack(unpacker); list.add(c);}
		return list.toArray(new IceCandidate[list.size()]);
	}
	
	@Override
	public void pack(MessagePacker packer) throws Exception {		
		packer.packByte(protocol);
		packer.packLong(NodeId);
		// The count goes first so that readCandidates knows how many candidates to decode. Every
		// element must be non-null.
		packer.packArrayHeader(this.IceCandidates.length);
		for(int k=0;k<this.IceCandidates.length;k++) {this.IceCandidates[k].pack(packer);}
	}
	@Override
	public void unpack(MessageUnpacker unpacker) throws Exception {		
		protocol = unpacker.unpackByte();
		NodeId = unpacker.unpackLong();
		this.IceCandidates = readCandidates(unpacker);
	}			
}
