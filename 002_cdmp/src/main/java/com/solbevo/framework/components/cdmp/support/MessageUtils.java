/*
 * Looks up message templates by key and formats them with MessageFormat, loading them lazily from
 * every properties file in the validation folder under CDMP_PATH.
 */
package com.solbevo.framework.components.cdmp.support;

import java.io.File;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.collections.MapUtils;

public class MessageUtils {
	
	private static Map<String, String> msgs = new HashMap<String, String>();
	
	public static String UN_KNOWN_EXCEPTION = "unknownException";

	/**
	 * Synchronized so concurrent first calls do not load the folder twice; because the
	 * unknownException entry is added on every call, the map is non-empty afterwards and the
	 * folder is scanned at most once.
	 */
	private static synchronized void init(){
		if (MapUtils.isEmpty(msgs)){
			File file = new File(Constants.CDMP_PATH+Constants.FILE_SEPARATOR+"validation");
			if (file.exists() && file.isDirectory()){
				for (File temp:file.listFiles()){
					Properties pros = PropertiesUtil.readPropertesFromFile(temp);
					if (pros != null){
						for (Map.Entry<Object, Object> e:pros.entrySet()){
							msgs.put(String.valueOf(e.getKey()),String.valueOf(e.getValue()));
						}
					}
				}
			}
		}
		msgs.put(UN_KNOWN_EXCEPTION,"未知异常:{0}");
	}
	
	public static String getString(String key, Object... params)  {
		init();
		if (MapUtils.isEmpty(msgs)){
			return null;
		}

		String unformattedString = msgs.get(key);
		if (unformattedString == null) {
			// An unknown key is returned as-is, so callers still get readable text.
			return key;
		}

		// Example: a template "value {0}" with params (3) gives "value 3".
		return MessageFormat.format(unformattedString, params);
	}
	
	
	public static void main(String[] args) {
		System.out.println(MessageUtils.getString("TableOutputMeta.Item.NoConnection",3));
	}

}
