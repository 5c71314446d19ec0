/*
 * AbstractMessageConsumer builds one of these for each InOut callback, setting the received data
 * as the in message before handing it to doSend.
 */
package com.solbevo.framework.components.cdmp.transport.core;

/**
 * 消息交换对象，持有输入消息、输出消息及交换模式
 */
public interface Exchange {

    public TransMessage getIn();

    public TransMessage getOut();

    public <T> T getOut(Class<T> paramClass);

    public void setIn(TransMessage in);

    public void setOut(TransMessage out);

    public ExchangePattern getPattern();

    public void setPattern(ExchangePattern pattern);
}
