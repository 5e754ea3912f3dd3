/*
 * Pending resend: sequence id, destination, bytes, next due time in epoch milliseconds, interval
 * and remaining sends.
 */
package com.selrivia.ngn.net.udp.delegated;

import java.net.SocketAddress;

public class DelegatedUDPRetryObject {
	public int SeqId = 0;
	
	public SocketAddress Address = null;
	
	public byte[] Data = null;
	
	public long ResendTime = 0;
	
	public int RetryInteval = 0;
	
	public int RemainSendCount = 0;
	
	public int MaxSendCount = 0;
}
