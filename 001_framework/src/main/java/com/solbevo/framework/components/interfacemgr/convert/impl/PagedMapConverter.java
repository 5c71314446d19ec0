/*
 * XStream converter for PagedMap that serializes only the Map returned by getPaged and, when
 * reading, rebuilds a PagedMap around a fresh HashMap of the entries.
 */
package com.solbevo.framework.components.interfacemgr.convert.impl;

import com.solbevo.framework.core.common.PagedMap;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.converters.collections.MapConverter;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.mapper.Mapper;

import java.util.HashMap;
import java.util.Map;

/**
 * 分页结果PagedMap的转换器：输出其中的Map.
 */
public class PagedMapConverter extends MapConverter {

    public PagedMapConverter(Mapper mapper) {
        super(mapper);
    }

    public boolean canConvert(Class type) {
        // Exact class match, so subclasses of PagedMap are not claimed by this converter.
        return PagedMap.class.equals(type);
    }

    public void marshal(Object source, HierarchicalStreamWriter writer, MarshallingContext context) {
        Map map = ((PagedMap) source).getPaged();
        // A null inner map writes no entry nodes at all.
        if (map != null) {
            super.marshal(map, writer, context);
        }
    }

    public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
        // Entries read back go into a HashMap, so the original map's implementation and iteration
        // order are not preserved.
        Map map = new HashMap();
        populateMap(reader, context, map);
        return new PagedMap(map);
    }
}
