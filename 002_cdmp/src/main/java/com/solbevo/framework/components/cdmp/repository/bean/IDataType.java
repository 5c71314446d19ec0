/*
 * Defines the integer codes for value data types, from NONE at 0 to DOUBLE at 11, plus a set of
 * string labels and three column-kind labels. The interface has no methods. Implementers such as
 * IParameter and NodeParameter take on the constants by inheritance and compare their int type
 * field against them. The int codes and the string labels are separate constants, and nothing here
 * converts one into the other. Adding a type therefore means adding both by hand.
 */
package com.solbevo.framework.components.cdmp.repository.bean;

import java.io.Serializable;

/**
 * 类型定义
 * 
 */
public interface IDataType extends Serializable, Cloneable {

  /**
   * 数据类型-无
   */
  public static final int NONE = 0;

  /**
   * 数据类型－数值
   */
  public static final int NUMBER = 1;

  /**
   * 数据类型－字符串
   */
  public static final int STRING = 2;
  /**
   * 数据类型－日期
   */
  public static final int DATETIME = 3;
  /**
   * 数据类型－布尔
   */
  public static final int BOOLEAN = 4;
  /**
   * 数据类型－整数
   */
  public static final int INTEGER = 5;
  /**
   * 数据类型－大数值
   */
  public static final int BIGNUMBER = 6;
  
  /**
   * 数据类型－序列
   */
  public static final int SERIALIZABLE = 7;
  /**
   * 数据类型－二进制
   */
  public static final int BINARY = 8;
  
  /**
   * 数据类型－对象
   */
  public static final int OBJECT = 9;
  
  /**
   * 数据类型－空
   */
  public static final int VIOD = 10;

  /**
   * 数据类型－double
   */
  public static final int DOUBLE = 11;

  public static final String NONE_STR = null;

  /**
   * Labels do not always repeat the constant's name: BIGNUMBER_STR is "bigdecimal" and BINARY_STR
   * is "bytes".
   */
  public static final String NUMBER_STR = "number";

  public static final String STRING_STR = "string";

  public static final String DATETIME_STR = "datetime";

  public static final String BOOLEAN_STR = "boolean";

  public static final String INTEGER_STR = "integer";

  public static final String BIGNUMBER_STR = "bigdecimal";

  public static final String SERIALIZABLE_STR = "serializable";

  public static final String BINARY_STR = "bytes";

  public static final String OBJECT_STR = "object";
  
  public static final String VOID_STR = "void";
  
  public static final String DOUBLE_STR = "double";

  /**
   * Unlike the other labels, VSDATASET_STR has no int code among the constants above.
   */
  public static final String VSDATASET_STR = "vsdataset";

  /**
   * 普通列
   */
  public final static String COLUMNTYPE_NORMAL = "Normal";

  /**
   * 字典类型列
   */
  public final static String COLUMNTYPE_DICTIONARY = "Dict";

  /**
   * 虚拟列
   */
  public final static String COLUMNTYPE_VIRTUAL = "Virtual";

}
