package com.solbevo.framework.core.support;

import org.springframework.beans.factory.config.PropertyPlaceholderConfigurer;

/**
 * This class is an extension of Spring Frame's class PropertyPlaceholderConfigurer,
 * and is created for trimming the empty string in the setting values.
 * In xml configuration file, user may write following statements:
 * <bean id="propertyConfigurer" class="com.solbevo.framework.core.support.VisuPropertyPlaceholderConfigurer">
 *	 <property name="locations">
 *     <list>
 *        <value>/WEB-INF/datasource.properties</value>
 *     </list>
 *   </property>
 * </bean>
 * <property name="locations"> is used for specifying properties as the filed list of bean of PropertyPlaceholderConfigurer
 * <list> and <value> are used for specifying the value list for specified property.
 * 
 * The class is used for handling the exist of empty in properties listed after <value>.
 * 
 *
 */


public class VisuPropertyPlaceholderConfigurer extends PropertyPlaceholderConfigurer {
	/**
	 * Called for every loaded value before placeholders are replaced. A line "a.b= 10 " therefore
	 * resolves to "10". Null passes through unchanged.
	 */
	protected String convertPropertyValue(String originalValue) {
		if (originalValue == null) {
			return null;
		}

		return originalValue.trim();
	}
}
