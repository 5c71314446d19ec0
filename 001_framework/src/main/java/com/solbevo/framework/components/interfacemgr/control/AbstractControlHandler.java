/*
 * Base for control handlers. handleIn walks a request's parameters and passes the chosen ones
 * through the subclass's reserve, writing each result back into the same Parameter object.
 * handleOut hands a result to packet and keeps the original when packet returns null. The
 * parameters are chosen from the control entry's scope and its comma-separated paras.
 */
package com.solbevo.framework.components.interfacemgr.control;

import com.solbevo.framework.components.interfacemgr.bean.IControlEntity;
import com.solbevo.framework.components.interfacemgr.bean.Parameter;
import com.solbevo.framework.components.interfacemgr.bean.Parameters;
import com.solbevo.framework.components.interfacemgr.bean.RequestMessage;
import com.solbevo.framework.core.exception.FrameworkException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * Title: 接口通讯控制信息抽象处理类，针对参数设定服务，提供服务参数模板
 * </p>
 */

public abstract class AbstractControlHandler implements IControlHandler {
    public AbstractControlHandler() {
    }

    /**
     * 进入方法参数默认为RequestMessage，接口调用参数分析和控制信息处理，具体控制信息处理由实现类实现reserve方法
     * 
     * @param iptObj
     *            调用参数
     * @param ctlEntity
     *            报文控制信息实体
     * @throws FrameworkException
     *             业务处理错误
     * @return Object
     */
    public Object handleIn(Object iptObj, IControlEntity ctlEntity)
            throws FrameworkException {
		// The input must be a RequestMessage with operation and parameters set; otherwise the cast
		// or the calls that follow throw.
		RequestMessage requestMsg = (RequestMessage) iptObj;
		Parameters params = requestMsg.getOperation().getParameters();
		List paramList = params.getParameterList();
		// For a null or empty list the request is returned untouched and reserve is never called.
		if (paramList == null || paramList.size() == 0)
			return iptObj;

		int scope = ctlEntity.getScope();
		// paras may be null when scope is 1, where it is not used.
		String paramName = (String) ctlEntity.getParas();
		// For example, paras "a,b" gives the names a and b; null gives none, so scope 0 then
		// changes nothing.
		String[] paramNames = paramName == null ? new String[0] : paramName.split(",");
		Map<String, String> paramNameMap = new HashMap<String, String>();
		for (int i = 0; i < paramNames.length; i++)
			paramNameMap.put(paramNames[i], paramNames[i]);

		// scope 1: 处理全部参数; scope 0: 只处理paras中列出的参数
		for (int i = 0; i < paramList.size(); i++) {
			Parameter param = (Parameter) paramList.get(i);
			// Any scope other than 0 or 1 leaves every parameter as it was.
			if (scope == 1)
				param.setValue((String) reserve(param.getValue()));
			else if (scope == 0)
				if (paramNameMap.containsKey(param.getName()))
					param.setValue((String) reserve(param.getValue()));
		}

		return requestMsg;
    }

    /**
     * 接口调用结果处理，具体结果数据控制处理由实现类实现packet方法
     * 
     * @param iptObj
     *            调用结果
     * @throws FrameworkException
     *             业务处理错误
     * @return Object
     */
    public Object handleOut(Object iptObj) throws FrameworkException {
        // A null from packet means the input is returned unchanged.
        Object retObj = packet(iptObj);
        if (retObj != null)
            return retObj;
        else
            return iptObj;
    }

    public abstract Object packet(Object iptObj) throws FrameworkException;

    public abstract Object reserve(Object retDataObj) throws FrameworkException;
}
