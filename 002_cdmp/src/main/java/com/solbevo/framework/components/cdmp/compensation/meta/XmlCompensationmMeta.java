/*
 * Metadata for compensating with an XML file: where to store it, under which file name, and which
 * handler class it pairs with.
 */
package com.solbevo.framework.components.cdmp.compensation.meta;

/**
 * <p>
 *     XML文件补偿元数据定义
 *
 * </p>
 */
public class XmlCompensationmMeta extends CompenstionHandlerMeta {

    /*存储路径*/
    private String path;

    /*存储文件名称*/
    private String fileName;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * Fixed pairing: this meta always yields an XmlCompensationHandler.
     */
    public String providerCompenstionHandlerClassName() {
        // The handler is named by a string, so renaming that class breaks the pairing without a
        // compile error.
        return "com.solbevo.framework.components.cdmp.compensation.manual.XmlCompensationHandler";
    }
}
