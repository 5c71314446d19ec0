/*
 * Resolves Spring resource patterns, such as classpath*: wildcards, into Resource objects or
 * opened InputStreams, and prints and swallows any failure.
 */
package com.solbevo.framework.core.support;

import java.io.InputStream;

import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;
import org.springframework.core.io.support.ResourcePatternResolver;

/**
 * 资源扫描
 *
 */
public class ResourceScanHelper {
	
	/**
	 * 模式资源扫描为InputStream
	 * @param regPattern 模式
	 * @return
	 */
	public static InputStream[] doScanAsInputStream(String regPattern) {
		ResourcePatternResolver  resourcePatternResolver = new  PathMatchingResourcePatternResolver();
		// Stays null if resolution fails before the array is allocated. If a stream fails to open
		// partway through, the partly filled array is returned with the later slots null.
		InputStream[] ins = null;
		try{
			Resource[] resources  =  resourcePatternResolver.getResources(regPattern);
			if ( resources != null ) {
				ins = new InputStream[resources.length];
				int i = 0;
				for (Resource resource : resources) {
					// The caller owns each opened stream and must close it.
					ins[i++] = resource.getInputStream();
				}
			}
		}
		catch( Throwable t) {
			t.printStackTrace();
		}
		return ins;
	}

	public static  Resource[] doScanAsResource(String regPattern) {
		ResourcePatternResolver  resourcePatternResolver = new  PathMatchingResourcePatternResolver();
		Resource[] resources = null;
		try{
			resources  =  resourcePatternResolver.getResources(regPattern);
			
		}
		catch( Throwable t) {
			// On failure this returns null rather than an empty array.
			t.printStackTrace();
		}
		return resources;
	}


}
