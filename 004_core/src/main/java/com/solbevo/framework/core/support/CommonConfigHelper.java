/*
 * Finds the common-configs folder used in tests and standalone runs by cutting the class loader's
 * root path just after its first "projects" segment.
 */
package com.solbevo.framework.core.support;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;

/**
 * 从配置文件中获得调用服务的各种配置， 该类一般不直接被调用，而被各配置Helper类所调用.
 * 
 *
 */
public class CommonConfigHelper {
	/**
	 * 单元测试读取配置文件的根目录
	 * @return
	 */
	public static String getCommonConfigPathAsTestEnv(){
		String path;
		// Example: with a classpath root of /w/projects/app/classes/ and "/" as the separator, the
		// result is /w/projects/common-configs/.
		URL url = Thread.currentThread().getContextClassLoader().getResource("");
		String findPath = "projects";
		if(url.getPath().indexOf(findPath) != -1){
			int index = url.getPath().indexOf(findPath);
			path = url.getPath().substring(0,index+findPath.length())+File.separator+"common-configs"+File.separator;
			
			try {
				//对路径进行解码,防止路径中中文引起的问题
				path = URLDecoder.decode(path,"UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			
			System.out.println(path);
			return path;
		}else{
			// Any root path that does not contain "projects" fails here with a RuntimeException.
			throw new RuntimeException("未找到配置文件目录");
		}
		
		/*Thread.currentThread()类中currentThread()方法getContextClassLoader()
		 * 是ClassLoader中的方法getResources("")方法将根据下面规则将user.dir转化成classPath的顶层目录
		 * i.e. contextClassLoader.getResource("t")与contextClassLoader.getResource("/t")是一样的意思
		 * contextClassLoader.getResource("")将会获得user.dir在classPath中的映射路径path
		*/

	}
}
