/*
 * Carries a status byte, node id, agent id, network type and IceType, written and read back as
 * byte, long, long, byte, byte under command 0x2109.
 */
package com.selrivia.ngn.protocol.v1.p2.agent.p21.login;

import com.selrivia.ngn.protocol.v1.ProtoMsg;

import org.msgpack.core.MessagePacker;
import org.msgpack.core.MessageUnpacker;

public class P2109 extends ProtoMsg {
	/**
	 * Every field defaults to 0, so an unset instance packs as all zeros.
	 */
	public byte LoginStatus = 0;
	public long NodeId = 0;
	public long AgentId = 0;
	public byte NetworkType = 0;
	public byte IceType = 0;
	
	@Override
	public void pack(MessagePacker messagePacker) throws Exception {
		// serialize
		messagePacker.packByte(this.LoginStatus);
		messagePacker.packLong(this.NodeId);
		messagePacker.packLong(this.AgentId);
		messagePacker.packByte(this.NetworkType);
		messagePacker.packByte(this.IceType);
	}

	@Override
	public void unpack(MessageUnpacker messageUnPacker) throws Exception {
		// deserialize
		this.LoginStatus = messageUnPacker.unpackByte();
		this.NodeId = messageUnPacker.unpackLong();
		this.AgentId = messageUnPacker.unpackLong();
		this.NetworkType = messageUnPacker.unpackByte();
		this.IceType = messageUnPacker.unpackByte();
	}

	@Override
	public int getCmd() {
		return 0x2109;
	}
}
