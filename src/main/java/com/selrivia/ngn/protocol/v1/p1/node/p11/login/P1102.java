/*
 * Login reply with command 0x1102: a status byte, a node id and one signal address candidate,
 * packed and unpacked in that order. unpack overwrites the existing SignalAddress object rather
 * than replacing it. LoginStatus and NodeId default to zero.
 */
package com.selrivia.ngn.protocol.v1.p1.node.p11.login;

import com.selrivia.ngn.protocol.v1.ProtoMsg;
import com.selrivia.ngn.protocol.v1.p0.sys.p0d.ice.IceCandidate;

import org.msgpack.core.MessagePacker;
import org.msgpack.core.MessageUnpacker;

public class P1102 extends ProtoMsg{

	@Override
	public int getCmd() {
		return 0x1102;
	}	
	public byte LoginStatus;
	public long NodeId;
	public IceCandidate SignalAddress = new IceCandidate();
	
	@Override
	public void pack(MessagePacker packer) throws Exception {
		packer.packByte(LoginStatus);
		packer.packLong(NodeId);
		SignalAddress.pack(packer);
	}
	@Override
	public void unpack(MessageUnpacker unpacker) throws Exception {
		LoginStatus = unpacker.unpackByte();
		NodeId = unpacker.unpackLong();
		SignalAddress.unpack(unpacker);
	}		
}
