/*
 * An XStream reflection converter for TranMeta and its subtypes that stores the object's concrete
 * class name in a "class" attribute and then lets the base reflection converter write each field.
 * A reader can then rebuild the exact subtype. Unmarshalling is passed straight to
 * AbstractReflectionConverter.
 */
package com.solbevo.framework.components.cdmp.support.convert;

import com.solbevo.framework.components.cdmp.transformation.TranMeta;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.converters.reflection.AbstractReflectionConverter;
import com.thoughtworks.xstream.converters.reflection.ReflectionProvider;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.mapper.Mapper;

public class TranMetaConverter extends AbstractReflectionConverter
	{
		/**
		 * Construct a TranMetaConverter.
		 */
		public TranMetaConverter(Mapper mapper, ReflectionProvider reflectionProvider) {
			super(mapper, reflectionProvider);
		}

		/**
		 * Test to see if this class can be converted.
		 */

		public boolean canConvert(Class classz) {

			// Any class assignable to TranMeta is handled, so subclasses get the class attribute
			// too.
			return (TranMeta.class.isAssignableFrom(classz));
		}

		/**
		 * Convert an object to its XML representation.
		 */

		public void marshal(Object source, HierarchicalStreamWriter writer, MarshallingContext context) {
			if (null != source) {
				// The class attribute is added before super.marshal writes child nodes, since
				// attributes can't follow children. Null input writes nothing at all.
				writer.addAttribute("class", source.getClass().getName());
				super.marshal(source, writer, context);
			}
		}

		/**
		 * Obtain the given Object..
		 */

		public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
			// Type resolution and reflective field population come entirely from the base
			// converter.
			return super.unmarshal(reader, context);
		}
	}
