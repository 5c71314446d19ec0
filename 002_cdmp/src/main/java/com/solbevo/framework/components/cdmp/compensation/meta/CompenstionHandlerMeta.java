/*
 * Base for compensation metadata. Each subclass names its handler class, and
 * getCompenstionHandlerInstance creates that class by reflection and gives the new handler this
 * meta through setCompenstionMeta. Each call returns a fresh handler instance.
 */
package com.solbevo.framework.components.cdmp.compensation.meta;

import com.solbevo.framework.components.cdmp.compensation.ICompensationHandler;

/**
 * 技术补偿处理元数据
 */
public abstract class CompenstionHandlerMeta {

    /**
     * 获取定义的异常处理器实现类。对应具体定义的元数据定义一个固定的实现类。
     * 获取的类名称，必须实现ICompensationHandler接口
     * @return 异常处理器实现类名
     */
    public abstract String providerCompenstionHandlerClassName();

    public ICompensationHandler getCompenstionHandlerInstance() {
        String compensationHandlerClassName = this.providerCompenstionHandlerClassName();
        try {
            // The named class must be on the classpath and must have an accessible no-argument
            // constructor, because it is created with newInstance.
            Class cls = Class.forName(compensationHandlerClassName);
            Object obj = cls.newInstance();
            // A class that does not implement ICompensationHandler is rejected only after it has
            // been instantiated.
            if (!(obj instanceof ICompensationHandler)) {
                throw new RuntimeException("异常处理器类型定义错误.");
            }
            ICompensationHandler compensationHandler = (ICompensationHandler) obj;
            // The handler receives this meta object itself, so later changes to the meta are seen
            // by the handler.
            compensationHandler.setCompenstionMeta(this);
            return compensationHandler;
        } catch (ClassNotFoundException e) {
            throw new RuntimeException("异常处理器定义实现类["+compensationHandlerClassName+"]不存在.");
        } catch (InstantiationException e) {
            throw new RuntimeException("根据异常处理器定义类实例化失败.");
        } catch (IllegalAccessException e) {
            throw new RuntimeException("异常处理器定义类不可访问.");
        }
    }

}
