/*
 * Keeps datagrams awaiting acknowledgement in a map keyed by sequence id, bounded by queue size
 * under an LRU policy, and resends them from a background thread. The socket takes an id from
 * getSeqId, queues the bytes with addToQueue and sends them once. A returning acknowledgement
 * calls confirm, which removes the entry. Every 500 ms the thread resends each due entry until its
 * sends run out, then removes it and passes it to the failure handler, or logs it. Nothing is
 * resent until start is called, and stop ends the loop.
 */
package com.selrivia.ngn.net.udp.delegated;

import com.selrivia.ngn.util.concurrent.ConcurrentLinkedHashMap;
import com.selrivia.ngn.util.concurrent.LRUPolicy;

import java.net.SocketAddress;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DelegatedUDPRetryService {
	private static final Logger logger = LoggerFactory.getLogger(DelegatedUDPRetryService.class);
	private AtomicInteger seqId = null;
	private ConcurrentLinkedHashMap<Integer, DelegatedUDPRetryObject> retryMap = null;
	private DelegatedDatagramSocket udpServer;
	private RetryCheckThread checkThread = new RetryCheckThread();
	private DelegatedRetryFailedHandler faildHandler = null;
	
	public DelegatedUDPRetryService(DelegatedDatagramSocket udpServer, DelegatedRetryFailedHandler failedHandler, int queueSize) {
		// Starts at a random id in [0, Integer.MAX_VALUE). getSeqId wraps from MAX_VALUE back to
		// 1, so every id is positive and is acknowledged.
		this.seqId = new AtomicInteger(((int)(Integer.MAX_VALUE * Math.random())));
		
		this.udpServer = udpServer;
		
		faildHandler = failedHandler;
		
		int initSize = queueSize;	
		int concurrencyLevel = 2;
		
		// The default of 20 gives an initial size of 20 and concurrency level 2; a size of 5000
		// gives an initial size of 1000 and concurrency level 16.
		if(queueSize > 1000){
			initSize = 1000;
			
			concurrencyLevel = 16;
		}
		
		this.retryMap = new ConcurrentLinkedHashMap<>(initSize, 0.85f, concurrencyLevel, queueSize, new LRUPolicy());
	}

	public DelegatedUDPRetryService() {

	}

	public int getSeqId() {
		// Returns the next id, e.g. 41 gives 42, and MAX_VALUE gives 1; zero is never produced,
		// and zero is the value the receiver refuses to acknowledge.
		return this.seqId.updateAndGet(id -> id == Integer.MAX_VALUE ? 1 : id + 1);
	}
	
	public void addToQueue(int seqId, SocketAddress address, byte[] buffer, int retryInteval, int maxSendCount){
		DelegatedUDPRetryObject ro = new DelegatedUDPRetryObject();
		
		ro.SeqId = seqId;
		ro.Address = address;
		ro.Data = buffer;
		ro.ResendTime = System.currentTimeMillis() + retryInteval;
		ro.RetryInteval = retryInteval;
		ro.MaxSendCount = maxSendCount;
		// The caller's own send counts as the first, so maxSendCount 3 leaves two resends.
		ro.RemainSendCount = maxSendCount - 1;
		
		this.retryMap.put(seqId, ro);
	}
	
	public void confirm(int seqId, SocketAddress address){		
		// The address is not checked: an acknowledgement with this id from any sender clears the
		// entry.
		this.retryMap.remove(seqId);
	}
		
	public void start(){
		
		checkThread.init();
		checkThread.start();
	}
	
	public void stop(){
		// Only clears the flag; the thread ends after its current sleep and sweep, up to about 500
		// ms later, and may resend once more meanwhile.
		checkThread.destroy();
	}
	
	class RetryCheckThread extends Thread {
		private volatile boolean isRunning = false;
	
		public void init() {
			this.isRunning = true;
		}
	
		@Override
		public void destroy() {
			this.isRunning = false;
		}
	
		@Override
		public void run() {
			while (this.isRunning) {
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					// An interrupt is logged and does not end the loop; only destroy does.
					logger.error(e.getMessage(), e);
				}
	
				long currentTime = System.currentTimeMillis();
				
				Iterator<Map.Entry<Integer, DelegatedUDPRetryObject>> iter = retryMap.entrySet().iterator();
	
				while (iter.hasNext()) {
					Map.Entry<Integer, DelegatedUDPRetryObject> kv = iter.next();
					
					DelegatedUDPRetryObject ro = kv.getValue();
	
					if (currentTime >= ro.ResendTime) {
						if (ro.RemainSendCount > 0) {
							ro.RemainSendCount--;
							// The due time advances by one interval from the previous due time,
							// not from now, so an interval shorter than the sweep leaves the entry
							// due again at the next sweep.
							ro.ResendTime += ro.RetryInteval;
	
							try {
	
								udpServer.send(ro.Address, ro.Data);
	
							} catch (Exception e) {
								logger.error(e.getMessage(), e);
							}
							
						} else {
							// Removed before the handler runs, so a late acknowledgement finds
							// nothing, and the handler receives the object with RemainSendCount at
							// 0.
							retryMap.remove(ro.SeqId);
							
							if (faildHandler != null) {
								faildHandler.process(ro);
							} else {
								logger.warn("SeqId:{}发送到{}的消息，已超过重试次数限制，服务不再重发！",ro.SeqId, ro.Address.toString());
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
