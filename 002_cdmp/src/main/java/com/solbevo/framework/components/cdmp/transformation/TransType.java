/*
 * Categories of nodes, where each constant overrides getName to return its Chinese display label.
 */
package com.solbevo.framework.components.cdmp.transformation;

import com.solbevo.framework.components.cdmp.core.NodeType;

/**
 * 组件分类
 */
public enum TransType implements NodeType {
    //定义自带的组件类别
    /** 输出组件 */
    OUTPUT {
        @Override
        public String getName() {
            return "输出组件";
        }
    },
    /** 转换组件 */
    TRANS {
        @Override
        public String getName() {
            return "转换组件";
        }
    },
    /** 输入组件 */
    INPUT {
        @Override
        public String getName() {
            return "输入组件";
        }
    },
    /** 表达式 */
    EXPRESS {
        @Override
        public String getName() {
            return "表达式组件";
        }
    },
    /** 协议 */
    PROTOCOL {
        @Override
        public String getName() {
            return "协议组件";
        }
    },
    /** 作业 */
    JOB {
        @Override
        public String getName() {
            return "作业组件";
        }
    };

    /**
     * Reached only by a constant without its own getName. Every current constant overrides it, so
     * a new constant must too, or calls throw AbstractMethodError.
     */
    @Override
    public  String getName(){
        throw new AbstractMethodError();
    }

}
