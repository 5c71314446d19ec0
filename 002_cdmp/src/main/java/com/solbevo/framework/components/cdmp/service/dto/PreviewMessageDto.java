/*
 * Serializable reply to a preview request, carrying the preview dataset together with the log
 * messages collected while previewing.
 */
package com.solbevo.framework.components.cdmp.service.dto;

import com.google.common.collect.Lists;

import java.io.Serializable;
import java.util.List;

/**
 * 预览数据返回类
 *
 */
public class PreviewMessageDto implements Serializable {
	private PreviewDataset dataset;
	/**
	 * Starts empty, so callers can add log messages straight to the list getPreviewLog returns;
	 * setPreviewLog replaces it.
	 */
	private List<PreviewLogMessage> previewLog = Lists.newArrayList();

	private boolean isAllDataOutput;

	public PreviewDataset getDataset() {
		return dataset;
	}

	public void setDataset(PreviewDataset dataset) {
		this.dataset = dataset;
	}

	public List<PreviewLogMessage> getPreviewLog() {
		return previewLog;
	}

	public void setPreviewLog(List<PreviewLogMessage> previewLog) {
		this.previewLog = previewLog;
	}

}
