/*
 * Holds compensation attributes grouped by code and returns their values as non-null strings
 * without trimming. The two-argument constructor stores the list and runs init to build the
 * code-to-entries map. getAttribute, length and existCombination use only that map, and the list
 * setter leaves it untouched.
 */
package com.solbevo.framework.components.cdmp.core;

import com.solbevo.framework.components.cdmp.repository.Repository;
import com.solbevo.framework.components.cdmp.repository.bean.TransCompensationAttribute;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 
 * 补偿属性
 *
 */
public class TransCompensatAttributeCollection extends
        AbstractAttributeCollection {

	/**
	 * Keyed by attribute code; each list is ordered by the entries' nr values as init inserts
	 * them.
	 */
	private Map<String, List<TransCompensationAttribute>> tranCompensationAttributeMap = 
		new HashMap<String, List<TransCompensationAttribute>>();
	
	private List<TransCompensationAttribute> transCompensationAttributeList = 
		new ArrayList<TransCompensationAttribute>();

    public TransCompensatAttributeCollection() {
    }

    public TransCompensatAttributeCollection(Repository repository,
            List<TransCompensationAttribute> transCompensationAtributeList) {
        super();
        this.repository = repository;
        this.transCompensationAttributeList = transCompensationAtributeList;
        init();
    }

    private void init() {
        String code = null;
        for (TransCompensationAttribute tranAttr : this.transCompensationAttributeList) {
            code = tranAttr.getCode();
            List<TransCompensationAttribute> tranAttrList = tranCompensationAttributeMap.get(code);
            // A new code starts a list. nr -1 or 0 goes to index 0. A larger nr is used as the
            // index and must be no more than the number of entries already held for that code,
            // otherwise ArrayList throws IndexOutOfBoundsException. Example: nr 0 and then nr 1
            // give [nr0, nr1].
            if(tranAttrList == null || tranAttrList.size() == 0) {
                tranAttrList = new ArrayList<TransCompensationAttribute>();
                int nr = tranAttr.getNr();
                if(nr == -1 || nr == 0) {
                    tranAttrList.add(0, tranAttr);
                } else {
                    tranAttrList.add(nr, tranAttr);
                }
                tranCompensationAttributeMap.put(code, tranAttrList);
            } else {
                int nr = tranAttr.getNr();
                if(nr == -1 || nr == 0) {
                    // For an existing code the same placement rule applies to the list already
                    // stored in the map. That list is changed in place, so no put is needed.
                    tranAttrList.add(0, tranAttr);
                } else {
                    tranAttrList.add(nr, tranAttr);
                }
            }
        }
    }


    @Override
    protected String getAttribute(String code) {
        List<TransCompensationAttribute> tranAttrList = tranCompensationAttributeMap.get(code);
        // Throws unless the code maps to exactly one entry with a non-null value; the value comes
        // back untrimmed.
        if(tranAttrList == null || tranAttrList.size() != 1) {
            throw new RuntimeException("属性[" + code + "]为空或长度大于1");
        }
        TransCompensationAttribute tranAttr = tranAttrList.get(0);
        String sValue = tranAttr.getValueStr();
        if(sValue == null) {
            throw new RuntimeException("code[" + code + "]属性不存在或者值为空.");
        }
        return sValue;
    }

    @Override
    protected String getAttribute(String code, int nr) {
        List<TransCompensationAttribute> tranAttrList = tranCompensationAttributeMap.get(code);
        // nr is a zero-based index into the code's list; with 3 entries, nr 0 to 2 succeed and nr
        // 3 throws.
        if(tranAttrList == null || tranAttrList.size() <= nr) {
            throw new RuntimeException("属性[" + code + "]为空或个数不匹配");
        }
        TransCompensationAttribute tranAttr = tranAttrList.get(nr);
        String sValue = tranAttr.getValueStr();
        if(sValue == null) {
            throw new RuntimeException("code[" + code + "]属性不存在或者值为空.");
        }
        return sValue;
    }
	
	
	public int length(String code) {
		List<TransCompensationAttribute> tranAttrList = tranCompensationAttributeMap.get(code);
		if(tranAttrList == null) {
			return 0;
		}
		return tranAttrList.size();
	}

    public List<TransCompensationAttribute> getTranAttributeList() {
        return transCompensationAttributeList;
    }
    
    /**
     * A linear scan of the codes. An empty prefix matches any code, so the result is then true
     * unless the map is empty.
     */
    public boolean existCombination(String prefix) {
        Iterator iter = this.tranCompensationAttributeMap.keySet().iterator();
        while(iter.hasNext()){
            String key = (String)iter.next();
            if(key.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    public void setTranAttributeList(List<TransCompensationAttribute> tranAttributeList) {
        this.transCompensationAttributeList = tranAttributeList;
    }
}
