/*
 * Settings for the log-based compensation handler: target directory, file name, and a flag
 * choosing file output (true) or the inherited log (false). providerCompenstionHandlerClassName
 * ties this meta to LoggerCompensationHandler for reflective creation.
 */
package com.solbevo.framework.components.cdmp.compensation.meta;

/**
 * <p>
 *     日志记录补偿元数据定义
 *
 * </p>
 */
public class LoggerCompensationMeta extends CompenstionHandlerMeta{

    /*存储路径*/
    private String storePath;

    /*存储文件名称*/
    private String storeFileName;

    /** 存储方式:true 表示仅记录到日志文件中，false 通过数据库日志记录 */
    private boolean storeManner;

    public String getStorePath() {
        return storePath;
    }

    public void setStorePath(String storePath) {
        this.storePath = storePath;
    }

    public String getStoreFileName() {
        return storeFileName;
    }

    public void setStoreFileName(String storeFileName) {
        this.storeFileName = storeFileName;
    }

    public boolean isStoreManner() {
        return storeManner;
    }

    public void setStoreManner(boolean storeManner) {
        this.storeManner = storeManner;
    }

    public String providerCompenstionHandlerClassName() {
        // The fully qualified name must match a class that casts its meta to
        // LoggerCompensationMeta, or setCompenstionMeta fails with ClassCastException.
        return "com.solbevo.framework.components.cdmp.compensation.manual.LoggerCompensationHandler";
    }
}
