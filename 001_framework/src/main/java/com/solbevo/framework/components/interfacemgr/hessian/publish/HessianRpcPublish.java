/*
 * Exposes the Hessian RPC entry points: token requests go to a CommonWebserviceInterface, and data
 * requests go to the interfaceRequestProcessor service, with per-call context set up before
 * processing and torn down after it. Building an instance first registers bean classes with
 * ClassManager from three sources: a package path, classes listed by the DAO, and a fixed list. A
 * static flag makes later instances skip that registration. Any throwable from request processing
 * becomes an ExceptionMessage instead of reaching the caller.
 */
package com.solbevo.framework.components.interfacemgr.hessian.publish;

import com.solbevo.framework.components.interfacemgr.bean.Control;
import com.solbevo.framework.components.interfacemgr.bean.Encode;
import com.solbevo.framework.components.interfacemgr.bean.Encrypt;
import com.solbevo.framework.components.interfacemgr.bean.ExceptionInfo;
import com.solbevo.framework.components.interfacemgr.bean.ExceptionMessage;
import com.solbevo.framework.components.interfacemgr.bean.ExceptionOperation;
import com.solbevo.framework.components.interfacemgr.bean.IControlEntity;
import com.solbevo.framework.components.interfacemgr.bean.Log;
import com.solbevo.framework.components.interfacemgr.bean.Operation;
import com.solbevo.framework.components.interfacemgr.bean.Parameter;
import com.solbevo.framework.components.interfacemgr.bean.Parameters;
import com.solbevo.framework.components.interfacemgr.bean.Property;
import com.solbevo.framework.components.interfacemgr.bean.RequestMessage;
import com.solbevo.framework.components.interfacemgr.bean.ReturnControl;
import com.solbevo.framework.components.interfacemgr.bean.ReturnMessage;
import com.solbevo.framework.components.interfacemgr.bean.ReturnObject;
import com.solbevo.framework.components.interfacemgr.bean.ReturnOperation;
import com.solbevo.framework.components.interfacemgr.bean.ReturnValue;
import com.solbevo.framework.components.interfacemgr.bean.Valid;
import com.solbevo.framework.components.interfacemgr.bean.ValidEntry;
import com.solbevo.framework.components.interfacemgr.bean.Zip;
import com.solbevo.framework.components.interfacemgr.dao.IInterfaceManagementDao;
import com.solbevo.framework.components.interfacemgr.hessian.HessianRpcPublishInterface;
import com.solbevo.framework.components.interfacemgr.provider.CommonWebserviceInterface;
import com.solbevo.framework.components.interfacemgr.provider.InterfaceRequestProcessor;
import com.solbevo.framework.core.common.FrontNameBindToThread;
import com.solbevo.framework.core.common.InterfaceMgrContextUtil;
import com.solbevo.framework.core.service.ServiceLocator;
import com.solbevo.framework.hessian.register.ClassManager;

public class HessianRpcPublish implements HessianRpcPublishInterface {
	private CommonWebserviceInterface webservice = new CommonWebserviceInterface();
	/**
	 * Shared by all instances and set to true only after every registration step has finished, so
	 * a failure part way leaves it false and the next constructor call retries.
	 */
	private static boolean isRegister = false;
	public HessianRpcPublish() {
		super();
		registerPrototypeClassAliasNameToMap();
	}

	private void registerPrototypeClassAliasNameToMap() {
		if (!isRegister) {
			// Registers by resource path, written in slash-separated form rather than as a dotted
			// package name.
			ClassManager.getInstance().register(
					new String[]{"com/solbevo/framework/components/interfacemgr/bean/"});
			IInterfaceManagementDao iInterfaceManagementDao = (IInterfaceManagementDao) ServiceLocator
					.getInstance().getService("iInterfaceManagementDao");
			// Adds the classes the DAO reports as registered for serialization; the DAO is fetched
			// through the service locator at construction time.
			ClassManager.getInstance().register(
					iInterfaceManagementDao.loadRegistedSerialClass());
			registerDefault();
			isRegister = true;
		}
	}
	
	/**
	 * Registers each bean class of the interface-management message model explicitly, including
	 * the IControlEntity interface, on top of the package-path registration above.
	 */
	private void registerDefault() {
		ClassManager.getInstance().register(Control.class) ;
		ClassManager.getInstance().register(Encode.class) ;
		ClassManager.getInstance().register(Encrypt.class) ;
		ClassManager.getInstance().register(ExceptionInfo.class) ;
		ClassManager.getInstance().register(ExceptionMessage.class) ;
		ClassManager.getInstance().register(ExceptionOperation.class) ;
		ClassManager.getInstance().register(IControlEntity.class) ;
		ClassManager.getInstance().register(Log.class) ;
		ClassManager.getInstance().register(Operation.class) ;
		ClassManager.getInstance().register(Parameter.class) ;
		ClassManager.getInstance().register(Parameters.class) ;
		ClassManager.getInstance().register(Property.class) ;
		ClassManager.getInstance().register(RequestMessage.class) ;
		ClassManager.getInstance().register(ReturnControl.class) ;
		ClassManager.getInstance().register(ReturnMessage.class) ;
		ClassManager.getInstance().register(ReturnObject.class) ;
		ClassManager.getInstance().register(ReturnOperation.class) ;
		ClassManager.getInstance().register(ReturnValue.class) ;
		ClassManager.getInstance().register(Valid.class) ;
		ClassManager.getInstance().register(ValidEntry.class) ;
		ClassManager.getInstance().register(Zip.class) ;	
	}
	
	/**
	 * Delegates entirely to the CommonWebserviceInterface field, so its error handling and its
	 * returned error strings apply here too.
	 */
	public String getToken(String userName, String password) {
		return webservice.getToken(userName, password);
	}

	public Object operationData(String token, RequestMessage requestMsg) {
		try {
			// Marks the current call as arriving over Hessian; the finally block clears this
			// whatever the outcome.
			FrontNameBindToThread.setHessianEnviorment();
			// Drops any ext string left from earlier use before storing this request's, so a stale
			// value is not carried into this call.
			InterfaceMgrContextUtil.removeExtString();
			InterfaceMgrContextUtil.putExtString(requestMsg.extString);
			InterfaceRequestProcessor interfaceRequestProcessor = (InterfaceRequestProcessor) ServiceLocator
					.getInstance().getService("interfaceRequestProcessor");
			// Returns whatever the processor produces for the RequestMessage, unlike the String
			// result that the webservice path casts to.
			Object obj = (Object) interfaceRequestProcessor.process(token,
					requestMsg);
			return obj;
		} catch (Throwable e) {
			ExceptionMessage exceptionMessage = new ExceptionMessage();
			ExceptionOperation operation = new ExceptionOperation();
			ExceptionInfo info = new ExceptionInfo();
			info.setMessage("接口调用出现未知异常");
			operation.setException(info);
			operation.setName("unknownException");
			operation.setNamespace("http://vendor.example/exception");
			exceptionMessage.setOperation(operation);
			// Copies the request's control block into the error reply.
			exceptionMessage.setControl(requestMsg.getControl());
			return exceptionMessage;
		} finally {
			FrontNameBindToThread.clearHessianEnviorment();
			// Removes the remote host string on both the success path and the error path.
			InterfaceMgrContextUtil.removeRemoteHostString();
		}
	}

}
