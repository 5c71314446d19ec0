/*
 * Base for named components such as transformers, with a logger they can share.
 */
package com.solbevo.framework.components.cdmp.transport.core;

import com.solbevo.framework.components.cdmp.log.ILogger4CDMP;
import com.solbevo.framework.components.cdmp.log.Logger4CDMP;

public abstract interface INamedObject {

    /**
     * Interface fields are implicitly static and final, so every implementor shares this one
     * logger.
     */
    ILogger4CDMP log = Logger4CDMP.getInstance();

    public abstract String getName();
}
