/*
 * Serializable user record for token access, holding credentials, type and lock flags, a
 * description and the set of interfaces the user is authorized for.
 */
package com.solbevo.framework.components.interfacemgr.token.entity;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * Token用户对象
 *
 */
public class JhopTokenUser implements Serializable {
    /** 主键id */
    private String id;

    /** 用户名 */
    private String username;

    /** 密码 */
    private String pwd;

    /** 用户类型，1内部用户，0外部用户 */
    private String usertype;

    /** 锁标志，0锁定，1未锁 */
    private String locked;

    /** 描述信息 */
    private String descinfo;

    /** 用户的接口授权 */
    private Set<JhopTokenInterface> jhopTokenInterfaces = new HashSet<JhopTokenInterface>();

    /**
     * Leaves every field null except jhopTokenInterfaces, which starts as an empty set.
     */
    public JhopTokenUser() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * Returns the stored string exactly as set; no hashing or checking happens in this class.
     */
    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getUsertype() {
        return usertype;
    }

    public void setUsertype(String usertype) {
        this.usertype = usertype;
    }

    /**
     * locked is a String, so comparisons must use the string codes rather than a boolean.
     */
    public String getLocked() {
        return locked;
    }

    public void setLocked(String locked) {
        this.locked = locked;
    }

    public String getDescinfo() {
        return descinfo;
    }

    public void setDescinfo(String descinfo) {
        this.descinfo = descinfo;
    }

    public Set<JhopTokenInterface> getJhopTokenInterfaces() {
        return jhopTokenInterfaces;
    }

    /**
     * Replaces the set reference; a null argument makes the getter return null afterwards.
     */
    public void setJhopTokenInterfaces(Set<JhopTokenInterface> jhopTokenInterfaces) {
        this.jhopTokenInterfaces = jhopTokenInterfaces;
    }
}
