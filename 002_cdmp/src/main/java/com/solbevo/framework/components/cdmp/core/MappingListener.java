package com.solbevo.framework.components.cdmp.core;

import java.util.List;

/**
 * 结构映射监听
 * 
 */
public interface MappingListener {

    /**
     * 映射结束后调用函数
     * 
     * @param rowMetaAndData
     */
    public void onFinished(List<RowMetaAndData> rowMetaAndData);

    /**
     * 结构映射异常后调用函数
     */
    public void onError();

}
