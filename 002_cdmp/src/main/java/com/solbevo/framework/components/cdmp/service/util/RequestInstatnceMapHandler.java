/*
 * Keeps a process-wide map from client request keys to process instances. getRequestInstatnceMap
 * creates the map on first use; until then the readers see null and do nothing. Both
 * getProcessInstanceInfo and clearInstanceMap drop instances whose process has finished.
 * getProcessInstanceInfo also turns "time@@client" keys of started instances into status records
 * keyed by process id.
 */
package com.solbevo.framework.components.cdmp.service.util;

import com.google.common.collect.Maps;
import com.solbevo.framework.components.cdmp.core.BaseProcessInstance;
import com.solbevo.framework.components.cdmp.service.dto.ProcessInstanceInfo;
import com.solbevo.framework.components.cdmp.support.DateUtil;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 获取客户端实例信息
 *
 */
public class RequestInstatnceMapHandler {
    public static Map<String, BaseProcessInstance> requestInstatnceMap = null;

    public static Map<String, BaseProcessInstance> getRequestInstatnceMap() {
        if (null == requestInstatnceMap) {
            requestInstatnceMap = new ConcurrentHashMap<String, BaseProcessInstance>();
        }
        return requestInstatnceMap;
    }

    public static Map<String, ProcessInstanceInfo> getProcessInstanceInfo() {
        // An identity map keyed by a new String per entry keeps one record per instance, even when
        // two instances share a process id.
        Map<String, ProcessInstanceInfo> datas = Maps.newIdentityHashMap();
        if (requestInstatnceMap != null) {
            // 1、遍历key,判断Process状态
            for (Iterator<?> keyItr = requestInstatnceMap.keySet().iterator(); keyItr.hasNext(); ) {
                String key = (String) keyItr.next().toString();
                BaseProcessInstance instance = requestInstatnceMap.get(key);
                if (instance.isProcessFinished()) {
                    requestInstatnceMap.remove(key);
                    continue;
                }
                // 2、获取客户端信息为正在运行的job,返回的信息
                if (key.indexOf("@@") != -1) {
                    // Only the part before the first "@@" is parsed as the event time. For
                    // example, key "T@@C" gives dataKey[0] = "T", while the whole key becomes the
                    // client id.
                    String[] dataKey = key.split("@@");
                    ProcessInstanceInfo instanceInfo = new ProcessInstanceInfo();
                    if (instance.isStarRun()) {
                        instanceInfo.setEventTime(DateUtil.strToTimestamp(dataKey[0]));
                        instanceInfo.setClientid(key);
                        instanceInfo.setStatus(getProcessInstanceStatus(instance));
                        datas.put(new String(instance.getProcessId()), instanceInfo);// 作业ID
                    }
                }
            }
        }
        return datas;
    }

    /**
     * 清理requestInstatnceMap
     */
    public static void clearInstanceMap() {
        if (requestInstatnceMap != null) {
            // 1、遍历key,判断Process状态
            for (Iterator<?> keyItr = requestInstatnceMap.keySet().iterator(); keyItr.hasNext(); ) {
                String key = (String) keyItr.next().toString();
                BaseProcessInstance instance = requestInstatnceMap.get(key);
                if (instance.isProcessFinished()) {
                    requestInstatnceMap.remove(key);
                }
            }
        }
    }

    // 2: 暂停, 3: 停止, 1: 运行中
    private static int getProcessInstanceStatus(BaseProcessInstance instance) {
        // Paused is checked first, so an instance that reports both paused and stopped yields 2.
        if (instance.isPaused()) {
            return 2;
        }

        if (instance.isStopped()) {
            return 3;
        }

        return 1;
    }

    /**
     * Loading this nested class runs clearInstanceMap once, from its static initializer.
     */
    static class ClearInstatnceMapTask {

        static {
            clearInstanceMap();
        }
    }

}
