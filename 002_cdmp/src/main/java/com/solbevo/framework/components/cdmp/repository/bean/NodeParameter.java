package com.solbevo.framework.components.cdmp.repository.bean;

import com.solbevo.framework.components.cdmp.support.DataTypeConvertUtils;
import com.solbevo.framework.components.cdmp.support.DataTypeUtil;

import visu.platform.expression.Calculator;

/**
 * 参数类
 * 
 */
public class NodeParameter implements IParameter {
  /**
   * Fields are public, so callers may change name, value or type directly and bypass the setters.
   */
  private static final long serialVersionUID = 1L;

  public String name;

  public Object value;

  /**
   * NONE matches no case in convert2ActualType, so the value passes through unchanged.
   */
  public int type = IDataType.NONE;

  public String nodeName;

  /**
   * 构造函数
   */
  public NodeParameter() {
  }

  /**
   * 构造函数
   * 
   * @param nm  参数名称
   * @param val 参数值
   */
  public NodeParameter(String nm, String val) {
    name = nm;
    value = val;
    type = IDataType.STRING;
  }

  /**
   * 获取参数名称
   * 
   * @return
   */
  public String getName() {
    return name;
  }

  /**
   * 设置参数名称
   * 
   * @param name
   */
  public void setName(String name) {
    this.name = name;
  }

  /**
   * 获取参数值
   * 
   * @return
   */
  public Object getValue() {
    return value;
  }

  /**
   * 设置参数值
   * 
   * @param value
   */
  public void setValue(Object value) {
    this.value = value;
  }

  /**
   * 返回参数类型
   * @return 类型
   * @see IDataType
   */
  public int getType() {
    // 类型12：参数值为表达式，类型由求值结果决定
    if (type == 12) {
      Object obj = Calculator.evalExpression((String) this.value, null);
      return DataTypeUtil.getDataType(obj);
    } else
      return type;
  }

  /**
   * 设置参数类型
   * 
   * @param type 参数类型 
   * @see IDataType
   */
  public void setType(int type) {
    this.type = type;
  }

  /**
   * 获取参数值
   * @return 参数值
   */
  @Override
  public Object getParameterValue() {
    // Returns the converted or evaluated value, not the raw field.
    return getActualValue();
  }

  /**
   * 获取参数名称
   * @return 参数名称
   */
  @Override
  public String getParamterName() {
    return this.name;
  }

  /**
   * Getter method for nodeName
   * 
   * @return the nodeName value
   */
  public String getNodeName() {
    return nodeName;
  }

  /**
   * Setter method for nodeName
   * 
   * @param nodeName the new nodeName value
   */
  public void setNodeName(String nodeName) {
    this.nodeName = nodeName;
  }

  /**
   * 自定义名称
   * @return 参数描述信息
   */
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("参数名称：{");
    sb.append(name);
    sb.append("},参数类型：{");
    sb.append(type);
    sb.append("},参数值：{");
    sb.append(value == null ? "" : value.toString());
    sb.append("}");
    return sb.toString();

  }

  /**
   * Two objects count as equal when they are the same object or their toString texts match. Type,
   * name and value all appear in that text, and hashCode is that text's. Passing another object
   * that is not a NodeParameter throws ClassCastException.
   */
  public boolean equals(Object o) {
    if (o == null) {
      return false;
    }
    if (o == this) {
      return true;
    } else {
      NodeParameter obj = (NodeParameter)o;
      int count = this.toString().compareTo(obj.toString());
      if (count == 0) {
        return true;
      }
    }

    return false;

  }

  public int hashCode() {
    return toString().hashCode();
  }

  /**
   * For type 12 the expression result is returned as is. Otherwise null, the text "null" and ""
   * all give null, so an empty value is never converted.
   */
  public Object getActualValue() {
    Object object = null;
    if (type == 12) {
      object = Calculator.evalExpression((String) this.value, null);
    } else {
      object = value;
      if (object != null && !object.equals("null") && !object.equals("")) {
        object = convert2ActualType(object);
      } else {
        object = null;
      }
    }
    return object;
  }

  /**
   * 将值转换为实际类型。
   * @param obj
   * @return 转换后的对象
   */
  public Object convert2ActualType(Object obj) {
    // A type with no case returns the input unchanged. Only the shown codes get converted.
    Object objObject = obj;
    switch (type) {
      case NodeParameter.NUMBER:
        objObject = DataTypeConvertUtils.objectToDouble(obj);
        break;
      case NodeParameter.STRING:
        objObject = DataTypeConvertUtils.objectToString(obj);
        break;
      case NodeParameter.DATETIME:
        objObject = DataTypeConvertUtils.objectToDate(obj);
        break;
      case 6:
        objObject = DataTypeConvertUtils.objectToInt(obj);
        break;
      case 7:
        objObject = DataTypeConvertUtils.getBigNumber(obj, 2);
        break;
    }
    return objObject;
  }

  /**
   * Always reports the constants kind, even for an expression-typed (12) parameter.
   */
  public IParameter.ParameterValueType getParameterType() {
    return ConstantsParameterType;
  }

}
