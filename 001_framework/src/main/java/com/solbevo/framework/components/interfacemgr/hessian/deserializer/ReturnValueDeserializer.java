/*
 * Rebuilds a ReturnValue from a Hessian stream by reading its value string, then its type string,
 * then its nested object, in that fixed order; any exception during reading makes the result null
 * instead of propagating.
 */
package com.solbevo.framework.components.interfacemgr.hessian.deserializer;

import com.caucho.hessian.generic.GenericTypeUtil;
import com.caucho.hessian.io.AbstractHessianInput;
import com.caucho.hessian.io.AbstractMapDeserializer;
import com.solbevo.framework.components.interfacemgr.bean.ReturnValue;

import java.io.IOException;

public class ReturnValueDeserializer extends AbstractMapDeserializer {

	public Object readObject(AbstractHessianInput in, Object[] fields) throws IOException {

		try {
			ReturnValue returnValue = new ReturnValue();
			// Registered before the fields are read so that references back to this object inside
			// the stream resolve to this instance.
			in.addRef(returnValue);
			returnValue.setValue(in.readString());
			returnValue.setType(in.readString());
			returnValue.setObjectValue(in.readObject(GenericTypeUtil
					.get("returnObject")));
			return returnValue;
		} catch (Exception e) {
			return null;
		}
	}

}
