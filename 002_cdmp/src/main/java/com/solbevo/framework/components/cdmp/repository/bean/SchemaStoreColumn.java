/*
 * Column-name constants for a schema store table, with helpers that build numbered value columns.
 * The helpers join those names into comma-separated column lists, with or without a table alias.
 */
package com.solbevo.framework.components.cdmp.repository.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 虚拟表列名常量<br>
 *
 */
public class SchemaStoreColumn {

  public static final String id = "id";

  public static final String schemaId = "schemaid";

  public static final String gatherTime = "gathertime";

  public static final String recordTime = "recordtime";

  public static final String extendValue = "extendvalue";

  public static final String columnValue = "columnvalue";

  public static final int columnValueLength = 128;

  /**
   * Numbering starts at 1. For example, 3 gives columnvalue1, columnvalue2, columnvalue3, and 0 or
   * a negative count gives an empty list.
   */
  public static List<String> initColumnValues(int columnValueNumbers) {
    List<String> columnValues = new ArrayList<String>();
    for (int i = 1; i <= columnValueNumbers; i++) {
      columnValues.add(columnValue + i);
    }
    return columnValues;
  }

  public static String getColumnValueStrWithComma(int columnValueNum) {
    StringBuffer columns = new StringBuffer();
    List<String> columnValues = SchemaStoreColumn.initColumnValues(columnValueNum);
    for (String col : columnValues) {
      columns.append(col + ", ");
    }
    // Removes the final ", " left by the loop. This needs a count of at least 1, because an empty
    // buffer makes the delete start at -2.
    columns.delete(columns.length() - 2, columns.length());
    return columns.toString();
  }

  public static String getColumnValueStrWithAliasAndComma(int columnValueNum, String tableAlias) {
    StringBuffer columns = new StringBuffer();
    List<String> columnValues = SchemaStoreColumn.initColumnValues(columnValueNum);
    for (String col : columnValues) {
      // For example, alias t and count 2 give "t.columnvalue1, t.columnvalue2".
      columns.append(tableAlias + ".");
      columns.append(col + ", ");
    }
    columns.delete(columns.length() - 2, columns.length());
    return columns.toString();
  }

}
