/*
 * Contract for a named parameter that yields a value and reports its kind, and it inherits the
 * IDataType codes. Three shared ParameterValueType instances label the kinds system, expression
 * and constant. NodeParameter, for one, always reports ConstantsParameterType.
 */
package com.solbevo.framework.components.cdmp.repository.bean;

import java.io.Serializable;

/**
 * 参数接口定义类
 * 
 */
public interface IParameter extends Serializable, Cloneable, IDataType {

  static final ParameterValueType SystemParameterType = new ParameterValueType("系统参数", "系统参数");

  static final ParameterValueType ExpressionParameterType = new ParameterValueType("表达式类型参数",
      "表达式类型参数");

  static final ParameterValueType ConstantsParameterType = new ParameterValueType("固定类型值参数",
      "整型，日期型，布尔型，字符串型");

  static final String PARAMETER_EXPRESSION_TYPE = "Expression";

  /**
   * 获取参数名称
   * @return  参数名称
   */
  public String getParamterName();

  /**
   * 获取参数值
   * @return  参数值
   */
  public Object getParameterValue();

  public ParameterValueType getParameterType();

  /**
   * Holds a type label and a description, both set once by the constructor. The fields have
   * package access and no getters.
   */
  static class ParameterValueType {
    String type;
    String desc;

    public ParameterValueType(String type, String desc) {
      this.type = type;
      this.desc = desc;
    }

  }

}
