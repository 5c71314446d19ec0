/*
 * Service that combines suspend, resume and shutdown with queries on its lifecycle state: a status
 * value, a boolean check for each phase, whether running is allowed, and a version string.
 */
package com.solbevo.framework.components.cdmp.transport.core;

public abstract interface StatefulService
  extends SuspendableService, ShutdownableService
{
  public abstract ServiceStatus getStatus();
  
  public abstract boolean isStarted();
  
  public abstract boolean isStarting();
  
  public abstract boolean isStopping();
  
  public abstract boolean isStopped();  

  public abstract boolean isSuspending();
  
  public abstract boolean isRunAllowed();  

  public abstract String getVersion();
}
