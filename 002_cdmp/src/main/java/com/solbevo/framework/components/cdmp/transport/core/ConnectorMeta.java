/*
 * Describes a connector by its name and the class name of the connector that provides it.
 */
package com.solbevo.framework.components.cdmp.transport.core;

public abstract interface ConnectorMeta {
    public abstract String providerConnectorClassName();

    public abstract String getName();
}
