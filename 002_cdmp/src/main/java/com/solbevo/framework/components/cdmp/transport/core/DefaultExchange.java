package com.solbevo.framework.components.cdmp.transport.core;

/**
 * 默认的消息交换对象：输入消息、输出消息及交换模式；输出消息在设置前为 null。
 */
public class DefaultExchange implements Exchange {

	/**
	 * in and pattern also start null; nothing here checks them.
	 */
	private TransMessage in;

	private TransMessage out;

	private ExchangePattern pattern;

	@Override
	public TransMessage getIn() {
		return in;
	}

	@Override
	public void setIn(TransMessage in) {
		this.in = in;
	}

	@Override
	public TransMessage getOut() {
		return out;
	}

	/**
	 * The body of the out-message cast to the given type; null while no out-message is set.
	 */
	@Override
	public <T> T getOut(Class<T> paramClass) {
		if (out == null) {
			return null;
		}
		// A body that is not a paramClass throws ClassCastException; a null body gives null.
		return paramClass.cast(out.getBody());
	}

	@Override
	public void setOut(TransMessage out) {
		this.out = out;
	}

	@Override
	public ExchangePattern getPattern() {
		return pattern;
	}

	@Override
	public void setPattern(ExchangePattern pattern) {
		this.pattern = pattern;
	}
}
