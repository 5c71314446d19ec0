package com.solbevo.framework.components.cdmp.core;

import com.solbevo.framework.components.cdmp.repository.bean.NodeParameter;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public interface NodeMeta extends Serializable {
	/**
	 * Plain int codes, separate from getNodeType, which returns a NodeType object.
	 */
	int NODE_TYPE_TRAN = 1;
	int NODE_TYPE_TASK = 2;

	/**
	 * 获取节点类型。
	 * <p>
	 * 节点类型定义了节点的功能。
	 * 
	 * 
	 * @return nodeType 节点的功能。
	 */
	NodeType getNodeType();

	/**
	 * 获取节点名。
	 * 
	 * @return nodeName 节点名或描述。
	 */
	String getNodeName();

	/**
	 * 节点是否按行数据处理。
	 * <p>
	 * 若节点处理逻辑是以一行输入数据为处理单位，则返回true否则返回false。
	 * 
	 * 
	 * @return true-表示是，false-表示不是。
	 */
	boolean isProcessEachRow();

	/**
	 * Whether the node accepts error handling, alongside isProcessEachRow as a capability flag.
	 */
	boolean supportsErrorHandling();

	/**
	 * 获取节点运行的输出数据的结构信息。
	 * <p>
	 * <ul>
	 * <li>（1）若该节点处理逻辑是以一行输入数据为处理单位，则该节点返回的行元数据一般不会发生改变，其 创建过程简化为：
	 * 首先将上一个节点返回的行元数据创建为一个副本，其次在副本元数据上根据功能添加或删除多个列元数据， 最后将该副本行元数据返回。
	 * <li>
	 * </p>
	 * <li>（3）基于行处理数据方式的节点包括：字段过滤、过滤器节点等。</li>
	 * <li>（4）本接口是根据上一节点输出数据的元数据，创建本节点输出数据的元数据。</li>
	 * 
	 * @param inputRowMeta
	 *            输入数据的行元数据。
	 * @return 本节点的输出数据的行元数据。
	 */
	RowMeta getOutputRowMeta(RowMeta inputRowMeta) throws CDMPException;

	/**
	 * 复核节点配置参数，是否可以运行。
	 * <p>
	 * 本接口可以对配置参数之间的关联性进行复核，也可以对连接正确性进行复核。
	 * 
	 * <ul>
	 * <li>（1）对于存储节点（即具有数据库连接的），需要验证：截断同表前置节点的个数大于1时，该截断要求不启 用。</li>
	 * <li>（2）只显示验证有问题的内容，如果没有问题不需要显示。</li>
	 * <ul>
	 * 
	 * @param validationResults
	 *            验证的结果。
	 * @param pPrevRowMeta
	 *            前置节点的行元数据。
	 * @throws CDMPException
	 */
	void validation(List<ValidationResult> validationResults,
			Map<Node,RowMeta> pPrevRowMeta) throws CDMPException;

	/**
	 * Replaces the node's configuration from the given parameter list; getAllNodeMetaParameters
	 * reads it back.
	 */
	void updateNodeMetaParameter(List<NodeParameter> nodeParameters);

	List<NodeParameter> getAllNodeMetaParameters();
}
