package com.solbevo.framework.components.cdmp.transformation;

import com.solbevo.framework.components.cdmp.core.NodeData;

/**
 * 转换组件数据
 */
public class TranData implements NodeData {

}
