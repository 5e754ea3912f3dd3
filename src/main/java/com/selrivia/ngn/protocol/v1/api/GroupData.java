/*
 * Holds one group record as a mutable bean of seventeen fields, extending ProtoMsg so it can be
 * used wherever that type is expected. Callers either use the no-argument constructor and then the
 * setters, or use the sixteen-argument constructor, which fills every field except posDistance.
 * Values are read back through the getters. toString writes every field except posDistance as a
 * labelled multi-line dump, and clone copies the object through the superclass. No field depends
 * on another, so setters may be called in any order.
 */
package com.selrivia.ngn.protocol.v1.api;

import com.selrivia.ngn.protocol.v1.ProtoMsg;

import java.io.Serializable;
import java.util.Date;

import org.msgpack.core.MessagePacker;
import org.msgpack.core.MessageUnpacker;

public class GroupData extends ProtoMsg implements Serializable, Cloneable
{
	/**
	 * Fixed at 1, so Java serialization treats streams written before and after a field change as
	 * the same class version, and default field-compatibility rules decide what is read back.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Strings start as "" and dates as null, so a default-constructed object never returns null
	 * for a string; the constructor and setters can still store null.
	 */
	private long id = 0;                                  // 主键id
	private long groupCat = 0;                            // 群组分类id
	private int groupType = 0;                            // 群组类别
	private long orgId = 0;                               // 所属组织id
	private String groupName = "";                        // 群组名称
	private String groupDesc = "";                        // 群组描述
	private int groupPrivacy = 0;                         // 群组隐私方式
	private String privacyQuestion = "";                  // 群组隐私问题
	private String privacyAnswer = "";                    // 群组隐私答案
	private double posLng = 0;                            // 物理经纬度参数,经度
	private double posLat = 0;                            // 物理经纬度参数,纬度
	private String posHash = "";
	private int activeLevel = 0;                          // 活跃度
	private Date createDate = null;                       // 创建时间
	private Date modifyDate = null;                       // 属性修改时间
	private int status = 0;                               // 状态
	/**
	 * Not a constructor argument and not printed by toString, so it changes only through
	 * setPosDistance.
	 */
	private int posDistance = 0;                          // 物理地址差

	// 设置字段getter方法
	public long getId() { return id; }
	public long getGroupCat() { return groupCat; }
	public int getGroupType() { return groupType; }
	public long getOrgId() { return orgId; }
	public String getGroupName() { return groupName; }
	public String getGroupDesc() { return groupDesc; }
	public int getGroupPrivacy() { return groupPrivacy; }
	public String getPrivacyQuestion() { return privacyQuestion; }
	public String getPrivacyAnswer() { return privacyAnswer; }
	public double getPosLng() { return posLng; }
	public double getPosLat() { return posLat; }
	public String getPosHash() { return posHash; }
	public int getPosDistance() { return posDistance; }
	public int getActiveLevel() { return activeLevel; }
	public Date getCreateDate() { return createDate; }
	public Date getModifyDate() { return modifyDate; }
	public int getStatus() { return status; }

	// 设置字段setter方法
	public void setId(long id) { if (this.id != id) this.id = id; }
	/**
	 * Each primitive setter assigns only when the value differs; the end state matches a plain
	 * assignment.
	 */
	public void setGroupCat(long groupCat) { if (this.groupCat != groupCat) this.groupCat = groupCat; }
	public void setGroupType(int groupType) { if (this.groupType != groupType) this.groupType = groupType; }
	public void setOrgId(long orgId) { if (this.orgId != orgId) this.orgId = orgId; }
	/**
	 * The comparison goes through String.valueOf, which turns null into the text "null". So if
	 * groupName already holds "null", setGroupName(null) keeps the literal string. An equal string
	 * keeps the existing instance.
	 */
	public void setGroupName(String groupName) { if (!String.valueOf(this.groupName).equals(String.valueOf(groupName))) this.groupName = groupName; }
	public void setGroupDesc(String groupDesc) { if (!String.valueOf(this.groupDesc).equals(String.valueOf(groupDesc))) this.groupDesc = groupDesc; }
	public void setGroupPrivacy(int groupPrivacy) { if (this.groupPrivacy != groupPrivacy) this.groupPrivacy = groupPrivacy; }
	public void setPrivacyQuestion(String privacyQuestion) { if (!String.valueOf(this.privacyQuestion).equals(String.valueOf(privacyQuestion))) this.privacyQuestion = privacyQuestion; }
	public void setPrivacyAnswer(String privacyAnswer) { if (!String.valueOf(this.privacyAnswer).equals(String.valueOf(privacyAnswer))) this.privacyAnswer = privacyAnswer; }
	/**
	 * Compared with !=, so NaN never equals itself and is always reassigned. -0.0 equals 0.0 and
	 * is skipped.
	 */
	public void setPosLng(double posLng) { if (this.posLng != posLng) this.posLng = posLng; }
	public void setPosLat(double posLat) { if (this.posLat != posLat) this.posLat = posLat; }
	public void setPosHash(String posHash) { if (!String.valueOf(this.posHash).equals(String.valueOf(posHash))) this.posHash = posHash; }
	public void setPosDistance(int posDistance) { if (this.posDistance != posDistance) this.posDistance = posDistance; }
	public void setActiveLevel(int activeLevel) { if (this.activeLevel != activeLevel) this.activeLevel = activeLevel; }
	/**
	 * The reference test after || already covers every case where the two references differ. So
	 * any different Date object replaces the field, even one holding the same time. Only the same
	 * instance, or null passed over null, leaves it untouched.
	 */
	public void setCreateDate(Date createDate) { if ((this.createDate != null && createDate != null && !this.createDate.equals(createDate)) || this.createDate != createDate) this.createDate = createDate; }
	public void setModifyDate(Date modifyDate) { if ((this.modifyDate != null && modifyDate != null && !this.modifyDate.equals(modifyDate)) || this.modifyDate != modifyDate) this.modifyDate = modifyDate; }
	public void setStatus(int status) { if (this.status != status) this.status = status; }

	// 构造方法
	public GroupData(long id, long groupCat, int groupType, long orgId, String groupName, String groupDesc, int groupPrivacy, String privacyQuestion, String privacyAnswer, double posLng, double posLat, String posHash, int activeLevel, Date createDate, Date modifyDate, int status)
	{
		// Arguments are stored exactly as passed. A null string makes its getter return null. The
		// caller's Date objects are kept by reference, so later changes to them show through this
		// object.
		this.id = id;
		this.groupCat = groupCat;
		this.groupType = groupType;
		this.orgId = orgId;
		this.groupName = groupName;
		this.groupDesc = groupDesc;
		this.groupPrivacy = groupPrivacy;
		this.privacyQuestion = privacyQuestion;
		this.privacyAnswer = privacyAnswer;
		this.posLng = posLng;
		this.posLat = posLat;
		this.posHash = posHash;
		this.activeLevel = activeLevel;
		this.createDate = createDate;
		this.modifyDate = modifyDate;
		this.status = status;
	}

	/**
	 * Every field keeps its declared default until a setter runs.
	 */
	public GroupData()
	{ ; }

	public String toString()
	{
		// Each line ends with \r\n. The header repeats id as the key under the NgnGroup label.
		// Null strings and dates print as "null".
		StringBuilder builder = new StringBuilder();
		builder.append("表NgnGroup，主键\"").append(id).append("\"的全部信息为:\r\n");
		builder.append("字段id数值为:").append(id).append("\r\n");
		builder.append("字段group_cat数值为:").append(groupCat).append("\r\n");
		builder.append("字段group_type数值为:").append(groupType).append("\r\n");
		builder.append("字段org_id数值为:").append(orgId).append("\r\n");
		builder.append("字段group_name数值为:").append(groupName).append("\r\n");
		builder.append("字段group_desc数值为:").append(groupDesc).append("\r\n");
		builder.append("字段group_privacy数值为:").append(groupPrivacy).append("\r\n");
		builder.append("字段privacy_question数值为:").append(privacyQuestion).append("\r\n");
		builder.append("字段privacy_answer数值为:").append(privacyAnswer).append("\r\n");
		// Doubles print through Double.toString, so a longitude of 0.0001 appears as 1.0E-4.
		builder.append("字段pos_lng数值为:").append(posLng).append("\r\n");
		builder.append("字段pos_lat数值为:").append(posLat).append("\r\n");
		builder.append("字段pos_hash数值为:").append(posHash).append("\r\n");
		builder.append("字段active_level数值为:").append(activeLevel).append("\r\n");
		// Dates print through Date.toString, which uses the JVM's default time zone, so the same
		// object can read differently on different hosts.
		builder.append("字段create_date数值为:").append(createDate).append("\r\n");
		builder.append("字段modify_date数值为:").append(modifyDate).append("\r\n");
		builder.append("字段status数值为:").append(status).append("\r\n");
		return builder.toString();
	}

	/**
	 * If super.clone() throws CloneNotSupportedException, the exception is dropped and null is
	 * returned, so callers must check the result before casting it.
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
