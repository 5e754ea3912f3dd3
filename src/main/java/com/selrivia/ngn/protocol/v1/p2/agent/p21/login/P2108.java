/*
 * Holds an agent id, IceType and NetworkType bytes and raw key bytes, with the key written as a
 * length-prefixed binary value, under command 0x2108.
 */
package com.selrivia.ngn.protocol.v1.p2.agent.p21.login;

import com.selrivia.ngn.protocol.v1.ProtoMsg;

import java.io.ByteArrayOutputStream;

import org.msgpack.core.MessagePacker;
import org.msgpack.core.MessageUnpacker;

public class P2108 extends ProtoMsg {
	public long AgentId = 0;
	public byte NetworkType = 0;
	public byte IceType = 0;
	public byte[] AgentSecretKey = new byte[0];

	@Override
	public void pack(MessagePacker messagePacker) throws Exception {
		// serialize
		messagePacker.packLong(this.AgentId);
		// IceType goes on the wire before NetworkType, which is not the order the fields are
		// declared in. Unpack follows this same order, so swapping only one side would exchange
		// the two values.
		messagePacker.packByte(this.IceType);
		messagePacker.packByte(this.NetworkType);
		messagePacker.packBinaryHeader(this.AgentSecretKey.length);
		messagePacker.writePayload(this.AgentSecretKey);
	}

	@Override
	public void unpack(MessageUnpacker messageUnPacker) throws Exception {
		// deserialize
		this.AgentId = messageUnPacker.unpackLong();
		this.IceType = messageUnPacker.unpackByte();
		this.NetworkType = messageUnPacker.unpackByte();
		this.AgentSecretKey = readBinary(messageUnPacker);
	}

	private static byte[] readBinary(MessageUnpacker messageUnPacker) throws Exception {
		int remaining = messageUnPacker.unpackBinaryHeader();
		// The starting capacity uses the declared length only up to 8192, and Math.max keeps it
		// from going below 0.
		ByteArrayOutputStream out = new ByteArrayOutputStream(Math.max(0, Math.min(remaining, 8192)));
		byte[] chunk = new byte[8192];
		while (remaining > 0) {
			// For example, 5000 declared bytes are read in a single pass of 5000.
			int n = Math.min(remaining, chunk.length);
			messageUnPacker.readPayload(chunk, 0, n);
			out.write(chunk, 0, n);
			remaining -= n;
		}
		return out.toByteArray();
	}

	@Override
	public int getCmd() {
		return 0x2108;
	}
}
