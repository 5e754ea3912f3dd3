/*
 * Wraps a UDP socket so that each received datagram is acknowledged, routed by its command number
 * to a registered class, and handed to a DelegatedDataDispatcher. Datagrams sent for resending
 * carry a four-byte sequence id at the front. The receiver echoes a positive id back as a bare
 * four-byte datagram, which confirms the matching entry in DelegatedUDPRetryService. The factory
 * harvests host candidates, binds to the first one and calls the dispatcher's init. stop, not
 * close, releases the socket, the thread pool and the retry thread.
 */
package com.selrivia.ngn.net.udp.delegated;

import com.selrivia.ngn.net.ice.HostCandidateHarvester;
import com.selrivia.ngn.protocol.v1.ProtoConstants;
import com.selrivia.ngn.protocol.v1.ProtoMsg;
import com.selrivia.ngn.protocol.v1.ProtoWorker;
import com.selrivia.ngn.protocol.v1.p0.sys.p0d.ice.IceCandidate;
import com.selrivia.ngn.protocol.v1.p0.sys.p0f.heartbeat.P0F00;
import com.selrivia.ngn.util.ByteArrayUtils;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DelegatedDatagramSocket extends DatagramSocket{
	private static final Logger logger = LoggerFactory.getLogger(DelegatedDatagramSocket.class);
	
	/**
	 * Retry queue capacity that the factory passes to the constructor; zero or less builds a
	 * socket with no retry service.
	 */
	public static int defaultRetryQueueSize = 20;
	
	private ExecutorService handlerService = null;
	private DelegatedUDPRetryService retryService = null;
	/**
	 * Epoch milliseconds of the last completed send, written under sendCountLock.
	 */
	private long lastSendTime = 0;
	
	public long getLastSendTime(){
		return this.lastSendTime;
	}
	
	public long getLastReceiveTime(){
		return this.lastReceiveTime;
	}
	
	private DelegatedDataDispatcher dispatcher = null;
	
	private long lastReceiveTime = 0;
	
	/**
	 * Counts every receive processed, including lengths that are neither 4 nor above 8;
	 * byteReceiveCount counts only those two kinds.
	 */
	private int dataReceiveCount = 0;
	
	public int getDataReceiveCount(){
		return this.dataReceiveCount;
	}
	
	public int getByteReceiveCount(){
		return this.byteReceiveCount;
	}
	
	public int getDataSendCount(){
		return this.dataSendCount;
	}
	
	public int getByteSendCount(){
		return this.byteSendCount;
	}
	
	private int byteReceiveCount = 0;
	
	private int dataSendCount = 0;
	
	private int byteSendCount = 0;
	
	/**
	 * Guards the three send counters; receive updates its own counters without it.
	 */
	private final Object sendCountLock = new Object();
	
	
	/**
	 * Maps a command number to a message class; the first class registered for a number stays, see
	 * addCmd.
	 */
	private HashMap<Integer, Class<?>> map = new HashMap<Integer, Class<?>>(); 
	
	/**
	 * Null until setSecretKey is called; the dispatcher in main reads it to decode each message.
	 */
	private SecretKey secretKey;

	
	public SecretKey getSecretKey(){
		return this.secretKey;
	}
	
	public void setSecretKey(SecretKey key){
		this.secretKey = key;
	}
	
	
	/**
	 * Shared by all instances; each factory call replaces it only when harvesting returns a list,
	 * otherwise the earlier array stays.
	 */
	private static IceCandidate[] hostCandidates = {};
	
	public static IceCandidate[] getHostCandidates() {
		return hostCandidates;
	}

	public static void setHostCandidates(IceCandidate[] hostCandidates) {
		DelegatedDatagramSocket.hostCandidates = hostCandidates;
	}



	/**
	 * Resends that run out go to retryFailedHandler. A retryQueueSize of zero or less leaves
	 * retryService null, so sendRetry sends once without adding an id and four-byte
	 * acknowledgements are ignored.
	 */
	protected DelegatedDatagramSocket(int port, InetAddress laddr, DelegatedDataDispatcher dispatcher, DelegatedRetryFailedHandler retryFailedHandler, int retryQueueSize) throws Exception{
		super(port, laddr);
		
		this.dispatcher = dispatcher;
		
		this.handlerService = Executors.newCachedThreadPool();
		
		if(retryQueueSize > 0){
			this.retryService = new DelegatedUDPRetryService(this, retryFailedHandler, retryQueueSize);
			this.retryService.start();
		}
	}
	
	/**
	 * Same as the other constructor but with no failure handler, so the retry service only logs
	 * exhausted resends.
	 */
	protected DelegatedDatagramSocket(int port, InetAddress laddr, int retryQueueSize, DelegatedDataDispatcher dispatcher) throws Exception{
		super(port, laddr);
		
		this.dispatcher = dispatcher;
		
		this.handlerService = Executors.newCachedThreadPool();
		
		if(retryQueueSize > 0){
			this.retryService = new DelegatedUDPRetryService(this, null, retryQueueSize);
			this.retryService.start();
		}
	}
		
	/**
	 * The port argument only starts the harvest range, port to port + 900; the socket binds to the
	 * first candidate's port. Returns null, building nothing, when no candidate is known.
	 */
	public static DelegatedDatagramSocket getDelegatedDatagramSocket(int port, InetAddress laddr, DelegatedDataDispatcher dispatcher) throws Exception{
		DelegatedDatagramSocket dds = null;

		try{
			List<IceCandidate> list = HostCandidateHarvester.harvest(IceCandidate.PROTOCOL_SIGNAL, port, port + 900);  
			if(list != null){
				hostCandidates = list.toArray(new IceCandidate[0]);
			}
		}catch(Exception e){
			logger.error(e.getMessage(), e);
		}
		
		if(hostCandidates.length == 0){
			return dds;
		}
		
		dds = new DelegatedDatagramSocket(hostCandidates[0].Port, laddr, defaultRetryQueueSize, dispatcher);
		if(dds.dispatcher != null){
			dds.dispatcher.init();
		}
		return dds;
	}
	
	// Closing is done through stop()
	@Override
	public void close(){
		
	}
	
	/**
	 * Closing the underlying socket first makes any receive blocked on it throw; then the handler
	 * pool and retry thread are stopped.
	 */
	public void stop(){
		super.close();
		
		if(this.handlerService != null){
			this.handlerService.shutdown();
		}
		
		if(this.retryService != null){
			this.retryService.stop();
		}
	}
	
	/**
	 * A command that is already registered is ignored; call removeCmd first to replace its class.
	 */
	public void addCmd(int cmd, Class<?> handler){
		if( map.get(cmd) == null ){
			map.put(cmd, handler);
		}
	}
	
	public void removeCmd(int cmd){
		if(map.get(cmd) != null){
			map.remove(cmd);
		}
	}

	@Override
	public void receive(DatagramPacket packet) throws IOException{
		super.receive(packet);
		
		// Copies just the received bytes, so later reuse of the packet buffer does not change
		// data.
		byte[] data = Arrays.copyOfRange(packet.getData(), packet.getOffset(), packet.getOffset() + packet.getLength());
		try{
			// Only two shapes are handled: a bare four-byte acknowledgement, or a message longer
			// than eight bytes whose bytes 6 and 7 hold the command; other lengths are only
			// counted.
			if(packet.getLength() > 8 || packet.getLength() == 4){
				if(packet.getLength() == 4){
					int seqId = ByteArrayUtils.byteArrayToInt(data);
					
					this.byteReceiveCount += 4;
					
					// Ids of zero or below never match a pending resend; without a retry service
					// nothing is pending.
					if(seqId > 0 && this.retryService != null){
						this.retryService.confirm(seqId, packet.getSocketAddress());
					}
					
				} else {
					// The first four bytes are the sender's sequence id; they are echoed back
					// unchanged so the sender's retry service can match them.
					byte[] ackdata = new byte[4];
					System.arraycopy(data, 0, ackdata, 0, 4);
					int seqId = ByteArrayUtils.byteArrayToInt(ackdata);
					
					// A positive id is acknowledged before dispatch, so the sender stops resending
					// even if no handler matches or dispatch fails.
					if(seqId > 0){
						try{
							send(packet.getSocketAddress(), ackdata);
						}catch(Exception e){
							e.printStackTrace();
						}					
					}
					
					this.byteReceiveCount += data.length;
					
					// A zero length tells the caller that the dispatcher consumed the datagram;
					// otherwise the packet still holds it.
					if(processCmd(packet.getSocketAddress(), data)){
						packet.setLength(0);
					}
				}
			}
			
			this.dataReceiveCount++;
			this.lastReceiveTime = System.currentTimeMillis();
		}catch(Exception ex){
			logger.error(ex.toString(), ex);
		}
	}
	
	private boolean processCmd(SocketAddress addr, byte[] data){
		// Reads a big-endian 16-bit command from bytes 6 and 7; for example 0x0F and 0x00 give
		// 0x0F00, the heartbeat command registered in main.
		int cmd = ((data[6] & 0xFF) << 8) + (data[7] & 0xFF);
		
		Class<?> handlerClass = map.get(cmd);
		if(handlerClass != null && this.dispatcher != null){
			try{
				logger.debug("Recv From = " + addr + " Handler Name = " + handlerClass.getSimpleName());
				// The dispatcher's result becomes the consumed flag; any exception it throws is
				// logged and counts as not consumed.
				return this.dispatcher.dispatch(this, addr, handlerClass, data);
				
			}catch(Exception e){
				logger.error(e.toString(), e);
				return false;
			}
		} 
		
		return false;
	}
	
	public void send(SocketAddress address, byte[] data) throws Exception{
		// A null address or null data sends nothing and counts nothing.
		if(address == null || data == null){
			return;
		}
		
		DatagramPacket packet = new DatagramPacket(data, data.length, address);
		// Counters change only after this send returns, so a failed send is not counted.
		send(packet);
		logger.debug("Send Data(" + Arrays.toString(data) + ")" + " To " + address);
		// Not on this, which receive holds on some JDKs while it waits.
		synchronized(this.sendCountLock){
		this.dataSendCount++;
		this.byteSendCount += data.length;
		lastSendTime = System.currentTimeMillis();
		}
	}
	
	public void sendRetry(SocketAddress address, byte[] buffer, int retryInteval, int maxSendCount) throws Exception{
		int seqId = 0;
		
		if(this.retryService != null){
			seqId = this.retryService.getSeqId();
			
			// Four zero bytes at the front are taken as room for the id and overwritten in the
			// caller's array. Otherwise a copy four bytes longer is made, so 20 bytes become 24
			// with the id first.
			if(buffer[0] == 0 && buffer[1] == 0 && buffer[2] == 0 && buffer[3] == 0){
				System.arraycopy(ByteArrayUtils.intToByteArray(seqId, 4), 0, buffer, 0, 4);
			} else {
				byte[] newBuffer = new byte[buffer.length + 4];
				System.arraycopy(ByteArrayUtils.intToByteArray(seqId, 4), 0, newBuffer, 0, 4);
				System.arraycopy(buffer, 0, newBuffer, 4, buffer.length);
				
				buffer = newBuffer;
			}
						
			// Queued before the first send, so an acknowledgement that arrives quickly finds the
			// entry to remove.
			this.retryService.addToQueue(seqId, address, buffer, retryInteval, maxSendCount);
		}
		
		// This first send counts as one of maxSendCount; the retry thread makes the rest.
		send(address, buffer);
	}
	
	public void send(SocketAddress address, ProtoMsg msg, SecretKey key) throws Exception{
		logger.debug("Send To = " + address.toString() + " Msg Name = " + msg.getClass().getSimpleName());
		
		byte[] data = ProtoWorker.write(msg, key);
		send(address, data);
	}
	
	public void sendRetry(SocketAddress address, ProtoMsg msg, SecretKey key) throws Exception{
		logger.debug("Send To = " + address.toString() + " Msg Name = " + msg.getClass().getSimpleName());
		
		byte[] data = ProtoWorker.write(msg, key);
		// The interval is in milliseconds, and 3 ms is shorter than the retry thread's 500 ms
		// sweep. An unacknowledged message is therefore resent at each of the next two sweeps and
		// dropped at the third.
		sendRetry(address,  data, 3, 3);
		
	}
	
	public static void main(String[] args) {
		// The caller's part: reads each message into a new instance of the class registered for
		// its command, and prints its public fields.
		DelegatedDataDispatcher dispatcher = new DelegatedDataDispatcher(){
			public void init(){
			}
			
			public boolean dispatch(DelegatedDatagramSocket ds, SocketAddress addr, Class<?> handlerClass, byte[] data){
				try{
					// The registered class needs an accessible no-argument constructor.
					ProtoMsg msg = (ProtoMsg) handlerClass.newInstance();
					if(!ProtoWorker.read(data, msg, ds.getSecretKey())){
						return false;
					}
					System.out.println("Received " + handlerClass.getSimpleName() + " from " + addr);
					for(Field f : handlerClass.getFields()){
						System.out.println("  " + f.getName() + " = " + f.get(msg));
					}
					return true;
				}catch(Exception e){
					logger.error(e.getMessage(), e);
					return false;
				}
			}
			
			public void destory(){
			}
		};
		
		DelegatedDatagramSocket ds = null;
		try{
			// Binds to the first harvested candidate's port, which need not be 5058.
			ds = getDelegatedDatagramSocket(5058, null, dispatcher);
			ds.addCmd(0x0f00, P0F00.class);
			KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");
			keyGenerator.init(128);
			ds.setSecretKey(keyGenerator.generateKey());
			// Each receive below waits at most 3000 ms, then throws SocketTimeoutException, which
			// the catch logs.
			ds.setSoTimeout(3000);
			
			P0F00 heartbeat = new P0F00();
			heartbeat.SourceId = 1001;
			heartbeat.SourceType = ProtoConstants.TYPE_NODE;
			heartbeat.TargetId = 1;
			heartbeat.TargetType = ProtoConstants.TYPE_CENTER;
			
			SocketAddress self = new InetSocketAddress("127.0.0.1", ds.getLocalPort());
			// Sent to this socket's own port, so the same socket receives both the heartbeat and
			// its acknowledgement.
			ds.sendRetry(self, heartbeat, ds.getSecretKey());
			System.out.println("Sent P0F00 heartbeat to " + self);
			
			// The heartbeat goes to the dispatcher, which consumes it, and is acknowledged.
			DatagramPacket packet = new DatagramPacket(new byte[1024], 1024);
			ds.receive(packet);
			System.out.println("Heartbeat consumed: " + (packet.getLength() == 0));
			
			// The previous receive set the length to 0, and a receive truncates to the packet's
			// length, so it must be restored.
			packet.setLength(1024);
			ds.receive(packet);
			// By now receive has passed this id to the retry service, removing the queued resend.
			System.out.println("Acknowledgement of " + packet.getLength() + " bytes, sequence id " + ByteArrayUtils.byteArrayToInt(packet.getData()));
			System.out.println("Sent " + ds.getDataSendCount() + " datagrams, received " + ds.getDataReceiveCount());
		}catch(Exception e){
			logger.error(e.getMessage(), e);
		}finally{
			if(ds != null){
				ds.stop();
			}
		}
	}

}
