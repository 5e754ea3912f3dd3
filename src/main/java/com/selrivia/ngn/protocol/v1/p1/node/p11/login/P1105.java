/*
 * Message with command 0x1105 describing a node: its id, a secret key as binary, and three counted
 * candidate arrays for signal, audio RTP and video RTP. The layout matches NodeCandidates field
 * for field. pack writes each array as a count followed by that many candidates, and unpack reads
 * them back in the same sequence. The three arrays therefore cannot be reordered on one side
 * alone.
 */
package com.selrivia.ngn.protocol.v1.p1.node.p11.login;

import com.selrivia.ngn.protocol.v1.ProtoMsg;
import com.selrivia.ngn.protocol.v1.p0.sys.p0d.ice.IceCandidate;

import org.msgpack.core.MessagePacker;
import org.msgpack.core.MessageUnpacker;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class P1105 extends ProtoMsg{
	public int getCmd() {
		return 0x1105;
	}
	
	public long   NodeId = 0;
	
	public byte[] NodeSecretKey = new byte[0];
	public IceCandidate[] NodeSignalAddressCandidates = new IceCandidate[0];
	public IceCandidate[] NodeAudioRTPCandidates = new IceCandidate[0];
	public IceCandidate[] NodeVideoRTPCandidates = new IceCandidate[0];	

	/**
	 * Reads the binary length first, then copies at most 8192 bytes per step. For 10000 bytes the
	 * steps are 8192 then 1808.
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

	private static IceCandidate[] readCandidates(MessageUnpacker unpacker) throws Exception {
		int count = unpacker.unpackArrayHeader();
		List<IceCandidate> list = new ArrayList<IceCandidate>();
		for(int k=0;k<count;k++) {IceCandidate c = new IceCandidate(); c.unpack(unpacker); list.add(c);}
		return list.toArray(new IceCandidate[list.size()]);
	}

	@Override
	public void pack(MessagePacker packer) throws Exception {
		packer.packLong(this.NodeId);
		
		packer.packBinaryHeader(this.NodeSecretKey.length);
		packer.writePayload(NodeSecretKey);
		
		// Every entry in the three arrays must be non-null. An empty array still writes a zero
		// count, so the reader stays aligned.
		packer.packArrayHeader(this.NodeSignalAddressCandidates.length);
		for(int k=0;k<this.NodeSignalAddressCandidates.length;k++) {this.NodeSignalAddressCandidates[k].pack(packer);}
		packer.packArrayHeader(this.NodeAudioRTPCandidates.length);
		for(int k=0;k<this.NodeAudioRTPCandidates.length;k++) {this.NodeAudioRTPCandidates[k].pack(packer);}
		packer.packArrayHeader(this.NodeVideoRTPCandidates.length);
		for(int k=0;k<this.NodeVideoRTPCandidates.length;k++) {this.NodeVideoRTPCandidates[k].pack(packer);}
	}

	@Override
	public void unpack(MessageUnpacker unpacker) throws Exception {
		this.NodeId = unpacker.unpackLong();
		
		this.NodeSecretKey = readBinary(unpacker);
		
		this.NodeSignalAddressCandidates = readCandidates(unpacker);
		this.NodeAudioRTPCandidates = readCandidates(unpacker);
		this.NodeVideoRTPCandidates = readCandidates(unpacker);
	}		
}
