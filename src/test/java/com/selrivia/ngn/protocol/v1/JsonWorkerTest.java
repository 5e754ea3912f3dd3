/*
 * Checks JsonWorker serialisation of a UserData with three fields set. The empty and exclude
 * filters leave out every other property, and the output parses back to equal values. A
 * PojoPropertyFilter keeps exactly its listed properties, whatever their order.
 */
package com.selrivia.ngn.protocol.v1;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.selrivia.ngn.protocol.v1.api.UserData;

import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;

import org.junit.Test;

public class JsonWorkerTest {

	private static UserData user() {
		UserData u = new UserData();
		u.setAge(20);
		u.setAliasName("haha");
		u.setCreateDate(new Date(1700000000000L));
		return u;
	}

	@Test
	public void emptyAndDefaultFieldsAreLeftOutAndParsedBack() {
		String json = JsonWorker.toJSONString(user(), JsonWorker.pojoEmptyFilter, JsonWorker.pojoExcludeFilter);
		// The key set must be exactly these three; fastjson parses the output independently of
		// JsonWorker.
		assertEquals(new HashSet<String>(Arrays.asList("age", "aliasName", "createDate")), JSON.parseObject(json).keySet());

		UserData back = JsonWorker.parseObject(json, UserData.class);
		assertEquals(20, back.getAge());
		assertEquals("haha", back.getAliasName());
		assertEquals(new Date(1700000000000L), back.getCreateDate());
	}

	@Test
	public void pojoPropertyFilterKeepsOnlyItsIncludes() {
		String json = JsonWorker.toJSONString(user(), new JsonWorker.PojoPropertyFilter(new String[]{"age", "createDate"}));
		assertEquals(new HashSet<String>(Arrays.asList("age", "createDate")), JSON.parseObject(json).keySet());

		// The same includes in another order, with aliasName added, must give exactly the listed
		// keys.
		json = JsonWorker.toJSONString(user(), new JsonWorker.PojoPropertyFilter(new String[]{"createDate", "aliasName", "age"}));
		assertEquals(new HashSet<String>(Arrays.asList("age", "aliasName", "createDate")), JSON.parseObject(json).keySet());
	}
}
