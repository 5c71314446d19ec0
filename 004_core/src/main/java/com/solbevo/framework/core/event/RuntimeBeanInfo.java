/*
 * Describes one post-load callback: the bean to fetch (by name, or by class when the name is
 * null), the method name to invoke, a priority and whether it runs on its own thread. Instances
 * compare by priority alone, so a sort puts the lowest priority first.
 */
package com.solbevo.framework.core.event;

public class RuntimeBeanInfo implements Comparable {
	private String beanName;
	private String methodName;
	private Class beanClass;
	private int priority;
	private boolean isAsync;

	public Class getBeanClass() {
		return beanClass;
	}

	public void setBeanClass(Class beanClass) {
		this.beanClass = beanClass;
	}

	/**
	 * With this constructor, priority defaults to 0 and isAsync to false.
	 */
	public RuntimeBeanInfo(String beanName, String methodName, Class beanClass) {
		this.beanName = beanName;
		this.methodName = methodName;
		this.beanClass = beanClass;
	}

	public RuntimeBeanInfo(String beanName, String methodName, Class beanClass, int priority) {
		this(beanName, methodName, beanClass);
		this.priority = priority;
	}

	/**
	 * Only this constructor can mark the entry async at creation.
	 */
	public RuntimeBeanInfo(String beanName, String methodName, Class beanClass, int priority, boolean isAsync) {
		this.beanName = beanName;
		this.methodName = methodName;
		this.beanClass = beanClass;
		this.priority = priority;
		this.isAsync = isAsync;
	}

	public String getBeanName() {
		return beanName;
	}

	public void setBeanName(String beanName) {
		this.beanName = beanName;
	}

	public String getMethodName() {
		return methodName;
	}

	public void setMethodName(String methodName) {
		this.methodName = methodName;
	}

	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public boolean isAsync() {
		return isAsync;
	}

	public void setAsync(boolean isAsync) {
		this.isAsync = isAsync;
	}

	public String toString() {
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("\n");
		stringBuffer.append("-----start----------------load----");
		stringBuffer.append("\n");
		// Needs beanClass to be set; with a null class this line throws.
		stringBuffer.append("beanName:" + "\u3010"+getBeanName() + "\u3011" + "---methodName:"
				+ "\u3010"+getMethodName() +"\u3011"+ "---beanClass:" + "\u3010"+this.getBeanClass().getName()+"priority:"+"\u3010"+ this.getPriority()+"\u3011");
		stringBuffer.append("\n");
		stringBuffer.append("-----end----------------load----");
		return stringBuffer.toString();
	}

	@Override
	public int compareTo(Object o) {
		if (o instanceof RuntimeBeanInfo) {
			return this.getPriority() == ((RuntimeBeanInfo) o).getPriority() ? 0 : this.getPriority() > ((RuntimeBeanInfo) o)
					.getPriority() ? 1 : -1;
		} else {
			// Comparing against any other type throws rather than returning an order.
			throw new RuntimeException("type not match exception!");
		}
	}
}
