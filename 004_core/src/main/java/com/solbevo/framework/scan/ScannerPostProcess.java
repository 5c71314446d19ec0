package com.solbevo.framework.scan;

/**
 * 扫描后对每个@SerializableClass类的处理.
 * @param <T> 处理的对象类型(类名)
 */
public interface ScannerPostProcess<T> {
	/**
	 * Receives the fully qualified class name, once per annotated class per scan.
	 */
	void process(T t);
}
