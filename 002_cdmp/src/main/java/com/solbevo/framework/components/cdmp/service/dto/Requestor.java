/*
 * Identifies who asked for a run by a client flag, a client name and a desc that marks the run as
 * timed ("runing") or single; equals compares clients and genKey builds a lookup key from them.
 */
package com.solbevo.framework.components.cdmp.service.dto;

import java.io.Serializable;

/***
 * 
 * @描述 请求实体，用以区分RUNING定时执行，要注意区分不合的客户端(启动该jvm的客户端名称)
 * 
 */
public class Requestor implements Serializable {
	/**
	 * 客户端标识
	 */
	private String clientInstantceFlag;
	/**
	 * 客户端名称
	 */
	private String clinetInstantceName;
	/**
	 * desc：runing 代表定时执行，其他代表单次执行
	 */
	private String desc;

	public String getClientInstantceFlag() {
		return clientInstantceFlag;
	}

	public void setClientInstantceFlag(String clientInstantceFlag) {
		this.clientInstantceFlag = clientInstantceFlag;
	}

	public String getClinetInstantceName() {
		return clinetInstantceName;
	}

	public void setClinetInstantceName(String clinetInstantceName) {
		this.clinetInstantceName = clinetInstantceName;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	/**
	 * Matches on flag and name only and ignores desc; because it overloads rather than overrides
	 * equals(Object), code that calls equals(Object) still uses identity. A null flag or name in
	 * this object throws NullPointerException.
	 */
	public boolean equals(Requestor requestor) {
		if (requestor != null
				&& clientInstantceFlag.compareTo(requestor.clientInstantceFlag) == 0
				&& clinetInstantceName
						.compareTo(requestor.clinetInstantceName) == 0) {
			return true;
		}
		return false;
	}

	/**
	 * A timed request, where desc equals "runing" in any case, keys on the flag alone, e.g. "f1";
	 * any other desc gives name_flag, e.g. "clientA_f1". A null desc throws NullPointerException.
	 */
	public String genKey() {
		if (desc.equalsIgnoreCase("runing")) {
			return clientInstantceFlag;
		}
		return clinetInstantceName + "_" + clientInstantceFlag;
	}
}
