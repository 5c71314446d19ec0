/*
 * Holds one method, sayHello, that returns a fixed greeting string.
 */
package com.solbevo.framework.components.cdmp.transport.endpoints.soap;

public class HelloWorld {


	public String sayHello(){
		return "hi..";
	}
}
