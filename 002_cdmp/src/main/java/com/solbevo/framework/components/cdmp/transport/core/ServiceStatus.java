/*
 * Lists the states a service passes through while starting, stopping and suspending.
 */
package com.solbevo.framework.components.cdmp.transport.core;

/**
 * 服务状态（见 StatefulService）
 */
public enum ServiceStatus {
	Starting, Started, Stopping, Stopped, Suspending, Suspended
}
