package com.solbevo.framework.components.cdmp.service;

import com.solbevo.framework.components.cdmp.repository.bean.NodeParameter;
import com.solbevo.framework.components.cdmp.service.dto.PreviewMessageDto;
import com.solbevo.framework.components.cdmp.transformation.TranMeta;

import java.util.List;

/**
 * 数据集预览JAVA接口
 * 预览参数维护及数据处理结果集预览
 *
 */
public interface IDatasetPreview {
    /**
     * 根据数据集获取可替换的变量参数
     *
     * @param transMeta 数据集
     * @return
     */
    List<NodeParameter> getNodeParameter(TranMeta transMeta);

    /**
     * 数据集数据预览
     */
    PreviewMessageDto doPreview(TranMeta transMeta, List<NodeParameter> parameters, int maxRowCount, int showRowCount);
}
