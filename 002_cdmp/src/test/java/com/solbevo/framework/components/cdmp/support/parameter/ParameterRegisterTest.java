/*
 * Runs ParameterRegister's classpath scan, then checks the static transformContainer: a transform
 * of the program and this file's nested EmptyTransform must both be present, and every entry must
 * implement ParameterTransform.
 */
package com.solbevo.framework.components.cdmp.support.parameter;

import static org.junit.Assert.assertTrue;

import com.solbevo.framework.components.cdmp.support.parameter.impl.MyParameterTransform;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/**
 * The register collects the ParameterTransform implementations found on the classpath, and nothing else.
 */
public class ParameterRegisterTest {

	/** found by the classpath scan only */
	public static class EmptyTransform implements ParameterTransform {
		public Map<String, String> getParameterMap(List<String> args) {
			return Collections.emptyMap();
		}

		public String usageDescribe() {
			return "";
		}
	}

	@Test
	public void registersParameterTransformsOnly() {
		// Fills the static ParameterTransform.transformContainer, which the assertions read
		// directly.
		ParameterRegister.registered();

		assertTrue(ParameterTransform.transformContainer.contains(MyParameterTransform.class));
		assertTrue(ParameterTransform.transformContainer.contains(EmptyTransform.class));
		// The class name is the failure message, so it names any entry that is not a transform.
		for (Class<?> c : ParameterTransform.transformContainer) {
			assertTrue(c.getName(), ParameterTransform.class.isAssignableFrom(c));
		}
	}
}
