/*
 * Unpivots a cross-tab block of an Excel sheet into one output row per pair of header-column and
 * label-row positions, carrying both labels, the cell text where they cross and optionally the
 * file name. processSheet runs a fixed order: getAxisXes reads the header rows and sets endX,
 * getAxisYes reads the label columns and sets endY, flatAxises joins stacked labels with dots,
 * getCells copies the block within those bounds, and assembleResult builds the rows. The bounds
 * are instance fields overwritten for each sheet, so getCells must follow both axis readers and
 * one instance handles one sheet at a time.
 */
package com.solbevo.framework.components.cdmp.transformation.trans.excelinput.twodimension;

import com.solbevo.framework.components.cdmp.core.RowMeta;
import com.solbevo.framework.components.cdmp.core.RowMetaAndData;
import com.solbevo.framework.components.cdmp.core.Value;
import com.solbevo.framework.components.cdmp.core.ValueMeta;
import com.solbevo.framework.components.cdmp.support.Constants;
import com.solbevo.framework.components.cdmp.transformation.trans.excelinput.support.ExcelUtils;
import com.solbevo.framework.components.cdmp.transformation.trans.excelinput.ExcelInputAxis;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.poi.openxml4j.exceptions.InvalidFormatException;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.ss.util.CellRangeAddress;

/**
 * ClassName: TwoDimension <br/>
 */
public class TwoDimension {

	private final static String AXIS_X_COLUMN_NAME = "行轴";
	private final static String AXIS_Y_COLUMN_NAME = "列轴";
	private final static String VLAUE_COLUMN_NAME = "值";

	/**
	 * Zero-based, inclusive sheet bounds of the data block; -1 until processSheet sets them.
	 */
	private int startX = -1;
	private int startY = -1;
	private int endX = -1;
	private int endY = -1;

	/**
	 * When true, the first empty row ends both the label scan and the data copy; when false, empty
	 * rows are skipped.
	 */
	private boolean isStopOnEmpty;
	private String fileName;
	private boolean isOutputFilename;

	public TwoDimension() {
	}


	public TwoDimension(String fileName, boolean isOutputFilename, boolean isStopOnEmpty) {
		this.isStopOnEmpty = isStopOnEmpty;
		this.fileName = fileName;
		this.isOutputFilename = isOutputFilename;
	}

	public TwoDimension(String fileName, boolean isOutputFilename) {
		this.fileName = fileName;
		this.isOutputFilename = isOutputFilename;
	}

	public TwoDimension(boolean isStopOnEmpty) {
		this.isStopOnEmpty = isStopOnEmpty;
	}

	public boolean isStopOnEmpty() {
		return isStopOnEmpty;
	}

	public void setStopOnEmpty(boolean isStopOnEmpty) {
		this.isStopOnEmpty = isStopOnEmpty;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public boolean isOutputFilename() {
		return isOutputFilename;
	}

	public void setOutputFilename(boolean isOutputFilename) {
		this.isOutputFilename = isOutputFilename;
	}

	/**
	 * Concatenates the results of each listed sheet that exists and skips missing ones. If opening
	 * the workbook throws, the trace is printed and an empty list is returned.
	 */
	public List<RowMetaAndData> processInputStream(ExcelInputAxis axisX, ExcelInputAxis axisY, InputStream inputStream,
			String[] sheetNames) {
		List<RowMetaAndData> rowMetaAndDatas = new ArrayList<RowMetaAndData>();
		try {
			Workbook workbook = WorkbookFactory.create(inputStream);
			for (String sheetName : sheetNames) {
				Sheet sheet = workbook.getSheet(sheetName);
				if (sheet != null) {
					List<RowMetaAndData> temp = processSheet(sheet, axisX, axisY);
					if (temp != null && temp.size() > 0) {
						rowMetaAndDatas.addAll(temp);
					}
				}
			}

		} catch (IOException e) {
			e.printStackTrace();
		} catch (InvalidFormatException e) {
			e.printStackTrace();
		}
		return rowMetaAndDatas;
	}

	 /**
	 * 处理工作簿中指定名称的sheet
	 * @return
	 */
	public List<RowMetaAndData> processInputStream(ExcelInputAxis axisX, ExcelInputAxis axisY, Workbook workbook,
	            String sheetName) {
		// Single-sheet variant for an open workbook; a missing sheet or a null sheet result gives
		// an empty list.
		List<RowMetaAndData> rowMetaAndDatas = new ArrayList<RowMetaAndData>();

        Sheet sheet = workbook.getSheet(sheetName);
        if (sheet != null) {
            List<RowMetaAndData> temp = processSheet(sheet, axisX, axisY);
            if (temp != null && temp.size() > 0) {
                rowMetaAndDatas.addAll(temp);
            }
        }
    return rowMetaAndDatas;
    }

	/**
	 * 处理单个sheet
	 * @return
	 */
	public List<RowMetaAndData> processSheet(Sheet sheet, ExcelInputAxis axisX, ExcelInputAxis axisY) {
		List<Axis> axisXes = getAxisXes(axisX, sheet); //进行行扁平化处理
		// Without a first header row there are no labels, so the sheet yields null, which both
		// callers skip.
		if (axisXes == null) {
			return null;
		}
		List<Axis> axisYes = getAxisYes(axisY, sheet); //进行列扁平化处理
		Axis axisx = flatAxises(axisXes);
		Axis axisy = flatAxises(axisYes);
		Cell[][] cells = getCells(axisX, axisY, sheet); //获取sheet的一个范围内的值
		Result result = new Result(axisx, axisy, cells);
		List<RowMetaAndData> rowMetaAndDatas = assembleResult(result);
		return rowMetaAndDatas;
	}

	private Cell[][] getCells(ExcelInputAxis axisX, ExcelInputAxis axisY, Sheet sheet) {
		startX = axisX.getStartColumnIndex();
		startY = axisY.getStartRowIndex();
		// Rows are offsets from startY and columns offsets from startX; startY 7, endY 20, startX
		// 2, endX 80 give a 14 by 79 array. Empty rows keep null entries, and stopping early
		// leaves the remaining rows null, which assembleResult turns into null values.
		Cell[][] cells = new Cell[endY - startY + 1][endX - startX + 1];
		for (int i = startY; i <= endY; i++) {
			Row row = sheet.getRow(i);
			if (ExcelUtils.isLineEmpty(row)) {
				if (isStopOnEmpty) {
					return cells;
				} else {
					continue;
				}
			}
			for (int j = startX; j <= endX; j++) {

				// row is not null here because isLineEmpty treats a null row as empty.
				Cell cell = row.getCell(j);
				cells[i - startY][j - startX] = cell;
			}
		}

		return cells;
	}

	private List<Axis> getAxisXes(ExcelInputAxis axisX, Sheet sheet) {
		/* 行轴的标签可能有多个，
		 * 个数由定义的范围决定
		 */
		boolean first = true;
		List<Axis> axises = new ArrayList<Axis>();
		for (int j = axisX.getStartRowIndex(); j <= axisX.getEndRowIndex(); j++) {
			Axis axis = new Axis();
			List<Position> axisXes = new ArrayList<Position>();
			if (first) {
				// endX is set only from the first header row: a negative or too-large end column
				// is clamped to that row's last cell index, and later header rows reuse it.
				endX = axisX.getEndColumnIndex();
				if (sheet.getRow(j) == null) { //空行时返回null，避免空指针异常
					return null;
				}
				if (endX < 0 || endX > sheet.getRow(j).getLastCellNum() - 1) {
					endX = sheet.getRow(j).getLastCellNum() - 1;
				}
				first = false;
			}
			/* for循环 将行轴的标签 包括 行轴内有哪些数据
			 */
			for (int i = axisX.getStartColumnIndex(); i <= endX; i++) {
				Cell cell = getMergedCell(sheet, j, i);
				Member member = new Member();
				member.setName(ExcelUtils.getCellStringValue(cell));
				// The point is the column offset from the start column, the second index into the
				// cells array.
				member.setPoint(i - axisX.getStartColumnIndex());
				axisXes.add(member);
			}
			axis.setPositionList(axisXes);
			axises.add(axis);
		}
		return axises;
	}

	private Cell getMergedCell(Sheet sheet, int j, int i) {
		Row sheetRow = sheet.getRow(j);
		Cell cell = sheetRow == null ? null : sheetRow.getCell(i);

		// Only a missing or blank cell is looked up in the merged regions; a cell with text is
		// returned as is.
		if (cell == null || ExcelUtils.getCellStringValue(cell) == null
				|| ExcelUtils.getCellStringValue(cell).equals("")) {
			int numMergedRegions = sheet.getNumMergedRegions();
			for (int num = 0; num < numMergedRegions; num++) {
				CellRangeAddress mergedRegion = sheet.getMergedRegion(num);
				if (mergedRegion.isInRange(j, i)) {
					// A position inside a merged region takes the region's top-left cell, so every
					// column under a merged header gets its label.
					cell = sheet.getRow(mergedRegion.getFirstRow()).getCell(mergedRegion.getFirstColumn());
					return cell;
				}
			}
		} else {
			return cell;
		}
		// No merged region covers the position; a null or blank cell gives a null or empty label.
		return cell;
	}

	private List<Axis> getAxisYes(ExcelInputAxis axisY, Sheet sheet) {
		List<Axis> axises = new ArrayList<Axis>();
		endY = axisY.getEndRowIndex();
		// A negative or too-large end row, such as -1, is clamped to the sheet's last row.
		if (endY < 0 || endY > sheet.getLastRowNum()) {
			endY = sheet.getLastRowNum();
		}
		for (int i = axisY.getStartColumnIndex(); i <= axisY.getEndColumnIndex(); i++) {
			List<Position> axisXes = new ArrayList<Position>();
			Axis axis = new Axis();
			// tempName fills labels down: a blank label repeats the last non-empty one above it in
			// the same column, so rows under a grouped label share it.
			String tempName = "";
			for (int j = axisY.getStartRowIndex(); j <= endY; j++) {
				Row row = sheet.getRow(j);
				if (ExcelUtils.isLineEmpty(row)) {
					if (isStopOnEmpty) {
						// Stopping ends this column's scan at the first empty row, as getCells
						// does; skipped rows add no member, so points can have gaps.
						break;
					} else {
						continue;
					}
				}
				Cell cell = getMergedCell(sheet, j, i);
				Member member = new Member();
				if (org.apache.commons.lang.StringUtils.isNotEmpty(ExcelUtils.getCellStringValue(cell))) {
					tempName = ExcelUtils.getCellStringValue(cell);
				}
				member.setName(tempName);
				// The point is the row offset from the start row, the first index into the cells
				// array.
				member.setPoint(j - axisY.getStartRowIndex());
				axisXes.add(member);
				axis.setPositionList(axisXes);
			}
			axis.setPositionList(axisXes);
			axises.add(axis);
		}
		return axises;
	}

	/**
	 * Member i gets the dot-joined names of member i of each axis in list order and the point of
	 * the last axis; the member count comes from the first axis. Example: header rows "Cost" and
	 * "Q1" give "Cost.Q1", a blank first label gives "Q1", and a blank second label gives "Cost.".
	 */
	private Axis flatAxises(List<Axis> axises) {
		Axis returnObj = new Axis();
		boolean flag = true;
		List<Position> positionList = new ArrayList<Position>();
		for (Axis axis : axises) {
			List<Position> positions = axis.getPositionList();//一个行轴的标签
			if (flag) {
				for (int i = 0; i < positions.size(); i++) {
					Member member = new Member();
					positionList.add(member);
				}
				flag = false;
			}

			for (int i = 0; i < positions.size(); i++) {
				Member targetMember = (Member) positionList.get(i);
				Member sourceMember = (Member) positions.get(i);
				targetMember.setName((StringUtils.isEmpty(targetMember.getName()) ? "" : (targetMember.getName() + "."))
						+ (StringUtils.isEmpty(sourceMember.getName()) ? "" : sourceMember.getName()));
				targetMember.setPoint(sourceMember.getPoint());
			}
		}
		returnObj.setPositionList(positionList);
		return returnObj;
	}

	/**
	 * Emits the cross product of X and Y positions, reading cells[Y point][X point]; 3 header
	 * columns and 4 label rows give 12 rows. All rows share one RowMeta and, when enabled, one
	 * file-name Value.
	 */
	private List<RowMetaAndData> assembleResult(Result result) {
		Axis axisx = result.getAxisX();
		Axis axisy = result.getAxisY();
		Cell[][] cells = result.getCells();
		Value fileValue = null;
		if (isOutputFilename) {
			fileValue = new Value(fileName);
		}
		List<RowMetaAndData> rowMetaAndDatas = new ArrayList<RowMetaAndData>();
		RowMeta rowMeta = getRowMeta();
		for (Position positionX : axisx.getPositionList()) {
			for (Position positionY : axisy.getPositionList()) {
				RowMetaAndData rowMetaAndData = new RowMetaAndData();
				rowMetaAndData.setRowMeta(rowMeta);
				com.solbevo.framework.components.cdmp.core.Row row = new com.solbevo.framework.components.cdmp.core.Row();
				Value valueX = new Value(positionX.getName());
				Value valueY = new Value(positionY.getName());
				Value value = new Value(
						ExcelUtils.getCellStringValue(cells[positionY.getPoint()][positionX.getPoint()]));
				// The values go in X, Y, value order, as getRowMeta lists their metas.
				row.addValue(valueX);
				row.addValue(valueY);
				row.addValue(value);
				if (isOutputFilename) {
					row.addValue(fileValue);
				}
				rowMetaAndData.setRowData(row);
				rowMetaAndDatas.add(rowMetaAndData);
			}
		}
		return rowMetaAndDatas;
	}

	/**
	 * Three fixed-name columns built with type code 2, plus a file-name column when
	 * isOutputFilename is set.
	 */
	public RowMeta getRowMeta() {
		RowMeta rowMeta = new RowMeta();
		ValueMeta valueX = new ValueMeta(AXIS_X_COLUMN_NAME, 2);
		ValueMeta valueY = new ValueMeta(AXIS_Y_COLUMN_NAME, 2);
		ValueMeta value = new ValueMeta(VLAUE_COLUMN_NAME, 2);
		rowMeta.addValueMeta(valueX);
		rowMeta.addValueMeta(valueY);
		rowMeta.addValueMeta(value);
		if (isOutputFilename) {
			ValueMeta fileValueMeta = new ValueMeta(Constants.TRANSFORM_FILE_NAME, 2);
			rowMeta.addValueMeta(fileValueMeta);
		}
		return rowMeta;
	}

	public static void main(String[] args) throws IOException, InvalidFormatException {
		/*
		 *
		 *
		 * 路径
		 *
		 *
		 */
		File file = new File("E:\\项目\\framework\\02 财务部\\03 月报\\0204_营业成本.xls");
		FileInputStream stream = new FileInputStream(file);
		ExcelInputAxis axisx = new ExcelInputAxis();
		axisx.setStartColumnName("C");
		// Header rows 5 and 6 are stacked and flattened into dotted labels over columns C to CC.
		axisx.setStartRowIndex(5);
		axisx.setEndColumnName("CC");
		axisx.setEndRowIndex(6);
		ExcelInputAxis axisy = new ExcelInputAxis();
		axisy.setStartColumnName("A");
		axisy.setStartRowIndex(7);
		axisy.setEndColumnName("B");
		// -1 leaves the end row open, so getAxisYes clamps it to the sheet's last row.
		axisy.setEndRowIndex(-1);

		TwoDimension twoDimension = new TwoDimension(false);
		twoDimension.processInputStream(axisx, axisy, stream, new String[] { "Sheet1" });

		Workbook workbook = WorkbookFactory.create(stream);
		Sheet sheetAt = workbook.getSheetAt(0);
		Row row = sheetAt.getRow(4);
		Cell cell = row.getCell(3);
		cell.getStringCellValue();
		@SuppressWarnings("unused")
		Cell cell2 = row.getCell(4);

		@SuppressWarnings("unused")
		Cell cell3 = row.getCell(12);
		System.out.println(ExcelUtils.getCellStringValue(cell));
	}
}
