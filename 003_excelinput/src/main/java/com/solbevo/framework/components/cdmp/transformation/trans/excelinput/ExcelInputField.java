/*
 * Holds the configuration of one input column: its source column index, output name, type, format,
 * and the output and formula flags. ExcelInput uses only the fields marked for output, names them
 * by reName, and reads their cells by columnIndex. saveRep and readRep persist only the name, type
 * and repeat flag, stored under index nr.
 */
package com.solbevo.framework.components.cdmp.transformation.trans.excelinput;

import com.solbevo.framework.components.cdmp.core.FormatMeta;
import com.solbevo.framework.components.cdmp.core.TranAttributeCollection;
import com.solbevo.framework.core.annotation.SerializableClass;

import java.io.Serializable;

/**
 * ExcelInput中输入字段所具有的属性对象
 */
@SerializableClass
public class ExcelInputField implements Serializable {

    private static final long serialVersionUID = 1L;

    // 字段名称
    private String name;

    // 字段重命名
    private String reName;

    // 当前字段所在列索引
    private int columnIndex;

    // 排序号
    private String sequence;

    // 是否构建为输出元素
    private boolean isOutput;

    // 字段数据类型
    private int type;

    // 格式化对象
    private FormatMeta formatMeta;

    // 当前字段是否重复
    private boolean repeat;

    // 字段长度
    private long length;

    // 是否读取公式
    private boolean readFormula;

    /**
     * Writes the name, type and repeat flag under index nr, so that readRep can read them back
     * with the same nr.
     */
    public void saveRep(TranAttributeCollection attr, int nr) {
        attr.addAttribute("name", nr, this.name);
        attr.addAttribute("type", nr, this.type);
        attr.addAttribute("repeat", nr, this.repeat);
    }

    /**
     * Reads back the name, type and repeat flag written by saveRep.
     */
    public void readRep(TranAttributeCollection attr, int nr) {
        this.name = attr.getAttributeForString("name", nr);
        this.type = attr.getAttributeForInteger("type", nr);
        this.repeat = attr.getAttributeForBoolean("repeat", nr);
    }

    public ExcelInputField() {

    }

    /**
     * Stores only the name, type and repeat flag from its parameters.
     */
    public ExcelInputField(String name, int type, int length, int precision, int trimtype, String format,
        String currencySymbol, String decimalSymbol, String groupSymbol, boolean repeat) {
        this.name = name;
        this.type = type;
        this.repeat = repeat;
    }

    public FormatMeta getFormatMeta() {
        return this.formatMeta;
    }

    public void setFormatMeta(FormatMeta formatMeta) {
        this.formatMeta = formatMeta;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;

    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isRepeat() {
        return this.repeat;
    }

    public void setRepeat(boolean repeat) {
        this.repeat = repeat;
    }

    /**
     * A zero-based index passed to the POI Row.getCell call.
     */
    public int getColumnIndex() {
        return columnIndex;
    }

    public void setColumnIndex(int columnIndex) {
        this.columnIndex = columnIndex;
    }

    /**
     * Fields that return false here get no output column and no cell read.
     */
    public boolean isOutput() {
        return isOutput;
    }

    public void setOutput(boolean output) {
        isOutput = output;
    }

    /**
     * Used as the output field name and as the key for its format.
     */
    public String getReName() {
        return reName;
    }

    public void setReName(String reName) {
        this.reName = reName;
    }

    public String getSequence() {
        return sequence;
    }

    public void setSequence(String sequence) {
        this.sequence = sequence;
    }

    /**
     * When true, a formula cell without a cached string result yields its formula text instead of
     * its value.
     */
    public boolean isReadFormula() {
        return readFormula;
    }

    public void setReadFormula(boolean readFormula) {
        this.readFormula = readFormula;
    }

    public long getLength() {
        return length;
    }

    public void setLength(long length) {
        this.length = length;
    }

}
