/*
 * Wraps a map and captures, at construction, the front entity name bound to the current thread;
 * get returns null and set does nothing while the map is null.
 */
package com.solbevo.framework.core.common;

import java.io.Serializable;
import java.util.Map;

public class PagedMap<K,V> implements Serializable {
	/**
	 * Transient, so a deserialized copy has a null name.
	 */
	private transient String  frontEntityName = null;
	private Map<K, V> map;

	public String getFrontEntityName()
	{
		return this.frontEntityName;
	}
	public Object get(K key){
		if(map!=null){
			return map.get(key);
		}else{
			return null;
		}
	}
	
	public void set(K key,V value){
		if(map!=null){
			map.put(key, value);
		}
	}
	
	@SuppressWarnings("unchecked")
	public PagedMap(Map map) {
		this.map = map;
		this.frontEntityName = FrontNameBindToThread.getFrontNameFromCurrThread();
	}

	public Map getPaged() {
		return map;
	}

	public void setPaged(Map map) {
		this.map = map;
	}

}
