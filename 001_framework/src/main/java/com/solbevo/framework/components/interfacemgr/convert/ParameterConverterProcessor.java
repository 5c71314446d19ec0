/*
 * Turns interface-call requests into invocable form and builds the replies for them. On the XML
 * path, parseRequestMessage binds the request text to a RequestMessage, and convertInputParameter
 * looks up the registered method prototype by module id and operation name. It then fills in the
 * service class, method name and typed parameter values. encapeOutputParameter turns the call's
 * ReturnObject back into text, runs the zip/encode handlers the request asked for, and marshals a
 * ReturnMessage. The Hessian path keeps values as objects, caches prototypes in a static map
 * shared by all prototype-scoped instances, and only copies declared types onto the parameters.
 */
package com.solbevo.framework.components.interfacemgr.convert;

import com.solbevo.framework.components.interfacemgr.bean.Control;
import com.solbevo.framework.components.interfacemgr.bean.ExceptionInfo;
import com.solbevo.framework.components.interfacemgr.bean.ExceptionMessage;
import com.solbevo.framework.components.interfacemgr.bean.ExceptionOperation;
import com.solbevo.framework.components.interfacemgr.bean.MethodPrototype;
import com.solbevo.framework.components.interfacemgr.bean.Operation;
import com.solbevo.framework.components.interfacemgr.bean.Parameter;
import com.solbevo.framework.components.interfacemgr.bean.Parameters;
import com.solbevo.framework.components.interfacemgr.bean.RequestMessage;
import com.solbevo.framework.components.interfacemgr.bean.ReturnControl;
import com.solbevo.framework.components.interfacemgr.bean.ReturnMessage;
import com.solbevo.framework.components.interfacemgr.bean.ReturnObject;
import com.solbevo.framework.components.interfacemgr.bean.ReturnOperation;
import com.solbevo.framework.components.interfacemgr.bean.ReturnValue;
import com.solbevo.framework.components.interfacemgr.control.ControlHandlerFactory;
import com.solbevo.framework.components.interfacemgr.control.IControlHandler;
import com.solbevo.framework.components.interfacemgr.dao.IInterfaceManagementDao;
import com.solbevo.framework.components.interfacemgr.support.EntitiesBindingParser;
import com.solbevo.framework.core.exception.FrameworkException;
import com.solbevo.framework.core.log.CommonLogFactory;
import com.solbevo.framework.core.log.ILog;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * 接口参数转换处理类.
 * 
 * @description 实现接口调用中实体、参数对象与字符串的转化,压缩、解压缩处理等.
 * 
 */
@Scope("prototype")
@Component("parameterConverterProcessor")
public class ParameterConverterProcessor {
	private ILog log = CommonLogFactory.getLog("com.solbevo.framework");

	/**
	 * Classpath mapping that EntitiesBindingParser uses to bind request XML to RequestMessage;
	 * RETURN_MESSAGE_MAPPING does the same for serializing ReturnMessage.
	 */
	private static final String REQUEST_MESSAGE_MAPPING = "com/solbevo/framework/components/interfacemgr/bean/mapping/RequestMessage.mapping.xml";

	private static final String RETURN_MESSAGE_MAPPING = "com/solbevo/framework/components/interfacemgr/bean/mapping/ReturnMessage.mapping.xml";

	/**
	 * Injected by Spring; an instance built by hand must get the DAO through
	 * setIInterfaceManagementDao before either convertInputParameter method is called.
	 */
	@Autowired
	IInterfaceManagementDao iInterfaceManagementDao;

	/**
	 * This cache is static and shared by every prototype instance, keyed
	 * "moduleId_operation_paramTypes", for example "m1_query_java.lang.String,int", so overloads with
	 * the same parameter count stay apart. Entries are never evicted, so a prototype registered
	 * later under the same key is not seen by the Hessian path until restart.
	 */
	private static Map<String, MethodPrototype> methodPrototypeMap = new ConcurrentHashMap<String, MethodPrototype>();

	/**
	 * <li>将接口调用请求的xml串转化为RequestMessage对象.
	 * 
	 * @param sRequestXml
	 *            请求XML
	 * @return requestMsg RequestMessage对象
	 * @throws FrameworkException
	 */
	public RequestMessage parseRequestMessage(String sRequestXml) throws FrameworkException {
		EntitiesBindingParser binding = new EntitiesBindingParser();
		Object obj = binding.unmarshallerXML(sRequestXml, REQUEST_MESSAGE_MAPPING);

		// Anything other than a RequestMessage, including a null result, is reported as invalid
		// request data with error code 000-03-3003.
		if (obj != null && obj instanceof RequestMessage) {
			RequestMessage requestMsg = (RequestMessage) obj;
			return requestMsg;
		} else {
			log.error("请求数据无效，请检查格式是否有误.");
			throw new FrameworkException("000-03-3003");
		}
	}

	/**
	 * <li>接口调用请求输入参数合法性检查及转化.
	 * <li>根据注册的接口信息注册信息，获取调用接口类名及方法名.
	 * <li>获取方法的有关参数类型信息.
	 * 
	 * @param requestMsg
	 *            接口请求消息体
	 * @throws FrameworkException
	 */
	public RequestMessage convertInputParameter(RequestMessage requestMsg) throws FrameworkException {
		// 获取交互流程中的请求报文
		Operation operation = requestMsg.getOperation();
		Parameters paras = operation.getParameters();
		// 接口注册信息检查
		String namespace = operation.getNamespace();
		// The module id is the last non-empty segment of the namespace; see getModuleID for
		// examples.
		String moduleId = getModuleID(namespace);
		String operationName = operation.getName();
		// Prototypes are looked up by module and operation name only, so parameter types play no
		// part in choosing the method on this path.
		MethodPrototype methodProto = iInterfaceManagementDao.getMethodPrototype(moduleId, operationName);
		if (methodProto == null) {
			log.error("根据namespace[" + namespace + "],操作名称[" + operationName + "]查找接口为空或接口未注册.");
			throw new FrameworkException("根据namespace[" + namespace + "],操作名称[" + operationName
					+ "]查找接口为空或接口未注册.");
		}
		// 设置类名及方法名
		operation.setServiceClass(methodProto.getServiceClass());
		operation.setMethodName(methodProto.getMethodName());
		// 转化参数类型
		List paraList = (paras != null) ? paras.getParameterList() : null;
		List localParaList = methodProto.getParameterList();
		// 参数类型合法性检查
		if (localParaList == null || localParaList.size() == 0) {
			// 不需要处理
		} else if (paraList == null || paraList.size() != localParaList.size()) {
			// Counts must match exactly: a prototype with 2 parameters rejects a request carrying
			// 1 or 3, or one with no parameters element.
			throw new FrameworkException("输入参数为空或个数不匹配.");
		} else {
			for (int i = 0; i < localParaList.size(); i++) {
				Parameter param = (Parameter) paraList.get(i);
				Parameter localParam = (Parameter) localParaList.get(i);

				// The registered type overrides any type the client sent, and request and
				// prototype parameters are paired by position, not by name.
				String dataType = localParam.getDataType();
				param.setDataType(dataType);
				log.info("转化输入参数,参数名称:[" + localParam.getName() + "],参数类型:[" + dataType + "].");
				IParameterConverter paramConverter = ParameterConverterFactory.getParameterConverter(dataType);
				// The raw string goes through the converter for the declared type, e.g. "int"
				// picks the integer converter; a FrameworkException here ends the loop, leaving
				// earlier parameters already converted.
				Object paramValue = paramConverter.unmarshaller(param.getValue());

				param.setParamValue(paramValue);
			}
		}
		// The same object is returned, changed in place with service class, method name and
		// parameter values.
		return requestMsg;
	}

	/**
	 * 二进制处理
	 * 
	 * @param requestMsg
	 * @return
	 * @throws FrameworkException
	 */
	public RequestMessage convertInputParameterByHessian(RequestMessage requestMsg) throws FrameworkException {
		// 获取交互流程中的请求报文
		Operation operation = requestMsg.getOperation();
		Parameters paras = operation.getParameters();
		// 接口注册信息检查
		String namespace = operation.getNamespace();
		String moduleId = getModuleID(namespace);
		String operationName = operation.getName();
		// As in convertInputParameter, a request with no parameters element leaves the list null.
		List paramList = (paras != null) ? paras.parameterList : null;
		// The cache is tried first, keyed by the data types the request parameters carry as sent,
		// because the prototype is not yet known.
		MethodPrototype methodProto = getMethodPrototype(moduleId, operationName, paramList);
		if (methodProto == null) {
			// On a miss the DAO is asked by module and operation only, and its answer is cached
			// under the request's key.
			methodProto = iInterfaceManagementDao.getMethodPrototype(moduleId, operationName);
			putMethodPrototype(moduleId, operationName, paramList, methodProto);
		}
		if (methodProto == null) {
			log.error("根据namespace[" + namespace + "],操作名称[" + operationName + "]查找接口为空或接口未注册.");
			throw new FrameworkException("根据namespace[" + namespace + "],操作名称[" + operationName
					+ "]查找接口为空或接口未注册.");
		}
		// 设置类名及方法名
		operation.setServiceClass(methodProto.getServiceClass());
		operation.setMethodName(methodProto.getMethodName());
		// 转化参数类型
		List localParaList = methodProto.getParameterList();
		// 参数类型赋值
		if (paramList != null) {
			// No value is converted here; each request parameter only takes the declared type at
			// the same position in the prototype and keeps its value as supplied.
			for (int i = 0; i < operation.getParameters().parameterList.size(); i++) {
				Parameter parameter = (Parameter) operation.getParameters().parameterList.get(i);
				Parameter localParam = (Parameter) localParaList.get(i);
				parameter.setDataType(localParam.getDataType());
			}
		}
		return requestMsg;
	}

	/**
	 * 处理输出参数及返回值，并根据控制信息进去转化及压缩处理.
	 * <p>
	 * 根据接口调用返回结果，输入请求信息构造返回消息体.
	 * 
	 * @param retObject
	 *            接口返回值对象
	 * @param requestMsg
	 *            接口请求消息体.
	 * @return sResponseXml 接口调用响应结果.
	 */
	public String encapeOutputParameter(ReturnObject retObject, RequestMessage requestMsg) throws FrameworkException {
		String sResponseXml = "";

		String retValue = ""; // 结果值
		// getSimpleName gives the type written into the response, e.g. Integer, while getName,
		// e.g. java.lang.Integer, chooses the converter; for a primitive such as int both are
		// "int".
		Class retCls = retObject.getRetCls(); // 返回类型
		String className = retCls.getSimpleName(); // 返回类名
		Object retObj = retObject.getRetObj(); // 返回对象

		// 添加相同部分
		Operation requestOperation = requestMsg.getOperation();
		String namespace = requestOperation.getNamespace();
		String operationName = requestOperation.getName();

		// 返回消息
		ReturnMessage returnMessage = new ReturnMessage();
		// 控制信息
		Control control = new Control();
		// The response gets a new Control instead of the request's; the request's control only
		// decides which handlers run below.
		returnMessage.setControl(control);
		// 接口操作
		ReturnOperation operation = new ReturnOperation();
		operation.setName(operationName);
		operation.setNamespace(namespace);
		// 返回值类型
		ReturnValue returnValue = new ReturnValue();
		// For a void method nothing is converted, so the value stays the empty string unless a
		// control handler changes it.
		if ("void".equals(className)) {
			returnValue.setType(className);
			operation.setReturnValue(returnValue);
			returnMessage.setOperation(operation);
		} else {
			// 转化输出参数;
			if (retObj == null) {
				// A null result is sent as the four-character text "null" without calling any
				// converter.
				retValue = "null";
			} else {
				IParameterConverter paramConverter = ParameterConverterFactory.getReturnObjectConverter(retCls
						.getName());
				retValue = paramConverter.marshaller(retObj);
			}

			// 构造响应消息体
			returnValue.setType(className);
			operation.setReturnValue(returnValue);
			returnMessage.setOperation(operation);
		}

		// 处理返回控制
		String regex = "\\s+class=\"(.*?)\"";
		// Handlers run in list order, each taking the previous one's output, so with both flags
		// set the zip handler's result is what the encode handler receives.
		List retCtlList = getReturnControlList(requestMsg.getControl());
		if (retCtlList != null && retCtlList.size() != 0) {
			for (int j = 0; j < retCtlList.size(); j++) {
				ReturnControl retCtl = (ReturnControl) retCtlList.get(j);
				if (retCtl == null) {
					continue;
				}
				// 判断是否需要返回该控制标志
				if (retCtl.isFlag()) {
					IControlHandler ctlHandler = ControlHandlerFactory.getControlHandler(retCtl.getCtlName());
					// The result of handleOut is cast to String, so every handler that runs here
					// must return a String.
					retValue = (String) ctlHandler.handleOut(retValue);
				}
			}
		}
		// 设置返回值
		returnValue.setValue(retValue);

		// 序列化返回消息体
		EntitiesBindingParser binding = new EntitiesBindingParser();
		sResponseXml = binding.marshallerEntities(returnMessage, RETURN_MESSAGE_MAPPING);

		log.info("接口调用,返回类型:[" + className + "],返回值:[" + retValue + "].");
		return sResponseXml;
	}

	/**
	 * 返回二进制数据
	 * 
	 * @param requestMsg
	 * @param ret
	 * @return
	 * @throws FrameworkException
	 */
	public ReturnMessage encapeOutputParameterByHessian(RequestMessage requestMsg, ReturnObject ret)
			throws FrameworkException {

		// 添加相同部分
		Operation requestOperation = requestMsg.getOperation();
		String namespace = requestOperation.getNamespace();
		String operationName = requestOperation.getName();

		// 返回消息
		ReturnMessage returnMessage = new ReturnMessage();
		// 控制信息
		returnMessage.setControl(requestMsg.getControl());

		// 接口操作
		ReturnOperation operation = new ReturnOperation();
		operation.setName(operationName);
		operation.setNamespace(namespace);
		ReturnValue retValue = new ReturnValue();
		retValue.setObjectValue(ret.getRetObj());
		operation.setReturnValue(retValue);
		returnMessage.setOperation(operation);

		return returnMessage;
	}

	/**
	 * 封装输出异常.
	 * 
	 * @param requestMsg
	 *            接口请求消息体
	 * @param ret
	 *            输出异常.
	 * @return 异常消息体.
	 */
	public ExceptionMessage encapeOutputParameterException(RequestMessage requestMsg, ExceptionInfo ret)
			throws FrameworkException {
		// 添加相同部分
		Operation requestOperation = requestMsg.getOperation();
		String namespace = requestOperation.getNamespace();
		String operationName = requestOperation.getName();

		// 返回消息
		ExceptionMessage exceptionMessage = new ExceptionMessage();
		// 控制信息
		exceptionMessage.setControl(requestMsg.getControl());

		// 接口操作
		ExceptionOperation operation = new ExceptionOperation();
		operation.setName(operationName);
		operation.setNamespace(namespace);
		operation.setException(ret);
		exceptionMessage.setOperation(operation);

		return exceptionMessage;
	}

	/**
	 * 封装CDATA
	 * 
	 * @param sXml
	 *            字符串
	 * @return 封装CDATA后的字符串
	 */
	String encapeCDATA(String sXml) {
		StringBuffer buf = new StringBuffer();
		buf.append("<![CDATA[");
		buf.append(sXml);
		buf.append("]]>");

		return buf.toString();
	}

	/**
	 * 获取需要返回的控制标志
	 * 
	 * @param ctl
	 *            控制接口值对象
	 * @return List<序号，是否需要返回(Boolean),控制名称>
	 */
	List getReturnControlList(Control ctl) {
		List<ReturnControl> retCtlList = new ArrayList<ReturnControl>();
		// A null control yields an empty list, so encapeOutputParameter runs no handler.
		if (ctl == null) {
			return retCtlList;
		}
		ReturnControl retControl = null;
		// Entries are added zip first, then encode, which fixes the order the handlers run in
		// encapeOutputParameter.
		if (ctl.getZip() != null) {
			retControl = new ReturnControl();
			retControl.setCtlName("zip");
			// Only the exact, case-sensitive text "true" sets the flag; "TRUE" or "yes" leaves the
			// control listed but inactive.
			retControl.setFlag(ctl.getZip().getReturnFlag().equals("true"));
			retCtlList.add(retControl);
		}
		if (ctl.getEncode() != null) {
			retControl = new ReturnControl();
			retControl.setCtlName("encode");
			retControl.setFlag(ctl.getEncode().getReturnFlag().equals("true"));
			retCtlList.add(retControl);
		}
		return retCtlList;
	}

	/**
	 * 获取moduleID
	 * 
	 * @param namespace
	 * @return
	 * @throws FrameworkException
	 */
	public String getModuleID(String namespace) throws FrameworkException {
		// split drops trailing empty strings: "svc/orders/m1" gives "m1", "svc/orders/" gives
		// "orders", "" gives "", and "/" gives an empty array, which is rejected.
		String[] ss = namespace.split("/");
		if (ss == null || ss.length == 0) {
			throw new FrameworkException("namespace为空或格式无效.");
		}

		return ss[ss.length - 1];
	}

	public void setIInterfaceManagementDao(IInterfaceManagementDao interfaceManagementDao) {
		this.iInterfaceManagementDao = interfaceManagementDao;
	}

	private static MethodPrototype getMethodPrototype(String moduleId, String operation, List paramList) {
		return methodPrototypeMap.get(methodKey(moduleId, operation, paramList));
	}

	/**
	 * The key of a method: module, operation and the data types of its parameters, in order.
	 */
	private static String methodKey(String moduleId, String operation, List paramList) {
		// With no parameters the key ends at the underscore, e.g. "m1_query_".
		StringBuilder key = new StringBuilder(moduleId + "_" + operation + "_");
		for (int i = 0; paramList != null && i < paramList.size(); i++) {
			key.append(i == 0 ? "" : ",").append(((Parameter) paramList.get(i)).getDataType());
		}
		return key.toString();
	}

	public static void putMethodPrototype(String moduleId, String operation, List paramList,
			MethodPrototype prototype) {
		// A null prototype is not stored, so an unregistered method goes back to the DAO on every
		// request.
		if (prototype == null) {
			return;
		}
		String key = methodKey(moduleId, operation, paramList);
		// The first prototype stored under a key is kept, and later puts for that key are ignored.
		if (!methodPrototypeMap.containsKey(key)) {
			methodPrototypeMap.put(key, prototype);
		}
	}

	/**
	 * Standalone timing check: reads a text file line by line, joining the lines with CRLF, then
	 * times a replaceAll with the whitespace-preceded class="..." pattern over the text.
	 */
	public static void main(String[] args) {
		StringBuffer sb = new StringBuffer(1024);
		try {
			FileReader fileread = new FileReader("D:\\Noname1.txt");
			BufferedReader bufread = new BufferedReader(fileread);
			String read = null;
			try {
				while ((read = bufread.readLine()) != null) {
					sb.append(read).append("\r\n");
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		System.out.println("文件内容是:" + "\r\n" + sb.toString());
		String regex = "\\s+class=\"(.*?)\"";
		String str = sb.toString();

		long start = System.currentTimeMillis();
		str.replaceAll(regex, "");
		long end = System.currentTimeMillis();
		System.out.println("耗时：" + (end - start));
	}

}
