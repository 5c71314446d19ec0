/*
 * Builds a list of NodeParameter objects from a ParameterConfig according to its assignment type:
 * values given directly, parsed from JSON fetched from a URL, returned by a SQL function on a
 * database, or produced by a ParameterTransform class loaded by name. Map-shaped results go
 * through map2NodeParameters, which wraps each key and value pair. The method returns a list in
 * every case, possibly empty and never null, and the checked exceptions from the URL read and from
 * class loading are printed rather than thrown.
 */
package com.solbevo.framework.components.cdmp.support;

import com.solbevo.framework.components.cdmp.repository.bean.NodeParameter;
import com.solbevo.framework.components.cdmp.repository.bean.ParameterConfig;
import com.solbevo.framework.components.cdmp.support.parameter.ParameterTransform;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONObject;

public class ParameterUtils {

	/**
	 * 配置转参数列表
	 * @param config
	 * @return
	 */
	public static List<NodeParameter> config2Parameter(ParameterConfig config){
		List<NodeParameter> processParameters = new ArrayList<NodeParameter>();
		if(config != null){
			// The cases are enum constants, so a null assignment type throws NullPointerException
			// at this switch.
			switch (config.getAssignmenttype()){
				case FIXED:
					//直接赋值
					if(config.getProcessParameters() != null){
						processParameters.addAll(config.getProcessParameters());
					}
					break;
				case JSONURL:
					//以JSON返回值的URL赋值
					if(!StringUtils.isEmpty(config.getJsonUrl())){
						JSONObject jsonObject = null;
						try {
							// An IOException is printed and leaves jsonObject null, so this branch
							// then adds nothing.
							jsonObject = JsonUtils.readJsonFromUrl(config.getJsonUrl(),config.getEncoding());
						} catch (IOException e) {
							e.printStackTrace();
						}
						if(jsonObject != null){
							List<NodeParameter> nodeParameters = JsonUtils.json2NodeParameters(jsonObject);
							processParameters.addAll(nodeParameters);
						}
					}
					break;
				case SQL:
					//以SQL函数赋值
					if(!StringUtils.isEmpty(config.getSqlFunction()) && !StringUtils.isEmpty(config.getDbMetaId())){
						Map<String, String> map = SqlFunctionQueryUtils.evalSqlFunction(config.getSqlFunction(),config.getDbMetaId());
						List<NodeParameter> nodeParameters = ParameterUtils.map2NodeParameters(map);
						if(nodeParameters != null){
							processParameters.addAll(nodeParameters);
						}
					}
					break;
				case CUSTOMCLASS:
					//以java类编码赋值
					if(!StringUtils.isEmpty(config.getTransformClass())){
						Class<?> aClass = null;
						try {
							// The class must be loadable, have an accessible no-argument
							// constructor and implement ParameterTransform; a loaded class that
							// does not implement it is skipped, and load or construction failures
							// are printed.
							aClass = Class.forName(config.getTransformClass());
							Object o;
							try {
								o = aClass.newInstance();
								if(o instanceof ParameterTransform){
                                    // The configured class parameters are handed to the transform,
                                    // which returns name-to-value pairs.
                                    Map<String, String> parameterMap = ((ParameterTransform) o).getParameterMap(config.getClassPararmetes());
                                    List<NodeParameter> nodeParameters = ParameterUtils.map2NodeParameters(parameterMap);
									if(nodeParameters != null){
										processParameters.addAll(nodeParameters);
									}
								}
							} catch (InstantiationException e) {
								e.printStackTrace();
							} catch (IllegalAccessException e) {
								e.printStackTrace();
							}
						} catch (ClassNotFoundException e) {
							e.printStackTrace();
						}
					}
					break;
				default:
					break;
			}
		}
		
		return processParameters;
	}

    public static List<NodeParameter> map2NodeParameters(Map<String, String> parametersMap) {

        List<NodeParameter> nodeParameters = new ArrayList<NodeParameter>();
        // A null map yields an empty list, so callers can addAll without a check; order follows
        // the map's key iteration, and {a=1} gives one NodeParameter named a with value "1".
        if (parametersMap == null) {
            return nodeParameters;
        }
        Iterator<String> iterator = parametersMap.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            String value = parametersMap.get(key);

            NodeParameter nodeParameter = new NodeParameter(key, value);
            nodeParameters.add(nodeParameter);
        }

        return nodeParameters;
    }
	
}
