/*
 * Fault-tolerance settings pairing a name with a compensation handler meta. The constructor sets
 * only the handler, so the name stays null until setName is called.
 */
package com.solbevo.framework.components.cdmp.transformation;

import com.solbevo.framework.components.cdmp.compensation.meta.CompenstionHandlerMeta;

/**
 * 容错处理
 */
public class TranErrorMeta {
    private String name;
    private CompenstionHandlerMeta handlerMeta;

    public CompenstionHandlerMeta getHandlerMeta() {
        return handlerMeta;
    }

    public void setHandlerMeta(CompenstionHandlerMeta handlerMeta) {
        this.handlerMeta = handlerMeta;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public TranErrorMeta(CompenstionHandlerMeta handlerMeta) {
        this.handlerMeta = handlerMeta;
    }

}
