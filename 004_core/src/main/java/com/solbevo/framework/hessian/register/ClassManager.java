/*
 * Singleton map from a class name or alias to its Class. The register overloads fill it, and
 * getRegisteredClass reads it. Folder registration scans the classpath, reads each class file's
 * metadata for its name, and loads the class through the default class loader.
 */
package com.solbevo.framework.hessian.register;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.log4j.Logger;
import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;
import org.springframework.core.type.classreading.CachingMetadataReaderFactory;
import org.springframework.util.ClassUtils;

/**
 * 远程调用(Hessian)可序列化类的注册表：类名或别名到类.
 * <p>线程安全的单例，重复注册无副作用.</p>
 */
public class ClassManager {

	private static final Logger logger = Logger.getLogger(ClassManager.class);

	private static final ClassManager instance = new ClassManager();

	private final Map<String, Class<?>> classes = new ConcurrentHashMap<String, Class<?>>();

	private ClassManager() {
	}

	public static ClassManager getInstance() {
		return instance;
	}

	/**
	 * 按类名注册(接口也可)
	 */
	public void register(Class<?> c) {
		classes.put(c.getName(), c);
	}

	/**
	 * 按类名和别名注册
	 */
	public void register(Class<?> c, String alias) {
		register(c);
		// Names and aliases share one map, so a repeated alias, or an alias equal to another
		// class's name, replaces the earlier entry.
		classes.put(alias, c);
	}

	/**
	 * 注册classpath目录(如 com/solbevo/framework/components/interfacemgr/bean/)下的所有类
	 */
	public void register(String[] classpathFolders) {
		PathMatchingResourcePatternResolver resolver = new PathMatchingResourcePatternResolver();
		CachingMetadataReaderFactory readerFactory = new CachingMetadataReaderFactory(resolver);
		for (String folder : classpathFolders) {
			try {
				for (Resource resource : resolver.getResources("classpath*:" + folder + "**/*.class")) {
					String className = readerFactory.getMetadataReader(resource).getClassMetadata().getClassName();
					register(ClassUtils.forName(className, ClassUtils.getDefaultClassLoader()));
				}
			} catch (Throwable e) {
				logger.error("注册目录[" + folder + "]下的类失败", e);
			}
		}
	}

	/**
	 * 注册类列表
	 */
	public void register(List<Class<?>> classList) {
		for (Class<?> c : classList) {
			register(c);
		}
	}

	/**
	 * 按类名或别名取得已注册的类，未注册时为null
	 */
	public Class<?> getRegisteredClass(String name) {
		return classes.get(name);
	}
}
