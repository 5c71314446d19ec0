/*
 * Holds an Excel template file's id, name, raw bytes and sheets, marked serializable, and exposes
 * only the sheets flagged for output. getWorkSheets filters the stored list through isOutput on
 * every call. getAvaiableSheet maps that filtered list to names, so both keep the same order and
 * size.
 */
package com.solbevo.framework.components.cdmp.transformation.trans.excelinput;

import com.solbevo.framework.core.annotation.SerializableClass;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Excel模板文件：文件标识、文件名、文件内容及其Sheet列表
 * */
@SerializableClass
public class ExcelFile implements Serializable{
	private static final long serialVersionUID = 1L;
	/**
	 * 文件标识(为空时以节点标识存储)
	 */
	private String fileId;
	/**
	 * 文件名称
	 */
	private String fileName;
	/**
	 * 文件内容
	 */
	private byte[] content;
	/**
	 * Sheet列表
	 */
	private List<ExcelWorkSheet> workSheets=new ArrayList<ExcelWorkSheet>();
	
	public String getFileId() {
		return fileId;
	}
	public void setFileId(String fileId) {
		this.fileId = fileId;
	}
	public String getFileName() {
		return fileName;
	}
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	public byte[] getContent() {
		return content;
	}
	public void setContent(byte[] content) {
		this.content = content;
	}
	/**
	 * 输出到下一个节点的Sheet名称，与getWorkSheets()同序
	 */
	public String[] getAvaiableSheet() {
		// Works on the filtered list, so the name at index i belongs to getWorkSheets().get(i).
		List<ExcelWorkSheet> sheets=getWorkSheets();
		String[] sheetNames=new String[sheets.size()];
		for(int i=0;i<sheetNames.length;i++){
			sheetNames[i]=sheets.get(i).getSheetName();
		}
		return sheetNames;
	}
	/**
	 * 输出到下一个节点的Sheet
	 */
	public List<ExcelWorkSheet> getWorkSheets() {
		// Builds a new list on each call, so adding to or removing from the result leaves the
		// stored sheets unchanged.
		List<ExcelWorkSheet> sheets=new ArrayList<ExcelWorkSheet>();
		for(ExcelWorkSheet workSheet:workSheets){
			if(workSheet.isOutput()){
				sheets.add(workSheet);
			}
		}
		return sheets;
	}
	/**
	 * Stores the given list itself, including sheets not flagged for output; only the getters
	 * filter them.
	 */
	public void setWorkSheets(List<ExcelWorkSheet> workSheets) {
		this.workSheets = workSheets;
	}
	
}
