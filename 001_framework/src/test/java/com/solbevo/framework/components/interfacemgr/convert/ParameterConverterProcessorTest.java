/*
 * Exercises ParameterConverterProcessor on both request paths. The first test parses an XML
 * request, converts its four values by the types of a prototype served by a stub DAO, and encodes
 * an XML reply. The second registers and publishes a service with two one-argument echo overloads,
 * then sends Hessian-style requests whose declared data type alone selects the overload. TestBeans
 * supplies the published bean, so the second test shares the JVM-wide context.
 */
package com.solbevo.framework.components.interfacemgr.convert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.springframework.core.type.classreading.MetadataReader;
import org.springframework.core.type.classreading.SimpleMetadataReaderFactory;
import org.springframework.stereotype.Component;

import com.solbevo.framework.components.interfacemgr.TestBeans;
import com.solbevo.framework.components.interfacemgr.bean.MethodPrototype;
import com.solbevo.framework.components.interfacemgr.bean.Parameter;
import com.solbevo.framework.components.interfacemgr.bean.RequestMessage;
import com.solbevo.framework.components.interfacemgr.bean.ReturnObject;
import com.solbevo.framework.components.interfacemgr.dao.IInterfaceManagementDao;
import com.solbevo.framework.components.interfacemgr.hessian.client.WrapRequestMessage;
import com.solbevo.framework.components.interfacemgr.service.impl.InterfaceManagementImpl;
import com.solbevo.framework.core.annotation.MethodProtoType;
import com.solbevo.framework.core.annotation.PublishScannerListener;
import com.solbevo.framework.core.annotation.PublishService;

public class ParameterConverterProcessorTest {

	/**
	 * Public fields let the test read the converted values directly, and the nesting puts a '$' in
	 * the class name.
	 */
	public static class Item implements Serializable {
		public String name;
		public int count;
	}

	/**
	 * Both overloads take one argument, so only the declared data type can tell them apart.
	 */
	@Component("overloadModule")
	@PublishService
	public static class OverloadService {
		@MethodProtoType
		public String echo(String s) {
			return "string:" + s;
		}

		@MethodProtoType
		public String echo(List<String> l) {
			return "list:" + l;
		}
	}

	private static Parameter param(String dataType) {
		Parameter parameter = new Parameter();
		parameter.setDataType(dataType);
		return parameter;
	}

	@Test
	public void xmlRequestIsConvertedByTypeAndAnsweredAsXml() {
		final MethodPrototype prototype = new MethodPrototype();
		prototype.setServiceClass("svc");
		prototype.setMethodName("call");
		// The types are listed in the same order as the Parameter elements s, n, d and b in the
		// XML below.
		prototype.setParameterList(Arrays.asList(param("java.lang.String"), param("int"), param("java.util.Date"),
				param(Item.class.getName())));
		ParameterConverterProcessor processor = new ParameterConverterProcessor();
		processor.setIInterfaceManagementDao(new IInterfaceManagementDao() {
			public MethodPrototype getMethodPrototype(String moduleId, String operationName) {
				// The module id can only come from the request's namespace, the one place mod
				// appears in the XML; any other module or operation yields null.
				return "mod".equals(moduleId) && "op".equals(operationName) ? prototype : null;
			}

			public List loadRegistedSerialClass() {
				// No registered serializable classes are needed for this test.
				return new ArrayList();
			}
		});
		// The element name is the nested class's name with '$' written as '_-'; conversion reads
		// it back into an Item.
		String bean = "<" + Item.class.getName().replace("$", "_-") + "><name>box</name><count>3</count></"
				+ Item.class.getName().replace("$", "_-") + ">";
		// The value of n carries a leading space, and the bean XML sits in CDATA so its angle
		// brackets stay text.
		String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><Message><Control><Zip paras=\"\" scope=\"0\" returnFlag=\"false\"/>"
				+ "</Control><Operation Name=\"op\" namespace=\"http://example/mod\"><Parameters>"
				+ "<Parameter name=\"s\"><value>text</value></Parameter><Parameter name=\"n\"><value> 42</value></Parameter>"
				+ "<Parameter name=\"d\"><value>2020-01-02 03:04:05.678</value></Parameter>"
				+ "<Parameter name=\"b\"><value><![CDATA[" + bean + "]]></value></Parameter>"
				+ "</Parameters></Operation></Message>";

		RequestMessage request = processor.convertInputParameter(processor.parseRequestMessage(xml));
		List params = request.getOperation().getParameters().getParameterList();
		// The method name comes from the prototype, call, not from the operation name op.
		assertEquals("call", request.getOperation().getMethodName());
		assertEquals("text", ((Parameter) params.get(0)).getParamValue());
		// A boxed Integer must come back for the int type: " 42" converts to 42 despite the space.
		assertEquals(42, ((Parameter) params.get(1)).getParamValue());
		// The remainder mod 1000 checks that the .678 milliseconds survive date parsing.
		assertEquals(678, ((Date) ((Parameter) params.get(2)).getParamValue()).getTime() % 1000);
		Item item = (Item) ((Parameter) params.get(3)).getParamValue();
		assertEquals("box", item.name);
		assertEquals(3, item.count);

		ReturnObject result = new ReturnObject();
		result.setRetCls(Item.class);
		result.setRetObj(item);
		String reply = processor.encapeOutputParameter(result, request);
		// The reply repeats the request's operation name and namespace.
		assertTrue(reply, reply.contains("<Operation Name=\"op\" namespace=\"http://example/mod\">"));
		// The type attribute holds the simple class name Item, and the bean XML is again wrapped
		// in CDATA.
		assertTrue(reply, reply.contains("<ReturnValue type=\"Item\"><value><![CDATA[<"));
		assertTrue(reply, reply.contains("<name>box</name>"));
	}

	@Test
	public void sameCountOverloadsAreInvokedWithTheirOwnTypes() throws Throwable {
		// The bean name matches the last segment of the namespace used in invoke below.
		TestBeans.register("overloadModule", new OverloadService());
		MetadataReader reader = new SimpleMetadataReaderFactory().getMetadataReader(OverloadService.class.getName());
		// Hands the class metadata from Spring's reader straight to the publish listener, with no
		// classpath scan.
		new PublishScannerListener().callback(reader.getAnnotationMetadata(), reader.getClassMetadata());

		assertEquals("string:a", invoke("a", "java.lang.String"));
		// The same argument count with declared type java.util.List must reach echo(List), giving
		// list:[a].
		assertEquals("list:[a]", invoke(new ArrayList<String>(Arrays.asList("a")), "java.util.List"));
	}

	private Object invoke(Object arg, String declaredType) throws Throwable {
		RequestMessage request = WrapRequestMessage.getRequestMessage("http://example/overloadModule", "echo",
				new Object[] { arg });
		((Parameter) request.getOperation().getParameters().getParameterList().get(0)).setDataType(declaredType);
		// Converts the one argument by its declared type before InterfaceManagementImpl invokes
		// the method.
		new ParameterConverterProcessor().convertInputParameterByHessian(request);
		return new InterfaceManagementImpl().invoke(request).getRetObj();
	}
}
