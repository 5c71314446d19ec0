/*
 * Metadata for an exchange point. It adds to the node metadata the request and response
 * transformer lists, an encoding, an action pattern, connector metadata and the output column
 * definitions.
 */
package com.solbevo.framework.components.cdmp.transport.core;

import com.solbevo.framework.components.cdmp.core.NodeMeta;
import com.solbevo.framework.components.cdmp.repository.bean.ColumnDefinition;

import java.util.List;

/**
 * 数据交换点的元数据信息
 */
public interface EndpointMeta extends NodeMeta {

    /**
     * String names for the four action patterns. They are plain Strings, so compare a
     * getActionPattern result with equals rather than ==, and note that the match is
     * case-sensitive.
     */
    public static final String Pattern_InOnly = "InOnly";
    public static final String Pattern_InOut = "InOut";
    public static final String Pattern_OutOnly = "OutOnly";
    public static final String Pattern_OutIn = "OutIn";

    /**
     * 交换点消息转换器列表
     *
     * @return List<ITransformer>
     */
    public abstract List<ITransformer> getTransformers();

    /**
     * 交换点消息应答数据转换器列表
     */
    public abstract List<ITransformer> getResponseTransformers();

    /**
     * 交换点的编码格式
     */
    public abstract String getEncoding();

    /**
     * 交换点的行为模式
     */
    public abstract String getActionPattern();

    /**
     * 获取连接器
     */
    public abstract ConnectorMeta getConnectorMeta();

    /**
     * 交换点的执行输出参数
     */
    public abstract List<ColumnDefinition> getOutputColumns();
}
