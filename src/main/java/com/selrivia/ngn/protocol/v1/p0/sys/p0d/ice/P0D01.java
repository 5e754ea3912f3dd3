/*
 * Sends a single ICE candidate under command 0x0d01. Its header fields and their order match the
 * 0x0d00 message, but one embedded candidate takes the place of a counted array. The candidate has
 * no length prefix, so its fields follow TokenKey directly.
 */
package com.selrivia.ngn.protocol.v1.p0.sys.p0d.ice;

import com.selrivia.ngn.protocol.v1.ProtoMsg;

import org.msgpack.core.MessagePacker;
import org.msgpack.core.MessageUnpacker;

import java.io.ByteArrayOutputStream;

public class P0D01 extends ProtoMsg{
	public int getCmd() {
		return 0x0d01;
	}
	
	public byte protocol = 0x00;

	public byte SourceType = 0x00;
	public long SourceId = 0;	         //nodeid
	public byte TargetType  = 0;
	public long TargetId = 0;
	public byte[] TokenKey = new byte[0];
	/**
	 * unpack fills this instance in place, so it must not be null before decoding.
	 */
	public IceCandidate IceCandidate = new IceCandidate();


	
	/**
	 * Reads the binary length header, then the payload in chunks of at most 8192 bytes; a length
	 * of zero gives an empty array.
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

	@Override
	public void pack(MessagePacker packer) throws Exception {
		packer.packByte(this.protocol);
		packer.packByte(this.SourceType);
		packer.packLong(this.SourceId);
		packer.packByte(this.TargetType);
		packer.packLong(this.TargetId);
		packer.packBinaryHeader(this.TokenKey.length);
		packer.writePayload(this.TokenKey);	
		
		this.IceCandidate.pack(packer);
	}

	@Override
	public void unpack(MessageUnpacker unpacker) throws Exception {
		this.protocol = unpacker.unpackByte();
		this.SourceType = unpacker.unpackByte();
		this.SourceId = unpacker.unpackLong();
		this.TargetType = unpacker.unpackByte();
		this.TargetId = unpacker.unpackLong();
		this.TokenKey = readBinary(unpacker);
		
		this.IceCandidate.unpack(unpacker);		
	}
}
