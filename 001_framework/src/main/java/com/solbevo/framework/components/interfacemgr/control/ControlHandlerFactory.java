/*
 * Maps a control name to a new handler instance, created fresh on every call. zip, encode,
 * encrypt, log, validation and dateSpecialProcess each map to their own handler class. The names
 * match those returned by the entity classes' getCtlName; for example, Valid returns validation.
 */
package com.solbevo.framework.components.interfacemgr.control;

import com.solbevo.framework.components.interfacemgr.control.impl.DateSpecialProcessControlHandler;
import com.solbevo.framework.components.interfacemgr.control.impl.EncodeControlHandler;
import com.solbevo.framework.components.interfacemgr.control.impl.EncryptControlHandler;
import com.solbevo.framework.components.interfacemgr.control.impl.LoggingControlHandler;
import com.solbevo.framework.components.interfacemgr.control.impl.ValidControlHandler;
import com.solbevo.framework.components.interfacemgr.control.impl.ZipControlHandler;
import com.solbevo.framework.core.exception.FrameworkException;

/**
 * <p>
 * Title: 通过接口控制信息标记，创建控制信息处理对象
 * </p>
 */
public class ControlHandlerFactory {
    /**
     * These must match the strings returned by each IControlEntity's getCtlName, or that entity's
     * handler is never found.
     */
    private static final String ZIP_CTL = "zip";
    private static final String ENCODE_CTL = "encode";
    private static final String ENCRYPT_CTL = "encrypt";
    private static final String LOGGING_CTL = "log";
    private static final String VALID_CTL = "validation";
    private static final String DATE_SPECIFAL_CTL = "dateSpecialProcess";

    public ControlHandlerFactory() {
    }

    /**
     * 根据控制信息标记返回控制信息处理对象
     * 
     * @param ctlName
     *            控制信息标记
     * @throws FrameworkException
     *             没有实现指定控制信息标记的处理类
     * @return IControlHandler
     */

    public static IControlHandler getControlHandler(String ctlName)
            throws FrameworkException {
        // Names are compared case-sensitively with the constant first, so a null or unknown name
        // such as "ZIP" falls through to a FrameworkException that quotes it.
        if (ZIP_CTL.equals(ctlName))
            return new ZipControlHandler();
        else if (ENCODE_CTL.equals(ctlName))
            return new EncodeControlHandler();
        else if (ENCRYPT_CTL.equals(ctlName))
            return new EncryptControlHandler();
        else if (LOGGING_CTL.equals(ctlName))
            return new LoggingControlHandler();
        else if (VALID_CTL.equals(ctlName))
            return new ValidControlHandler();
        else if (DATE_SPECIFAL_CTL.equals(ctlName))
            return new DateSpecialProcessControlHandler();
        else
            throw new FrameworkException("不存在标记为["+ctlName+"]控制信息处理接口.");
    }
}
