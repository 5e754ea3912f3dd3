/*
 * Holds one user record as plain fields, each with a getter and a change-checked setter. An
 * instance is either filled in one call through the 28-argument constructor, or made empty and
 * then filled through setters. No state is shared between instances, and no call order is required
 * beyond building the object before reading it. toString renders every field that constructor sets
 * as a labelled CRLF-separated text dump, and clone copies the object through the superclass.
 */
package com.selrivia.ngn.protocol.v1.api;

import com.selrivia.ngn.protocol.v1.ProtoMsg;

import java.io.Serializable;
import java.util.Date;

import org.msgpack.core.MessagePacker;
import org.msgpack.core.MessageUnpacker;

/**
 * A fresh instance has every String field empty, every numeric field zero and every Date field
 * null. The full constructor can replace any of these with whatever it is given, null strings
 * included.
 */
public class UserData extends ProtoMsg implements Serializable, Cloneable {
	/**
	 * The version number is fixed, so Java serialization does not compute one from the class
	 * layout. Adding or removing fields therefore does not by itself reject streams written
	 * earlier.
	 */
	private static final long serialVersionUID = 1L;

	private long id = 0;

	public long getId() {
		return id;
	}

	private int userType = 0;

	public int getUserType() {
		return userType;
	}

	private int userPrivacy = 0;

	public int getUserPrivacy() {
		return userPrivacy;
	}

	private String username = "";

	public String getUsername() {
		return username;
	}

	private String mobile = "";

	public String getMobile() {
		return mobile;
	}

	private String email = "";

	public String getEmail() {
		return email;
	}

	private String aliasName = "";

	public String getAliasName() {
		return aliasName;
	}

	private String sign = "";

	public String getSign() {
		return sign;
	}

	private long orgId = 0;

	public long getOrgId() {
		return orgId;
	}

	private long nodeId = 0;

	public long getNodeId() {
		return nodeId;
	}

	/**
	 * Date fields start as null rather than a placeholder date, so the Date getters can return
	 * null and callers must test for it.
	 */
	private Date birthday = null;

	/**
	 * The stored Date object itself is returned. Since java.util.Date is mutable, changing the
	 * returned object changes this record.
	 */
	public Date getBirthday() {
		return birthday;
	}

	private int age = 0;

	public int getAge() {
		return age;
	}

	private int gender = 0;

	public int getGender() {
		return gender;
	}

	private String remark = "";

	public String getRemark() {
		return remark;
	}

	private String school = "";

	public String getSchool() {
		return school;
	}

	private String company = "";

	public String getCompany() {
		return company;
	}

	private String occupation = "";

	public String getOccupation() {
		return occupation;
	}

	private String industry = "";

	public String getIndustry() {
		return industry;
	}

	private String location = "";

	public String getLocation() {
		return location;
	}

	private String hometown = "";

	public String getHometown() {
		return hometown;
	}

	private int userPoint = 0;

	public int getUserPoint() {
		return userPoint;
	}

	private Date lastLogonDate = null;

	public Date getLastLogonDate() {
		return lastLogonDate;
	}

	/**
	 * Longitude and latitude default to 0, which cannot be told apart from a real position at 0,0.
	 */
	private double posLng = 0;

	public double getPosLng() {
		return posLng;
	}

	private double posLat = 0;

	public double getPosLat() {
		return posLat;
	}

	private String posHash = "";

	public String getPosHash() {
		return posHash;
	}

	/**
	 * posDistance is neither set by the full constructor nor printed by toString. Only
	 * setPosDistance changes it from 0.
	 */
	private int posDistance = 0;

	public int getPosDistance() {
		return posDistance;
	}

	/**
	 * lastUpdate is also skipped by the full constructor and by toString, so it stays null unless
	 * setLastUpdate is called.
	 */
	private Date lastUpdate = null;

	public Date getLastUpdate() {
		return lastUpdate;
	}

	private Date createDate = null;

	public Date getCreateDate() {
		return createDate;
	}

	private Date modifyDate = null;

	public Date getModifyDate() {
		return modifyDate;
	}

	private int status = 0;

	public int getStatus() {
		return status;
	}

	/**
	 * 设置字段id的数值
	 * 
	 */
	public void setId(long value) {
		// For primitives the guard leaves the same end state as a plain assignment. An equal value
		// is simply not rewritten.
		if (this.id != value) {
			this.id = value;
		}
	}

	/**
	 * 设置字段user_type的数值
	 * 
	 */
	public void setUserType(int value) {
		if (this.userType != value) {
			this.userType = value;
		}
	}

	/**
	 * 设置字段user_privacy的数值
	 * 
	 */
	public void setUserPrivacy(int value) {
		if (this.userPrivacy != value) {
			this.userPrivacy = value;
		}
	}

	/**
	 * 设置字段username的数值
	 * 
	 */
	public void setUsername(String value) {
		// String.valueOf turns a null on either side into the text "null", so equals never throws.
		// Example: the field holds "" and value is null; "" is compared with "null", they differ,
		// and null is stored.
		if (!String.valueOf(this.username).equals(String.valueOf(value))) {
			this.username = value;
		}
	}

	/**
	 * 设置字段mobile的数值
	 * 
	 */
	public void setMobile(String value) {
		if (!String.valueOf(this.mobile).equals(String.valueOf(value))) {
			this.mobile = value;
		}
	}

	/**
	 * 设置字段email的数值
	 * 
	 */
	public void setEmail(String value) {
		if (!String.valueOf(this.email).equals(String.valueOf(value))) {
			this.email = value;
		}
	}

	/**
	 * 设置字段alias_name的数值
	 * 
	 */
	public void setAliasName(String value) {
		if (!String.valueOf(this.aliasName).equals(String.valueOf(value))) {
			this.aliasName = value;
		}
	}

	/**
	 * 设置字段sign的数值
	 * 
	 */
	public void setSign(String value) {
		if (!String.valueOf(this.sign).equals(String.valueOf(value))) {
			this.sign = value;
		}
	}

	/**
	 * 设置字段org_id的数值
	 * 
	 */
	public void setOrgId(long value) {
		if (this.orgId != value) {
			this.orgId = value;
		}
	}

	/**
	 * 设置字段node_id的数值
	 * 
	 */
	public void setNodeId(long value) {
		if (this.nodeId != value) {
			this.nodeId = value;
		}
	}

	/**
	 * 设置字段birthday的数值
	 * 
	 */
	public void setBirthday(Date value) {
		// The second clause compares references, so the whole test passes whenever value is not
		// the very same object. An equal but distinct Date still replaces the field, and null can
		// replace a Date or the reverse. Only passing the identical reference leaves the field
		// untouched.
		if ((this.birthday != null && value != null && !this.birthday.equals(value))
				|| this.birthday != value) {
			this.birthday = value;
		}
	}

	/**
	 * 设置字段age的数值
	 * 
	 */
	public void setAge(int value) {
		if (this.age != value) {
			this.age = value;
		}
	}

	/**
	 * 设置字段gender的数值
	 * 
	 */
	public void setGender(int value) {
		if (this.gender != value) {
			this.gender = value;
		}
	}

	/**
	 * 设置字段remark的数值
	 * 
	 */
	public void setRemark(String value) {
		if (!String.valueOf(this.remark).equals(String.valueOf(value))) {
			this.remark = value;
		}
	}

	/**
	 * 设置字段school的数值
	 * 
	 */
	public void setSchool(String value) {
		if (!String.valueOf(this.school).equals(String.valueOf(value))) {
			this.school = value;
		}
	}

	/**
	 * 设置字段company的数值
	 * 
	 */
	public void setCompany(String value) {
		if (!String.valueOf(this.company).equals(String.valueOf(value))) {
			this.company = value;
		}
	}

	/**
	 * 设置字段occupation的数值
	 * 
	 */
	public void setOccupation(String value) {
		if (!String.valueOf(this.occupation).equals(String.valueOf(value))) {
			this.occupation = value;
		}
	}

	/**
	 * 设置字段industry的数值
	 * 
	 */
	public void setIndustry(String value) {
		if (!String.valueOf(this.industry).equals(String.valueOf(value))) {
			this.industry = value;
		}
	}

	/**
	 * 设置字段location的数值
	 * 
	 */
	public void setLocation(String value) {
		if (!String.valueOf(this.location).equals(String.valueOf(value))) {
			this.location = value;
		}
	}

	/**
	 * 设置字段hometown的数值
	 * 
	 */
	public void setHometown(String value) {
		if (!String.valueOf(this.hometown).equals(String.valueOf(value))) {
			this.hometown = value;
		}
	}

	/**
	 * 设置字段user_point的数值
	 * 
	 */
	public void setUserPoint(int value) {
		if (this.userPoint != value) {
			this.userPoint = value;
		}
	}

	/**
	 * 设置字段last_logon_date的数值
	 * 
	 */
	public void setLastLogonDate(Date value) {
		if ((this.lastLogonDate != null && value != null && !this.lastLogonDate
				.equals(value))
				|| this.lastLogonDate != value) {
			this.lastLogonDate = value;
		}
	}

	/**
	 * 设置字段pos_lng的数值
	 * 
	 */
	public void setPosLng(double value) {
		// Primitive double comparison decides this. -0.0 equals 0.0, so -0.0 is not stored over
		// 0.0. NaN never equals itself, so a NaN is always assigned.
		if (this.posLng != value) {
			this.posLng = value;
		}
	}

	/**
	 * 设置字段pos_lat的数值
	 * 
	 */
	public void setPosLat(double value) {
		if (this.posLat != value) {
			this.posLat = value;
		}
	}

	/**
	 * 设置字段pos_hash的数值
	 * 
	 */
	public void setPosHash(String value) {
		// Same null-tolerant text comparison as the other String setters.
		if (!String.valueOf(this.posHash).equals(String.valueOf(value))) {
			this.posHash = value;
		}
	}

	/**
	 * 设置字段pos_distance的数值
	 * 
	 */
	public void setPosDistance(int value) {
		// The only path that changes posDistance after construction.
		if (this.posDistance != value) {
			this.posDistance = value;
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
	 * 设置字段create_date的数值
	 * 
	 */
	public void setCreateDate(Date value) {
		if ((this.createDate != null && value != null && !this.createDate
				.equals(value))
				|| this.createDate != value) {
			this.createDate = value;
		}
	}

	/**
	 * 设置字段modify_date的数值
	 * 
	 */
	public void setModifyDate(Date value) {
		if ((this.modifyDate != null && value != null && !this.modifyDate
				.equals(value))
				|| this.modifyDate != value) {
			this.modifyDate = value;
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
	 * Arguments are stored as given, with no guards and no fallback to the empty-string defaults.
	 * Many neighbouring parameters share a type (several Strings, several ints, several Dates), so
	 * swapping two of them still compiles. lastUpdate and posDistance are not parameters and keep
	 * null and 0.
	 */
	public UserData(long id, int user_type, int user_privacy,
			String username, String mobile, String email, String alias_name,
			String sign, long org_id, long node_id, Date birthday, int age,
			int gender, String remark, String school, String company,
			String occupation, String industry, String location,
			String hometown, int user_point, Date last_logon_date,
			double pos_lng, double pos_lat, String pos_hash, Date create_date,
			Date modify_date, int status) {
		this.id = id;
		this.userType = user_type;
		this.userPrivacy = user_privacy;
		this.username = username;
		this.mobile = mobile;
		this.email = email;
		this.aliasName = alias_name;
		this.sign = sign;
		this.orgId = org_id;
		this.nodeId = node_id;
		this.birthday = birthday;
		this.age = age;
		this.gender = gender;
		this.remark = remark;
		this.school = school;
		this.company = company;
		this.occupation = occupation;
		this.industry = industry;
		this.location = location;
		this.hometown = hometown;
		this.userPoint = user_point;
		this.lastLogonDate = last_logon_date;
		this.posLng = pos_lng;
		this.posLat = pos_lat;
		this.posHash = pos_hash;
		this.createDate = create_date;
		this.modifyDate = modify_date;
		this.status = status;
	}

	/**
	 * Leaves every field at its declared default, ready to be filled through the setters.
	 */
	public UserData() {
	}

	@Override
	public String toString() {
		// Builds one labelled line per field, each label using the underscore column name rather
		// than the Java field name.
		StringBuilder sb = new StringBuilder();
		// The header repeats the id, so id appears twice in the output.
		sb.append("表NgnUser，主键\"");
		sb.append(this.id);
		sb.append("\"的全部信息为:\r\n");
		sb.append("字段id数值为:");
		sb.append(this.id);
		sb.append("\r\n");
		sb.append("字段user_type数值为:");
		sb.append(this.userType);
		sb.append("\r\n");
		sb.append("字段user_privacy数值为:");
		sb.append(this.userPrivacy);
		sb.append("\r\n");
		sb.append("字段username数值为:");
		sb.append(this.username);
		sb.append("\r\n");
		sb.append("字段mobile数值为:");
		sb.append(this.mobile);
		sb.append("\r\n");
		sb.append("字段email数值为:");
		sb.append(this.email);
		sb.append("\r\n");
		sb.append("字段alias_name数值为:");
		sb.append(this.aliasName);
		sb.append("\r\n");
		sb.append("字段sign数值为:");
		sb.append(this.sign);
		sb.append("\r\n");
		sb.append("字段org_id数值为:");
		sb.append(this.orgId);
		sb.append("\r\n");
		sb.append("字段node_id数值为:");
		sb.append(this.nodeId);
		sb.append("\r\n");
		sb.append("字段birthday数值为:");
		// StringBuilder writes a null Date as "null". A non-null Date is written with
		// Date.toString in the JVM's default time zone.
		sb.append(this.birthday);
		sb.append("\r\n");
		sb.append("字段age数值为:");
		sb.append(this.age);
		sb.append("\r\n");
		sb.append("字段gender数值为:");
		sb.append(this.gender);
		sb.append("\r\n");
		sb.append("字段remark数值为:");
		sb.append(this.remark);
		sb.append("\r\n");
		sb.append("字段school数值为:");
		sb.append(this.school);
		sb.append("\r\n");
		sb.append("字段company数值为:");
		sb.append(this.company);
		sb.append("\r\n");
		sb.append("字段occupation数值为:");
		sb.append(this.occupation);
		sb.append("\r\n");
		sb.append("字段industry数值为:");
		sb.append(this.industry);
		sb.append("\r\n");
		sb.append("字段location数值为:");
		sb.append(this.location);
		sb.append("\r\n");
		sb.append("字段hometown数值为:");
		sb.append(this.hometown);
		sb.append("\r\n");
		sb.append("字段user_point数值为:");
		sb.append(this.userPoint);
		sb.append("\r\n");
		sb.append("字段last_logon_date数值为:");
		sb.append(this.lastLogonDate);
		sb.append("\r\n");
		sb.append("字段pos_lng数值为:");
		sb.append(this.posLng);
		sb.append("\r\n");
		sb.append("字段pos_lat数值为:");
		sb.append(this.posLat);
		sb.append("\r\n");
		sb.append("字段pos_hash数值为:");
		sb.append(this.posHash);
		sb.append("\r\n");
		sb.append("字段create_date数值为:");
		sb.append(this.createDate);
		sb.append("\r\n");
		sb.append("字段modify_date数值为:");
		sb.append(this.modifyDate);
		sb.append("\r\n");
		sb.append("字段status数值为:");
		sb.append(this.status);
		sb.append("\r\n");
		// The output ends with a CRLF after status. lastUpdate and posDistance never appear in it.
		return sb.toString();
	}

	@Override
	public Object clone() {
		Object o = null;
		try {
			o = super.clone();
		} catch (CloneNotSupportedException e) {
		}
		// If the superclass throws CloneNotSupportedException, the exception is dropped and null
		// is returned.
		return o;
	}

	@Override
	public void pack(MessagePacker packer) throws Exception {
	}

	@Override
	public void unpack(MessageUnpacker unpacker) throws Exception {
	}
}
