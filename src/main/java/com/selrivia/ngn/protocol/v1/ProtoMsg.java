/*
 * Base for messages that pack and unpack themselves with MessagePack; getCmd gives the header
 * command, 0 by default.
 */
package com.selrivia.ngn.protocol.v1;

import org.msgpack.core.MessagePacker;
import org.msgpack.core.MessageUnpacker;

public abstract class ProtoMsg
{
	public int getCmd()
	{
		return 0;
	}
	
	public abstract void pack(MessagePacker packer) throws Exception;
	public abstract void unpack(MessageUnpacker unpacker) throws Exception;

}
