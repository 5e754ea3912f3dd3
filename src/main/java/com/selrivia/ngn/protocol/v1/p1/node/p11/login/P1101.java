/*
 * Login request with command 0x1101. It carries a node name and password as MessagePack strings, a
 * network type byte, a secret key as binary, and a counted array of signal address candidates.
 * pack and unpack walk these five fields in the same order. The key is read in chunks, and each
 * candidate is decoded by IceCandidate.
 */
package com.selrivia.ngn.protocol.v1.p1.node.p11.login;

import com.selrivia.ngn.protocol.v1.ProtoMsg;
import com.selrivia.ngn.protocol.v1.p0.sys.p0d.ice.IceCandidate;

import org.msgpack.core.MessagePacker;
import org.msgpack.core.MessageUnpacker;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class P1101 extends ProtoMsg{	

	@Override
	public int getCmd() {
		return 0x1101;
	}
	
	public String  NodeName = "";
	public String  NodePass = "";
	public byte    NetworkType = 0;
	
	public byte[] SecretKey  = new byte[0];
	
	public IceCandidate[] SignalAddressCandidates = new IceCandidate[0];

	/**
	 * Reads the key's length header, then copies at most 8192 bytes per step; a length of zero
	 * returns an empty array.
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
	 * Returns an empty array, not null, when the count is zero. Each element is a new IceCandidate
	 * filled by its own unpack.
	 */
	private static IceCandidate[] readCandidates(MessageUnpacker unpacker) throws Exception {
		int count = unpacker.unpackArrayHeader();
		List<IceCandidate> list = new ArrayList<IceCandidate>();
		for(int k=0;k<count;k++) {IceCandidate c = new IceCandidate(); c.unpack(unpacker); list.add(c);}
		return list.toArray(new IceCandidate[list.size()]);
	}

	@Override
	public void pack(MessagePacker packer) throws Exception {
		 packer.packString(this.NodeName);
		 packer.packString(this.NodePass);
		 packer.packByte(this.NetworkType);
		 packer.packBinaryHeader(this.SecretKey.length);
		 packer.writePayload(this.SecretKey);		 
		 // Every entry must be non-null, since pack is called on each one after the count has been
		 // written.
		 packer.packArrayHeader(this.SignalAddressCandidates.length);
		 for(int k=0;k<this.SignalAddressCandidates.length;k++) {this.SignalAddressCandidates[k].pack(packer);}		 
	}

	@Override
	public void unpack(MessageUnpacker unpacker) throws Exception {
		 this.NodeName = unpacker.unpackString();
		 this.NodePass = unpacker.unpackString();
		 this.NetworkType = unpacker.unpackByte();
		 this.SecretKey = readBinary(unpacker);
		 this.SignalAddressCandidates = readCandidates(unpacker);
	}
}
