/*
 * Contract for a transport message. It carries a raw object with its adapter, a fault flag, and a
 * header map keyed by name, with typed and defaulted lookups and pattern-based removal, some of
 * which allow exclusions. The body can be read plainly, as a given type, or in a mandatory form.
 * Because it extends the empty MessageAdapter interface, a message can itself be passed wherever
 * an adapter is expected.
 */
package com.solbevo.framework.components.cdmp.transport.core;

import java.util.Map;

/**
 * 传输消息接口
 */
public abstract interface ITransportMessage extends MessageAdapter {

    public abstract Object getObject();

    public abstract void setObject();

    public abstract MessageAdapter getMessageAdapter();

    public abstract void setFault(boolean fault);

    public abstract Object getHeader(String name);

    public abstract Object getHeader(String name, Object defaultValue);

    public abstract <T> T getHeader(String name, Class<T> type);

    public abstract <T> T getHeader(String name, Object defaultValue, Class<T> type);

    public abstract void setHeader(String name, Object value);

    public abstract Object removeHeader(String name);

    public abstract boolean removeHeaders(String pattern);

    public abstract boolean removeHeaders(String pattern, String... excludePatterns);

    public abstract Map<String, Object> getHeaders();

    public abstract void setHeaders(Map<String, Object> headers);

    public abstract boolean hasHeaders();

    public abstract Object getBody();

    public abstract Object getMandatoryBody();

    public abstract <T> T getBody(Class<T> type);

    public abstract <T> T getMandatoryBody(Class<T> type);

}
