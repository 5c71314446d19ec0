/*
 * Reads rows from Excel workbooks, supplied as input streams by a resource collection, and turns
 * them into lists of RowMetaAndData. processRowSet puts each stream into data.fin and calls
 * processRow. processRow either hands two-dimension templates to TwoDimension or reads sheets line
 * by line through getOneRowFromWorkbooks and getRowData. The cursor over sheets and rows lives in
 * the shared ExcelInputData and is reset by jumpToNextFile after each file. init must run before
 * processRowSet, because it sets up the sheet names and the resource collection.
 */
package com.solbevo.framework.components.cdmp.transformation.trans.excelinput;

import com.solbevo.framework.components.cdmp.core.CDMPException;
import com.solbevo.framework.components.cdmp.core.FormatMeta;
import com.solbevo.framework.components.cdmp.core.NodeMeta;
import com.solbevo.framework.components.cdmp.core.Row;
import com.solbevo.framework.components.cdmp.core.RowMeta;
import com.solbevo.framework.components.cdmp.core.RowMetaAndData;
import com.solbevo.framework.components.cdmp.core.Value;
import com.solbevo.framework.components.cdmp.core.ValueMeta;
import com.solbevo.framework.components.cdmp.resource.database.Database;
import com.solbevo.framework.components.cdmp.resource.module.FileProcess;
import com.solbevo.framework.components.cdmp.resource.module.ResourceFactory;
import com.solbevo.framework.components.cdmp.resource.module.exception.FileProcessException;
import com.solbevo.framework.components.cdmp.resource.module.util.ResourceUtil;
import com.solbevo.framework.components.cdmp.support.Constants;
import com.solbevo.framework.components.cdmp.transformation.trans.excelinput.support.ExcelUtils;
import com.solbevo.framework.components.cdmp.support.RowDataUtil;
import com.solbevo.framework.components.cdmp.support.ValueDataUtil;
import com.solbevo.framework.components.cdmp.transformation.AbstractTransformation;
import com.solbevo.framework.components.cdmp.transformation.trans.excelinput.twodimension.TwoDimension;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.poi.openxml4j.exceptions.InvalidFormatException;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.WorkbookFactory;

public class ExcelInput extends AbstractTransformation {

    private ExcelInputData data;

    private ExcelInputMeta meta;

    /**
     * True until initExcelInputParams has built the output layout; that layout is then kept for
     * every later file.
     */
    private boolean first;

    /**
     * Starts with empty data and meta; first is true so the output layout is built on the first
     * call.
     */
    public ExcelInput() {
        this.data = new ExcelInputData();
        this.meta = new ExcelInputMeta();
        this.first = true;
    }

    public ExcelInput(ExcelInputData data, ExcelInputMeta meta) {
        this.data = data;
        this.meta = meta;
        this.first = true;
    }

    /**
     * Ignores both arguments (processRowSet passes nulls) and reads the stream in data.fin.
     * Outside the two-dimension case it loops while sheetnr is inside sheetNames. Each
     * getOneRowFromWorkbooks call either moves rownr forward or moves sheetnr on, so the loop ends
     * once the last sheet is passed. Kept rows hold one Value per cell, plus the file name when
     * that is enabled. Any exception is wrapped in a CDMPException.
     */
    @SuppressWarnings("rawtypes")
    @Override
    public List<RowMetaAndData> processRow(RowMeta rowMeta, Row rowData) throws CDMPException {

        // This path returns before initExcelInputParams, so outputRowMeta is not built for
        // two-dimension templates.
        if (meta.getExcelType() == ExcelInputMeta.EXCEL_TYPE_TOWDIMENSION) {
            TwoDimension towDimension = new TwoDimension(meta.isStopOnEmpty());
            towDimension.setOutputFilename(meta.getResourceMeta().isTransFilename());
            towDimension.setFileName(data.fileName);
            List<RowMetaAndData> rowMetaAndDatas =
                towDimension.processInputStream(meta.getAxisX(), meta.getAxisY(), data.fin, meta
                    .getExcelTemplate().getAvaiableSheet());
            return rowMetaAndDatas;
        }
        initExcelInputParams();

        Value fileValue = null;

        // 是否输出文件名称
        if (data.isOutputFilename) {
            // One Value instance is shared by every row of this file.
            fileValue = new Value(data.fileName);
        }
        List<RowMetaAndData> retVal = new ArrayList<RowMetaAndData>();
        try {
            // With processAllSheet every sheet of the current file is read, in workbook order.
            if (meta.isProcessAllSheet()) {
                // Replaces the template sheet names from init with this workbook's own names. The
                // workbook is kept so that getOneRowFromWorkbooks does not open the stream again.
                data.workbook = WorkbookFactory.create(data.fin);
                data.sheetNames = new String[data.workbook.getNumberOfSheets()];
                for (int i = 0; i < data.sheetNames.length; i++) {
                    data.sheetNames[i] = data.workbook.getSheetName(i);
                }
            }
            while (data.sheetnr < data.sheetNames.length) {
                Object[] row = getOneRowFromWorkbooks();
                if (row == null) {
                    continue;
                }
                // A row whose cells are all null is skipped like a missing line.
                boolean isEmptyLineData = true;
                for (Object o : row) {
                    if (o != null) {
                        isEmptyLineData = false;
                    }
                }
                if (isEmptyLineData) {
                    continue;
                }
                // Values are added in outputRowMeta order, so the file name comes last, matching
                // the column that initExcelInputParams adds last.
                Row rowls = new Row();

                for (Object obj : row) {
                    rowls.addValue(new Value(obj));
                }
                if (data.isOutputFilename) {
                    rowls.addValue(fileValue);
                }
                RowMetaAndData rowMetaAndData = new RowMetaAndData();
                // Every returned row refers to the same outputRowMeta instance.
                rowMetaAndData.setRowMeta(data.outputRowMeta);
                rowMetaAndData.setRowData(rowls);
                retVal.add(rowMetaAndData);
            }
        } catch (Exception e) {
            throw new CDMPException("从EXCEL中获取记录行出现异常信息:", e);
        }
        return retVal;
    }

    /**
     * Ignores rowList and processes each stream from the resource collection in turn. The iterator
     * itself is cast to FileProcess to get the current file name and to call postProcess. A null
     * stream throws, but a CDMPException from processRow is only logged, so later files are still
     * read. A file's rows are kept only if processRow succeeded and postProcess did not fail.
     * jumpToNextFile then resets the cursor; without it sheetnr would stay past the end and the
     * next file would yield nothing.
     */
    @Override
    public List<RowMetaAndData> processRowSet(List<RowMetaAndData> rowList) throws CDMPException {
        List<RowMetaAndData> result = new ArrayList<RowMetaAndData>();
        List<RowMetaAndData> subResult = null;
        Iterator<InputStream> iterator = data.resourceCollection.iterator();
        while (iterator.hasNext()) {
            boolean processSuccess = false;
            boolean hasException = false;
            subResult = null;
            data.fin = iterator.next();
            if (data.fin == null) {
                throw new CDMPException("获取资源发生异常！");
            }
            try {
                data.fileName = ((FileProcess) iterator).getFileName();
                // Set before processRow, because initExcelInputParams reads it on its first call
                // to decide whether to add the file-name column.
                data.isOutputFilename = meta.getResourceMeta().isTransFilename();
                log.info("开始处理资源文件【" + ((FileProcess) iterator).getFileName() + "】", new Object[0]);
                subResult = processRow(null, null);
                processSuccess = true;
            } catch (CDMPException e) {
                log.error("处理资源文件【" + ((FileProcess) iterator).getFileName() + "】发生异常");
                log.error(e.getMessage());
            } finally {
                // 关闭文件输入流
                ResourceUtil.closeInputStream(data.fin);
                // 调用资源处理器的postProcess方法
                FileProcess fileProcess = (FileProcess) iterator;
                try {
                    // postProcess is told whether processRow finished. If postProcess itself
                    // fails, hasException drops this file's rows.
                    fileProcess.postProcess(processSuccess);
                } catch (FileProcessException e) {
                    log.error(e.getMessage());
                    hasException = true;
                }
            }

            // subResult is reset for each file, so a failed file adds no rows.
            if (CollectionUtils.isNotEmpty(subResult) && !hasException) {
                result.addAll(subResult);
            }

            // 文件跳到下一个
            jumpToNextFile();
        }
        return result;
    }

    /**
     * Builds the output layout only once. Index i in outcolnrs, readFormulas and outputRowMeta
     * always refers to the same output field. For example, fields at column 0 (output), column 3
     * (not output) and column 5 (output) give outcolnrs [0, 5] and two value metas named by their
     * reName.
     */
    public void initExcelInputParams() {

        if (this.first) {
            this.first = false;

            data.fieldFormat = new HashMap<String, FormatMeta>();
            // 初始化输出行数据结构
            data.outputRowMeta = new RowMeta();

            // build the mapping between ExcelInputMeta content and the output
            // data.
            Iterator<ExcelInputField> it = meta.getExcelInputField().iterator();
            data.outcolnrs = new ArrayList<Integer>();
            data.readFormulas = new ArrayList<Boolean>();
            while (it.hasNext()) {
                ExcelInputField excelInputField = it.next();
                if (excelInputField.isOutput()) {
                    ValueMeta valueMeta = new ValueMeta();
                    valueMeta.setName(excelInputField.getReName());
                    valueMeta.setType(excelInputField.getType());
                    valueMeta.setFormatMeta(excelInputField.getFormatMeta());

                    data.outcolnrs.add(excelInputField.getColumnIndex());
                    data.outputRowMeta.addValueMeta(valueMeta);
                    data.readFormulas.add(excelInputField.isReadFormula());

                    if (excelInputField.getFormatMeta() != null) {
                        // Keyed by the output (renamed) field name; getRowData checks this key to
                        // reformat values whose type already matches.
                        data.fieldFormat.put(valueMeta.getName(), excelInputField.getFormatMeta());
                    }
                }
            }
            // The file-name column is added once, after the configured fields, for every file.
            if (data.isOutputFilename) {
                data.outputRowMeta.addValueMeta(new ValueMeta(Constants.TRANSFORM_FILE_NAME, 2));
            }
            // Loaded from the template even in processAllSheet mode; in that mode the start
            // positions come from the defaults instead.
            data.workSheets = meta.getExcelTemplate().getWorkSheets();
        }
    }

    /**
     * Returns one sheet line per call and moves the cursor. With a header the first data row is
     * the start row plus one, so start row 2 reads index 3 first. An empty line yields the
     * all-null array. The code moves to the next sheet past the last row, when the sheet is
     * missing, or on an empty line with stopOnEmpty.
     */
    public Object[] getOneRowFromWorkbooks() throws InvalidFormatException, IOException, CDMPException {

        // Defaults to all nulls; processRow skips such rows.
        Object[] obj = new Object[data.outputRowMeta.size()];

        if (data.workbook == null) {
            // open workbook
            data.workbook = WorkbookFactory.create(data.fin);
        }

        boolean nextSheet = false;

        String sheetName = data.sheetNames[data.sheetnr];

        log.detail("将要处理工作表:{}", sheetName);

        data.sheet = data.workbook.getSheet(sheetName);

        if (data.sheet != null) {

            if (data.rownr < 0) // not initialized
            {
                // The worksheet settings are indexed by sheetnr, so workSheets must line up with
                // sheetNames.
                data.rownr = meta.isProcessAllSheet() ? data.defaultStartRow : data.workSheets.get(data.sheetnr).getStartRow();
                if (meta.isStartWithHeader()) {
                    data.rownr++;
                }
                log.detail("当前工作表记录开始处理行位置：[{}]", data.rownr);
            }
            data.colnr = meta.isProcessAllSheet() ? data.defaultStartColumn : data.workSheets.get(data.sheetnr).getStartColumn();

            // Start at the specified startrow
            org.apache.poi.ss.usermodel.Row line = null;
            line = data.sheet.getRow(data.rownr);

            boolean isEmpty = ExcelUtils.isLineEmpty(line, log);

            // Advanced before the last-row check: with getLastRowNum 10, reading row 10 makes
            // rownr 11, which ends the sheet.
            data.rownr++;

            if (!isEmpty) {
                obj = getRowData(data.colnr, line);
                log.detail("当前行:[{}] 行数据：[{}]", data.rownr, RowDataUtil.wrapResult(obj));
            } else {
                if (meta.isStopOnEmpty()) {
                    // We can stop processing on empty lines...
                    nextSheet = true;
                }
            }
            if (data.rownr > data.sheet.getLastRowNum()) {
                nextSheet = true;
            }
        } else {
            // sheet is null, proceed with the next sheet, if there is one...
            nextSheet = true;
        }
        data.closeStream();
        if (nextSheet) {
            // rownr returns to -1 so the next sheet recomputes its own start row.
            data.sheetnr++;
            data.rownr = -1;
            data.colnr = -1;

            // Proceed with the next sheet
            if (data.sheetnr >= data.sheetNames.length) {

                return obj;
            }
        }
        return obj;
    }

    /**
     * Clearing workbook makes the next getOneRowFromWorkbooks call open the new data.fin; filenr
     * counts the files read.
     */
    public void jumpToNextFile() {
        data.sheetnr = 0;
        data.rownr = -1;
        data.colnr = -1;

        data.workbook = null;

        data.filenr++;
    }

    /**
     * Reads the cell at outcolnrs[i] for each output field and records the cell's kind in
     * sourceMeta. A missing cell, or a cell type not handled below, leaves null with sourceMeta as
     * a clone of the target.
     */
    public Object[] getRowData(int startColumnIdx, org.apache.poi.ss.usermodel.Row line) throws CDMPException {

        if (line == null) {
            return null;
        }
        Object[] outputRow = new Object[data.outcolnrs.size()];

        for (int i = 0; i < data.outcolnrs.size(); i++) {
            ValueMeta targetMeta = data.outputRowMeta.getValueMeta(i);
            ValueMeta sourceMeta = targetMeta.clone();
            Cell c = line.getCell(data.outcolnrs.get(i));
            if (c != null) {
                switch (c.getCellType()) {
                case Cell.CELL_TYPE_NUMERIC:
                case Cell.CELL_TYPE_FORMULA:
                    try {
                        // The order of checks matters. A formula with a cached string result gives
                        // text even when readFormula is set. The date check applies only to
                        // numeric cells. Other formulas give their numeric result unless
                        // readFormula is set.
                        if (c.getCellType() == Cell.CELL_TYPE_FORMULA
                            && c.getCachedFormulaResultType() == Cell.CELL_TYPE_STRING) {
                            // string value of formula
                            sourceMeta = data.stringValueMeta;
                            outputRow[i] = c.getStringCellValue();
                            break;
                        } else if (c.getCellType() == Cell.CELL_TYPE_NUMERIC && DateUtil.isCellDateFormatted(c)) {

                            sourceMeta = data.dateValueMeta;
                            outputRow[i] = c.getDateCellValue();
                            break;
                        } else if (data.readFormulas.get(i) && c.getCellType() == Cell.CELL_TYPE_FORMULA) {
                            // 处理excel公式
                            outputRow[i] = "=" + c.getCellFormula();
                            // The formula text is returned instead of its result: a SUM(A1:A3)
                            // cell yields "=SUM(A1:A3)", since POI returns the formula without the
                            // leading equals sign.
                            sourceMeta = data.stringValueMeta;
                            break;
                        } else {
                            // number value
                            sourceMeta = data.numberValueMeta;
                            // Numeric cells that are not date-formatted come back as a double.
                            outputRow[i] = c.getNumericCellValue();
                            break;
                        }
                    } catch (Exception e) {
                        // For example Infinity or NaN values in FORMULA cells
                        outputRow[i] = null;
                    }
                    break;
                case Cell.CELL_TYPE_STRING:
                    // string value
                    sourceMeta = data.stringValueMeta;
                    outputRow[i] = c.getRichStringCellValue().toString();
                    break;
                case Cell.CELL_TYPE_BOOLEAN:
                    // Boolean value
                    sourceMeta = data.booleanValueMeta;
                    outputRow[i] = Boolean.valueOf(c.getBooleanCellValue());
                    break;
                default:
                    break;
                }
            }

            // Try to force proper conversion to the suggested metadata label.
            // This allows us to start with a USA Formatted String
            // "10,000.00" and convert it on the fly to Number type number
            // 10000.00.
            if ((sourceMeta != null && sourceMeta.getType() != targetMeta.getType() && outputRow[i] != null)
                || (sourceMeta.getType() == targetMeta.getType() && data.fieldFormat
                    .containsKey(targetMeta.getName()))) {

                // Conversion runs when the types differ and the value is not null, or when the
                // types match and the field has a format. The copy takes the target's format so
                // the shared stringValueMeta and similar metas are not changed.
                ValueMeta sourceMetaCopy = sourceMeta.clone();

                log.detail("源数据类型:{},目标数据类型:{},名称：{}", sourceMeta.getType(), targetMeta.getType(),
                    targetMeta.getName());

                sourceMetaCopy.setFormatMeta(targetMeta.getFormatMeta());
                outputRow[i] = ValueDataUtil.formatWithDefaultValue(null, outputRow[i], targetMeta, sourceMetaCopy);
            }
        }

        return outputRow;
    }
    /**
     * In processAllSheet mode only the default start row and column are set, and processRow reads
     * the sheet names from each workbook. Otherwise the sheet names and settings come from the
     * template. Store type "db" connects a Database and collects attachment ids. Any other store
     * type builds the resource collection, and its errors are only logged.
     */
    @SuppressWarnings("rawtypes")
    @Override
    public void init() throws CDMPException {

        // When all sheets are processed, processRow takes the sheet names from each workbook and
        // every sheet starts at the default row and column.
        if (meta.isProcessAllSheet()) {
            data.defaultStartColumn = 0;
            data.defaultStartRow = 0;
        } else {
            ExcelFile excelFile = meta.getExcelTemplate();
            data.sheetNames = excelFile.getAvaiableSheet();
            data.workSheets = excelFile.getWorkSheets();
        }

        data.fileNameList = new ArrayList<String>();
        if (meta.getStoreType().equals("db")) {
            data.db = new Database(meta.getDbMetaInfo());
            data.db.connect();
            for (String fileName : meta.getAttachmentIds()) {
                data.fileNameList.add(fileName);
            }
        } else {

            data.factory = ResourceFactory.newInstance(meta.getResourceMeta());
            try {
                data.resourceCollection = data.factory.buildResourceCollection();
            } catch (FileNotFoundException e) {
                log.error(e.getMessage());
                e.printStackTrace();
            } catch (CDMPException e) {
                log.error(e.getMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns a new array with the same elements in the same order.
     */
    private int[] ArrayDecrement(int[] array) {
        int[] result = new int[array.length];
        for (int i = 0; i < array.length; i++) {
            result[i] = array[i];
        }
        return result;
    }

    /**
     * Disconnects the database only in "db" mode, matching init, then closes the stream. data
     * becomes null, so the instance needs setData before any further use.
     */
    @Override
    public void dispose() throws CDMPException {
        if (meta.getStoreType().equals("db")) {
            this.data.db.disconnect();
        }
        this.data.closeStream();
        this.data = null;
    }

    public NodeMeta getNodeMeta() {
        return meta;
    }

    /**
     * The argument must be an ExcelInputMeta, or the cast throws ClassCastException.
     */
    public void setNodeMeta(NodeMeta meta) {
        this.meta = (ExcelInputMeta) meta;
    }

    public ExcelInputData getData() {
        return data;
    }

    public void setData(ExcelInputData data) {
        this.data = data;
    }

}
