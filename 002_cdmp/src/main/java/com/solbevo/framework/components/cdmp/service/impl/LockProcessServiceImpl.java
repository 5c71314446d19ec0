/*
 * Keeps an in-memory table of process locks keyed by process id. Each lock holder is identified by
 * the remoteHost value read from the interface context on each call. lockProcess adds an entry
 * holding the caller's host and a timestamp only when the id has none. heartbeatClient refreshes
 * that timestamp for the holder, the release methods drop entries held by the caller's host, and
 * clearProcessStatusMap drops entries older than the timeout. Every method touches the shared map
 * only while holding one ReentrantLock, so each check-then-update runs as a single step.
 */
package com.solbevo.framework.components.cdmp.service.impl;

import com.solbevo.framework.components.cdmp.service.ILockProcessService;
import com.solbevo.framework.core.annotation.MethodProtoType;
import com.solbevo.framework.core.annotation.PublishService;
import com.solbevo.framework.core.common.InterfaceMgrContextUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

import org.springframework.stereotype.Component;

@Component("iLockProcessService")
@PublishService
public class LockProcessServiceImpl implements ILockProcessService {

  /**
   * Guards every read and write of processLockMap; the HashMap is not synchronized, so without it
   * two hosts could both pass the containsKey check and take the same id.
   */
  private ReentrantLock reentrantLock = new ReentrantLock();
  private Map<String, Map<String, Object>> processLockMap =
      new HashMap<String, Map<String, Object>>();// 要指定并发访问的进程锁
  /**
   * Age limit in milliseconds, compared against updateTime during cleanup: 360000 ms is six
   * minutes, so an entry updated 400000 ms ago is dropped and one updated 300000 ms ago stays.
   */
  private long processLockTimeout = 360000L;

  // 加锁
  @Override
  @MethodProtoType
  public boolean lockProcess(String processId, String clientId) {
    String clientIP = (String) InterfaceMgrContextUtil.get("remoteHost");
    boolean flag = false;
    reentrantLock.lock();
    try {
      // Acquiring succeeds only for an id with no entry; a repeat call for a held id, even from
      // the holding host, returns false.
      if (!processLockMap.containsKey(processId)) {
        flag = true;
        Map map = new HashMap();
        map.put("clientIP", clientIP);
        map.put("updateTime", new Date());
        processLockMap.put(processId, map);
      }
    } finally {
      reentrantLock.unlock();
    }
    return flag;
  }

  // 释放锁
  @Override
  @MethodProtoType
  public boolean releaseProcess(String processId, String clientId) {
    String clientIP = (String) InterfaceMgrContextUtil.get("remoteHost");
    reentrantLock.lock();
    try {
      Map map = processLockMap.get(processId);
      if (map == null)
        return false;
      String client = (String) map.get("clientIP");
      // Only the host that took the lock removes it; another host, or a call with no remoteHost,
      // leaves the entry yet still gets true, so true means the id existed, not that it was
      // released.
      if (clientIP != null && clientIP.equals(client))
        processLockMap.remove(processId);
    } finally {
      reentrantLock.unlock();
    }
    return true;
  }

  // 批量释放锁
  @Override
  @MethodProtoType
  public boolean releaseProcesses(List<String> processIds, String clientId) {
    String clientIP = (String) InterfaceMgrContextUtil.get("remoteHost");
    boolean result = true;
    reentrantLock.lock();
    try {
      for (String processId : processIds) {
        Map map = processLockMap.get(processId);
        // An unknown id makes the result false, but the remaining ids are still processed.
        if (map == null) {
          result = false;
          continue;
        }
        String client = (String) map.get("clientIP");
        if (clientIP != null && clientIP.equals(client))
          processLockMap.remove(processId);
      }
    } finally {
      reentrantLock.unlock();
    }
    return result;
  }

  // 判断锁的状态，true:锁住，false：未锁住
  @Override
  @MethodProtoType
  public boolean isProcessLocked(String processId, String clientId) {
    String clientIP = (String) InterfaceMgrContextUtil.get("remoteHost");
    boolean flag = false;
    reentrantLock.lock();
    try {
      if (processLockMap.get(processId) != null) {
         flag = true;
         // The holding host sees its own lock as unlocked, so true means some other host holds it.
         if(clientIP.equals(processLockMap.get(processId).get("clientIP"))) {
        	 flag = false;
         }
      }
    } finally {
      reentrantLock.unlock();
    }
    return flag;
  }

  // 延长锁周期，防止过期
  @Override
  @MethodProtoType
  public boolean heartbeatClient(String processId, String clientId) {
    String clientIP = (String) InterfaceMgrContextUtil.get("remoteHost");
    boolean flag = true;
    reentrantLock.lock();
    try {
      if (processLockMap.get(processId) != null) {
        Map<String, Object> map = processLockMap.get(processId);
        // Only the holder's timestamp is refreshed; an unknown id or another host's call changes
        // nothing, and the method returns true in every case.
        if (clientIP.equals(map.get("clientIP"))) {
          map.put("updateTime", new Date());
        }
      }
    } finally {
      reentrantLock.unlock();
    }
    return flag;
  }

  // 清理超时锁
  @Override
  public void clearProcessStatusMap() {
    reentrantLock.lock();
    try {
      // Expired ids are gathered first and removed after the loop, because removing from the
      // HashMap while iterating its keySet would throw ConcurrentModificationException.
      List<String> removeKey = new ArrayList<String>();
      Set<String> processSet = processLockMap.keySet();
      for (String processId : processSet) {
        Map<String, Object> map = processLockMap.get(processId);
        if (map != null) {
          if (System.currentTimeMillis() - (((Date) map.get("updateTime")).getTime()) > processLockTimeout)
            removeKey.add(processId);
        }
      }
      for (String processId : removeKey) {
        processLockMap.remove(processId);
      }
    } finally {
      reentrantLock.unlock();
    }
  }

}
