/*
 * Serializable result of rendering a breakpoint: the hash code of the process it refers to, the
 * rows captured there and a numeric state code.
 */
package com.solbevo.framework.components.cdmp.service.dto;

import com.solbevo.framework.components.cdmp.core.RowMetaAndData;

import java.io.Serializable;
import java.util.List;

/**
 * 断点渲染返回结果传输类
 * 
 */
public class ResponseDebugDto implements Serializable {
	private String hashCodeOfProcess;
	private List<RowMetaAndData> result;
	private int state;// 0:成功 -1：异常 1：不是ETLparent对应的节点 2：服务未响应

	/**
	 * Sets all three fields at once; the list reference is stored as given, so later changes to
	 * that list show through getResult.
	 */
	public ResponseDebugDto(String hashCodeOfProcess,
			List<RowMetaAndData> result, int state) {
		super();
		this.hashCodeOfProcess = hashCodeOfProcess;
		this.result = result;
		this.state = state;
	}

	public String getHashCodeOfProcess() {
		return hashCodeOfProcess;
	}

	public void setHashCodeOfProcess(String hashCodeOfProcess) {
		this.hashCodeOfProcess = hashCodeOfProcess;
	}

	public List<RowMetaAndData> getResult() {
		return result;
	}

	public void setResult(List<RowMetaAndData> result) {
		this.result = result;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}
}
