/*
 * Configuration for the Ftp task, covering the server entry, transfer settings, file naming,
 * row-to-text formatting and the upload or download choice. readRep and saveRep map each field to
 * a flat attribute key, and the entry's own attributes use the "ftpEntry." prefix. Ftp.execute
 * passes only the entry to FtpFactory. It reads the naming, title, separator and direction flags
 * directly. validation builds a client the same way to test the connection.
 */
package com.solbevo.framework.components.cdmp.task.tasks.ftp;

import com.solbevo.framework.components.cdmp.core.CDMPException;
import com.solbevo.framework.components.cdmp.core.RowMeta;
import com.solbevo.framework.components.cdmp.core.TaskAttributeCollection;
import com.solbevo.framework.components.cdmp.core.ValidationResult;
import com.solbevo.framework.components.cdmp.task.TaskMeta;
import com.solbevo.framework.components.cdmp.task.TaskType;
import com.solbevo.framework.components.transport.ftp.FtpFactory;
import com.solbevo.framework.components.transport.ftp.IFtp;
import com.solbevo.framework.components.transport.ftp.util.FtpConstants;

import java.util.List;

/**
 * <p>
 * Title: Ftp任务元数据对象
 * </p>
 * <p>
 * Description: Ftp任务元数据对象
 * </p>
 */

public class FtpMeta extends TaskMeta {

	/**
	 * 默认的控制编码
	 */
	public static final String DEFAULT_CONTROL_ENCODING = "GBK";

	/**
	 * 默认的传输模式
	 */
	public static final boolean DEFAULT_MODE = true;
	/**
	 * ftp实体
	 */
	private FtpEntry ftpEntry;
	/**
	 * 超时时间
	 */
	private int timeout;
	/**
	 * 是否为二进制模式
	 */
	private boolean binaryMode;
	/**
	 * 控制编码
	 */
	private String controlEncoding;
	/**
	 * 系统类型
	 */
	private String system;

	/**
	 * 文件名
	 */
	private String fileName;

	/**
	 * 是否自动生成文件名
	 */
	private boolean autoGenerateFileName;

	/**
	 * 是否添加日期
	 */
	private boolean addDate;

	/**
	 * 是否添加时间
	 */
	private boolean addTime;
	/**
	 * 是否添加日期时间
	 */
	private boolean addDateTime;

	/**
	 * 日期格式化字符串
	 */
	private String formatStr;

	/**
	 * 是否有列头
	 */
	private boolean addTitle;

	/**
	 * 字段分隔符
	 */
	private String columnSepator;

	/**
	 * 上传还是下载
	 */
	private boolean isUpload;
	
	/**
	 * 上传标记
	 */
	private boolean uploadManner = true;

	/**
	 * Keys mirror those written by saveRep.
	 */
	@Override
	public void readRep(TaskAttributeCollection attrCol) throws CDMPException {

		// The entry is rebuilt only when some prefixed attribute exists; otherwise ftpEntry keeps
		// its current value, which may be null.
		if (attrCol.existCombination("ftpEntry.")) {
			ftpEntry = new FtpEntry();
			ftpEntry.readRep(attrCol, "ftpEntry.");
		}
		timeout = attrCol.getAttributeForInteger("timeout");
		binaryMode = attrCol.getAttributeForBoolean("binaryMode");
		controlEncoding = attrCol.getAttributeForString("controlEncoding");
		system = attrCol.getAttributeForString("system");

		fileName = attrCol.getAttributeForString("fileName");
		autoGenerateFileName = attrCol.getAttributeForBoolean("autoGenerateFileName");
		// The three naming flags are read only when auto-naming is on; otherwise they keep their
		// current values, though saveRep always writes them.
		if (autoGenerateFileName) {
			addDate = attrCol.getAttributeForBoolean("addDate");
			addTime = attrCol.getAttributeForBoolean("addTime");
			addDateTime = attrCol.getAttributeForBoolean("addDateTime");
		}
		formatStr = attrCol.getAttributeForString("formatStr");
		addTitle = attrCol.getAttributeForBoolean("addTitle");
		columnSepator = attrCol.getAttributeForString("columnSepator");
		isUpload = attrCol.getAttributeForBoolean("isUpload");
		// The stored value replaces the field's initial true.
		uploadManner=attrCol.getAttributeForBoolean("uploadManner");
	}

	@Override
	public TaskAttributeCollection saveRep() throws CDMPException {

		final TaskAttributeCollection tac = new TaskAttributeCollection();
		// A null entry writes no prefixed attributes, so readRep leaves ftpEntry unset on reload.
		if (ftpEntry != null) {
			ftpEntry.saveRep(tac, "ftpEntry.");
		}
		tac.addAttribute("timeout", this.timeout);
		tac.addAttribute("binaryMode", this.binaryMode);
		tac.addAttribute("controlEncoding", this.controlEncoding);
		tac.addAttribute("system", this.system);
		tac.addAttribute("fileName", this.fileName);
		tac.addAttribute("autoGenerateFileName", this.autoGenerateFileName);
		tac.addAttribute("addDate", this.addDate);
		tac.addAttribute("addTime", this.addTime);
		tac.addAttribute("addDateTime", this.addDateTime);
		tac.addAttribute("formatStr", this.formatStr);
		tac.addAttribute("addTitle", this.addTitle);
		tac.addAttribute("columnSepator", this.columnSepator);
		tac.addAttribute("isUpload", this.isUpload);
		tac.addAttribute("uploadManner", this.uploadManner);
		return tac;
	}

	/**
	 * 是否逐行处理
	 */
	@Override
	public boolean isProcessEachRow() {
		return false;
	}

	public int getTimeout() {
		return timeout;
	}

	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	public boolean isBinaryMode() {
		return binaryMode;
	}

	public void setBinaryMode(boolean binaryMode) {
		this.binaryMode = binaryMode;
	}

	public String getControlEncoding() {
		return controlEncoding;
	}

	public void setControlEncoding(String controlEncoding) {
		this.controlEncoding = controlEncoding;
	}

	public String getSystem() {
		return system;
	}

	public void setSystem(String system) {
		this.system = system;
	}

	public FtpEntry getFtpEntry() {
		return ftpEntry;
	}

	public void setFtpEntry(FtpEntry ftpEntry) {
		this.ftpEntry = ftpEntry;
	}

	@Override
	public TaskType getNodeType() {
		// This task reports no specific type.
		return TaskType.NONE;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public boolean isAutoGenerateFileName() {
		return autoGenerateFileName;
	}

	public void setAutoGenerateFileName(boolean autoGenerateFileName) {
		this.autoGenerateFileName = autoGenerateFileName;
	}

	public boolean isAddDate() {
		return addDate;
	}

	public void setAddDate(boolean addDate) {
		this.addDate = addDate;
	}

	public boolean isAddTime() {
		return addTime;
	}

	public void setAddTime(boolean addTime) {
		this.addTime = addTime;
	}

	public boolean isAddDateTime() {
		return addDateTime;
	}

	public void setAddDateTime(boolean addDateTime) {
		this.addDateTime = addDateTime;
	}

	public String getFormatStr() {
		return formatStr;
	}

	public void setFormatStr(String formatStr) {
		this.formatStr = formatStr;
	}

	public boolean isAddTitle() {
		return addTitle;
	}

	public void setAddTitle(boolean addTitle) {
		this.addTitle = addTitle;
	}

	public String getColumnSepator() {
		return columnSepator;
	}

	public void setColumnSepator(String columnSepator) {
		this.columnSepator = columnSepator;
	}

	public boolean isUpload() {
		return isUpload;
	}

	public void setUpload(boolean isUpload) {
		this.isUpload = isUpload;
	}
	

	public boolean isUploadManner() {
		return uploadManner;
	}

	public void setUploadManner(boolean uploadManner) {
		this.uploadManner = uploadManner;
	}

	/**
	 * Validation only checks that the server can be reached. A null ftpEntry is
	 * reported as a remark without connecting.
	 */
	@Override
	public void validation(List<ValidationResult> remarks, final RowMeta inputRowMeta) throws CDMPException {
		//设计验证我们只测试连接是否OK
		if (ftpEntry == null) {
			remarks.add(new ValidationResult(this, "未配置远程目标服务"));
			return;
		}
		// A fresh client is built only to test connectivity; it is not kept.
		IFtp ftp=FtpFactory.createFtpService(FtpConstants.APACHE, getFtpEntry());
		if(!ftp.isConnectServer()){
			// The remark includes the configured host so the failing target can be identified.
			remarks.add(new ValidationResult(this, "不能连接到远程目标服务 host:" + ftpEntry.getIp()));
		}

	}

	@Override
	public String providerTaskClassName() {
		// Must match the fully qualified name of Ftp.
		return "com.solbevo.framework.components.cdmp.task.tasks.ftp.Ftp";
	}

}
