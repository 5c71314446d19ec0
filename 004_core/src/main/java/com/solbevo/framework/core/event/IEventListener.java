/*
 * Marker interface tying the framework's listeners to java.util.EventListener.
 */
package com.solbevo.framework.core.event;

import java.util.EventListener;

public interface IEventListener extends EventListener {

}
