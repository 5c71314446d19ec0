/*
 * Reads JSON objects through json-lib and turns each key of an object into a string-valued node
 * parameter.
 */
package com.solbevo.framework.components.cdmp.support;

import com.solbevo.framework.components.cdmp.repository.bean.NodeParameter;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.sf.json.JSONObject;

import org.apache.commons.io.IOUtils;

/**
 * JSON参数读取
 */
public class JsonUtils {

	/**
	 * 读取URL返回的JSON对象
	 * 
	 * @param url 地址
	 * @param encoding 返回内容的编码，为null时用平台默认编码
	 */
	public static JSONObject readJsonFromUrl(String url, String encoding) throws IOException {
		// IOUtils.toString reads the whole URL stream into a string. A response that is not a JSON
		// object makes fromObject throw.
		return JSONObject.fromObject(IOUtils.toString(new URL(url), encoding));
	}

	/**
	 * JSON对象的每个键生成一个字符串参数，值为该键的字符串形式
	 */
	public static List<NodeParameter> json2NodeParameters(JSONObject jsonObject) {
		List<NodeParameter> nodeParameters = new ArrayList<NodeParameter>();
		for (Iterator<?> keys = jsonObject.keys(); keys.hasNext();) {
			String key = (String) keys.next();
			// getString also returns nested objects and arrays as text, so the value {"a":1}
			// becomes the string {"a":1}. The order of the parameters follows the JSONObject's key
			// iteration.
			nodeParameters.add(new NodeParameter(key, jsonObject.getString(key)));
		}
		return nodeParameters;
	}
}
