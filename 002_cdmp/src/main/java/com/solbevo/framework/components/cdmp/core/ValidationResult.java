/*
 * Carries one validation outcome: a type code, a message, an optional error code and the name of
 * the node it concerns. The message-key constructors resolve their text through MessageUtils, and
 * the Throwable constructors build it from the exception message. Both kinds default the type to
 * TYPE_RESULT_FAILURE.
 */
package com.solbevo.framework.components.cdmp.core;

import com.solbevo.framework.components.cdmp.support.MessageUtils;

import java.io.Serializable;

public class ValidationResult implements Serializable {
	private static final long serialVersionUID = 1L;

    /**
     * 没有错误,没有警告
     */
    public static int TYPE_RESULT_NONE = 0;
    
    /**
     * 运行ok结果
     */
    public static int TYPE_RESULT_OK = 1;
    /**
     * 错误
     */
    public static int TYPE_RESULT_FAILURE = 2;
    
    /**
     * Compared against the TYPE_RESULT_* constants: 0 none, 1 ok, 2 failure.
     */
    private int type;
    
    private String content;
    
    private String errorCode;
    /**
     * 错误处理节点名称
     */
    private String nodeName;
    
    
    /**
     * Tolerates a null nodeMeta and leaves nodeName null in that case.
     */
    public ValidationResult(int type, String text, String errorCode, NodeMeta nodeMeta) {
        super();
        this.type = type;
        this.content = text;
        this.errorCode = errorCode;
        this.nodeName = null == nodeMeta ? null : nodeMeta.getNodeName();
    }
    
    public ValidationResult(int type, String text, String errorCode) {
        super();
        this.type = type;
        this.content = text;
        this.errorCode = errorCode;
    }

    public ValidationResult(NodeMeta nodeMeta, String key, Object... args) {
		// 默认是Failure
		this(TYPE_RESULT_FAILURE, nodeMeta, key, args);
	}
	
	public ValidationResult(NodeMeta nodeMeta, Throwable e) {
		this(nodeMeta, e, (Object[])null);
	}
	
	/**
	 * args is not used; this delegates with an empty varargs array to the type-taking Throwable
	 * constructor.
	 */
	public ValidationResult(NodeMeta nodeMeta, Throwable e, Object... args) {
		this(TYPE_RESULT_FAILURE, nodeMeta, e);
	}
	
	/**
	 * nodeMeta must be non-null here, and errorCode stays null.
	 */
	public ValidationResult(int type, NodeMeta nodeMeta, Throwable e, Object... args) {
		super();
		this.type = type;
		this.content = "系统运行时异常,详情:"+e.getMessage();
		this.nodeName = nodeMeta.getNodeName();
	}
	
	/**
	 * content is the MessageUtils text for key filled with args. nodeMeta must be non-null, and
	 * errorCode stays null.
	 */
	public ValidationResult(int type, NodeMeta nodeMeta, String key, Object... args) {
		super();
		this.type = type;
		this.content = MessageUtils.getString(key, args);
		this.nodeName = nodeMeta.getNodeName();
	}

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getNodeName() {
        return nodeName;
    }

    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }
}
