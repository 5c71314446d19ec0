/*
 * Declares lookups of a registered operation's call prototype by module and operation name, and of
 * registered serialization classes.
 */
package com.solbevo.framework.components.interfacemgr.dao;

import com.solbevo.framework.components.interfacemgr.bean.MethodPrototype;

import java.util.List;

public interface IInterfaceManagementDao {
    
    public MethodPrototype getMethodPrototype(String moduleId, String operationName );
    
    public List loadRegistedSerialClass();
}
