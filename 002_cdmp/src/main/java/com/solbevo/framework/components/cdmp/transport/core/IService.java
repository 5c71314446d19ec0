/*
 * Start and stop lifecycle, extended by connectors, consumers, producers and the richer service
 * interfaces.
 */
package com.solbevo.framework.components.cdmp.transport.core;

public abstract interface IService {
    public abstract void start();

    public abstract void stop();
}
