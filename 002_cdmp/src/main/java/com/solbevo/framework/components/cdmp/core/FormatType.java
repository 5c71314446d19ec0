/*
 * Enumerates the cell number-format categories. Each constant supplies a Chinese display label and
 * a description by overriding the two abstract methods at the end of the enum. Callers read the
 * short label with getName() and the longer text with getDescribe(). The constants hold no state
 * and take no constructor arguments. Like RowMeta and RowMetaAndData, the enum carries the
 * framework's SerializableClass annotation.
 */
package com.solbevo.framework.components.cdmp.core;

import com.solbevo.framework.core.annotation.SerializableClass;

/**
 * 类型
 */
@SerializableClass
public enum FormatType {

    /**
     * 常规单元格格式不包含任何特定的数字格式
     */
    NORMAL {
        // Each constant body is an anonymous subclass of FormatType, so NORMAL.getClass() is not
        // FormatType.class; compare with getDeclaringClass() or plain == instead.
        @Override
        public String getName() {
            return "常规";
        }

        @Override
        public String getDescribe() {
            return "常规单元格格式不包含任何特定的数字格式";
        }

    },
    /**
     * 数值格式用于一般数字的表示。货币和会计格式则提供货币值计算的专用格式。
     */
    NUMERIC {
        @Override
        public String getName() {
            return "数值";
        }

        @Override
        public String getDescribe() {
            return "数值格式用于一般数字的表示。货币和会计格式则提供货币值计算的专用格式";
        }

    },

    /**
     * 货币格式用于表示一般货币数值。会计格式可以对一列数值进行小数点对齐。
     */
    CURRENCY {
        @Override
        public String getName() {
            return "货币";
        }

        @Override
        public String getDescribe() {
            return "货币格式用于表示一般货币数值。会计格式可以对一列数值进行小数点对齐。";
        }

    },
    /**
     * 会计格式可以对一列数值进行小数点对齐。
     */
    ACCOUNTANT {
        // The label differs from the constant's own name(): ACCOUNTANT.name() gives "ACCOUNTANT",
        // while getName() gives 货币专用. Stored or matched values should use one of the two
        // consistently.
        @Override
        public String getName() {
            return "货币专用";
        }

        @Override
        public String getDescribe() {
            return "会计格式可以对一列数值进行小数点对齐。";
        }

    },

    /**
     * 日期格式将日期和时间系数显示值显示为日期值。以星号（*）开头的日期格式相应操作系统特定的区域日期和时间设置的更改。不带星号的格式不受操作系统设置的影响。
     */
    DATE {
        @Override
        public String getName() {
            return "日期";
        }

        @Override
        public String getDescribe() {
            return "日期格式将日期和时间系数显示值显示为日期值。以星号（*）开头的日期格式相应操作系统特定的区域日期和时间设置的更改。不带星号的格式不受操作系统设置的影响。";
        }

    },
    /**
     * 时间格式将日期和时间系数显示值显示为时间值。以星号（*）开头的时间格式相应操作系统特定的区域日期和时间设置的更改。不带星号的格式不受操作系统设置的影响。
     */
    TIMESTAMP {
        @Override
        public String getName() {
            return "时间";
        }

        @Override
        public String getDescribe() {
            return "时间格式将日期和时间系数显示值显示为时间值。以星号（*）开头的时间格式相应操作系统特定的区域日期和时间设置的更改。不带星号的格式不受操作系统设置的影响。";
        }

    },

    /**
     * 百分比格式将单元格中数值乘以100，并以百分数显示。
     */
    PERCENT {
        @Override
        public String getName() {
            return "百分比";
        }

        @Override
        public String getDescribe() {
            return "百分比格式将单元格中数值乘以100，并以百分数显示。";
        }

    },
    /**
     * 分数格式以分数形式显示数值。
     */
    FRACTION {
        @Override
        public String getName() {
            return "分数";
        }

        @Override
        public String getDescribe() {
            return "";
        }

    },
    /**
     * 科学格式显示一个指数数字。
     */
    SCIENTIFIC {
        @Override
        public String getName() {
            return "科学记数";
        }

        @Override
        public String getDescribe() {
            return "";
        }

    },
    /**
     * 文本单元格格式中，数字做为文本处理。单元格显示的内容与输入的内容完全一致。
     */
    TEXT {
        @Override
        public String getName() {
            return "文本";
        }

        @Override
        public String getDescribe() {
            return "在文本单元格格式中，数字做为文本处理。单元格显示的内容与输入的内容完全一致。";
        }

    },
    /**
     * 特殊格式可用于跟踪数据库列表及数据库的值。
     */
    SPECIAL {
        @Override
        public String getName() {
            return "特殊";
        }

        @Override
        public String getDescribe() {
            return "特殊格式可用于跟踪数据库列表及数据库的值。";
        }

    },
    /**
     * 以现有格式为基础，生成自定义的数字格式。
     */
    CUSTOM {
        @Override
        public String getName() {
            return "自定义";
        }

        @Override
        public String getDescribe() {
            return "以现有格式为基础，生成自定义的数字格式。";
        }

    };

    /**
     * Every constant must override this abstract method, or the enum fails to compile. It returns
     * the long explanatory text shown alongside the label.
     */
    public abstract String getDescribe();

    /**
     * Returns the short localized label, not the identifier; valueOf() accepts identifiers such as
     * NUMERIC, never a label returned here.
     */
    public abstract String getName();
}
