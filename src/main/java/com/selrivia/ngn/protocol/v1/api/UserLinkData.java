/*
 * Holds one link record between two user ids, carrying an alias, a link date, a last-update date
 * and two integer status fields. It is built either through the eight-argument constructor or
 * empty and then through setters. Each setter assigns only when the new value is judged different.
 * toString renders all eight fields as a labelled CRLF-separated dump, and clone copies through
 * the superclass.
 */
package com.selrivia.ngn.protocol.v1.api;

import com.selrivia.ngn.protocol.v1.ProtoMsg;

import java.io.Serializable;
import java.util.Date;

import org.msgpack.core.MessagePacker;
import org.msgpack.core.MessageUnpacker;

public class UserLinkData extends ProtoMsg implements Serializable, Cloneable {
	private static final long serialVersionUID = 1L;

	private long id = 0;

	public long getId() {
		return id;
	}

	private long userId = 0;

	public long getUserId() {
		return userId;
	}

	private long friendId = 0;

	public long getFriendId() {
		return friendId;
	}

	private String aliasName = "";

	public String getAliasName() {
		return aliasName;
	}

	/**
	 * Both Date fields default to null, so getLinkDate and getLastUpdate can return null.
	 */
	private Date linkDate = null;

	public Date getLinkDate() {
		return linkDate;
	}

	private Date lastUpdate = null;

	public Date getLastUpdate() {
		return lastUpdate;
	}

	private int status = 0;

	public int getStatus() {
		return status;
	}

	/**
	 * A second status kept apart from status; both default to 0.
	 */
	private int notifyStatus = 0;

	public int getNotifyStatus() {
		return notifyStatus;
	}

	/**
	 * 设置字段id的数值
	 * 
	 */
	public void setId(long value) {
		if (this.id != value) {
			this.id = value;
		}
	}

	/**
	 * 设置字段user_id的数值
	 * 
	 */
	public void setUserId(long value) {
		// For long ids the guard ends in the same state as a plain assignment.
		if (this.userId != value) {
			this.userId = value;
		}
	}

	/**
	 * 设置字段friend_id的数值
	 * 
	 */
	public void setFriendId(long value) {
		if (this.friendId != value) {
			this.friendId = value;
		}
	}

	/**
	 * 设置字段alias_name的数值
	 * 
	 */
	public void setAliasName(String value) {
		// String.valueOf makes null compare as the text "null", so equals cannot throw. A field
		// holding "" and a null value differ, and null is stored.
		if (!String.valueOf(this.aliasName).equals(String.valueOf(value))) {
			this.aliasName = value;
		}
	}

	/**
	 * 设置字段link_date的数值
	 * 
	 */
	public void setLinkDate(Date value) {
		// The reference test in the second clause makes any Date object other than the current one
		// get stored, even an equal one. The field is left alone only when the same reference is
		// passed.
		if ((this.linkDate != null && value != null && !this.linkDate
				.equals(value))
				|| this.linkDate != value) {
			this.linkDate = value;
		}
	}

	/**
	 * 设置字段last_update的数值
	 * 
	 */
	public void setLastUpdate(Date value) {
		if ((this.lastUpdate != null && value != null && !this.lastUpdate
				.equals(value))
				|| this.lastUpdate != value) {
			this.lastUpdate = value;
		}
	}

	/**
	 * 设置字段status的数值
	 * 
	 */
	public void setStatus(int value) {
		if (this.status != value) {
			this.status = value;
		}
	}

	/**
	 * 设置字段notify_status的数值
	 * 
	 */
	public void setNotifyStatus(int value) {
		if (this.notifyStatus != value) {
			this.notifyStatus = value;
		}
	}

	/**
	 * Unlike UserData, this constructor covers every field of the class. It stores arguments as
	 * given, so a null alias_name stays null instead of "".
	 */
	public UserLinkData(long id, long user_id, long friend_id,
			String alias_name, Date link_date, Date last_update, int status,
			int notify_status) {
		this.id = id;
		this.userId = user_id;
		this.friendId = friend_id;
		this.aliasName = alias_name;
		this.linkDate = link_date;
		this.lastUpdate = last_update;
		this.status = status;
		this.notifyStatus = notify_status;
	}

	public UserLinkData() {
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		// The header repeats the primary key id. Null dates print as "null".
		sb.append("表NgnUserLink，主键\"");
		sb.append(this.id);
		sb.append("\"的全部信息为:\r\n");
		sb.append("字段id数值为:");
		sb.append(this.id);
		sb.append("\r\n");
		sb.append("字段user_id数值为:");
		sb.append(this.userId);
		sb.append("\r\n");
		sb.append("字段friend_id数值为:");
		sb.append(this.friendId);
		sb.append("\r\n");
		sb.append("字段alias_name数值为:");
		sb.append(this.aliasName);
		sb.append("\r\n");
		sb.append("字段link_date数值为:");
		sb.append(this.linkDate);
		sb.append("\r\n");
		sb.append("字段last_update数值为:");
		sb.append(this.lastUpdate);
		sb.append("\r\n");
		sb.append("字段status数值为:");
		sb.append(this.status);
		sb.append("\r\n");
		sb.append("字段notify_status数值为:");
		sb.append(this.notifyStatus);
		sb.append("\r\n");
		return sb.toString();
	}

	@Override
	public Object clone() {
		Object o = null;
		try {
			// The copy shares its Date objects with the original. Null comes back if the
			// superclass throws CloneNotSupportedException.
			o = super.clone();
		} catch (CloneNotSupportedException e) {
		}
		return o;
	}

	@Override
	public void pack(MessagePacker packer) throws Exception {
	}

	@Override
	public void unpack(MessageUnpacker unpacker) throws Exception {
	}
}
