/*
 * Read-through cache of system variables as NodeParameter objects, held in the EHCache region
 * named by SYSTEM_VARIABLE_CACHE_NAME. Lookups try the cache first. On a miss, the value comes
 * from the system variable DAO, or from the file repository of the given process instance's
 * runtime process. A non-null result is stored for later calls. updateCache pushes a list of
 * variables into the cache directly.
 */
package com.solbevo.framework.components.cdmp.support;

import com.solbevo.framework.components.cdmp.core.ProcessInstanceExt;
import com.solbevo.framework.components.cdmp.repository.FileRepository;
import com.solbevo.framework.components.cdmp.repository.bean.NodeParameter;
import com.solbevo.framework.components.systemmgr.dao.ISystemVariableDao;
import com.solbevo.framework.components.systemmgr.entry.SystemVariable2Front;
import com.solbevo.framework.core.service.ServiceLocator;
import com.solbevo.framework.core.utils.cache.CacheUtil;
import com.solbevo.framework.core.utils.cache.CacheUtilFactory;

import java.util.List;

public class CacheOperUtils {

    static CacheUtil cacheUtil = CacheUtilFactory.getEHCached(Constants.SYSTEM_VARIABLE_CACHE_NAME);
    //\u6279\u91cf\u65b9\u5f0f\u65f6\u8bbe\u7f6e
    public static ISystemVariableDao iSystemVariableDao = null;

    /**
     * Cache keys are the NodeParameter class name, an underscore and the variable name. For
     * example, name "X" gives
     * "com.solbevo.framework.components.cdmp.repository.bean.NodeParameter_X".
     */
    public static final String UNDERLINE_SEP    = "_";

    /**
     * 添加系统变量缓存
     * @param nodeParameter
     */
    public static void addNodeParameter(NodeParameter nodeParameter) {
        if (null != nodeParameter) {
            cacheUtil.put(NodeParameter.class.getName() + UNDERLINE_SEP + nodeParameter.getName(), nodeParameter);
        }
    }

    /**
     * 从缓存系统中获得系统变量
     * @param name
     * @return
     */
    public static NodeParameter getNodeParameterByName(String name) {
        NodeParameter nodeParameter = (NodeParameter) cacheUtil.get(NodeParameter.class.getName() + UNDERLINE_SEP + name);
        if (nodeParameter != null) {
            return nodeParameter;
        }
        // The DAO is fetched from the ServiceLocator on every miss and stored in the public static
        // field, replacing any value already set there.
        iSystemVariableDao = (ISystemVariableDao) ServiceLocator.getInstance().getService("$iSystemVariableDao");
        //转化
        NodeParameter parameter = getVSParameter(iSystemVariableDao.getSystemVariableByName(name));
        // A variable that is not found is not cached, so each later lookup for it reaches the DAO
        // again.
        if (parameter == null) {
            return null;
        }
        cacheUtil.put(NodeParameter.class.getName() + UNDERLINE_SEP + parameter.getName(), parameter);
        return parameter;
    }

    /**
     * Copies only name, type and value, and returns null for null input.
     */
    public static NodeParameter getVSParameter(SystemVariable2Front sv2f) {
        if (sv2f == null) {
            return null;
        }
        NodeParameter para = new NodeParameter();
        para.setName(sv2f.getName());
        para.setType(sv2f.getType());
        para.setValue(sv2f.getValue());
        return para;
    }

    /**
     * 从缓存系统中获得系统变量
     * 此处从数据源中获得到的系统变量列表和缓存中是否匹配？
     * 故尝试从数据源中获得数据
     * @param name
     * @param ext
     * @return
     */
    public static NodeParameter getNodeParameterByName(String name, ProcessInstanceExt ext) {
        // Both overloads share one key space, so a value cached from one process's repository is
        // returned to later callers with any ext, or with none.
        NodeParameter nodeParameter = (NodeParameter) cacheUtil.get(NodeParameter.class.getName() + UNDERLINE_SEP + name);
       
        if (nodeParameter != null) {
            return nodeParameter;
        }
        //执行方式从仓库中获取
        NodeParameter parameter = null;
        if (null != ext && ext.getRuntimeProcess() != null) {
            parameter = FileRepository.newInstance().getNodeParameterByName(name, ext.getRuntimeProcess());
        } else {
            //单表、批量方式从数据库中获取
            iSystemVariableDao = (ISystemVariableDao) ServiceLocator.getInstance().getService("$iSystemVariableDao");
            //转化
            parameter = getVSParameter(iSystemVariableDao.getSystemVariableByName(name));
        }
        if (parameter == null) {
            return null;
        }
        cacheUtil.put(NodeParameter.class.getName() + UNDERLINE_SEP + parameter.getName(), parameter);
        return parameter;
    }

    /**
     * 刷新系统变量缓存
     * @param systemVariable2Fronts
     */
    public static void updateCache(List<SystemVariable2Front>  systemVariable2Fronts) {
        // A null list throws NullPointerException. Null elements are skipped, because
        // getVSParameter returns null and addNodeParameter ignores it.
        for (SystemVariable2Front front: systemVariable2Fronts) {
            NodeParameter vsParameter = getVSParameter(front);
            addNodeParameter(vsParameter);
        }
    }
}
