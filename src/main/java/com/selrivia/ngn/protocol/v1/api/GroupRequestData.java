/*
 * Holds one group request record: a group id, two user ids, a request type and text, response text
 * and result, request and response dates, and two notification status values. The class is a bean
 * of twelve private fields with getters, change-checking setters, a twelve-argument constructor
 * that fills every field, and a no-argument constructor. It also has a labelled toString and a
 * clone that goes through the superclass. Data comes in through the constructor or setters and
 * goes out through getters or toString. Nothing in the class ties the request fields to the
 * response fields, so callers keep them consistent themselves.
 */
package com.selrivia.ngn.protocol.v1.api;

import com.selrivia.ngn.protocol.v1.ProtoMsg;

import java.io.Serializable;
import java.util.Date;

import org.msgpack.core.MessagePacker;
import org.msgpack.core.MessageUnpacker;

public class GroupRequestData extends ProtoMsg implements Serializable, Cloneable
{
	/**
	 * Pinned at 1, so Java serialization does not reject older streams after fields change.
	 */
	private static final long serialVersionUID = 1L;

	private long id = 0;                                  // 主键id
	private long groupId = 0;                             // 所属群组id
	private long fromUserId = 0;                          // 发起用户id
	private long toUserId = 0;                            // 发送目标id
	private int requestType = 0;                          // 申请类别
	/**
	 * Both text fields start as "", so a fresh object returns empty text rather than null until
	 * null is stored explicitly.
	 */
	private String requestInfo = "";                      // 请求附加信息
	private String responseInfo = "";                     // 响应附加信息
	/**
	 * Both dates start as null. Code that reads getResponseDate on a request with no response
	 * recorded must handle null.
	 */
	private Date requestDate = null;                      // 申请时间
	private Date responseDate = null;                     // 响应时间
	/**
	 * A plain int defaulting to 0. Nothing here links it to responseDate, so a result of 0 reads
	 * the same whether or not a response date was set.
	 */
	private int responseResult = 0;                       // 响应结果
	private int requestNotifyStatus = 0;                  // 申请通知状态
	private int responseNotifyStatus = 0;                 // 响应通知状态

	// 设置字段getter方法
	public long getId() { return id; }
	public long getGroupId() { return groupId; }
	public long getFromUserId() { return fromUserId; }
	public long getToUserId() { return toUserId; }
	public int getRequestType() { return requestType; }
	public String getRequestInfo() { return requestInfo; }
	public String getResponseInfo() { return responseInfo; }
	public Date getRequestDate() { return requestDate; }
	public Date getResponseDate() { return responseDate; }
	public int getResponseResult() { return responseResult; }
	public int getRequestNotifyStatus() { return requestNotifyStatus; }
	public int getResponseNotifyStatus() { return responseNotifyStatus; }

	// 设置字段setter方法
	public void setId(long id) { if (this.id != id) this.id = id; }
	/**
	 * Assigns only on a different value; the outcome equals a direct assignment.
	 */
	public void setGroupId(long groupId) { if (this.groupId != groupId) this.groupId = groupId; }
	public void setFromUserId(long fromUserId) { if (this.fromUserId != fromUserId) this.fromUserId = fromUserId; }
	public void setToUserId(long toUserId) { if (this.toUserId != toUserId) this.toUserId = toUserId; }
	public void setRequestType(int requestType) { if (this.requestType != requestType) this.requestType = requestType; }
	/**
	 * Comparing through String.valueOf maps null to "null". For example, with requestInfo holding
	 * "null", setRequestInfo(null) changes nothing and the field keeps the four-letter string.
	 */
	public void setRequestInfo(String requestInfo) { if (!String.valueOf(this.requestInfo).equals(String.valueOf(requestInfo))) this.requestInfo = requestInfo; }
	public void setResponseInfo(String responseInfo) { if (!String.valueOf(this.responseInfo).equals(String.valueOf(responseInfo))) this.responseInfo = responseInfo; }
	/**
	 * The field is replaced whenever the new reference differs, including a distinct Date with the
	 * same time. Passing the same instance, or null when the field is null, leaves it as is.
	 */
	public void setRequestDate(Date requestDate) { if ((this.requestDate != null && requestDate != null && !this.requestDate.equals(requestDate)) || this.requestDate != requestDate) this.requestDate = requestDate; }
	public void setResponseDate(Date responseDate) { if ((this.responseDate != null && responseDate != null && !this.responseDate.equals(responseDate)) || this.responseDate != responseDate) this.responseDate = responseDate; }
	public void setResponseResult(int responseResult) { if (this.responseResult != responseResult) this.responseResult = responseResult; }
	public void setRequestNotifyStatus(int requestNotifyStatus) { if (this.requestNotifyStatus != requestNotifyStatus) this.requestNotifyStatus = requestNotifyStatus; }
	public void setResponseNotifyStatus(int responseNotifyStatus) { if (this.responseNotifyStatus != responseNotifyStatus) this.responseNotifyStatus = responseNotifyStatus; }

	// 构造方法
	public GroupRequestData(long id, long groupId, long fromUserId, long toUserId, int requestType, String requestInfo, String responseInfo, Date requestDate, Date responseDate, int responseResult, int requestNotifyStatus, int responseNotifyStatus)
	{
		// No defaults are applied here. Nulls and Date references go in unchanged, and later edits
		// to a passed Date are visible through the getters.
		this.id = id;
		this.groupId = groupId;
		this.fromUserId = fromUserId;
		this.toUserId = toUserId;
		this.requestType = requestType;
		this.requestInfo = requestInfo;
		this.responseInfo = responseInfo;
		this.requestDate = requestDate;
		this.responseDate = responseDate;
		this.responseResult = responseResult;
		this.requestNotifyStatus = requestNotifyStatus;
		this.responseNotifyStatus = responseNotifyStatus;
	}

	/**
	 * Leaves ids and codes at 0, text at "" and dates at null.
	 */
	public GroupRequestData()
	{ ; }

	public String toString()
	{
		// Produces a header line keyed by id under the NgnGroupRequest label, then one
		// \r\n-terminated line per field. Null values print as "null".
		StringBuilder builder = new StringBuilder();
		builder.append("表NgnGroupRequest，主键\"").append(id).append("\"的全部信息为:\r\n");
		builder.append("字段id数值为:").append(id).append("\r\n");
		builder.append("字段group_id数值为:").append(groupId).append("\r\n");
		builder.append("字段from_user_id数值为:").append(fromUserId).append("\r\n");
		builder.append("字段to_user_id数值为:").append(toUserId).append("\r\n");
		builder.append("字段request_type数值为:").append(requestType).append("\r\n");
		builder.append("字段request_info数值为:").append(requestInfo).append("\r\n");
		builder.append("字段response_info数值为:").append(responseInfo).append("\r\n");
		// Dates render through Date.toString in the JVM's default time zone.
		builder.append("字段request_date数值为:").append(requestDate).append("\r\n");
		builder.append("字段response_date数值为:").append(responseDate).append("\r\n");
		builder.append("字段response_result数值为:").append(responseResult).append("\r\n");
		builder.append("字段request_notify_status数值为:").append(requestNotifyStatus).append("\r\n");
		builder.append("字段response_notify_status数值为:").append(responseNotifyStatus).append("\r\n");
		return builder.toString();
	}

	/**
	 * Returns null instead of throwing if the superclass reports CloneNotSupportedException.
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
