/*
 * Finds and rewrites parameter placeholders in strings: ${name} for local parameters, $${name} for
 * system parameters and @{name} for source-column parameters. The parse methods scan with the
 * regex patterns and strip the delimiters, keeping only names. The is... checks classify a name by
 * searching for its exact placeholder text, and replaceParameterToStandard and parseCommonString
 * then substitute the placeholders, the latter reading system values from CacheOperUtils. Because
 * "$${x}" contains "${x}", the ${ pattern also reports system parameter names, and the later
 * checks tell the two kinds apart.
 */
package com.solbevo.framework.components.cdmp.support;

import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.solbevo.framework.components.cdmp.repository.bean.NodeParameter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.collections.CollectionUtils;

public class ParameterParse {

	/**
	 * 普通参数匹配模式
	 */
	public static Pattern PARAMETER_PATTERN = Pattern.compile("\\$\\{((\\\"[^(\\$\\{)]*\\}[^(\\$\\{)]*\\\")|(\\\"[^(\\$\\{)]*[^\\$]?\\{[^(\\$\\{)]*\\\")|[^\\{\\}])*+\\}");
	
	/**
	 * 源表字段参数匹配模式
	 */
	public static Pattern SOURCECOLUMN_PARAMETER_PATTERN = Pattern.compile("\\@\\{((\\\"[^(\\@\\{)]*\\}[^(\\@\\{)]*\\\")|(\\\"[^(\\@\\{)]*[^\\@]?\\{[^(\\@\\{)]*\\\")|[^\\{\\}])*+\\}");
	
	/**
	 * 方法参数格式
	 */
	public static Pattern METHOD_PARAMETER_PATTERN =Pattern.compile("(?<=(def|DEF))[.\\s\\S]*?(?=(:))");
	
	/**
	 * 局部参数标识符
	 */
	public static Pattern LOCAL_PARAMETER = Pattern.compile("^$\\{*}");
	
	
	/**
	 * 系统参数标识符
	 */
	public static Pattern SYSTEM_PARAMETER = Pattern.compile("^$$\\{*}");
	
	
	public static final String  METHOD_PARA_MARK= "_Method-mark";
	public static final String  METHOD_PARAME_OTHER= "_method-other";

	/**
	 * 获得参数（包含全局与局部）
	 * @param paramString
	 * @return
	 */
	public static Set<String> parseParameters(String paramString) {
        // Null or blank input gives null rather than an empty set, so callers must null-check.
        if (paramString == null || paramString.trim().equals("")) {
            return null;
        }
        // A set drops repeats: "${a}+${a}" yields one entry.
        Set<String> set = new HashSet<String>();
        Matcher matcher = PARAMETER_PATTERN.matcher(paramString);
        while (matcher.find() == true) {
            String matched = matcher.group();
            // Every match starts with a two-character opener and ends with "}", so substring(2,
            // length-1) leaves the name: "a ${x} b" gives "x".
            String name = matched.substring(2, matched.length() - 1);
            //直接把参数去掉，只返回参数名
            set.add(name);
        }
        return set;
    }
	
	/**
	 * Same scan as parseParameters, but it keeps order and duplicates: "${a}+${a}" gives [a, a].
	 */
	public static List<String> parseParametersList(String paramString) {
        if (paramString == null || paramString.trim().equals("")) {
            return null;
        }
        List<String> list = new ArrayList<String>();
        Matcher matcher = PARAMETER_PATTERN.matcher(paramString);
        while (matcher.find() == true) {
            String matched = matcher.group();
            String name = matched.substring(2, matched.length() - 1);
            //直接把参数去掉，只返回参数名
            list.add(name);
        }
        return list;
    }
	public static String parseParameter(String paramString){
		// Only the first match is used, and null comes back when there is none; the input must not
		// be null, since the matcher is built on it directly.
		Matcher matcher = PARAMETER_PATTERN.matcher(paramString);
		 if (matcher.find() == true) {
            String matched = matcher.group();
            String name = matched.substring(2, matched.length() - 1);
            return name;
		 }
		 return null;
	}
	
	  /**
	   * A leading "=" marks a default value and is skipped; the rest counts as local only when
	   * wrapped in ${ and } and not opened by $${, so "=${a}" is true and "$${a}" is false.
	   */
	  public static boolean isLocalParameter(String paramString) {
	        if (org.apache.commons.lang.StringUtils.isEmpty(paramString)) {
	            return false;
	        }
	        //当设为默认值的时候，前面会有个等于号，所以需要验证等于号后面的字符串是否为局部参数或系统参数
	        if(paramString.startsWith("=")){
	        	paramString = paramString.substring(1);
	        }
	        if((paramString.startsWith("${") && paramString.endsWith("}")) && !paramString.startsWith("$${")) {
	            return true;
	        } else {
	            return false;
	        }
	    }

    /**
     * Local means "${name}" occurs and "$${name}" occurs nowhere; a string holding both forms of
     * the same name counts as not local.
     */
    public static boolean isLocalParameter(String paramName, String paramString) {
        //判断${}是否存在
        if(paramString.indexOf("${"+paramName+"}")!=-1){
            //排除$${}的存在
            if(paramString.indexOf("$${"+paramName+"}")==-1){
                return true;
            }
        }
        return false;
    }
	  
	  /**
	     * 是否是系统参数
	     * @param paramString
	     * @return
	     */
	    public static boolean isSystemParameter(String paramString) {
	        // Same "=" rule as isLocalParameter, so "=$${a}" is true.
	        if (org.apache.commons.lang.StringUtils.isEmpty(paramString)) {
	            return false;
	        }
	        //当设为默认值的时候，前面会有个等于号，所以需要验证等于号后面的字符串是否为局部参数或系统参数
	        if(paramString.startsWith("=")){
	        	paramString = paramString.substring(1);
	        }
	        if(paramString != null && paramString.startsWith("$${") && paramString.endsWith("}")) {
	            return true;
	        } else {
	            return false;
	        }
	    }
	    
	   
	    /**
	     * A plain substring search, in which the closing brace must follow the name, so "$${ab}"
	     * does not count for name "a".
	     */
	    public static boolean isSystemParameter(String paramName,String paramString){
	    	//判断$${}是否存在
	        if(paramString.indexOf("$${"+paramName+"}")!=-1){
	        	return true;
	        }
	        return false;
	    }
	    
	    public static boolean isSourceColumnParameter(String paramName,String paramString){
	    	//判断@{}是否存在
	        if(paramString.indexOf("@{"+paramName+"}")!=-1){
	        	return true;
	        }
	        return false;
	    }
	    /**
		     * 获取列名
		     * 列名可能是变量并否是this.****
		     * 不是变量则直接返回列名;
		     * 是变量则获取变量中的列名
		     * @param paramString
		     * @return
		     */
		    public static String getColumnName(String paramString){
		    		// Example: "${this.abc}" gives "abc", and "=${col}" gives "col" because both
		    		// the check and the scan skip the "="; plain "abc" comes back unchanged.
		    		if(isLocalParameter(paramString)){
		    			// eg:${xxx}
		    			String parseString =parseParameter(paramString);
		    			if(parseString.startsWith("this.")){
		    				return parseString.substring(5);
		    			}
		    			return parseString;
		    		}
		    		return paramString;
		    }
	    
	    /**
	     * 去掉字段中的"this"
	     * eg:this.abc->abc
	     * @param thisColumnName
	     * @return
	     */
	    public static String removeThisStrOfColumnName(String thisColumnName){
	    	if(thisColumnName.startsWith("this.")){
				return thisColumnName.substring(5);
			}
    		return thisColumnName;
	    }
	    
	    /**
	     * 将所有占位符都替换为指定的标准格式
	     * 全局参数：$${x}  -->  x
	     * 局部参数：this.abc  ---->  this_abc
	     * @param paramString
	     * @param parameters
	     * @return
	     */
	    public static String replaceParameterToStandard(String paramString,Set<String> parameters){
	    	// Replacements run on the running result in the set's iteration order, so each
	    	// decision sees the earlier substitutions.
	    	String resultStr = paramString;
	    	
	    	if(CollectionUtils.isNotEmpty(parameters)){
				for(String param: parameters){
					// A "this." name becomes "this_" plus the rest: "${this.abc}" turns into
					// "this_abc".
					if(param.startsWith("this.")){
						resultStr = org.apache.commons.lang.StringUtils.replace(resultStr, "${"+param+"}", "this_"+param.substring(5));
					}else if(isSystemParameter(param, resultStr)){
						resultStr = org.apache.commons.lang.StringUtils.replace(resultStr, "$${"+param+"}", param);
					}else{
						resultStr = org.apache.commons.lang.StringUtils.replace(resultStr, "${"+param+"}", param);
					}
				}
			}
	    	return resultStr;
	    }
	    
	    public static String parseCommonString(String parseString,Map<String, Object> parameterMap){
	    	String resultStr=parseString;
	    	// Names come from the ${ scan, which also finds the names inside $${...}.
	    	Set<String> parameterSets = ParameterParse.parseParameters(parseString);
	    	if(CollectionUtils.isNotEmpty(parameterSets)){
	    		for(String paramName : parameterSets){
	    			//判断是否是局部参数"${"+paramName+"}"
		    		if(isLocalParameter(paramName, resultStr)){
		    			// When the map holds no value for the name, commons-lang replace with a
		    			// null replacement returns the text unchanged, leaving the placeholder in
		    			// place; a non-String value fails the cast.
		    			resultStr=org.apache.commons.lang.StringUtils.replace(resultStr, "${"+paramName+"}", (String) parameterMap.get(paramName));
		    		}
		    		//判断是否是系统参数"$${"+paramName+"}"
		    		if(isSystemParameter(paramName, resultStr)){
		    			// System values come from the shared parameter cache and are substituted
		    			// only when the cached parameter's type is 2; other types leave the
		    			// placeholder as written.
		    			NodeParameter nodeParameter=CacheOperUtils.getNodeParameterByName(paramName);
		    			if(nodeParameter.getType()==2)
		    				resultStr =org.apache.commons.lang.StringUtils.replace(resultStr, "$${"+paramName+"}",(String) nodeParameter.getActualValue());
		    		}
	    		}
	    	}
	    	return resultStr;
	    }
	    /**
		     * 解析系统参数
		     * 系统参数：$${xxx}
		     * @param parseString
		     * @return
		     */
	    public static NodeParameter parseSystemParameter(String parseString){
	    	 // Only a whole-string placeholder matches: "$${abc}" looks up "abc", while "x$${abc}"
	    	 // or "$${a}b" give null.
	    	 if(parseString.matches("^\\$\\$\\{[^}]*}")){
		    		String substring =parseString.substring(3, parseString.length() - 1);
		    		NodeParameter nodeParameter=CacheOperUtils.getNodeParameterByName(substring);
		    		return nodeParameter;
		         }  
	    	 	return null;
		}
	    
	    /**
		     * 解析局部参数
		     * 局部参数：${xxx}
		     * @param parseString
		     * @return
		     */
	    public static NodeParameter parseLocalParameter(String parseString,Map<String, NodeParameter> parameterMap){
	    	 // Same rule for ${...}: "${abc}" returns parameterMap's entry for "abc", or null if
	    	 // there is none, and "$${abc}" does not match.
	    	 if(parseString.matches("^\\$\\{[^}]*}")){
		    		String substring =parseString.substring(2, parseString.length() - 1);
		    		return parameterMap.get(substring);
		         }  
	    	 	return null;
		}
	  
	  
	  /**
	     * 获得脚本文本的参数(包含全局与局部参数)
	     * @param paramString
	     * @return
	     */
		public static List<String> parseScriptParameters(String paramString) {
	        if (org.apache.commons.lang.StringUtils.isEmpty(paramString)) {
	            return null;
	        }
	        // A list, so repeated names stay; all ${ names come first, then all @{ names.
	        List<String> set = Lists.newArrayList();
	        //匹配相关的全局参数、局部参数格式
	        Matcher matcher = PARAMETER_PATTERN.matcher(paramString);
	        while (matcher.find()) {
	            String matched = matcher.group();
	            String name = matched.substring(2, matched.length() - 1);
	            //直接把参数去掉，只返回参数名
	            set.add(name);
	        }
	        //匹配源表字段参数格式
	        matcher = SOURCECOLUMN_PARAMETER_PATTERN.matcher(paramString);
	        while (matcher.find()) {
	            String matched = matcher.group();
	            String name = matched.substring(2, matched.length() - 1);
	            //直接把参数去掉，只返回参数名
	            set.add(name);
	        }
	        return set;
	    }
	    
	    /**
	     * 获得字符串中参数名字。  eg: @{xxx}  ->  xxx
	     * @param paramStr
	     * @return
	     */
	    public static Set<String> parseSourceColumnParameter(String paramStr){
	    	 Set<String> param = Sets.newHashSet();
	    	 // No match yields an empty set, never null; "@{a}+@{b}" gives {a, b}.
	    	 Matcher matcher = SOURCECOLUMN_PARAMETER_PATTERN.matcher(paramStr);
		        while (matcher.find()) {
		            String matched = matcher.group();
		            String name = matched.substring(2, matched.length() - 1);
		            //直接把参数去掉，只返回参数名
		            param.add(name);
		        }
		        return param;
	    }
}
