/*
 * Scans the real classpath with a recording post-process. It checks that the listener named by
 * @Marked's @Scanner and the post-processes both receive MarkedBean. It also checks that after the
 * scan BeanLoadedRegister.beanList holds HookBean with its component name, init method and
 * priority.
 */
package com.solbevo.framework.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.springframework.beans.factory.support.DefaultListableBeanFactory;
import org.springframework.core.type.AnnotationMetadata;
import org.springframework.core.type.ClassMetadata;
import org.springframework.stereotype.Component;

import com.solbevo.framework.core.annotation.SerializableClass;
import com.solbevo.framework.core.event.BeanLoadedRegister;
import com.solbevo.framework.core.event.BeanPostProcess;
import com.solbevo.framework.core.event.RuntimeBeanInfo;

public class ClassPathScannerPostProcessorTest {

	/**
	 * The list is static because the scanner creates Listener itself by reflection, so nothing can
	 * pass it a list. The list also keeps its contents for the whole JVM run.
	 */
	static final List<String> seen = Collections.synchronizedList(new ArrayList<String>());

	/**
	 * Public and with an implicit no-arg constructor, because the scanner creates it by
	 * reflection.
	 */
	public static class Listener implements ScannerListener {
		public Object callback(AnnotationMetadata annoMetadata, ClassMetadata clsMetadata) {
			seen.add(clsMetadata.getClassName());
			return null;
		}
	}

	@Retention(RetentionPolicy.RUNTIME)
	@Scanner(Listener.class)
	public @interface Marked {
	}

	/**
	 * Carries both annotations, so it reaches both the listener and the post-process.
	 */
	@Marked
	@SerializableClass("scannedAlias")
	public static class MarkedBean {
	}

	@Component("hookBean")
	@BeanPostProcess(priority = 7)
	public static class HookBean {
		public void init() {
		}
	}

	@Test
	public void listenersAndPostProcessesGetTheAnnotatedClasses() {
		final List<String> serializable = new ArrayList<String>();
		ClassPathScannerPostProcessor processor = new ClassPathScannerPostProcessor();
		processor.setPostProcesses(Collections.<ScannerPostProcess<String>> singletonList(new ScannerPostProcess<String>() {
			public void process(String className) {
				serializable.add(className);
			}
		}));
		// The processor ignores the factory, so an empty one is enough.
		processor.postProcessBeanFactory(new DefaultListableBeanFactory());

		// Comparing with a one-element list shows that no other scanned class carries @Marked, and
		// that the callback ran once.
		assertEquals(Collections.singletonList(MarkedBean.class.getName()), seen);
		// contains rather than equals, because other @SerializableClass classes on the classpath
		// also reach the post-process.
		assertTrue(serializable.contains(MarkedBean.class.getName()));
		RuntimeBeanInfo hook = null;
		for (RuntimeBeanInfo info : BeanLoadedRegister.beanList) {
			if (info.getBeanClass() == HookBean.class) {
				hook = info;
			}
		}
		assertEquals("hookBean", hook.getBeanName());
		assertEquals("init", hook.getMethodName());
		assertEquals(7, hook.getPriority());
	}
}
