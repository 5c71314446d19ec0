package com.solbevo.framework.components.cdmp.core;

/**
 * 组件标识接口：由组件定义实例化出的对象（任务、转换、补偿处理器）
 */
public interface Component {

}
