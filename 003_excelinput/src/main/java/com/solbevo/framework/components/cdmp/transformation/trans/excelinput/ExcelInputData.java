/*
 * Holds the mutable state that ExcelInput shares across its calls during one run: the open
 * workbook, sheet and stream, a cursor over files, sheets and rows, the output layout, and
 * resource handles.
 */
package com.solbevo.framework.components.cdmp.transformation.trans.excelinput;

import com.solbevo.framework.components.cdmp.core.FormatMeta;
import com.solbevo.framework.components.cdmp.core.RowMeta;
import com.solbevo.framework.components.cdmp.core.ValueMeta;
import com.solbevo.framework.components.cdmp.resource.database.Database;
import com.solbevo.framework.components.cdmp.resource.module.ResourceCollection;
import com.solbevo.framework.components.cdmp.resource.module.ResourceFactory;
import com.solbevo.framework.components.cdmp.transformation.TranData;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

public class ExcelInputData extends TranData {

    public Sheet sheet = null;

    public Workbook workbook = null;

    /**
     * Set by init from the template, or by processRow from each workbook in processAllSheet mode.
     */
    public String[] sheetNames = null;

    public List<ExcelWorkSheet> workSheets;

    /**
     * Zero-based source column per output field, kept parallel to readFormulas and outputRowMeta.
     */
    public List<Integer> outcolnrs;

    public List<Boolean> readFormulas;

    public int defaultStartColumn = 0;

    public int defaultStartRow = 0;

    // 输出行结构信息
    public RowMeta outputRowMeta;

    // 字符串类型值元数据
    public ValueMeta stringValueMeta;

    // 日期类型元数据
    public ValueMeta dateValueMeta;

    // 数字类型元数据
    public ValueMeta numberValueMeta;

    public ValueMeta booleanValueMeta;

    public int filenr = 0;

    public int sheetnr = 0;

    /**
     * A value of -1 means the current sheet's start row has not been computed yet.
     */
    public int rownr = -1;

    public int colnr = -1;

    public List<String> fileNameList;

    public InputStream fin;

    public Map<String, FormatMeta> fieldFormat;

    public Database db;

    public String fileName;

    public boolean isOutputFilename;

    public ResourceCollection resourceCollection;

    public ResourceFactory factory;

    /**
     * Creates the fixed source metas that getRowData assigns to string, number, date and boolean
     * cells.
     */
    public ExcelInputData() {
        // TODO 修改为不用写死的值
        this.stringValueMeta = new ValueMeta("v", 2);
        this.numberValueMeta = new ValueMeta("v", 1);
        this.dateValueMeta = new ValueMeta("v", 3);
        this.booleanValueMeta = new ValueMeta("v", 5);
    }

    /**
     * Closes fin if it is set; a close failure is printed and not rethrown.
     */
    public void closeStream() {
        if (this.fin != null) {
            try {
                this.fin.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
