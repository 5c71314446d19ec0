/*
 * Reads string attributes by code, optionally with an index nr, and converts them to typed values.
 * Subclasses supply the two abstract getAttribute lookups. Each typed getter parses the raw string
 * and wraps any failure, a null value included, in a RuntimeException whose message names the code
 * and the raw value, which is looked up a second time for the message. The setter overloads are
 * empty here. The repository field must be set before database-meta or template lookups, which
 * resolve through it.
 */
package com.solbevo.framework.components.cdmp.core;

import com.solbevo.framework.components.cdmp.log.ILogger4CDMP;
import com.solbevo.framework.components.cdmp.log.Logger4CDMP;
import com.solbevo.framework.components.cdmp.repository.Repository;
import com.solbevo.framework.components.cdmp.repository.RepositoryException;
import com.solbevo.framework.components.cdmp.repository.bean.Template2Front;
import com.solbevo.framework.components.cdmp.repository.entity.DiDatabaseMeta;
import com.solbevo.framework.components.cdmp.resource.database.DatabaseMeta;

import java.util.Date;

/**
 *
 * <p>
 * 数据容器属性模板上下文对象
 * </p>
 */
public abstract class AbstractAttributeCollection {
    protected ILogger4CDMP log = Logger4CDMP.getInstance();
    protected Repository repository;
    protected abstract String getAttribute(String code);

    protected abstract String getAttribute(String code, int nr);

    /**
     * Every addAttribute overload is a no-op here, so a value is dropped unless a subclass
     * overrides the matching overload.
     */
    public void addAttribute(String code, String value) {}

    public void addAttribute(String code, Object value) {}

    public void addAttribute(String code, int value) {}

    public void addAttribute(String code, long value) {}

    public void addAttribute(String code, double value) {}

    public void addAttribute(String code, boolean value) {}

    public void addAttribute(String code, Date value) {}

    /**
     * The indexed overloads are also no-ops.
     */
    public void addAttribute(String code, int nr, String value) {}

    public void addAttribute(String code, int nr, double value) {}

    public void addAttribute(String code, int nr, int value) {}

    public void addAttribute(String code, int nr, long value) {}

    public void addAttribute(String code, int nr, boolean value) {}

    public void addAttribute(String code, int nr, Date value) {}


    public String getAttributeForString(String code) {
        return getAttribute(code);
    }

    /**
     * Double.parseDouble accepts surrounding whitespace, so " 3.5" gives 3.5. A null value throws
     * NullPointerException, which is wrapped like any other failure.
     */
    public double getAttributeForDouble(String code) {
        try {
            return Double.parseDouble(getAttribute(code));
        } catch (Exception e) {
            throw new RuntimeException("属性[" + code + "],值[" + this.getAttribute(code)
                    + "]无效.", e);
        }

    }

    public boolean getAttributeForBoolean(String code) {
        try {
            String lValue = this.getAttribute(code);
            // Three spellings are accepted, all case-insensitive: "y" and "Y" give true and "N"
            // gives false, "1" gives true and "0" gives false, and "TRUE" and "false" give the
            // matching value.
            if("Y".equalsIgnoreCase(lValue) || "N".equalsIgnoreCase(lValue)){
                if ("Y".equalsIgnoreCase(lValue)) {
                    return true;
                } else {
                    return false;
                }
            } else if ("1".equalsIgnoreCase(lValue) || "0".equalsIgnoreCase(lValue)) {
                if ("1".equalsIgnoreCase(lValue)) {
                    return true;
                } else {
                    return false;
                }
            } else if ("TRUE".equalsIgnoreCase(lValue) || "FALSE".equalsIgnoreCase(lValue)) {
                return Boolean.parseBoolean(lValue);
            } else {
                // Anything else, for example "yes", "" or null, throws here. The catch below then
                // wraps it again with the code in the message.
                throw new IllegalArgumentException("[" + lValue + "]不是有效的逻辑值.");
            }

        } catch (Exception e) {
            throw new RuntimeException("code["+code+"]值[" + this.getAttribute(code) + "]无效.", e);
        }

    }

    public int getAttributeForInteger(String code) {
        try {
            // Integer.parseInt does not trim, so " 12" fails, and values outside the int range
            // such as "3000000000" also fail.
            return Integer.parseInt(getAttribute(code));
        } catch (Exception e) {
            throw new RuntimeException("code["+code+"]值["+this.getAttribute(code)+"]无效.", e);
        }

    }

    public long getAttributeForLong(String code) {
        try {
            return Long.parseLong(getAttribute(code));
        } catch (Exception e) {
            throw new RuntimeException("code["+code+"]值["+this.getAttribute(code)+"]无效.", e);
        }
    }

    public Date getAttributeForDate(String code) {
        // Always returns null: no date parsing is done in this class.
        return null;
    }

    public Object getAttributeForObject(String code) {
        return getAttribute(code);
    }

    public String getAttributeForString(String code, int nr) {
        return getAttribute(code, nr);
    }

    public int getAttributeForInteger(String code, int nr) {
        try {
            return Integer.parseInt(getAttribute(code, nr));
        } catch (Exception e) {
            throw new RuntimeException("code["+code+"]值["+this.getAttribute(code,nr)+"]无效.", e);
        }
    }

    public long getAttributeForLong(String code, int nr) {
        try {
            return Long.parseLong(getAttribute(code, nr));
        } catch (Exception e) {
            throw new RuntimeException("code["+code+"]值["+this.getAttribute(code, nr)+"]无效.", e);
        }
    }

    public double getAttributeForDouble(String code, int nr) {
        try {
            return Double.parseDouble(getAttribute(code, nr));
        } catch (Exception e) {
            throw new RuntimeException("code["+code+"]值["+this.getAttribute(code, nr)+"]无效.", e);
        }
    }

    /**
     * Applies the same Y/N, 1/0 and TRUE/FALSE rules as the unindexed version, to the entry at
     * index nr.
     */
    public boolean getAttributeForBoolean(String code, int nr) {
        try {
            String lValue = this.getAttribute(code, nr);
            if ("Y".equalsIgnoreCase(lValue) || "N".equalsIgnoreCase(lValue)) {
                if ("Y".equalsIgnoreCase(lValue)) {
                    return true;
                } else {
                    return false;
                }
            } else if ("1".equalsIgnoreCase(lValue) || "0".equalsIgnoreCase(lValue)) {
                if ("1".equalsIgnoreCase(lValue)) {
                    return true;
                } else {
                    return false;
                }
            } else if ("TRUE".equalsIgnoreCase(lValue) || "FALSE".equalsIgnoreCase(lValue)) {
                return Boolean.parseBoolean(lValue);
            }
            throw new IllegalArgumentException("[" + lValue + "]不是有效的逻辑值.");
        } catch (Exception e) {
            throw new RuntimeException("code["+code+"]值[" + this.getAttribute(code, nr) + "]无效.", e);
        }
    }

    public Date getAttributeForDate(String code, int nr) {
        // Always returns null, like the unindexed date getter.
        return null;
    }

    public Object getAttributeForObject(String code, int nr) {
        try {
            // No conversion is done. The catch is reached only if the lookup itself throws, and
            // building its message calls the lookup again.
            return getAttribute(code, nr);
        } catch (Exception e) {
            throw new RuntimeException("code["+code+"]值["+this.getAttribute(code, nr)+"]无效.", e);
        }
    }

    public DatabaseMeta getAttributeForDatabaseMeta(String code) {
        try {
            int dbconnId = this.getAttributeForInteger(code);
            // The value -1 marks a connection as not configured. This RuntimeException, like a
            // non-integer value, is not caught below and reaches the caller.
            if (dbconnId == -1) {
                throw new RuntimeException("数据库连接["+code+"]没有配置.");
            }
            DiDatabaseMeta diDatabaseMeta = repository.getDiDatabaseMeta(dbconnId);
            DatabaseMeta dbmeta=new DatabaseMeta(diDatabaseMeta);
            return dbmeta;
        } catch (RepositoryException e) {
            log.error("根据数据库连接代码查找连接信息出错.", e);
            return null;
        }
    }

    public Template2Front getAttributeForTemplate(String code) {
        // The template code goes straight to the repository, with no parsing or checks.
        return repository.getDiTemplate(code);
    }

    public Repository getRepository() {
        return repository;
    }

    public void setRepository(Repository repository) {
        this.repository = repository;
    }
}
