/*
 * Service that adds a shutdown step beyond plain start and stop.
 */
package com.solbevo.framework.components.cdmp.transport.core;

public abstract interface ShutdownableService
  extends IService
{
  public abstract void shutdown();
}
