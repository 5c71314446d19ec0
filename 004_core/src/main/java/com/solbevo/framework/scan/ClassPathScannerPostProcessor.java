/*
 * When Spring post-processes the bean factory, this class reads the annotations of every class
 * file that matches scanPattern, using Spring's metadata readers, so the scanned classes are not
 * loaded. For each annotation type placed directly on a class, getListener looks up that type's
 * @Scanner listener and passes it the class metadata. Classes that carry @SerializableClass also
 * have their names passed to each ScannerPostProcess, in list order. The bean factory argument is
 * never used.
 */
package com.solbevo.framework.scan;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.config.BeanFactoryPostProcessor;
import org.springframework.beans.factory.config.ConfigurableListableBeanFactory;
import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;
import org.springframework.core.type.AnnotationMetadata;
import org.springframework.core.type.classreading.CachingMetadataReaderFactory;
import org.springframework.core.type.classreading.MetadataReader;
import org.springframework.util.ClassUtils;

import com.solbevo.framework.core.annotation.SerializableClass;

/**
 * 扫描classpath中的类(bean publishServicePostProcessor).
 * <p>类上的注解带有@Scanner时调用其监听器；带有@SerializableClass的类名交给各ScannerPostProcess.</p>
 */
public class ClassPathScannerPostProcessor implements BeanFactoryPostProcessor {

	private static final Logger logger = Logger.getLogger(ClassPathScannerPostProcessor.class);

	/**
	 * The classpath*: prefix searches every classpath root, jars included, so matching classes
	 * from any module are scanned.
	 */
	private String scanPattern = "classpath*:com/solbevo/**/*.class";

	/**
	 * This list starts empty, so unless setPostProcesses is called only the listeners run. The
	 * setter replaces the list; it does not add to it.
	 */
	private List<ScannerPostProcess<String>> postProcesses = new ArrayList<ScannerPostProcess<String>>();

	public void postProcessBeanFactory(ConfigurableListableBeanFactory beanFactory) throws BeansException {
		PathMatchingResourcePatternResolver resolver = new PathMatchingResourcePatternResolver();
		CachingMetadataReaderFactory readerFactory = new CachingMetadataReaderFactory(resolver);
		// This map is local to one run, so each call builds its listeners again, and one listener
		// instance serves every class in that run.
		Map<String, ScannerListener> listeners = new HashMap<String, ScannerListener>();
		try {
			for (Resource resource : resolver.getResources(scanPattern)) {
				MetadataReader reader = readerFactory.getMetadataReader(resource);
				AnnotationMetadata annoMetadata = reader.getAnnotationMetadata();
				for (String annotationType : annoMetadata.getAnnotationTypes()) {
					ScannerListener listener = getListener(annotationType, listeners);
					if (listener != null) {
						// This runs once per @Scanner-marked annotation type, so a class with two
						// such annotations reaches two listeners. The value the listener returns
						// is ignored.
						listener.callback(annoMetadata, reader.getClassMetadata());
					}
				}
				if (annoMetadata.hasAnnotation(SerializableClass.class.getName())) {
					for (ScannerPostProcess<String> postProcess : postProcesses) {
						postProcess.process(annoMetadata.getClassName());
					}
				}
			}
		} catch (IOException e) {
			// The first resource that cannot be listed or read stops the whole scan.
			throw new IllegalStateException("扫描classpath失败:" + scanPattern, e);
		}
	}

	private ScannerListener getListener(String annotationType, Map<String, ScannerListener> listeners) {
		// Checking containsKey rather than null means a null result is cached too. An annotation
		// type that fails to load, or has no @Scanner, is therefore tried only once per run. For
		// example, @Component on fifty classes loads Component once.
		if (!listeners.containsKey(annotationType)) {
			ScannerListener listener = null;
			try {
				Class<?> type = ClassUtils.forName(annotationType, ClassUtils.getDefaultClassLoader());
				Scanner scanner = type.getAnnotation(Scanner.class);
				if (scanner != null) {
					// The listener class needs a reachable no-arg constructor.
					listener = scanner.value().newInstance();
				}
			} catch (Throwable e) {
				logger.debug("注解类型无法加载:" + annotationType, e);
			}
			listeners.put(annotationType, listener);
		}
		return listeners.get(annotationType);
	}

	public void setScanPattern(String scanPattern) {
		this.scanPattern = scanPattern;
	}

	public void setPostProcesses(List<ScannerPostProcess<String>> postProcesses) {
		this.postProcesses = postProcesses;
	}
}
