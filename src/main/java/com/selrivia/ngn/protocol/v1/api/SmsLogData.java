/*
 * Holds one message log record of nine fields: ids, a target type and id, a message type, the body
 * text, a send date and a status. It is filled by the nine-argument constructor, or by the
 * no-argument constructor plus setters. Each setter assigns only when its comparison reports a
 * change. toString writes every field under the NgnSmsLog label, one per line, and clone copies
 * through the superclass.
 */
package com.selrivia.ngn.protocol.v1.api;

import com.selrivia.ngn.protocol.v1.ProtoMsg;

import java.io.Serializable;
import java.util.Date;

import org.msgpack.core.MessagePacker;
import org.msgpack.core.MessageUnpacker;

public class SmsLogData extends ProtoMsg implements Serializable, Cloneable
{

	/**
	 * Kept at 1, so serialized instances stay readable across field changes under default
	 * compatibility rules.
	 */
	private static final long serialVersionUID = 1L;

	private long id = 0;                                  // ID
	private long nodeId = 0;                              // 节点id
	private long callerId = 0;                            // 发送者id
	private int targetType = 0;                           // 发送目标类别
	private long targetId = 0;                            // 目标id
	private int smsType = 0;                              // 通知消息类别
	/**
	 * Starts as "", but the constructor and setSmsBody can still store null.
	 */
	private String smsBody = "";                          // 消息正文
	private Date sendDate = null;                         // 发送时间
	private int status = 0;                               // 状态

	// 设置字段getter方法
	public long getId() { return id; }
	public long getNodeId() { return nodeId; }
	public long getCallerId() { return callerId; }
	public int getTargetType() { return targetType; }
	public long getTargetId() { return targetId; }
	public int getSmsType() { return smsType; }
	public String getSmsBody() { return smsBody; }
	public Date getSendDate() { return sendDate; }
	public int getStatus() { return status; }

	// 设置字段setter方法
	public void setId(long id) { if (this.id != id) this.id = id; }
	public void setNodeId(long nodeId) { if (this.nodeId != nodeId) this.nodeId = nodeId; }
	public void setCallerId(long callerId) { if (this.callerId != callerId) this.callerId = callerId; }
	public void setTargetType(int targetType) { if (this.targetType != targetType) this.targetType = targetType; }
	public void setTargetId(long targetId) { if (this.targetId != targetId) this.targetId = targetId; }
	public void setSmsType(int smsType) { if (this.smsType != smsType) this.smsType = smsType; }
	/**
	 * Uses String.valueOf on both sides, so null and the text "null" count as equal. With smsBody
	 * set to "null", a later setSmsBody(null) is skipped.
	 */
	public void setSmsBody(String smsBody) { if (!String.valueOf(this.smsBody).equals(String.valueOf(smsBody))) this.smsBody = smsBody; }
	/**
	 * Replaces the field whenever the references differ, even when both dates hold the same
	 * instant. Only the same instance, or null over null, is skipped.
	 */
	public void setSendDate(Date sendDate) { if ((this.sendDate != null && sendDate != null && !this.sendDate.equals(sendDate)) || this.sendDate != sendDate) this.sendDate = sendDate; }
	public void setStatus(int status) { if (this.status != status) this.status = status; }

	// 构造方法
	public SmsLogData(long id, long nodeId, long callerId, int targetType, long targetId, int smsType, String smsBody, Date sendDate, int status)
	{
		// Stores every argument as passed, including null text and shared Date references.
		this.id = id;
		this.nodeId = nodeId;
		this.callerId = callerId;
		this.targetType = targetType;
		this.targetId = targetId;
		this.smsType = smsType;
		this.smsBody = smsBody;
		this.sendDate = sendDate;
		this.status = status;
	}

	public SmsLogData()
	{ ; }

	public String toString()
	{
		StringBuilder builder = new StringBuilder();
		// The body is appended raw, so a body containing line breaks spreads over several lines of
		// the dump.
		builder.append("表NgnSmsLog，主键\"").append(id).append("\"的全部信息为:\r\n");
		builder.append("字段id数值为:").append(id).append("\r\n");
		builder.append("字段node_id数值为:").append(nodeId).append("\r\n");
		builder.append("字段caller_id数值为:").append(callerId).append("\r\n");
		builder.append("字段target_type数值为:").append(targetType).append("\r\n");
		builder.append("字段target_id数值为:").append(targetId).append("\r\n");
		builder.append("字段sms_type数值为:").append(smsType).append("\r\n");
		builder.append("字段sms_body数值为:").append(smsBody).append("\r\n");
		// Printed with Date.toString, which depends on the JVM's default time zone.
		builder.append("字段send_date数值为:").append(sendDate).append("\r\n");
		builder.append("字段status数值为:").append(status).append("\r\n");
		return builder.toString();
	}

	/**
	 * Any CloneNotSupportedException is swallowed and null is returned, so callers should check
	 * the result before use.
	 */
	public Object clone()
	{
		Object ret = null;
		try { ret = super.clone(); } catch (CloneNotSupportedException ignored) {}
		return ret;
	}

	@Override
	public void pack(MessagePacker messagePacker) throws Exception {
	}

	@Override
	public void unpack(MessageUnpacker messageUnpacker) throws Exception {

	}
}
