/*
 * Checks the web app's gateway from outside through one server that is started once for the whole
 * class. Hessian proxies fetch tokens and call the echo methods. An Axis SOAP call sends an XML
 * message whose Control block asks for zipped, encoded values and for logging. The test then reads
 * the log rows that those calls left in the database. The SOAP test gets its token with a SOAP
 * call of its own, so it does not depend on the order in which the Hessian tests run.
 */
package com.solbevo.framework.webapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import javax.xml.namespace.QName;
import javax.xml.rpc.ParameterMode;

import org.apache.axis.client.Call;
import org.apache.axis.client.Service;
import org.apache.axis.encoding.XMLType;
import org.junit.BeforeClass;
import org.junit.Test;

import com.caucho.hessian.client.HessianProxyFactory;
import com.solbevo.framework.components.interfacemgr.hessian.client.InterfaceIntegerate;
import com.solbevo.framework.components.interfacemgr.hessian.client.InterfaceProxyFactory;
import com.solbevo.framework.components.interfacemgr.support.Base64Util;
import com.solbevo.framework.components.interfacemgr.support.CompressUtil;
import com.solbevo.framework.webapp.EchoService.EchoApi;
import com.solbevo.framework.webapp.EchoService.EchoBean;

/**
 * The start, the token, the Hessian call, the XML-message web service and its call log.
 */
public class GatewayTest {
	/**
	 * Base URL of the running web app, set once in start() and shared by every test; each test
	 * appends the servlet path it needs.
	 */
	private static String url;

	@BeforeClass
	public static void start() throws Exception {
		url = WebAppServer.start();
	}

	@Test
	public void startRunsTheInitHooksOnce() {
		// The assertion expects the init hook counter to be exactly 1 after the server has
		// started.
		assertEquals(1, EchoService.inits.get());
	}

	@Test
	public void tokenIsIssuedForATokenUserAndRefusedForAWrongPassword() throws Exception {
		// A plain Hessian proxy, with no namespace or token handling, is enough for getToken
		// itself.
		InterfaceIntegerate gateway = (InterfaceIntegerate) new HessianProxyFactory().create(InterfaceIntegerate.class,
				url + "/remoting/hessianRpcPublish");
		String token = gateway.getToken("ext", "pw");
		// A token is a plain string of more than 20 characters; a '<' would mean an XML error
		// reply instead. The token is passed as the failure message so a bad value shows up in the
		// report.
		assertTrue(token, token.length() > 20 && !token.contains("<"));
		String refused = gateway.getToken("ext", "wrong");
		// A wrong password does not throw: the reply is an XML string that carries this code.
		assertTrue(refused, refused.contains("<Code>000-03-3030</Code>"));
	}

	@Test
	public void publishedMethodsAreCalledOverHessianWithTheirToken() {
		// Unlike the plain Hessian proxy, this factory takes the namespace under which the echo
		// methods are published.
		EchoApi api = InterfaceProxyFactory.create(EchoApi.class, url + "/remoting/hessianRpcPublish",
				WebAppServer.NAMESPACE);
		EchoBean bean = new EchoBean();
		bean.name = "box";
		bean.count = 1;
		// The bean goes through the server and back changed: "box" becomes "box!", and count 1
		// becomes 2.
		EchoBean result = api.echo(bean);
		assertEquals("box!", result.name);
		assertEquals(2, result.count);
		assertEquals("echo:a", api.echo("a"));
		try {
			// The exception thrown on the server reaches the client as a RuntimeException with the
			// same message.
			api.fail("broken");
			fail("no exception");
		} catch (RuntimeException e) {
			assertEquals("broken", e.getMessage());
		}
		// a concrete class is proxied with CGLIB
		EchoService service = InterfaceProxyFactory.create(EchoService.class, url + "/remoting/hessianRpcPublish",
				WebAppServer.NAMESPACE);
		assertEquals("echo:b", service.echo("b"));
		// methods declared on Object are answered by the proxies themselves
		assertTrue(api.equals(api) && api.hashCode() == System.identityHashCode(api));
		assertTrue(service.equals(service) && service.toString().length() > 0);
		// a proxy for another url calls that url
		try {
			// Nothing listens on port 1 of the loopback address, so this call must fail.
			InterfaceProxyFactory.create(EchoApi.class, "http://127.0.0.1:1/remoting/hessianRpcPublish",
					WebAppServer.NAMESPACE).echo("c");
			fail("no exception");
		} catch (RuntimeException e) {
			// After that failure the first proxy still reaches the test server, so a proxy for a
			// different URL leaves existing proxies' URLs unchanged.
			assertEquals("echo:d", api.echo("d"));
		}
	}

	/**
	 * Makes a dynamic Axis call and returns its string reply. The arguments are declared in order
	 * as string parameters named arg0, arg1 and so on, so soap("getToken", "ext", "pw") sends
	 * arg0="ext" and arg1="pw".
	 */
	private static String soap(String method, String... args) throws Exception {
		Call call = (Call) new Service().createCall();
		call.setTargetEndpointAddress(url + "/services/CommonWebserviceInterface");
		call.setOperationName(new QName(method));
		for (int i = 0; i < args.length; i++) {
			call.addParameter("arg" + i, XMLType.XSD_STRING, ParameterMode.IN);
		}
		call.setReturnType(XMLType.XSD_STRING);
		return (String) call.invoke(args);
	}

	@Test
	public void xmlMessagesAreAnsweredOverSoapWithTheirControlsAndLogged() throws Exception {
		String token = soap("getToken", "ext", "pw");
		String request = "<?xml version=\"1.0\" encoding=\"utf-8\"?><Message><Control>"
				+ "<Zip paras=\"text\" scope=\"0\" returnFlag=\"true\"/><Encode paras=\"text\" scope=\"0\" returnFlag=\"true\"/>"
				+ "<Log><Parameters><Parameter name=\"systemLog\"><value>true</value></Parameter>"
				+ "<Parameter name=\"operationLog\"><value><![CDATA[<LogInfoDto><username>ext</username>"
				+ "<operation>echo</operation></LogInfoDto>]]></value></Parameter></Parameters></Log>"
				+ "</Control><Operation Name=\"echo\" namespace=\"" + WebAppServer.NAMESPACE + "\"><Parameters>"
				+ "<Parameter name=\"text\"><value>" + CompressUtil.compress(Base64Util.encode("文本")) + "</value></Parameter>"
				+ "</Parameters></Operation></Message>";
		// the server undoes zip, then encode; its reply is zipped, then encoded
		String reply = soap("operationData", token, request);
		// Takes out the text inside the CDATA of the value element. (?s) lets the dot cross line
		// breaks, and the greedy leading .* picks the last such element.
		String value = reply.replaceAll("(?s).*<value><!\\[CDATA\\[(.*)]]></value>.*", "$1");
		// Undoes the reply in the reverse of its order: Base64 decode first, then decompress.
		assertEquals("echo:文本", CompressUtil.decompress(Base64Util.decode(value)));

		// The same request sent with a bad token gets an XML reply carrying this code instead of
		// an answer.
		String refused = soap("operationData", "not a token", request);
		assertTrue(refused, refused.contains("<Code>000-03-3035</Code>"));

		// each call leaves its operation log and its system log, the failed one with result 1
		assertEquals(2, WebAppServer.jdbc().queryForInt(
				"select count(*) from jhop_log_operation where username = 'ext' and operation = 'echo'"));
		// Both requests carry the same operationLog, so the first query counts 2. Only the first
		// request succeeded, so one system log row has result 0.
		assertEquals(1, WebAppServer.jdbc().queryForInt(
				"select count(*) from jhop_log_system where result = '0' and methodname = 'echo'"));
		assertEquals(1, WebAppServer.jdbc().queryForInt(
				"select count(*) from jhop_log_system where result = '1' and reason like '%000-03-3035%'"));
	}
}
