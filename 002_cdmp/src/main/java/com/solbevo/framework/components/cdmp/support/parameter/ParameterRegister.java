/*
 * Fills the shared ParameterTransform.transformContainer set with transform classes. It first adds
 * every implementation ClassUtils finds by interface, then adds MyParameterTransform by name; main
 * only runs this registration.
 */
package com.solbevo.framework.components.cdmp.support.parameter;

import com.solbevo.framework.components.cdmp.support.ClassUtils;
import com.solbevo.framework.components.cdmp.support.parameter.impl.MyParameterTransform;

import java.util.List;

/**
 * 参数转换类注册器，参数转换类需要在该注册器中进行注册后才能使用
 */
public class ParameterRegister {
	public static void registered() {

		// Every ParameterTransform implementation found on the classpath goes into the container.
		List<Class> cls = ClassUtils.getAllClassByInterface(ParameterTransform.class);
		for(Class c:cls){
			ParameterTransform.transformContainer.add(c);
		}
		
		// This line runs even when the scan already found the class, and the HashSet keeps one
		// entry per class.
		ParameterTransform.transformContainer.add(MyParameterTransform.class);
	}

	public static void main(String[] args) {
		registered();
	}
}
