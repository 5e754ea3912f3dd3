/*
 * Carries a result code, a message and one optional data value as a ProtoMsg. pack writes code and
 * msg, then either nil or a marker byte followed by the value. unpack reads in the same order and
 * relies on entityClass, set through the class-taking constructor, to know how to read the value.
 * The value types handled are Integer, Long, String and ProtoMsg subtypes.
 */
package com.selrivia.ngn.protocol.v1.api;

import com.selrivia.ngn.protocol.v1.ProtoMsg;
import com.selrivia.ngn.protocol.v1.ProtoWorker;
import com.selrivia.ngn.protocol.v1.p1.node.p11.login.NodeCandidates;

import java.io.Serializable;

import org.msgpack.core.MessageFormat;
import org.msgpack.core.MessagePacker;
import org.msgpack.core.MessageUnpacker;
import org.msgpack.value.holder.ValueHolder;

public class ApiData<T> extends ProtoMsg implements Serializable
{	
	private static final long serialVersionUID = 5165660218997716000L;
	private int code;
	private String msg="";
	private T data;

	/**
	 * Transient, so Java serialization does not keep it and the receiving side must supply it
	 * again.
	 */
	private transient Class<T> entityClass;
	
	public ApiData()
	{}
	
	public ApiData(Class<T> cls)
	{
		entityClass=cls;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public T getData() {
		return data;
	}

	public void setData(T data) {
		this.data = data;
	}	
	
	/**
	 * Round-trips a NodeCandidates payload without encryption, then round-trips an envelope with
	 * no data, whose parsed data stays null.
	 */
	public static void main(String[] args)
	{
		NodeCandidates nc = new NodeCandidates();
		nc.NodeId =10 ;
		nc.SecretKey = new byte[]{1,2,3,4,5};
		
		ApiData<NodeCandidates> pml = new ApiData<NodeCandidates>(NodeCandidates.class);
		
		pml.setData(nc);
		
		byte[] data = ProtoWorker.write(pml, null);
		
		
		pml = new ApiData<NodeCandidates>(NodeCandidates.class);
		
		ProtoWorker.read(data, pml, null);
		
		System.out.println("SetData操作后 解析的值:"+pml.getData());
		
		pml = new ApiData<NodeCandidates>(NodeCandidates.class);
		
		data = ProtoWorker.write(pml, null);
		
		pml = new ApiData<NodeCandidates>(NodeCandidates.class);
		
		ProtoWorker.read(data, pml, null);
		
		System.out.println("没有SetData 操作 解析的值:"+pml.getData());
	}

	@Override
	public void pack(MessagePacker packer) throws Exception
	{
		packer.packInt(this.code);
		packer.packString(this.msg);
		if (data==null)
		{
			packer.packNil();
		}
		else
		{
			// Byte.MAX_VALUE (127) only marks that a value follows; unpack checks only that this
			// entry is not nil.
			packer.packByte(Byte.MAX_VALUE);
			if (data instanceof Integer)
				packer.packInt((Integer) data);
			else  if (data instanceof Long)
				packer.packLong((Long) data);
			else  if (data instanceof String)
				packer.packString((String) data);
			else if(data instanceof ProtoMsg)
				((ProtoMsg)data).pack(packer);
		}
	}

	@Override
	public void unpack(MessageUnpacker unpacker) throws Exception
	{
		this.code = unpacker.unpackInt();
		this.msg = unpacker.unpackString();
		ValueHolder v= new ValueHolder();
		// Consumes the nil or the marker, so the unpacker is left at the value.
		MessageFormat format = unpacker.unpackValue(v);
		if(format.getValueType()!=MessageFormat.NIL.getValueType())
		{	
			if (entityClass.equals(Integer.class))
				data = (T)(Integer)unpacker.unpackInt();
			else if (entityClass.equals(Long.class))
				data = (T)(Long)unpacker.unpackLong();
			else if (entityClass.equals(String.class))
				data = (T)unpacker.unpackString();
			else if(ProtoMsg.class.isAssignableFrom(entityClass))
			{
				// Requires the entity class to have an accessible no-argument constructor.
				data = entityClass.newInstance();
				((ProtoMsg)data).unpack(unpacker);
			}
		}
	}

}
