/*
 * A Spring component published as a service, with a start hook, for the web application tests.
 * EchoApi mirrors the three @MethodProtoType methods: two echo overloads that differ only in
 * parameter type, and fail, which always throws so callers can check error reporting.
 */
package com.solbevo.framework.webapp;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicInteger;

import org.springframework.stereotype.Component;

import com.solbevo.framework.core.annotation.MethodProtoType;
import com.solbevo.framework.core.annotation.PublishService;
import com.solbevo.framework.core.event.BeanPostProcess;

/**
 * A published bean of the tests' own classpath, with a start hook.
 */
@Component("echoModule")
@PublishService
@BeanPostProcess
public class EchoService {
	/**
	 * Static, because the container creates the bean. The counter lets tests see how often the
	 * hook ran anywhere in the JVM.
	 */
	public static final AtomicInteger inits = new AtomicInteger();

	public static class EchoBean implements Serializable {
		public String name;
		public int count;
	}

	/** The client's view of the service. */
	public interface EchoApi {
		EchoBean echo(EchoBean bean);

		String echo(String text);

		String fail(String message);
	}

	public void init() {
		inits.incrementAndGet();
	}

	@MethodProtoType
	public EchoBean echo(EchoBean bean) {
		EchoBean result = new EchoBean();
		// A bean with name "a" and count 1 comes back with name "a!" and count 2.
		result.name = bean.name + "!";
		result.count = bean.count + 1;
		return result;
	}

	@MethodProtoType
	public String echo(String text) {
		return "echo:" + text;
	}

	@MethodProtoType
	public String fail(String message) {
		throw new IllegalStateException(message);
	}
}
