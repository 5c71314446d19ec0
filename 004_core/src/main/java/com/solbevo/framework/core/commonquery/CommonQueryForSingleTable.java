/*
 * Returns the value for a key in an injected map as text through String.valueOf, so a key mapped
 * to null gives "null"; an unset map or an absent key gives null.
 */
package com.solbevo.framework.core.commonquery;

import java.util.Map;

public class CommonQueryForSingleTable {
	public Map entityTableNameMap;

	public void setEntityTableNameMap(Map entityTableNameMap) {
		this.entityTableNameMap = entityTableNameMap;
	}
	
	public String getValue(String key){
		if(entityTableNameMap ==null ){
			return null;
		}
		if(entityTableNameMap.containsKey(key)){
			return String.valueOf(entityTableNameMap.get(key));
		}
		return null;
	}
}
