/*
 * Hands out one shared XStream instance, created on the first call and returned unchanged
 * afterwards.
 */
package com.solbevo.framework.components.cdmp.service.util;

import com.thoughtworks.xstream.XStream;

public class CDMPXStream {
	private static XStream xs = null;
	public static XStream getXStream (){
		if (xs != null){
			return xs;
		}
		xs = new XStream();
		return xs;
	}
}
