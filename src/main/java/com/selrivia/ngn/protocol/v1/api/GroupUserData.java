/*
 * Holds one group membership record of eight fields: ids of the record, group and user, an admin
 * flag, an alias, two dates and a status. It is built either by the eight-argument constructor or
 * by the no-argument constructor followed by setters. Unlike those in GroupData, these setters
 * assign without first comparing. toString prints every field under the NgnGroupUser label, and
 * clone copies through the superclass.
 */
package com.selrivia.ngn.protocol.v1.api;

import com.selrivia.ngn.protocol.v1.ProtoMsg;

import java.io.Serializable;
import java.util.Date;

import org.msgpack.core.MessagePacker;
import org.msgpack.core.MessageUnpacker;

public class GroupUserData extends ProtoMsg implements Serializable, Cloneable
{
	private static final long serialVersionUID = 1L;

	private long id = 0;                                // 主键id
	private long groupId = 0;                           // 所属用户组id
	private long userId = 0;                            // 所属用户id
	/**
	 * An int rather than a boolean, with no range check, so any value passed to the constructor or
	 * setIsAdmin is stored as given.
	 */
	private int isAdmin = 0;                            // 是否为管理员
	private String aliasName = "";                      // 用户别名
	private Date joinDate = null;                       // 加入时间
	private Date updateDate = null;                     // 最后更新时间
	private int status = 0;                             // 状态

    // 构造函数
    public GroupUserData(long id, long groupId, long userId, int isAdmin, String aliasName, Date joinDate, Date updateDate, int status) {
        // Values, including null strings and the caller's Date references, are stored unchanged.
        this.id = id;
        this.groupId = groupId;
        this.userId = userId;
        this.isAdmin = isAdmin;
        this.aliasName = aliasName;
        this.joinDate = joinDate;
        this.updateDate = updateDate;
        this.status = status;
    }

    public GroupUserData()
	{ ; }

	public String toString()
	{
		StringBuilder builder = new StringBuilder();
		// Each line ends with \r\n, and a null alias or date prints as "null".
		builder.append("表NgnGroupUser，主键\"").append(id).append("\"的全部信息为:\r\n");
		builder.append("字段id数值为:").append(id).append("\r\n");
		builder.append("字段group_id数值为:").append(groupId).append("\r\n");
		builder.append("字段user_id数值为:").append(userId).append("\r\n");
		builder.append("字段is_admin数值为:").append(isAdmin).append("\r\n");
		builder.append("字段alias_name数值为:").append(aliasName).append("\r\n");
		builder.append("字段join_date数值为:").append(joinDate).append("\r\n");
		builder.append("字段update_date数值为:").append(updateDate).append("\r\n");
		builder.append("字段status数值为:").append(status).append("\r\n");
		return builder.toString();
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getGroupId() {
		return groupId;
	}

	public void setGroupId(long groupId) {
		this.groupId = groupId;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public int getIsAdmin() {
		return isAdmin;
	}

	public void setIsAdmin(int isAdmin) {
		this.isAdmin = isAdmin;
	}

	public String getAliasName() {
		return aliasName;
	}

	public void setAliasName(String aliasName) {
		this.aliasName = aliasName;
	}

	public Date getJoinDate() {
		return joinDate;
	}

	public void setJoinDate(Date joinDate) {
		// Keeps the caller's Date reference, so mutating that Date afterwards also changes this
		// record.
		this.joinDate = joinDate;
	}

	public Date getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(Date updateDate) {
		this.updateDate = updateDate;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * Returns null if super.clone() throws CloneNotSupportedException, so check before casting.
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
