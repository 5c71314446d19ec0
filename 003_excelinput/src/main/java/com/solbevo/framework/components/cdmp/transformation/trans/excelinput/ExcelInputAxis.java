/*
 * Describes a rectangular sheet range by start and end column names and one-based row numbers. The
 * getters turn these into zero-based indexes, and column names are converted through
 * ExcelUtils.getColumnIndex.
 */
package com.solbevo.framework.components.cdmp.transformation.trans.excelinput;

import com.solbevo.framework.components.cdmp.transformation.trans.excelinput.support.ExcelUtils;
import com.solbevo.framework.core.annotation.SerializableClass;

import java.io.Serializable;

@SerializableClass
public class ExcelInputAxis implements Serializable {

    private String startColumnName; // 起始

    private int startRowIndex = 0;

    private String endColumnName;// 结束

    private int endRowIndex;

    public String getStartColumnName() {
        return startColumnName;
    }

    public void setStartColumnName(String axisStart) {
        this.startColumnName = axisStart;
    }

    /**
     * Turns the stored one-based row number into a zero-based index: a stored 5 returns 4.
     */
    public int getStartRowIndex() {
        return startRowIndex - 1;
    }

    public void setStartRowIndex(int axisStart) {
        this.startRowIndex = axisStart;
    }

    public String getEndColumnName() {
        return endColumnName;
    }

    public void setEndColumnName(String endColumn) {
        this.endColumnName = endColumn;
    }

    public int getEndRowIndex() {
        // Uses the same one-based to zero-based shift as getStartRowIndex.
        return endRowIndex - 1;
    }

    public void setEndRowIndex(int endRow) {
        this.endRowIndex = endRow;
    }

    public int getStartColumnIndex() {
        return ExcelUtils.getColumnIndex(startColumnName);
    }

    public int getEndColumnIndex() {
        return ExcelUtils.getColumnIndex(endColumnName);
    }

}
