package com.solbevo.framework.core.event;

/**
 * Holder for a message of type T carried by an event.
 */
public interface IEventSource<T> {
	/**
	 * Set the event Message.
	 * 
	 * @param msg
	 *            Event Message.
	 */
	public void setMessage(T msg);

	/**
	 * Get the event Message.
	 * 
	 * @return Event Message.
	 */
	public T getMessage();
}
