/*
 * A serializable set of settings telling the resource module where content comes from and what
 * happens to a file once it is handled. The module's readers branch on resourceType. The same
 * resourceName is a path for directory sources, a column name for column sources and a file-name
 * prefix for process-file sources, while local-file sources read resourceContent instead.
 */
package com.solbevo.framework.components.cdmp.resource.module;

import com.solbevo.framework.core.annotation.SerializableClass;

import java.io.Serializable;

/** 
 * 资源元数据类
 */ 
@SerializableClass
public class ResourceMeta implements Serializable{

	/**
	 * 资源来源类型 type
	 */
	private ResourceType resourceType;
	
	/**
	 * 资源类型
	 */
	private ResourceCategory resourceCategory;

	/**
	 * 资源名
	 */
	private String resourceName;
	
	/**
	 * 流程名
	 */
	private String processName;

	/**
	 * 资源内容
	 */
	private byte[] resourceContent;
	
	/**
	 * 资源文件编码
	 */
	private String encoding;
	
	/**
	 * 资源文件通配符
	 */
	private String wildcard;
	
	/**
	 * 资源文件获取---是否包含以下子目录
	 */
	private boolean subdirectory;
	
	/**
	 * 成功处理后处理
	 */
	private ResourcePostProcess successProcess;
	
	/**
	 * 失败处理后处理
	 */
	private ResourcePostProcess failureProcess;
	
	/**
	 * 资源文件抽取方式
	 */
	private ResourceGrabType grabType;
	
	/**
	 * 资源标识
	 */
	private String resourceId;
	
	/**
	 * 处理后是否改变输出文件名
	 */
	private boolean isTransFilename;

	public ResourceType getResourceType() {
		return resourceType;
	}

	/**
	 * The collection, its iterators and the factory read the type on every call, so changing it
	 * during iteration changes their behaviour.
	 */
	public void setResourceType(ResourceType resourceType) {
		this.resourceType = resourceType;
	}

	public ResourceCategory getResourceCategory() {
		return resourceCategory;
	}

	public void setResourceCategory(ResourceCategory resourceCategory) {
		this.resourceCategory = resourceCategory;
	}

	/**
	 * ResourceFactory rejects an empty name before it builds anything.
	 */
	public String getResourceName() {
		return resourceName;
	}

	public void setResourceName(String resourceName) {
		this.resourceName = resourceName;
	}

	/**
	 * Returns the stored array itself, so changes made by a caller show up here. LOCAL_FILE
	 * streams read from this array.
	 */
	public byte[] getResourceContent() {
		return resourceContent;
	}

	public void setResourceContent(byte[] resourceContent) {
		this.resourceContent = resourceContent;
	}

	public String getProcessName() {
		return processName;
	}

	public void setProcessName(String processName) {
		this.processName = processName;
	}
	
	public String getEncoding() {
		return encoding;
	}

	public void setEncoding(String encoding) {
		this.encoding = encoding;
	}

	/**
	 * The factory's directory walk passes this to String.matches, so it must be a regular
	 * expression.
	 */
	public String getWildcard() {
		return wildcard;
	}

	public void setWildcard(String wildcard) {
		this.wildcard = wildcard;
	}

	public boolean isSubdirectory() {
		return subdirectory;
	}

	public void setSubdirectory(boolean subdirectory) {
		this.subdirectory = subdirectory;
	}

	public ResourceGrabType getGrabType() {
		return grabType;
	}

	public void setGrabType(ResourceGrabType grabType) {
		this.grabType = grabType;
	}

	/**
	 * 是否从数据库转化流
	 * @return
	 */
	public boolean isFromSourceColumn(){
		if(resourceType == ResourceType.SOURCE_COLUMN){
			return true;
		}
		return false;
	}
	
	/**
	 * 是否通过URI方式转换流
	 * @return
	 */
	public boolean isFromURI(){
		// True only for URI.
		if(resourceType == ResourceType.URI){
			return true;
		}
		return false;
	}
	
	/**
	 * 是否为从文件来源获取流的方式
	 * @return
	 */
	public boolean isFromDIR(){
		if(resourceType == ResourceType.DIR){
			return true;
		}
		return false;
	}

	public String getResourceId() {
		return resourceId;
	}

	public void setResourceId(String resourceId) {
		this.resourceId = resourceId;
	}

	/**
	 * The collection's stream iterator applies this to directory sources after a file is handled
	 * successfully; null means no post-step.
	 */
	public ResourcePostProcess getSuccessProcess() {
		return successProcess;
	}

	public void setSuccessProcess(ResourcePostProcess successProcess) {
		this.successProcess = successProcess;
	}

	/**
	 * Applied in the same way after the handler reports failure or throws; null leaves the file
	 * untouched.
	 */
	public ResourcePostProcess getFailureProcess() {
		return failureProcess;
	}

	public void setFailureProcess(ResourcePostProcess failureProcess) {
		this.failureProcess = failureProcess;
	}

	/**
	 * Passed unchanged to the callback handler as its transFilename argument.
	 */
	public boolean isTransFilename() {
		return isTransFilename;
	}

	/**
	 * The parameter name differs from the field, but this sets the same flag that isTransFilename
	 * returns.
	 */
	public void setTransFilename(boolean isOutputFilename) {
		this.isTransFilename = isOutputFilename;
	}
}
