/*
 * Holds one network endpoint as raw IP bytes and a port, tagged with a protocol byte and a type
 * byte, and turns it into a SocketAddress or into MessagePack fields. pack and unpack use one
 * fixed order: Protocol, IceType, Ip as binary, then Port as int. A change to one side must be
 * mirrored in the other. equals and the candidate lookup match Ip, Port and Protocol, while the
 * address lookup matches only Ip and Port. None of them compares IceType.
 */
package com.selrivia.ngn.protocol.v1.p0.sys.p0d.ice;

import com.selrivia.ngn.protocol.v1.ProtoMsg;

import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.net.UnknownHostException;
import java.util.Arrays;

import org.msgpack.core.MessagePacker;
import org.msgpack.core.MessageUnpacker;

public class IceCandidate extends ProtoMsg{
	
	public static final byte PROTOCOL_SIGNAL = 0x01;
	public static final byte PROTOCOL_AUDIO_RTP = 0x02;
	public static final byte PROTOCOL_AUDIO_RTCP = 0x03;
	public static final byte PROTOCOL_VIDEO_RTP = 0x05;
	public static final byte PROTOCOL_VIDEO_RTCP = 0x06;
	
	public static final byte ICE_TYPE_UNKNOW = 0x00;
	public static final byte ICE_TYPE_HOST = 0x01;
	public static final byte ICE_TYPE_NAT = 0x02;
	public static final byte ICE_TYPE_NAT_RESTRICT = 0x03;
	public static final byte ICE_TYPE_NAT_SYMMTRIC = 0x04;
	public static final byte ICE_TYPE_NAT_HOST = 0x05;
	public static final byte ICE_TYPE_MAX_P2P_VALUE = 0x06;
	
	public byte Protocol = PROTOCOL_SIGNAL;
	public byte IceType  = ICE_TYPE_UNKNOW;
	
	
	/**
	 * Returns null when Ip is empty or Port is not positive. It also returns null when
	 * getByAddress rejects an Ip that is not 4 or 16 bytes long.
	 */
	public SocketAddress ToSocketAddress(){
		if(this.Ip!=null && this.Ip.length>0 && this.Port>0){
			try{
				return new InetSocketAddress(InetAddress.getByAddress(this.Ip),this.Port);				
			}catch (UnknownHostException e) {
				return null;
			}	
		}else{
			return null;
		}
	}
	
	public IceCandidate(){}
	/**
	 * address must be an InetSocketAddress with a resolved address, since it is cast and its raw
	 * address bytes are copied into Ip.
	 */
	public IceCandidate(byte protocol,byte iceType,SocketAddress address){
		this.Protocol = protocol;
		this.IceType = iceType;			
		this.Ip = ((InetSocketAddress)address).getAddress().getAddress();
		this.Port = ((InetSocketAddress)address).getPort();
	}
	
	/**
	 * Returns the index of the first match, or -1 when there is none, so an empty list gives -1.
	 */
	public static int checkContains(IceCandidate[] list,IceCandidate one){
		IceCandidate ic;
		for(int i=0;i<list.length;i++){
			ic  = list[i];
			if(Arrays.equals(ic.Ip,one.Ip) && ic.Port==one.Port && ic.Protocol==one.Protocol){
				return i;
			}		
		}
		return -1;
	}
	/**
	 * Ignores Protocol, so the entry found may belong to any protocol that shares the same address
	 * and port.
	 */
	public static int checkContains(IceCandidate[] list,SocketAddress one){
		InetSocketAddress isa = (InetSocketAddress)one;
		IceCandidate ic;
		for(int i=0;i<list.length;i++){
			ic  = list[i];
			if(Arrays.equals(ic.Ip,isa.getAddress().getAddress()) && ic.Port==isa.getPort() ){
				return i;
			}		
		}
		return -1;
	}
	
	public boolean equals(Object obj) {
		if(obj==null || !(obj instanceof IceCandidate)) return false;
		IceCandidate one = (IceCandidate)obj;
		if(Arrays.equals(this.Ip,one.Ip) && this.Port==one.Port && this.Protocol==one.Protocol){
			return true;
		}		
		return false;
	}

	
	public byte[] Ip = new byte[0];
	public int Port = 0;

	
	

	/**
	 * Copies a binary field in chunks of at most 8192 bytes. For example, 20000 bytes arrive as
	 * 8192, 8192 and 3616. A length of zero skips the loop and returns an empty array.
	 */
	private static byte[] readBinary(MessageUnpacker unpacker) throws Exception {
		int remaining = unpacker.unpackBinaryHeader();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] chunk = new byte[Math.min(remaining, 8192)];
		while (remaining > 0) {
			int n = Math.min(remaining, chunk.length);
			unpacker.readPayload(chunk, 0, n);
			out.write(chunk, 0, n);
			remaining -= n;
		}
		return out.toByteArray();
	}

	@Override
	public void pack(MessagePacker packer) throws Exception {
		packer.packByte(this.Protocol);
		packer.packByte(this.IceType);
		packer.packBinaryHeader(this.Ip.length);
		packer.writePayload(this.Ip);
		packer.packInt(this.Port);		
	}

	@Override
	public void unpack(MessageUnpacker unpacker) throws Exception {
		this.Protocol = unpacker.unpackByte();
		this.IceType = unpacker.unpackByte();
		this.Ip = readBinary(unpacker);
		this.Port = unpacker.unpackInt();		
	}

}
