/*
 * Keeps sent messages, keyed by sequence id, until they are acknowledged, and resends them from a
 * background thread. UDPSocket takes ids from getSeqId, queues each message with addToQueue, and
 * calls confirm when a four-byte ack arrives. start launches the checker. Every 500 ms it resends
 * the entries that are due; once an entry's sends are used up, it removes the entry and passes it
 * to the failure handler, or logs a warning.
 */
package com.selrivia.ngn.net.udp;

import com.selrivia.ngn.util.concurrent.ConcurrentLinkedHashMap;
import com.selrivia.ngn.util.concurrent.LRUPolicy;

import java.net.SocketAddress;
import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UDPRetryService {
	
    private static final Logger logger = LoggerFactory.getLogger(UDPRetryService.class);
    
    private AtomicInteger seqId = null;
    private ConcurrentLinkedHashMap<Integer, UDPRetryObject> retryMap = null;
	private UDPSocket udpServer;
	private RetryCheckThread checkThread = new RetryCheckThread();
	private UDPRetryFailedHandler failedHandler;
	
	public UDPRetryService(UDPSocket udpServer, UDPRetryFailedHandler failedHandler, int queueSize) {
		// The counter starts at a random point in [0, MAX_VALUE).
		this.seqId = new AtomicInteger((int)(Integer.MAX_VALUE * Math.random()));
		this.udpServer = udpServer;
		this.failedHandler = failedHandler;
		
		int initSize = queueSize;
		int concurrencyLevel = 2;
		// Above 1000, the initial size is capped at 1000 and concurrencyLevel rises to 16. A
		// queueSize of 100 gives 100 and 2.
		if (queueSize > 1000) {
			initSize = 1000;
			concurrencyLevel = 16;
		}
		
		retryMap = new ConcurrentLinkedHashMap<Integer, UDPRetryObject>(initSize,  
                0.85f, concurrencyLevel, queueSize, new LRUPolicy());
	}
	
	private UDPRetryService() {

	}
	
	public int getSeqId() {
		// Wraps from MAX_VALUE back to 1, so every id is positive and is acknowledged.
		return seqId.updateAndGet(id -> id == Integer.MAX_VALUE ? 1 : id + 1);
	}
	
	public void addToQueue(int seqId, SocketAddress address, ByteBuffer buffer, int retryInteval, int maxSendCount) {
		UDPRetryObject ro = new UDPRetryObject();
		ro.SeqId = seqId;
		ro.Address = address;
		ro.Data = buffer;
		ro.ResendTime = System.currentTimeMillis() + retryInteval;
		ro.RetryInteval = retryInteval;
		ro.MaxSendCount = maxSendCount;
		// The initial send counts as one. So maxSendCount 3 with interval 3000 sends at t, at
		// about t+3000 and at about t+6000, then fails at the first check after t+9000.
		ro.RemainSendCount = maxSendCount - 1;
		
		// An existing entry with the same id is replaced.
		retryMap.put(seqId, ro);
	}
	
	public void confirm(int seqId, SocketAddress address) {
		// Only the id selects the entry; the address is not checked.
		retryMap.remove(seqId);
	}
	
	public void start() {
		// init sets the flag before start so that run enters its loop. This Thread object can be
		// started once; a second start throws IllegalThreadStateException.
		checkThread.init();
		checkThread.start();
	}
	
	public void stop() {
		// This only clears the flag; the thread ends after its current sleep and scan.
		checkThread.destroy();
	}
	
	class RetryCheckThread extends Thread {
		private volatile boolean isRunning = false;

		public void init() {
			isRunning = true;
		}
		
		public void destroy() {
			isRunning = false;
		}
		
		@Override
		public void run() {
			while (isRunning) {
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
                    // An interrupt is logged and the scan still runs; only the flag ends the loop.
                    logger.error(e.getMessage(), e);
				}
				
				long currentTime = System.currentTimeMillis();
				for (Map.Entry<Integer, UDPRetryObject> kv : retryMap.entrySet()) {
					UDPRetryObject ro = kv.getValue();
					if (currentTime >= ro.ResendTime) {
						if (ro.RemainSendCount > 0) {
							ro.RemainSendCount--;
							// Adding to the scheduled time rather than to the current time keeps
							// later resends on the original schedule despite the 500 ms polling.
							ro.ResendTime += ro.RetryInteval;
							
							try {
								// rewind restores the full range, from 0 to the limit, so the whole
								// datagram goes out again, even after a send that wrote nothing.
								ro.Data.rewind();
								udpServer.send(ro.Address, ro.Data);
							} catch (Exception e) {
								logger.error(e.getMessage(), e);
							}
						} else {
							retryMap.remove(ro.SeqId);
							
							if (failedHandler != null) {
								failedHandler.process(ro);
							} else {
                                logger.warn("SeqId:{}发送到{}的消息，已超过重试次数限制，服务不再重发！", ro.SeqId, ro.Address.toString());
							}
						}
					} else {
						// Not yet due; the entries behind it are still checked.
						continue;
					}
				}
			}
		}
	}
}
