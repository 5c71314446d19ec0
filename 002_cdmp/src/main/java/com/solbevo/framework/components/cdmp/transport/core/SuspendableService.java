/*
 * Service that can be paused and resumed and can report whether it is suspended.
 */
package com.solbevo.framework.components.cdmp.transport.core;

public abstract interface SuspendableService
  extends IService
{
  public abstract void suspend();
  
  public abstract void resume();
  
  public abstract boolean isSuspended();
}
