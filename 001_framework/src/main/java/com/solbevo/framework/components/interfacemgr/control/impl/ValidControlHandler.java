/*
 * Checks request arguments against per-field rules declared in a Valid control entity. handleIn
 * collects the parameter values of the request's operation and keeps those whose simple class name
 * equals the entry name. It reads each declared field listed in the entry's properties through its
 * getter, then for each comma-separated rule resolves the entry's registered entity name and, for
 * unique, the rule's service name from ruleMap. An unregistered entry name or empty service name
 * raises an exception, while reflection failures are logged and end the check with the input
 * returned.
 */
package com.solbevo.framework.components.interfacemgr.control.impl;

import com.solbevo.framework.components.interfacemgr.bean.IControlEntity;
import com.solbevo.framework.components.interfacemgr.bean.Operation;
import com.solbevo.framework.components.interfacemgr.bean.Parameter;
import com.solbevo.framework.components.interfacemgr.bean.Property;
import com.solbevo.framework.components.interfacemgr.bean.RequestMessage;
import com.solbevo.framework.components.interfacemgr.bean.Valid;
import com.solbevo.framework.components.interfacemgr.bean.ValidEntry;
import com.solbevo.framework.components.interfacemgr.control.IControlHandler;
import com.solbevo.framework.components.interfacemgr.support.InterfaceInvokeContext;
import com.solbevo.framework.core.exception.FrameworkException;
import com.solbevo.framework.core.log.CommonLogFactory;
import com.solbevo.framework.core.log.ILog;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/*
 * <Valid>
<ValidEntry entryName="Test">
 <Properties>
 <Property  name="name" rule="unique"/>
 </Properties>
</ValidEntry>
</Valid>

 */
public class ValidControlHandler implements IControlHandler {

	/**
	 * Maps rule names to service names; only unique is registered, so any other rule name maps to
	 * null.
	 */
	static Map ruleMap = new HashMap();
	static {
		ruleMap.put("unique", "canNotBeRepeatedRule");
	}

	private ILog logging = CommonLogFactory.getLog("com.solbevo.framework");

	public Object handleIn(Object iptObj, IControlEntity ctlEntity)
			throws FrameworkException {
		// A missing or non-Valid entity means no checks apply, so the input passes through.
		if (ctlEntity == null || !(ctlEntity instanceof Valid)) {
			return iptObj;
		}
		Valid valid = (Valid) ctlEntity;
		ValidEntry validEntry = valid.getValidEntry();
		if (validEntry == null || iptObj == null
				|| !(iptObj instanceof RequestMessage)) {
			return iptObj;
		}
		RequestMessage requestMessage = (RequestMessage) iptObj;
		// One value per operation parameter, in order; null means the operation has no parameters.
		Object[] args = (Object[]) getParameterObjects(requestMessage);
		if (args == null) {
			return iptObj;
		}
		String entryName = validEntry.getEntryName();
		for (int i = 0; i < args.length; i++) {
			Object paramObj = args[i];
			if (paramObj == null) {
				continue;
			}
			String className = paramObj.getClass().getSimpleName();

			// Matching uses the simple class name, so classes with the same name in different
			// packages all match the entry.
			if (className.equals(entryName)) {
				// The property map is rebuilt from the entry for every matching argument.
				Map map = getPropertiesMap(validEntry);
				if (map == null || map.size() == 0) {
					continue;
				}
				// getDeclaredFields covers only fields declared on the class itself, so inherited
				// fields are never checked.
				Field[] fields = paramObj.getClass().getDeclaredFields();
				if (fields == null || fields.length == 0) {
					continue;
				}
				for (int j = 0; j < fields.length; j++) {

					String fieldName = fields[j].getName();
					if (map.containsKey(fieldName)) {
						Object fieldValue = null;
						try {
							// The value is read through a public no-argument getter, not the
							// field, so a listed field without such a getter ends the whole check
							// through NoSuchMethodException.
							Method m = paramObj.getClass().getMethod(
									getMethodNameByFieldName(fieldName), null);
							fieldValue = m.invoke(paramObj, null);
						} catch (IllegalArgumentException e) {
							logging.error("根据属性名称获取实例中的值出错.", e);
							return iptObj;
						} catch (IllegalAccessException e) {
							logging.error("根据属性名称获取实例中的值出错.", e);
							return iptObj;
						} catch (InvocationTargetException e) {
							logging.error("根据属性名称获取实例中的值出错.", e);
							return iptObj;
						} catch (SecurityException se) {
							logging.error("根据属性名称获取实例中的值出错.", se);
							return iptObj;
						} catch (NoSuchMethodException me) {
							logging.error("根据属性名称获取实例中的值出错.", me);
							return iptObj;
						}

						String[] rules = (String[]) ((String[]) map
								.get(fieldName));
						// A rule list such as unique,notNull gives two passes over the same field
						// value.
						for (int m = 0; m < rules.length; m++) {
							String ruleName = rules[m];
							Map paramMap = new HashMap();
							Map aliasMap = InterfaceInvokeContext.getInstance()
									.getAliasMap();
							// The alias map must translate the entry name, for example Test, into
							// a registered entity name, otherwise the request is rejected.
							if (aliasMap == null
									|| aliasMap.get(entryName) == null) {
								throw new FrameworkException("校验的实体名称未注册.");
							}
							String entityName = (String) aliasMap.get(entryName);
							paramMap.put("entityName", entityName);
							Map propeMap = new HashMap();
							propeMap.put(fieldName, fieldValue);
							paramMap.put("props", propeMap);
							// Only unique looks up a service name in ruleMap.
							if ("unique".equals(ruleName)) {
								String srvName = (String) ruleMap.get(ruleName);
								if (StringUtils.isEmpty(srvName)) {
									throw new FrameworkException("根据规则名称获取相应规则校验服务为空.");
								}
								// TODO 需要调用校验服务
							} else if ("notNull".equals(ruleName)) {

							}

						}

					}

				}

			}
		}

		return iptObj;
	}

	// 根据属性名称取得相应的get方法名称.

	String getMethodNameByFieldName(String fieldName) {
		// Builds the getter name by upper-casing the first character, so name becomes getName; an
		// empty field name makes charAt throw StringIndexOutOfBoundsException.
		char c = fieldName.charAt(0);
		String methodName = "get" + (String.valueOf(c)).toUpperCase()
				+ fieldName.subSequence(1, fieldName.length());
		return methodName;
	}

	// 获取校验属性与规则列表.
	Map getPropertiesMap(ValidEntry validEntry) {
		// Keys are property names and values the rule attribute split on commas, so
		// rule="unique,notNull" gives {unique, notNull}; a later property with the same name
		// replaces the earlier one.
		Map map = new HashMap();
		List propList = validEntry.getProperties().getPropertyList();
		if (propList != null && propList.size() != 0) {

			for (int i = 0; i < propList.size(); i++) {
				Property prop = (Property) propList.get(i);
				String name = prop.getName();
				String[] rules = prop.getRule().split(",");
				map.put(name, rules);
			}
		}
		return map;
	}

	// 将请求信息中的对象数据转换成对象

	Object[] getParameterObjects(RequestMessage requestMessage) {
		Operation operation = requestMessage.getOperation();
		// A missing parameters container gives null args, which makes handleIn return the input
		// early.
		List paramList = operation.getParameters() != null ? operation.getParameters().getParameterList() : null;
		Object[] args = null;
		if (null != paramList && paramList.size() != 0) {
			int paramLen = paramList.size();
			args = new Object[paramLen];
			for (int i = 0; i < paramLen; i++) {
				Parameter param = (Parameter) paramList.get(i);
				args[i] = param.getParamValue();
			}
		}
		return args;
	}

	public Object handleOut(Object iptObj) throws FrameworkException {
		return null;
	}
}
