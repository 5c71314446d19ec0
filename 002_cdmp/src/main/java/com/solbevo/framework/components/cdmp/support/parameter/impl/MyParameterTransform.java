/*
 * Turns strings of the form "name,value" into a map from name to value, and returns a usage text
 * that describes that format.
 */
package com.solbevo.framework.components.cdmp.support.parameter.impl;

import com.solbevo.framework.components.cdmp.support.parameter.AbstractParameterTransform;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述:转换处理类，参数名和参数值以逗号隔开
 */
public class MyParameterTransform extends AbstractParameterTransform{
	@Override
	public Map<String, String> getParameterMap(List<String> args) {
		Map<String, String> map = new HashMap<String, String>();
		for(String arg:args){
			if(arg.indexOf(",")!=-1){
				// Only the first two comma fields are used, so "a,b,c" gives a→b. "a," splits to a
				// single element and is skipped, and a repeated name keeps its last value.
				String[] obj = arg.split(",");
				if(obj.length>=2)
					map.put(obj[0], obj[1]);
			}
		}
		return map;
	}

	@Override
	public String usageDescribe() {
		return "每个参数包含参数名和参数值，参数名和参数值以逗号“,”隔开，例如“参数1,值1”";
	}
}
