/*
 * Reads interface registrations from three database tables through the injected JDBC DAO.
 * getMethodPrototype finds one operation row by module and operation name, then fetches that
 * operation's parameter rows in sort order and builds a MethodPrototype from both.
 * loadRegistedSerialClass turns each row of the serialization table into a loaded Class. When rows
 * are missing, both methods log in Chinese and return an empty or null result rather than throw.
 */
package com.solbevo.framework.components.interfacemgr.dao.impl;

import com.solbevo.framework.components.interfacemgr.bean.MethodPrototype;
import com.solbevo.framework.components.interfacemgr.bean.Parameter;
import com.solbevo.framework.components.interfacemgr.dao.IInterfaceManagementDao;
import com.solbevo.framework.core.dao.IBaseJdbcDao;
import com.solbevo.framework.core.log.CommonLogFactory;
import com.solbevo.framework.core.log.ILog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * Prototype scope gives each injection point its own instance; the only state is the logger and
 * the injected DAO.
 */
@Scope("prototype")
@Component("iInterfaceManagementDao")
public class InterfaceManagementDaoImpl implements IInterfaceManagementDao{

    private ILog                               log = CommonLogFactory
                                                                             .getLog("com.solbevo.framework");

    @Autowired
    private IBaseJdbcDao                       iBaseJdbcDao;
    
    public MethodPrototype getMethodPrototype(String moduleId,
                          String operationName) {
        MethodPrototype methodProto = new MethodPrototype();
        // Values are inlined into the SQL text with single quotes doubled by escapeSql, so a
        // module id O'Brien is written as 'O''Brien'.
        String sql = "select t.* from jhop_interface_operation t where t.moduleid = '"+escapeSql(moduleId)+"' and t.operationname = '"+escapeSql(operationName)+"'";
        Map map = null;
        List lst = iBaseJdbcDao.queryForList(sql);
        // With no matching operation this logs and returns null, so callers must handle null.
        if(lst==null||lst.size()==0){
            log.error("根据模块标识["+moduleId+"],操作名称["+operationName+"]查找注册接口为空.");
            return null;
        }
        // Only the first row is used if several operations share the module and name.
        map = (Map)lst.get(0);
        String operId = (String)map.get("id");//操作ID
        String  serviceClass =  (String)map.get("serviceclass");
        String  methodName =  (String)map.get("methodname");
        
        methodProto.setServiceClass(serviceClass);
        methodProto.setMethodName(methodName);
        sql = "select * from jhop_interface_param t where t.operationid='"+escapeSql(operId)+"' order by t.sort";
        lst = iBaseJdbcDao.queryForList(sql);
        // Missing parameters are only logged; the prototype is still returned, with no parameter
        // list set on it.
        if(lst==null||lst.size()==0){
            log.error("根据模块标识["+moduleId+"],操作名称["+operationName+"]查找注册接口参数为空.");
        }else{
            List<Parameter> paramList  = new ArrayList<Parameter>();
            Parameter param = null;
            Map paraMap = null;
            for(int i=0;i<lst.size();i++){
                param = new Parameter();
                paraMap = (Map)lst.get(i);
                // String.valueOf turns a null column into the text "null" rather than null.
                param.setDataType(String.valueOf(paraMap.get("type")));
                param.setName(String.valueOf(paraMap.get("paramname")));
                paramList.add(param);
            }
            methodProto.setParameterList(paramList);            
        }
        return methodProto;
    }
    
    public List loadRegistedSerialClass(){
        List<Class<?>> classLst = new ArrayList<Class<?>>();
        String sql = "select t.* from jhop_interface_seria_class t";
        List lst = iBaseJdbcDao.queryForList(sql);
        // An empty table yields an empty list, not null.
        if(lst==null||lst.size()==0){
            log.error("已注册的序列化类列表为空.");
            return classLst;
        }
        String className = null ;
        Map map = null;
        for(int i=0;i<lst.size();i++){
            map = (Map)lst.get(i);
            className = (String)map.get("class");
            try {
                // Names are trimmed before loading; a class that cannot be found is logged and
                // skipped, so the list can be shorter than the table.
                classLst.add(Class.forName(className.trim()));
            } catch (ClassNotFoundException e) {
                log.error("注册序列化类型["+className+"]失败,类不存在. ");
            }
            
        }
        return classLst;
     }
    
    public void setIBaseJdbcDao(IBaseJdbcDao baseJdbcDao) {
        this.iBaseJdbcDao = baseJdbcDao;
    }

    // 转义SQL字符串常量中的单引号
    private static String escapeSql(String value) {
        return value == null ? null : value.replace("'", "''");
    }

}
