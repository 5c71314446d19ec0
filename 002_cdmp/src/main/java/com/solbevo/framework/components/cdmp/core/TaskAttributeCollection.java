/*
 * Indexes task attributes by code so a caller can read the single value of a code, or the value at
 * a given position of a repeated code. The constructor stores the list, and init builds the
 * code-to-entries map from it once; getAttribute, length and existCombination read only that map.
 */
package com.solbevo.framework.components.cdmp.core;

import com.solbevo.framework.components.cdmp.repository.Repository;
import com.solbevo.framework.components.cdmp.repository.bean.TaskAttribute;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TaskAttributeCollection extends AbstractAttributeCollection {
    /**
     * Filled only by init, so it stays empty after the no-argument constructor.
     */
    private Map<String, List<TaskAttribute>> taskAttributeMap = new HashMap<String, List<TaskAttribute>>();
    
    private List<TaskAttribute> taskAttributeList = new ArrayList<TaskAttribute>();
    
    public TaskAttributeCollection(Repository repository,
            List<TaskAttribute> taskAttributeList) {
        super();
        this.taskAttributeList = taskAttributeList;
        this.repository = repository;
        init();
    }    
    
    public TaskAttributeCollection() {
        super();
    }
    
    private void init() {
        String code = null;
        for (TaskAttribute taskAttr : this.taskAttributeList) {
            code = taskAttr.getCode();
            List<TaskAttribute> taskAttrList = taskAttributeMap.get(code);
            // The first entry for a code starts a new list. An nr of -1 or 0 inserts at the front.
            // Any other nr is the insert position and must not exceed the count already stored for
            // that code, or ArrayList throws IndexOutOfBoundsException. Example: nr 0, 1, 2
            // arriving in that order land at positions 0, 1, 2.
            if(taskAttrList == null || taskAttrList.size() == 0) {
                taskAttrList = new ArrayList<TaskAttribute>();
                int nr = taskAttr.getNr();
                if(nr == -1 || nr == 0) {
                    taskAttrList.add(0, taskAttr);
                } else {
                    taskAttrList.add(nr, taskAttr);
                }
                taskAttributeMap.put(code, taskAttrList);
            } else {
                int nr = taskAttr.getNr();
                if(nr == -1 || nr == 0) {
                    // A later -1 or 0 entry pushes the earlier ones back, so two nr-0 entries end
                    // up in reverse arrival order.
                    taskAttrList.add(0, taskAttr);
                } else {
                    taskAttrList.add(nr, taskAttr);
                }
            }
        }
    }

    public List<TaskAttribute> getTaskAttributeList() {
        return taskAttributeList;
    }

    public void setTaskAttributeList(List<TaskAttribute> taskAttributeList) {
        // Does not rerun init, so lookups keep the entries that were indexed at construction.
        this.taskAttributeList = taskAttributeList;
    }

    @Override
    protected String getAttribute(String code) {
        List<TaskAttribute> taskAttrList = taskAttributeMap.get(code);
        // Requires exactly one entry for the code; the value is returned untrimmed and may be
        // null.
        if(taskAttrList == null || taskAttrList.size() != 1) {
            throw new RuntimeException("属性为空或个数大于1");
        }
        TaskAttribute taskAttr = taskAttrList.get(0);
        String sValue = taskAttr.getValueStr();
        return sValue;
    }

    @Override
    protected String getAttribute(String code, int nr) {
        List<TaskAttribute> taskAttrList = taskAttributeMap.get(code);
        if(taskAttrList == null || taskAttrList.size() <= nr) {
            throw new RuntimeException("属性为空或个数不匹配");
        }
        TaskAttribute taskAttr = taskAttrList.get(nr);
        String sValue = taskAttr.getValueStr();
        return sValue;
    }
    
    public int length(String code) {
        List<TaskAttribute> taskAttrList = taskAttributeMap.get(code);
        if(taskAttrList == null) {
            return 0;
        }
        return taskAttrList.size();
    }

    public boolean existCombination(String prefix) {
        Iterator iter = this.taskAttributeMap.keySet().iterator();
        while(iter.hasNext()){
            String key = (String)iter.next();
            if(key.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }
}
