/*
 * Wraps fastjson to turn objects into JSON text and back, and sets fastjson's default
 * serialization features once, when this class is first initialized. Callers can pass filters to
 * toJSONString. PojoPropertyFilter keeps only the names it is given, pojoExcludeFilter drops three
 * fixed names, and pojoEmptyFilter drops values that are null or print as empty text. The features
 * are stored in a static field of JSON, so they also apply to fastjson calls made elsewhere once
 * this class has loaded.
 */
package com.selrivia.ngn.protocol.v1;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.serializer.JSONSerializer;
import com.alibaba.fastjson.serializer.PropertyFilter;
import com.alibaba.fastjson.serializer.PropertyPreFilter;
import com.alibaba.fastjson.serializer.SerializeFilter;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.selrivia.ngn.protocol.v1.api.UserData;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.Date;

public class JsonWorker
{

	public static String toJSONString(Object object)
	{
		return JSON.toJSONString(object);
	}

	public static String toJSONString(Object object, SerializeFilter... filters)
	{
		// The empty feature array means only the defaults set in the static block apply.
		return JSON.toJSONString(object, filters, new SerializerFeature[0]);
	}

	@SuppressWarnings("unchecked")
	public static final <T> T parseObject(String text, Type clazz)
	{
		return (T) JSON.parseObject(text, clazz);
	}

	public static final <T> T parseObject(String text, TypeReference<T> type)
	{
		return JSON.<T> parseObject(text, type);
	}

	public static class PojoPropertyFilter implements PropertyPreFilter
	{
		private String[] includes = new String[0];

		public PojoPropertyFilter(String[] includes)
		{
			// The array is cloned before sorting so the caller's array keeps its order, and the
			// sorting is what lets apply use binarySearch.
			this.includes = includes.clone();
			Arrays.sort(this.includes);
		}

		@Override
		public boolean apply(JSONSerializer serializer, Object object, String name)
		{
			if (Arrays.binarySearch(includes, name) > -1)
				return true;
			else
				return false;
		}
	}

	static
	{
		int feature = 0;
		feature |= SerializerFeature.QuoteFieldNames.getMask(); // 输出key时使用双引号
		feature |= SerializerFeature.WriteEnumUsingToString.getMask(); // Enum使用toString()输出
		feature |= SerializerFeature.SkipTransientField.getMask(); // 跳过Transient字段
		feature |= SerializerFeature.SortField.getMask(); // 字段排序
		feature |= SerializerFeature.DisableCircularReferenceDetect.getMask(); // 关闭循环引用检测
		feature |= SerializerFeature.NotWriteDefaultValue.getMask(); // 不输出默认值的字段
		
		// This replaces fastjson's defaults rather than adding to them, so any feature not listed
		// here is off. With NotWriteDefaultValue, for example, an int field holding 0 is omitted.
		JSON.DEFAULT_GENERATE_FEATURE = feature;

	}

	public static PropertyPreFilter pojoExcludeFilter = new PropertyPreFilter()
	{
		// The names must stay in sorted order, or binarySearch can miss them.
		private String[] excludes = new String[]{"CURRENT_TABLE_NAME","LIST_COL_UPDATED","MAP_EXT_PROPERTY"};
		@Override
		public boolean apply(JSONSerializer serializer, Object object, String name)
		{
			if (Arrays.binarySearch(excludes, name)>-1)
			{
				return false;
			}
			return true;		
		}
	};

	public static PropertyFilter pojoEmptyFilter = new PropertyFilter()
	{
		@Override
		public boolean apply(Object object, String name, Object value)
		{
			// A value is kept when its text form is non-empty. An empty string is dropped, but an
			// empty list prints as [] and is kept.
			if (value != null && String.valueOf(value).length() > 0)
				return true;
			return false;		
		}
	};
	
	
	
	public static void main(String[] args)
	{
		
		UserData u = new UserData();
		u.setAge(20);
		u.setAliasName("haha");
		u.setCreateDate(new Date());
		
		String json = JsonWorker.toJSONString(u,pojoEmptyFilter,pojoExcludeFilter);
		System.out.println(json);
		UserData u2 = JsonWorker.parseObject(json,UserData.class);
		
		System.out.println(u2.getAge() + u2.getAliasName() + u2.getCreateDate());
	}

}
