/*
 * Runnable unit of work; the consumer's receiver tasks and the producer's dispatcher tasks
 * implement it.
 */
package com.solbevo.framework.components.cdmp.transport.core;

public abstract interface IWork extends Runnable {

}
