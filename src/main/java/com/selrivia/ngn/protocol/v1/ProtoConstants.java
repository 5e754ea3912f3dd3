/*
 * Defines one-byte protocol codes, grouped by prefix: network type, agent role, acknowledgement,
 * login status, endpoint type, group operation and message target.
 */
package com.selrivia.ngn.protocol.v1;

public class ProtoConstants
{
	public static final byte NETWORK_LAN=0x00; // 有线网络
	public static final byte NETWORK_WIFI=0x01; // WIFI无线
	public static final byte NETWORK_2G=0x02; // 2G网络
	public static final byte NETWORK_3G=0x03; // 3G网络
	public static final byte NETWORK_LTE=0x04; // 4G网络
	
	
	public static final byte AGENT_ADMIN=0x00;
	public static final byte AGENT_USER=0x01;
	
	
	public static final byte ACK_OK = 0x01;
	public static final byte ACK_UNKNOW = 0x00;
	/**
	 * Failure codes are negative, so a test of value < 0 separates errors from OK (1) and unknown
	 * (0).
	 */
	public static final byte ACK_ERROR = -1;
	
	public static final byte LOGIN_STATUS_UNKONW = 0x00;
	public static final byte LOGIN_STATUS_OK = 0x01;
	public static final byte LOGIN_STATUS_ERROR = -1;
	/**
	 * Specific login failures continue downward from -1: -2 for auth and -3 for node.
	 */
	public static final byte LOGIN_STATUS_ERROR_AUTH = -2;
	public static final byte LOGIN_STATUS_ERROR_NODE = -3;
	
	public static final byte TYPE_USER = 0x03;
	public static final byte TYPE_NODE = 0x02;
	public static final byte TYPE_CENTER = 0x01;
	
	public static final byte GROUP_ADD = 0x01;
	public static final byte GROUP_REMOVE = 0x02;
	
	public static final byte TARGET_USER = 0x01;
	public static final byte TARGET_GROUP =0x02;
}
