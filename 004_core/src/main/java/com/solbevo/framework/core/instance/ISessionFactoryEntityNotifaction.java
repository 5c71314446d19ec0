/*
 * Single-method contract that hands a Spring ConfigurableListableBeanFactory to implementors
 * through postEntity.
 */
package com.solbevo.framework.core.instance;

import org.springframework.beans.factory.config.ConfigurableListableBeanFactory;

public interface ISessionFactoryEntityNotifaction {
	void postEntity(ConfigurableListableBeanFactory beanFactory);

}
