/*
 * Carries a result code, a message, a list of values and paging counters as a ProtoMsg. The wire
 * layout starts with code and msg just as ApiData does, so an ApiData whose data was null can be
 * read into this class. Next comes nil, or a marker byte followed by start position, result count,
 * total size, an array header and, for Integer, Long, String or ProtoMsg elements, one entry per
 * element, with nil for a null element. unpack mirrors pack and uses entityClass to choose how to
 * read elements, so receivers must be constructed with the element class. The field initializer
 * and setData keep the list non-null.
 */
package com.selrivia.ngn.protocol.v1.api;

import com.selrivia.ngn.protocol.v1.ProtoMsg;
import com.selrivia.ngn.protocol.v1.ProtoWorker;
import com.selrivia.ngn.protocol.v1.p1.node.p11.login.NodeCandidates;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

import org.msgpack.core.MessageFormat;
import org.msgpack.core.MessagePacker;
import org.msgpack.core.MessageUnpacker;
import org.msgpack.value.holder.ValueHolder;

public class ApiDataList<T> extends ProtoMsg implements Serializable {
	private static final long serialVersionUID = -7660900358326558677L;
	private int code;
	private String msg = "";
	private ArrayList<T> data = new ArrayList<T>();
	/**
	 * The paging counters are carried as given and never checked against the list. On the wire
	 * they go in the order start position, result count, total size.
	 */
	private int dataAllSize;
	private int dataStartPos;
	private int dataResultNum;

	private transient Class<T> entityClass;

	public ApiDataList() {
	}

	public ApiDataList(Class<T> cls) {
		entityClass = cls;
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

	public ArrayList<T> getData() {
		return data;
	}

	/**
	 * Replacing null with an empty list keeps getData and the add methods from ever seeing null.
	 */
	public void setData(ArrayList<T> data) {
		if (data != null)
			this.data = data;
		else
			this.data = new ArrayList<T>();
	}

	public int getDataAllSize() {
		return dataAllSize;
	}

	public void setDataAllSize(int dataAllSize) {
		this.dataAllSize = dataAllSize;
	}

	public int getDataStartPos() {
		return dataStartPos;
	}

	public void setDataStartPos(int dataStartPos) {
		this.dataStartPos = dataStartPos;
	}

	public int getDataResultNum() {
		return dataResultNum;
	}

	public void setDataResultNum(int dataResultNum) {
		this.dataResultNum = dataResultNum;
	}

	/**
	 * Null entries in the array are added as null elements.
	 */
	public void addAll(T[] datas) {
		if (data != null) {
			for (T t : datas) {
				data.add(t);
			}
		}
	}
	
	public void addAll(Collection<T> datas){
		if (data != null) {
			data.addAll(datas);
		}
	}

	/**
	 * Checks three round trips: an ApiData without data read as a list, an empty list, and a list
	 * holding one NodeCandidates.
	 */
	public static void main(String[] args) {
		NodeCandidates nc = new NodeCandidates();
		nc.NodeId = 10;

		ApiData<NodeCandidates> adt = new ApiData<NodeCandidates>(NodeCandidates.class);
		adt.setCode(100);
		adt.setMsg("测试成功！");
		byte[] d1 = ProtoWorker.write(adt, null);

		ApiData<NodeCandidates> adt2 = new ApiData<NodeCandidates>(NodeCandidates.class);
		adt2.setCode(100);
		adt2.setMsg("测试成功！");
		adt2.setData(nc);
		ProtoWorker.write(adt2, null);

		ApiDataList<NodeCandidates> adl = new ApiDataList<NodeCandidates>(NodeCandidates.class);
		adl.setCode(500);
		adl.setMsg("VVVVVVVV");
		byte[] l1 = ProtoWorker.write(adl, null);

		ApiDataList<NodeCandidates> adl2 = new ApiDataList<NodeCandidates>(NodeCandidates.class);
		adl2.setCode(500);
		adl2.setMsg("VVVVVVVV");
		adl2.getData().add(nc);
		byte[] l2 = ProtoWorker.write(adl2, null);

		ApiDataList<NodeCandidates> pml2 = null;

		pml2 = new ApiDataList<NodeCandidates>(NodeCandidates.class);
		ProtoWorker.read(d1, pml2, null);
		System.out.println("在ApiDataList中是否能解析ApiData的Code和Msg?" + (pml2.getCode() == 100 ? "可以" : "有问题"));

		pml2 = new ApiDataList<NodeCandidates>(NodeCandidates.class);
		ProtoWorker.read(l1, pml2, null);
		System.out.println("在ApiDataList中是否能解析Data为空的ApiDataList?" + (pml2.getData().size() == 0 ? "可以" : "有问题"));

		pml2 = new ApiDataList<NodeCandidates>(NodeCandidates.class);
		ProtoWorker.read(l2, pml2, null);
		System.out.println("在ApiDataList中是否能解析ApiDataLis的Data数据t?" + (pml2.getData().size() >= 1 && pml2.getData().get(0).NodeId == 10 ? "可以" : "有问题"));

	}

	@Override
	public void pack(MessagePacker packer) throws Exception {
		packer.packInt(this.code);
		packer.packString(this.msg);

		// An unset class and an empty list both produce nil. A reader then gets an empty list, and
		// its paging counters keep their prior values (0 on a new instance) even if the sender set
		// them.
		if (entityClass == null || data == null || data.size() <= 0) {
			packer.packNil();
			return;
		}

		packer.packByte(Byte.MAX_VALUE);
		packer.packInt(this.dataStartPos);
		packer.packInt(this.dataResultNum);
		packer.packInt(this.dataAllSize);
		// The header announces data.size() entries, so each element must write exactly one entry;
		// that is why a null element is written as nil.
		packer.packArrayHeader(data.size());

		if (ProtoMsg.class.isAssignableFrom(entityClass)) {
			T o = null;
			for (int k = 0; k < data.size(); k++) {
				o = data.get(k);
				if (o != null) {
					((ProtoMsg) o).pack(packer);
				} else {
					packer.packNil();
				}
			}
		} else if (entityClass.equals(Integer.class)) {
			T o = null;
			for (int k = 0; k < data.size(); k++) {
				o = data.get(k);
				if (o != null) {
					packer.packInt((Integer) o);
				} else {
					packer.packNil();
				}
			}
		} else if (entityClass.equals(Long.class)) {
			T o = null;
			for (int k = 0; k < data.size(); k++) {
				o = data.get(k);
				if (o != null) {
					packer.packLong((Long) o);
				} else {
					packer.packNil();
				}
			}
		} else if (entityClass.equals(String.class)) {
			T o = null;
			for (int k = 0; k < data.size(); k++) {
				o = data.get(k);
				if (o != null) {
					packer.packString((String) o);
				} else {
					packer.packNil();
				}
			}
		}
	}

	@Override
	public void unpack(MessageUnpacker unpacker) throws Exception {
		this.code = unpacker.unpackInt();
		this.msg = unpacker.unpackString();

		ValueHolder v = new ValueHolder();
		MessageFormat format = unpacker.unpackValue(v);

		// Returning here leaves the list and the paging counters as they were.
		if (format.getValueType() == MessageFormat.NIL.getValueType()) {
			return;
		}

		this.dataStartPos = unpacker.unpackInt();
		this.dataResultNum = unpacker.unpackInt();
		this.dataAllSize = unpacker.unpackInt();
		// Elements are appended to the existing list, so reading into an instance that already
		// holds elements keeps those elements in front.
		int length = unpacker.unpackArrayHeader();

		if (ProtoMsg.class.isAssignableFrom(entityClass)) {
			T o = null;
			for (int k = 0; k < length; k++) {
				// A nil entry becomes a null element, which keeps list positions aligned with the
				// sender's.
				if (unpackedNil(unpacker)) { data.add(null); continue; }
				o = entityClass.newInstance();
				((ProtoMsg) o).unpack(unpacker);
				this.data.add(o);
			}
		} else if (entityClass.equals(Integer.class)) {
			for (int k = 0; k < length; k++) {
				if (unpackedNil(unpacker)) { data.add(null); continue; }
				data.add((T) (Integer) unpacker.unpackInt());
			}
		} else if (entityClass.equals(Long.class)) {
			for (int k = 0; k < length; k++) {
				if (unpackedNil(unpacker)) { data.add(null); continue; }
				data.add((T) (Long) unpacker.unpackLong());
			}
		} else if (entityClass.equals(String.class)) {
			for (int k = 0; k < length; k++) {
				if (unpackedNil(unpacker)) { data.add(null); continue; }
				data.add((T) unpacker.unpackString());
			}
		}

	}

	/**
	 * Consumes a nil, which pack writes for a null element.
	 */
	private static boolean unpackedNil(MessageUnpacker unpacker) throws Exception {
		// getNextFormat only peeks, so a non-nil entry is left for the element reader.
		if (unpacker.getNextFormat() != MessageFormat.NIL)
			return false;
		unpacker.unpackNil();
		return true;
	}

}
