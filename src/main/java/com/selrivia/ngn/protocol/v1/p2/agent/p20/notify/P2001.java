/*
 * Carries a notification made of a type byte, a result byte, three long identifiers and an info
 * string, packed and unpacked in that fixed order under command code 0x2001. The public byte
 * constants give named values for NotifyType and NotifyResult, but pack and unpack copy whatever
 * bytes those fields hold without checking them against the constants.
 */
package com.selrivia.ngn.protocol.v1.p2.agent.p20.notify;

import com.selrivia.ngn.protocol.v1.ProtoMsg;

import org.msgpack.core.MessagePacker;
import org.msgpack.core.MessageUnpacker;

public class P2001 extends ProtoMsg
{
	
	/**
	 * These are type codes meant for NotifyType; pack and unpack do not compare the field against
	 * them.
	 */
	public static final byte NOTIFY_TYPE_ADD_FRIEND_REQUEST = 0x00;
	public static final byte NOTIFY_TYPE_ADD_FRIEND_RESPONSE = 0x01;
	public static final byte NOTIFY_TYPE_TELPHONE_CALL_REQUEST = 0x03;
	public static final byte NOTIFY_TYPE_TELPHONE_CALL_RESPONSE = 0x04;
	public static final byte NOTIFY_TYPE_SHOW_INFO = 0x05;
	public static final byte NOTIFY_TYPE_SET_USER_LINK = 0x06;
	
	/**
	 * These are result codes meant for NotifyResult, and any other byte still passes through
	 * unchanged.
	 */
	public static final byte NOTIFY_RESULT_DISAGREE = 0x00;
	public static final byte NOTIFY_RESULT_AGREE = 0x01;
	public static final byte NOTIFY_RESULT_CANCEL = 0x02;
	
	public byte NotifyType;
	public byte NotifyResult;
	public long AgentId;
	public long FriendId;
	public long RefId;
	/**
	 * NotifyInfo starts empty, like the string defaults in the login messages.
	 */
	public String NotifyInfo = "";
	

	@Override
	public void pack(MessagePacker messagePacker) throws Exception
	{
		messagePacker.packByte(this.NotifyType);
		messagePacker.packByte(this.NotifyResult);
		messagePacker.packLong(this.AgentId);
		messagePacker.packLong(this.FriendId);
		messagePacker.packLong(this.RefId);
		messagePacker.packString(this.NotifyInfo);
	}
	
	@Override
	public void unpack(MessageUnpacker messageUnPacker) throws Exception
	{
		// Fields are read in the same order pack writes them. Reordering only one side would shift
		// every later field, for example reading a type byte where a long is expected.
		this.NotifyType = messageUnPacker.unpackByte();
		this.NotifyResult = messageUnPacker.unpackByte();
		this.AgentId = messageUnPacker.unpackLong();
		this.FriendId = messageUnPacker.unpackLong();
		this.RefId = messageUnPacker.unpackLong();
		this.NotifyInfo = messageUnPacker.unpackString();
    }
	
	@Override
	public int getCmd()
	{
		return 0x2001;
	}
	
}
