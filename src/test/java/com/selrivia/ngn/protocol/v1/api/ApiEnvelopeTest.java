/*
 * Round-trip tests for the ApiData and ApiDataList envelopes through ProtoWorker.write and
 * ProtoWorker.read. Each check builds an envelope, writes it to bytes, reads those bytes into a
 * fresh envelope built with the same element class, and compares code, msg and payload. The
 * payloads cover NodeCandidates objects, Integer, Long and String values, absent data, null list
 * elements, and single-data bytes read into a list envelope.
 */
package com.selrivia.ngn.protocol.v1.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.selrivia.ngn.protocol.v1.ProtoWorker;
import com.selrivia.ngn.protocol.v1.p0.sys.p0d.ice.IceCandidate;
import com.selrivia.ngn.protocol.v1.p1.node.p11.login.NodeCandidates;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class ApiEnvelopeTest {

	/**
	 * Builds a candidate set with the given id, a five-byte key and one audio RTP host candidate
	 * on port 7002, so nested arrays and an address are on the wire; the tests later check NodeId,
	 * SecretKey and that port.
	 */
	private static NodeCandidates node(long id) {
		NodeCandidates nc = new NodeCandidates();
		nc.NodeId = id;
		nc.SecretKey = new byte[]{1, 2, 3, 4, 5};
		nc.NodeAudioRTPCandidates = new IceCandidate[]{
				new IceCandidate(IceCandidate.PROTOCOL_AUDIO_RTP, IceCandidate.ICE_TYPE_HOST, new InetSocketAddress("127.0.0.1", 7002))};
		return nc;
	}

	/**
	 * Writes with a null second argument and reads into a new ApiData made from cls, which tells
	 * the reader the payload type. It asserts that read returned true and that code and msg match,
	 * then returns the decoded envelope so the caller can check the payload.
	 */
	private static <T> ApiData<T> roundTrip(ApiData<T> sent, Class<T> cls) {
		ApiData<T> back = new ApiData<T>(cls);
		assertTrue(ProtoWorker.read(ProtoWorker.write(sent, null), back, null));
		assertEquals(sent.getCode(), back.getCode());
		assertEquals(sent.getMsg(), back.getMsg());
		return back;
	}

	/**
	 * List counterpart of the helper above, with the same steps and checks on code and msg.
	 */
	private static <T> ApiDataList<T> roundTrip(ApiDataList<T> sent, Class<T> cls) {
		ApiDataList<T> back = new ApiDataList<T>(cls);
		assertTrue(ProtoWorker.read(ProtoWorker.write(sent, null), back, null));
		assertEquals(sent.getCode(), back.getCode());
		assertEquals(sent.getMsg(), back.getMsg());
		return back;
	}

	@Test
	public void apiDataCarriesEachKindOfData() {
		ApiData<NodeCandidates> nodeData = new ApiData<NodeCandidates>(NodeCandidates.class);
		nodeData.setCode(200);
		nodeData.setMsg("ok");
		nodeData.setData(node(10));
		NodeCandidates nc = roundTrip(nodeData, NodeCandidates.class).getData();
		assertEquals(10, nc.NodeId);
		assertArrayEquals(new byte[]{1, 2, 3, 4, 5}, nc.SecretKey);
		assertEquals(7002, nc.NodeAudioRTPCandidates[0].Port);

		ApiData<Integer> intData = new ApiData<Integer>(Integer.class);
		intData.setData(-42);
		assertEquals(Integer.valueOf(-42), roundTrip(intData, Integer.class).getData());
		ApiData<Long> longData = new ApiData<Long>(Long.class);
		// 1L << 40 is 1099511627776, beyond int range, so a payload cut to 32 bits would not
		// survive this check.
		longData.setData(1L << 40);
		assertEquals(Long.valueOf(1L << 40), roundTrip(longData, Long.class).getData());
		ApiData<String> stringData = new ApiData<String>(String.class);
		// Non-ASCII text checks that multi-byte characters decode back unchanged.
		stringData.setData("测试成功！");
		assertEquals("测试成功！", roundTrip(stringData, String.class).getData());

		// Only the code is set here; the data must come back as null rather than as a default
		// object.
		ApiData<NodeCandidates> empty = new ApiData<NodeCandidates>(NodeCandidates.class);
		empty.setCode(404);
		assertNull(roundTrip(empty, NodeCandidates.class).getData());
	}

	@Test
	public void apiDataListCarriesEachKindOfList() {
		ApiDataList<NodeCandidates> nodes = new ApiDataList<NodeCandidates>(NodeCandidates.class);
		nodes.setCode(500);
		nodes.setMsg("VVVVVVVV");
		nodes.addAll(new NodeCandidates[]{node(1), node(2)});
		// The paging fields are set on their own and differ from the list size: 2 items, start 20,
		// total 99. The asserts below require them to come back exactly as set.
		nodes.setDataStartPos(20);
		nodes.setDataResultNum(2);
		nodes.setDataAllSize(99);
		ApiDataList<NodeCandidates> back = roundTrip(nodes, NodeCandidates.class);
		assertEquals(2, back.getData().size());
		assertEquals(2, back.getData().get(1).NodeId);
		assertEquals(20, back.getDataStartPos());
		assertEquals(2, back.getDataResultNum());
		assertEquals(99, back.getDataAllSize());

		ApiDataList<Integer> ints = new ApiDataList<Integer>(Integer.class);
		ints.addAll(Arrays.asList(3, -1));
		assertEquals(Arrays.asList(3, -1), roundTrip(ints, Integer.class).getData());
		ApiDataList<Long> longs = new ApiDataList<Long>(Long.class);
		longs.addAll(Arrays.asList(1L << 33, 0L));
		assertEquals(Arrays.asList(1L << 33, 0L), roundTrip(longs, Long.class).getData());
		ApiDataList<String> strings = new ApiDataList<String>(String.class);
		strings.addAll(Arrays.asList("a", "字"));
		assertEquals(Arrays.asList("a", "字"), roundTrip(strings, String.class).getData());

		// A null list must decode as an empty list, unlike ApiData, where absent data decodes as
		// null.
		ApiDataList<NodeCandidates> empty = new ApiDataList<NodeCandidates>(NodeCandidates.class);
		empty.setData(null);
		assertEquals(new ArrayList<NodeCandidates>(), roundTrip(empty, NodeCandidates.class).getData());
	}

	@Test
	public void apiDataListKeepsNullElementsInTheirPlaces() {
		ApiDataList<NodeCandidates> nodes = new ApiDataList<NodeCandidates>(NodeCandidates.class);
		// A null at index 0 must stay at index 0, with the next element still at index 1.
		nodes.addAll(new NodeCandidates[]{null, node(2)});
		ApiDataList<NodeCandidates> back = roundTrip(nodes, NodeCandidates.class);
		assertNull(back.getData().get(0));
		assertEquals(2, back.getData().get(1).NodeId);

		ApiDataList<String> strings = new ApiDataList<String>(String.class);
		strings.addAll(Arrays.asList("a", null));
		assertEquals(Arrays.asList("a", null), roundTrip(strings, String.class).getData());
	}

	@Test
	public void apiDataBytesReadIntoAnApiDataListKeepCodeAndMsg() {
		// Only code and msg are set, with no data. Reading these bytes into a list envelope must
		// still recover both fields and give an empty list.
		ApiData<NodeCandidates> data = new ApiData<NodeCandidates>(NodeCandidates.class);
		data.setCode(100);
		data.setMsg("测试成功！");
		ApiDataList<NodeCandidates> list = new ApiDataList<NodeCandidates>(NodeCandidates.class);
		assertTrue(ProtoWorker.read(ProtoWorker.write(data, null), list, null));
		assertEquals(100, list.getCode());
		assertEquals("测试成功！", list.getMsg());
		assertEquals(0, list.getData().size());
	}
}
