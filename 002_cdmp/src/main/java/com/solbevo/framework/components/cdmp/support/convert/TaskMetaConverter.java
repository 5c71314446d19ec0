/*
 * An XStream reflection converter for TaskMeta and its subclasses that writes the concrete runtime
 * class name as a "class" attribute before the fields. This lets a subtype be recreated on read.
 * Reading and field handling are left to AbstractReflectionConverter.
 */
package com.solbevo.framework.components.cdmp.support.convert;

import com.solbevo.framework.components.cdmp.task.TaskMeta;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.converters.reflection.AbstractReflectionConverter;
import com.thoughtworks.xstream.converters.reflection.ReflectionProvider;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.mapper.Mapper;

public class TaskMetaConverter extends AbstractReflectionConverter
{
	/**
	 * Construct a TaskMetaConverter.
	 */
	public TaskMetaConverter(Mapper mapper, ReflectionProvider reflectionProvider) {
		super(mapper, reflectionProvider);
	}

	/**
	 * Test to see if this class can be converted.
	 */

	public boolean canConvert(Class classz) {

		// Accepts TaskMeta itself and every subclass or implementation of it.
		return (TaskMeta.class.isAssignableFrom(classz));
	}

	/**
	 * Convert an object to its XML representation.
	 */

	public void marshal(Object source, HierarchicalStreamWriter writer, MarshallingContext context) {
		if (null != source) {
			// The attribute goes on before the base class writes child elements, because
			// attributes must precede children in XStream's writer. A null source produces no
			// attribute and no fields.
			writer.addAttribute("class", source.getClass().getName());
			super.marshal(source, writer, context);
		}
	}

	/**
	 * Obtain the given Object..
	 */

	public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
		// The base converter decides which instance to create from the context and fills its
		// fields reflectively.
		return super.unmarshal(reader, context);
	}
}
