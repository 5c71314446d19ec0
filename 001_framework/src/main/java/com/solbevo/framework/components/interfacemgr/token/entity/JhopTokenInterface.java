/*
 * Serializable record granting one user one operation in one module, with a lock flag and a
 * description. TokenServiceImpl matches a call's module and operation against moduleid and
 * operatorid in a user's entries and rejects the call when locked is "0".
 */
package com.solbevo.framework.components.interfacemgr.token.entity;

import java.io.Serializable;

/**
 * 用户接口中间对象
 *
 */
public class JhopTokenInterface  implements Serializable {
    /** 主键id */
    private String id;

    /**用户id */
    private String userid;
    
    /**功能模块ID */
    private String moduleid;
    
    /**操作名称*/
    private String operatorid;

    /**锁标志，0锁定，1未锁 */
    private String locked;

    /**描述信息*/
    private String descinfo;
  

    /**
     * Leaves every field null.
     */
    public JhopTokenInterface() {
    }
    
    /**
     * Leaves id null; it is assigned later through setId.
     */
    public JhopTokenInterface(String userid, String moduleid,
			String operatorid, String locked, String descinfo) 
    {
		this.userid = userid;
		this.moduleid = moduleid;
		this.operatorid = operatorid;
		this.locked = locked;
		this.descinfo = descinfo;
	}
    
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getModuleid() {
		return moduleid;
	}

	public void setModuleid(String moduleid) {
		this.moduleid = moduleid;
	}

	public String getOperatorid() {
		return operatorid;
	}

	public void setOperatorid(String operatorid) {
		this.operatorid = operatorid;
	}

	public String getLocked() {
		return locked;
	}

	/**
	 * Any value other than "0", null included, leaves the operation usable in TokenServiceImpl.
	 */
	public void setLocked(String locked) {
		this.locked = locked;
	}

	public String getDescinfo() {
		return descinfo;
	}

	public void setDescinfo(String descinfo) {
		this.descinfo = descinfo;
	}
}
