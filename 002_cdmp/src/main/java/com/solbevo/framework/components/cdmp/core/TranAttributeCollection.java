/*
 * Holds a transformation's attributes grouped by code and serves their values as trimmed, non-null
 * strings. The repository-taking constructor keeps the raw list and calls init, which builds the
 * code-to-entries map once. The lookups read that map, while the list accessors touch only the raw
 * list.
 */
package com.solbevo.framework.components.cdmp.core;

import com.solbevo.framework.components.cdmp.repository.Repository;
import com.solbevo.framework.components.cdmp.repository.bean.TransAttribute;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 
 * 属性
 *
 */
public class TranAttributeCollection extends
        AbstractAttributeCollection {

	/**
	 * Entries for each code sit in nr order. The map is empty after the no-argument constructor,
	 * which never calls init.
	 */
	private Map<String, List<TransAttribute>> tranAttributeMap = 
		new HashMap<String, List<TransAttribute>>();
	
	private List<TransAttribute> transAttributeList = new ArrayList<TransAttribute>();

    public TranAttributeCollection() {
    }

    public TranAttributeCollection(Repository repository,
            List<TransAttribute> transAtributeList) {
        super();
        this.repository = repository;
        this.transAttributeList = transAtributeList;
        init();
    }

    private void init() {
        String code = null;
        for (TransAttribute tranAttr : this.transAttributeList) {
            code = tranAttr.getCode();
            List<TransAttribute> tranAttrList = tranAttributeMap.get(code);
            // nr -1 or 0 inserts at index 0. Any other nr inserts at that index, which must be at
            // most the current size of the code's list or ArrayList throws. Entries with nr 0 and
            // then nr 1 give [nr0, nr1].
            if(tranAttrList == null || tranAttrList.size() == 0) {
                tranAttrList = new ArrayList<TransAttribute>();
                int nr = tranAttr.getNr();
                if(nr == -1 || nr == 0) {
                    tranAttrList.add(0, tranAttr);
                } else {
                    tranAttrList.add(nr, tranAttr);
                }
                tranAttributeMap.put(code, tranAttrList);
            } else {
                int nr = tranAttr.getNr();
                // Front insertion shifts the existing entries right, so the newest nr-0 entry
                // becomes element 0.
                if(nr == -1 || nr == 0) {
                    tranAttrList.add(0, tranAttr);
                } else {
                    tranAttrList.add(nr, tranAttr);
                }
            }
        }
    }


    @Override
    protected String getAttribute(String code) {
        List<TransAttribute> tranAttrList = tranAttributeMap.get(code);
        // Single-value codes only: a missing code, an empty list or two or more entries all throw,
        // as does a null value. Surrounding whitespace is stripped from the result.
        if(tranAttrList == null || tranAttrList.size() != 1) {
            throw new RuntimeException("属性[" + code + "]为空或长度大于1");
        }
        TransAttribute tranAttr = tranAttrList.get(0);
        String sValue = tranAttr.getValueStr();
        if(sValue == null) {
            throw new RuntimeException("code[" + code + "]属性不存在或者值为空.");
        }
        return sValue.trim();
    }

    @Override
    protected String getAttribute(String code, int nr) {
        List<TransAttribute> tranAttrList = tranAttributeMap.get(code);
        // nr is zero-based; for a code with 2 entries, nr 2 or more throws.
        if(tranAttrList == null || tranAttrList.size() <= nr) {
            throw new RuntimeException("属性[" + code + "]为空或个数不匹配");
        }
        TransAttribute tranAttr = tranAttrList.get(nr);
        String sValue = tranAttr.getValueStr();
        if(sValue == null) {
            throw new RuntimeException("code[" + code + "]属性不存在或者值为空.");
        }
        return sValue.trim();
    }
	
	
	public int length(String code) {
		List<TransAttribute> tranAttrList = tranAttributeMap.get(code);
		if(tranAttrList == null) {
			return 0;
		}
		return tranAttrList.size();
	}

    public List<TransAttribute> getTranAttributeList() {
        return transAttributeList;
    }
    
    /**
     * Scans every code and returns true at the first one that starts with prefix.
     */
    public boolean existCombination(String prefix) {
        Iterator iter = this.tranAttributeMap.keySet().iterator();
        while(iter.hasNext()){
            String key = (String)iter.next();
            if(key.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    public void setTranAttributeList(List<TransAttribute> tranAttributeList) {
        // init is not rerun, so the map still reflects the constructor's list.
        this.transAttributeList = tranAttributeList;
    }
}
