/*
 * XStream converter that claims every class assignable to Map and then writes and reads entries
 * through the inherited MapConverter logic.
 */
package com.solbevo.framework.components.interfacemgr.convert.impl;

import com.thoughtworks.xstream.converters.collections.MapConverter;
import com.thoughtworks.xstream.mapper.Mapper;

import java.util.Map;

/**
 * Map的转换器：所有可实例化的Map实现按键值对输出和读入.
 */
public class DefaultMapConverter extends MapConverter {

    public DefaultMapConverter(Mapper mapper) {
        super(mapper);
    }

    public boolean canConvert(Class type) {
        // A null type returns false rather than throwing.
        return type != null && Map.class.isAssignableFrom(type);
    }
}
