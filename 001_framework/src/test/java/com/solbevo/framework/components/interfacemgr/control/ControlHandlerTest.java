/*
 * Checks that the zip, encode and encrypt control handlers each reverse their own output. For
 * every handler, handleOut must change the text, handleIn with a Zip naming only p must restore p
 * and leave q packed, and handleIn with an Encrypt of scope 1 must then restore q as well. The
 * same Zip and Encrypt control objects are given to all three handlers.
 */
package com.solbevo.framework.components.interfacemgr.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

import com.solbevo.framework.components.interfacemgr.TestBeans;
import com.solbevo.framework.components.interfacemgr.bean.Encrypt;
import com.solbevo.framework.components.interfacemgr.bean.Operation;
import com.solbevo.framework.components.interfacemgr.bean.Parameter;
import com.solbevo.framework.components.interfacemgr.bean.Parameters;
import com.solbevo.framework.components.interfacemgr.bean.RequestMessage;
import com.solbevo.framework.components.interfacemgr.bean.Zip;
import com.solbevo.framework.components.interfacemgr.token.cipher.AES;
import com.solbevo.framework.components.interfacemgr.token.cipher.AESKey;
import com.solbevo.framework.components.interfacemgr.token.cipher.StringCipherAssistant;

public class ControlHandlerTest {

	/**
	 * Mixes non-ASCII characters, markup characters and repeated digits so each handler has to
	 * round-trip all of them.
	 */
	private static final String TEXT = "中文 text <xml/> 1234567890 1234567890";

	@SuppressWarnings("unchecked")
	@Test
	public void zipEncodeAndEncryptRoundTripTheirParameters() {
		AES aes = new AES();
		aes.setKey(new AESKey());
		aes.setCipherAssistant(new StringCipherAssistant());
		// Registered under iCrypt before the loop, so the bean is in place when the encrypt
		// handler's round trip runs.
		TestBeans.register("iCrypt", aes);

		for (String ctlName : new String[] { "zip", "encode", "encrypt" }) {
			IControlHandler handler = ControlHandlerFactory.getControlHandler(ctlName);
			String packed = (String) handler.handleOut(TEXT);
			// Only checks that the output differs; the round trips below check that it can be
			// reversed.
			assertNotEquals(TEXT, packed);

			Parameter named = new Parameter();
			named.setName("p");
			named.setValue(packed);
			Parameter other = new Parameter();
			other.setName("q");
			other.setValue(packed);
			Zip onlyP = new Zip();
			onlyP.setParas("p");
			handler.handleIn(request(named, other), onlyP);
			assertEquals(ctlName, TEXT, named.getValue());
			// q is not named in paras, so it must still hold the packed text.
			assertEquals(ctlName, packed, other.getValue());

			// scope 1 (all parameters) needs no paras
			Encrypt all = new Encrypt();
			all.setScope(1);
			// other is still packed from the step above, so this call is what restores it.
			handler.handleIn(request(other), all);
			assertEquals(ctlName, TEXT, other.getValue());
		}
	}

	private static RequestMessage request(Parameter... parameters) {
		RequestMessage request = new RequestMessage();
		request.setOperation(new Operation());
		request.getOperation().setParameters(new Parameters());
		// A resizable copy, because Arrays.asList alone is fixed-size.
		request.getOperation().getParameters().setParameterList(new ArrayList(Arrays.asList(parameters)));
		return request;
	}
}
