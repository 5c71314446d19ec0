/*
 * Loads the registered serialisable classes through the DAO, then hands them to XStreamHandler and
 * publishes a simple-name to fully-qualified-name alias map on InterfaceInvokeContext. The loaded
 * list lives in a static field, so every prototype instance shares it, and only a call to
 * registerSerialClass that finds the list empty goes to the DAO.
 */
package com.solbevo.framework.components.interfacemgr.service;

import com.solbevo.framework.components.interfacemgr.dao.IInterfaceManagementDao;
import com.solbevo.framework.components.interfacemgr.support.InterfaceInvokeContext;
import com.solbevo.framework.components.interfacemgr.support.XStreamHandler;
import com.solbevo.framework.core.exception.FrameworkException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Scope("prototype")
@Component("interfaceRegisterManagement")
public class InterfaceRegisterManagement {

    @Autowired
    IInterfaceManagementDao iInterfaceManagementDao;

    /**
     * Shared by all instances despite the prototype scope; registerSerialClass treats an empty
     * list as not yet loaded.
     */
    private static List classList = new ArrayList();

    public void registerSerialClass() throws FrameworkException {
        // CollectionUtils.isEmpty is true for null as well, so if the DAO returns null or an empty
        // list, the next call queries it again.
        if (CollectionUtils.isEmpty(classList)) {
            classList = iInterfaceManagementDao.loadRegistedSerialClass();
            // init context alias-class map
            this.initAliasClassMap(classList);

            XStreamHandler.getInstance().setClassList(classList);
        }
    }

    private void initAliasClassMap(List classList) {
        if (classList == null || classList.size() == 0) {
            return;
        }

        Map aliasMap = new HashMap();
        for (int i = 0; i < classList.size(); i++) {
            Class cls = (Class) classList.get(i);
            // Keyed by simple name, so two classes such as a.Order and b.Order collide and the
            // later one in the list wins.
            String name = cls.getSimpleName();
            aliasMap.put(name, cls.getName());
        }
        InterfaceInvokeContext.getInstance().setAliasMap(aliasMap);
    }

    /**
     * @param interfaceManagementDao
     *            要设置的 interfaceManagementDao.
     */
    public void setIInterfaceManagementDao(
            IInterfaceManagementDao interfaceManagementDao) {
        iInterfaceManagementDao = interfaceManagementDao;
    }

}
