/*
 * Carries a list of ICE candidates from one node to another under command 0x0d00, along with
 * source and target types and ids and a token key. pack writes protocol, SourceType, SourceId,
 * TargetType, TargetId and TokenKey as binary, then a counted array of candidates. unpack reads
 * them back in the same order, and each candidate is written and read by IceCandidate itself.
 */
package com.selrivia.ngn.protocol.v1.p0.sys.p0d.ice;

import com.selrivia.ngn.protocol.v1.ProtoMsg;

import org.msgpack.core.MessagePacker;
import org.msgpack.core.MessageUnpacker;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class P0D00 extends ProtoMsg{
	public int getCmd() {
		return 0x0d00;
	}
	
	public byte protocol = 0x00;

	public byte SourceType = 0x00;
	public long SourceId = 0;	         //nodeid
	public byte TargetType  = 0;
	public long TargetId = 0;
	public byte[] TokenKey = new byte[0];
	public IceCandidate[] IceCandidates = new IceCandidate[0];


	
	/**
	 * Same chunked copy as in IceCandidate: at most 8192 bytes per read, and an empty array for a
	 * length of zero.
	 */
	private static byte[] readBinary(MessageUnpacker unpacker) throws Exception {
		int remaining = unpacker.unpackBinaryHeader();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] chunk = new byte[Math.min(remaining, 8192)];
		while (remaining > 0) {
			int n = Math.min(remaining, chunk.length);
			unpacker.readPayload(chunk, 0, n);
			out.write(chunk, 0, n);
			remaining -= n;
		}
		return out.toByteArray();
	}

	/**
	 * Builds a fresh IceCandidate for each array element, so a count of zero yields an empty array
	 * rather than null.
	 */
	private static IceCandidate[] readCandidates(MessageUnpacker unpacker) throws Exception {
		int count = unpacker.unpackArrayHeader();
		List<IceCandidate> list = new ArrayList<IceCandidate>();
		for(int k=0;k<count;k++) {IceCandidate c = new IceCandidate(); c.unpack(unpacker); list.add(c);}
		return list.toArray(new IceCandidate[list.size()]);
	}

	@Override
	public void pack(MessagePacker packer) throws Exception {
		packer.packByte(this.protocol);
		packer.packByte(this.SourceType);
		packer.packLong(this.SourceId);
		packer.packByte(this.TargetType);
		packer.packLong(this.TargetId);
		packer.packBinaryHeader(this.TokenKey.length);
		packer.writePayload(this.TokenKey);	
		
		// Every element must be non-null. The count written here is what readCandidates uses to
		// know how many candidates follow.
		packer.packArrayHeader(this.IceCandidates.length);
		for(int k=0;k<this.IceCandidates.length;k++) {this.IceCandidates[k].pack(packer);}		
	}

	@Override
	public void unpack(MessageUnpacker unpacker) throws Exception {
		this.protocol = unpacker.unpackByte();
		this.SourceType = unpacker.unpackByte();
		this.SourceId = unpacker.unpackLong();
		this.TargetType = unpacker.unpackByte();
		this.TargetId = unpacker.unpackLong();
		this.TokenKey = readBinary(unpacker);
		
		this.IceCandidates = readCandidates(unpacker);
	}
}
