/*
 * Message with command 0x1106 whose whole body is one node id, packed as a MessagePack integer; it
 * defaults to zero.
 */
package com.selrivia.ngn.protocol.v1.p1.node.p11.login;

import com.selrivia.ngn.protocol.v1.ProtoMsg;

import org.msgpack.core.MessagePacker;
import org.msgpack.core.MessageUnpacker;

public class P1106 extends ProtoMsg{

	@Override
	public int getCmd() {
		return 0x1106;
	}	
	public long NodeId;	
	
	@Override
	public void pack(MessagePacker packer) throws Exception {
		packer.packLong(NodeId);
	}
	@Override
	public void unpack(MessageUnpacker unpacker) throws Exception {
		NodeId = unpacker.unpackLong();
	}		
}
