/*
 * Writes Excel workbooks in memory with POI and describes them as an Excel input node's settings.
 * Each test then stores a mapping with that single node in a shared H2 test repository, runs it
 * through MappingInstance, and checks the rows the mapping finishes with. The repository and its
 * DAO are created once for the class and shared by every test, so each test stores its mapping
 * under its own id. Small builder methods assemble the resource, the template with its sheets, the
 * fields and the axes; other helpers flatten a result row into names and values for comparison.
 * Two tests skip the mapping run: one drives ExcelInput directly with a substituted resource
 * collection, and one only initialises a meta.
 */
package com.solbevo.framework.components.cdmp.transformation.trans.excelinput;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.FileUtils;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;


import com.solbevo.framework.components.cdmp.core.FormatMeta;
import com.solbevo.framework.components.cdmp.core.FormatType;
import com.solbevo.framework.components.cdmp.core.MappingListener;
import com.solbevo.framework.components.cdmp.core.ProcessInstanceExt;
import com.solbevo.framework.components.cdmp.core.RowMetaAndData;
import com.solbevo.framework.components.cdmp.core.ValueMeta;
import com.solbevo.framework.components.cdmp.mapping.MappingInstance;
import com.solbevo.framework.components.cdmp.repository.Repository;
import com.solbevo.framework.components.cdmp.repository.bean.RuntimeProcess;
import com.solbevo.framework.components.cdmp.repository.TestRepository;
import com.solbevo.framework.components.cdmp.repository.dao.impl.ResourceDaoImpl;
import com.solbevo.framework.components.cdmp.repository.entity.DiMappingDefinition;
import com.solbevo.framework.components.cdmp.repository.entity.DiTransformationDefinition;
import com.solbevo.framework.components.cdmp.resource.module.FileProcess;
import com.solbevo.framework.components.cdmp.resource.module.ResourceCategory;
import com.solbevo.framework.components.cdmp.resource.module.ResourceCollection;
import com.solbevo.framework.components.cdmp.resource.module.ResourceMeta;
import com.solbevo.framework.components.cdmp.resource.module.ResourceType;
import com.solbevo.framework.components.cdmp.support.Constants;

/**
 * Mappings whose only node is an Excel input, stored in an H2 repository as the toolkit stores
 * them (the node's meta as XML, its uploaded files in the resource store) and run by
 * MappingInstance; the workbooks are written here with POI.
 */
public class ExcelInputMappingTest {

	/**
	 * Started once before all tests and stopped after them; every mapping of the class is saved
	 * through its DAO.
	 */
	private static TestRepository repository;
	private static ResourceDaoImpl resourceDao;

	/**
	 * Gives each test a new folder, removed after the test.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@BeforeClass
	public static void startRepository() throws Exception {
		repository = new TestRepository("excelinput");
		resourceDao = repository.dao();
	}

	@AfterClass
	public static void stopRepository() {
		repository.stop();
	}

	@Test
	public void anUploadedXlsxGivesTheTypedFieldsOfTheChosenSheetAndItsName() throws Exception {
		Workbook workbook = new XSSFWorkbook();
		sheet(workbook, "notes", row("not read"));
		// Only this sheet is marked for output below, so the row on "notes" must not appear; the
		// day column holds text in the form dd.MM.yyyy.
		sheet(workbook, "orders", row("name", "amount", "day"), row("pen", 2.5, "05.03.2024"), row("ink", 10d, "01.04.2024"));
		byte[] content = bytes(workbook);
		// The date field carries the mask dd.MM.yyyy, so the text "05.03.2024" becomes a Date for
		// the fifth of March.
		ExcelInputMeta meta = meta(upload("orders.xlsx", content),
				template("orders.xlsx", content, workSheet("notes", false), workSheet("orders", true)),
				field("name", 0, ValueMeta.TYPE_STRING, null), field("amount", 1, ValueMeta.TYPE_NUMBER, null),
				field("day", 2, ValueMeta.TYPE_DATE, "dd.MM.yyyy"));

		List<RowMetaAndData> rows = run("M1", meta);

		// The header row is skipped, so only the two data rows come back.
		assertEquals(2, rows.size());
		// The file-name column is added after the fields because upload turns on setTransFilename.
		assertEquals(Arrays.asList("name", "amount", "day", Constants.TRANSFORM_FILE_NAME), names(rows.get(0)));
		// The amount stays a Double, and the day is a Date at midnight in the default time zone,
		// as built by the date helper.
		assertEquals(Arrays.<Object> asList("pen", 2.5, date("2024-03-05"), "orders.xlsx"), values(rows.get(0)));
		assertEquals(Arrays.<Object> asList("ink", 10d, date("2024-04-01"), "orders.xlsx"), values(rows.get(1)));
	}

	@Test
	public void anXlsxAndAnXlsOfAFolderAreReadInOneRun() throws Exception {
		// Both workbooks go into one folder, which becomes a DIR resource named by its absolute
		// path.
		File in = folder.newFolder("in");
		Workbook north = new XSSFWorkbook();
		sheet(north, "orders", row("name", "amount"), row("pen", 2.5), row("ink", 10d));
		byte[] northContent = bytes(north);
		FileUtils.writeByteArrayToFile(new File(in, "north.xlsx"), northContent);
		// HSSFWorkbook writes the older binary .xls format, while XSSFWorkbook writes .xlsx; the
		// run must read both kinds.
		Workbook south = new HSSFWorkbook();
		sheet(south, "orders", row("name", "amount"), row("cap", 1d));
		FileUtils.writeByteArrayToFile(new File(in, "south.xls"), bytes(south));
		ResourceMeta folderResource = new ResourceMeta();
		folderResource.setResourceType(ResourceType.DIR);
		folderResource.setResourceCategory(ResourceCategory.EXCEL);
		folderResource.setResourceName(in.getAbsolutePath());
		folderResource.setTransFilename(true);
		// The template holds only the north file's content and its "orders" sheet, yet the rows of
		// both files are expected.
		ExcelInputMeta meta = meta(folderResource, template("north.xlsx", northContent, workSheet("orders", true)),
				field("name", 0, ValueMeta.TYPE_STRING, null), field("amount", 1, ValueMeta.TYPE_NUMBER, null));

		List<RowMetaAndData> rows = run("M2", meta);

		// Collected into a set, so the assertion holds in whichever order the two files of the
		// folder are read.
		Set<List<Object>> read = new HashSet<List<Object>>();
		for (RowMetaAndData row : rows) {
			assertEquals(Arrays.asList("name", "amount", Constants.TRANSFORM_FILE_NAME), names(row));
			read.add(values(row));
		}
		assertEquals(new HashSet<List<Object>>(Arrays.asList(Arrays.<Object> asList("pen", 2.5, "north.xlsx"),
				Arrays.<Object> asList("ink", 10d, "north.xlsx"), Arrays.<Object> asList("cap", 1d, "south.xls"))), read);
	}

	@Test
	public void theTwoDimensionModeUnpivotsAHeaderGrid() throws Exception {
		Workbook workbook = new XSSFWorkbook();
		// A1 stays empty, because the sheet helper skips null; the headers Q1 and Q2 are in B1 and
		// C1, and the row labels north and south in A2 and A3.
		sheet(workbook, "grid", row(null, "Q1", "Q2"), row("north", "n1", "n2"), row("south", "s1", "s2"));
		byte[] content = bytes(workbook);
		ExcelInputMeta meta = meta(upload("grid.xlsx", content), template("grid.xlsx", content, workSheet("grid", true)));
		// The file-name column is turned off, so each row holds only its axis values and the cell.
		meta.getResourceMeta().setTransFilename(false);
		meta.setExcelType(ExcelInputMeta.EXCEL_TYPE_TOWDIMENSION);
		// The X axis spans the header row, B1 to C1, and the Y axis the label column, A2 to A3; 2
		// × 2 cells give four rows.
		meta.setAxisX(axis("B", 1, "C", 1));
		meta.setAxisY(axis("A", 2, "A", 3));

		List<RowMetaAndData> rows = run("M3", meta);

		List<List<Object>> read = new ArrayList<List<Object>>();
		for (RowMetaAndData row : rows) {
			read.add(values(row));
		}
		// each value under its axis's field: the X axis (the header row) first
		assertEquals(Arrays.asList(Arrays.<Object> asList("Q1", "north", "n1"), Arrays.<Object> asList("Q1", "south", "s1"),
				Arrays.<Object> asList("Q2", "north", "n2"), Arrays.<Object> asList("Q2", "south", "s2")), read);
	}

	@Test
	public void processAllSheetReadsEverySheetOfTheFile() throws Exception {
		Workbook workbook = new XSSFWorkbook();
		// The template names only sheet "2023", yet both sheets are read; each sheet starts with
		// its own header row, so "name" is never a value.
		sheet(workbook, "2023", row("name"), row("pen"));
		sheet(workbook, "2024", row("name"), row("ink"), row("cap"));
		byte[] content = bytes(workbook);
		ExcelInputMeta meta = meta(upload("years.xlsx", content), template("years.xlsx", content, workSheet("2023", true)),
				field("name", 0, ValueMeta.TYPE_STRING, null));
		meta.getResourceMeta().setTransFilename(false);
		meta.setProcessAllSheet(true);

		List<RowMetaAndData> rows = run("M4", meta);

		List<Object> names = new ArrayList<Object>();
		for (RowMetaAndData row : rows) {
			names.addAll(values(row));
		}
		// Compared as an ordered list: all rows of the first sheet come before those of the
		// second.
		assertEquals(Arrays.<Object> asList("pen", "ink", "cap"), names);
	}

	@Test
	public void aBlankLineBetweenRowsGivesNoRow() throws Exception {
		Workbook workbook = new XSSFWorkbook();
		// row() with no cells creates an empty sheet row between "pen" and "ink".
		sheet(workbook, "orders", row("name"), row("pen"), row(), row("ink"));
		byte[] content = bytes(workbook);
		ExcelInputMeta meta = meta(upload("blank.xlsx", content), template("blank.xlsx", content, workSheet("orders", true)),
				field("name", 0, ValueMeta.TYPE_STRING, null));
		meta.getResourceMeta().setTransFilename(false);

		List<Object> names = new ArrayList<Object>();
		for (RowMetaAndData row : run("M7", meta)) {
			names.addAll(values(row));
		}
		assertEquals(Arrays.<Object> asList("pen", "ink"), names);
	}

	@Test
	public void aFileThatFailsAddsNoRowsOfThePreviousFile() throws Exception {
		Workbook workbook = new XSSFWorkbook();
		sheet(workbook, "orders", row("name"), row("pen"));
		byte[] content = bytes(workbook);
		ExcelInputMeta meta = meta(upload("orders.xlsx", content), template("orders.xlsx", content, workSheet("orders", true)),
				field("name", 0, ValueMeta.TYPE_STRING, null));
		// The node is taken from its meta and started by hand, without a mapping or the
		// repository.
		ExcelInput input = (ExcelInput) meta.getTransformationInstance();
		input.init();
		// The collection is replaced after init and before processRowSet, so the run reads the two
		// byte arrays given here.
		input.getData().resourceCollection = new ResourceCollection(meta.getResourceMeta(), null) {
			@Override
			public Iterator<InputStream> iterator() {
				// A valid workbook first, then bytes that POI cannot open as a workbook.
				return new Streams(content, "not a workbook".getBytes());
			}
		};

		List<RowMetaAndData> rows = input.processRowSet(null);

		// Exactly the first file's one row: the failing second file adds no repeat of it; the name
		// comes from Streams.getFileName.
		assertEquals(1, rows.size());
		assertEquals(Arrays.<Object> asList("pen", "orders.xlsx"), values(rows.get(0)));
	}

	@Test
	public void fileStorageLooksUpNoDatabase() {
		// Only a task directory name is set on the runtime process; nothing points to a database.
		RuntimeProcess runtimeProcess = new RuntimeProcess();
		runtimeProcess.setTaskDirName("excelinput");
		ProcessInstanceExt ext = new ProcessInstanceExt();
		ext.setRuntimeProcess(runtimeProcess);
		ExcelInputMeta meta = new ExcelInputMeta();
		meta.setProcessInstanceExt(ext);

		meta.init();

		assertNull(meta.getDbMetaInfo());
	}

	/**
	 * Stores the mapping as the toolkit does and runs it; the rows its end node hands back.
	 */
	private static List<RowMetaAndData> run(String mappingId, ExcelInputMeta meta) throws Exception {
		// The node id is built from the mapping id, so each test's node has its own id in the
		// shared repository.
		meta.setId(mappingId + "-excel");
		meta.setName("excel input");
		DiTransformationDefinition transformation = new DiTransformationDefinition();
		transformation.setTransId(meta.getId());
		transformation.setMappingId(mappingId);
		transformation.setName(meta.getName());
		transformation.setTranMeta(meta);
		// Called after every field, including the meta, has been set, and before the definition is
		// saved with its mapping.
		transformation.doAfter();
		DiMappingDefinition mapping = new DiMappingDefinition();
		mapping.setMappingId(mappingId);
		mapping.setName("mapping " + mappingId);
		mapping.getDiTransformationDefinitions().add(transformation);
		resourceDao.save(mapping);

		// Counted down by either callback; the list gets the rows only when the mapping finishes
		// without error.
		final CountDownLatch ended = new CountDownLatch(1);
		final List<List<RowMetaAndData>> finished = new ArrayList<List<RowMetaAndData>>();
		MappingInstance instance = new MappingInstance(Repository.newInstance(), mappingId);
		instance.setMappingListener(new MappingListener() {
			public void onFinished(List<RowMetaAndData> rows) {
				finished.add(rows);
				ended.countDown();
			}

			public void onError() {
				ended.countDown();
			}
		});
		instance.start();
		// Waits up to 60 seconds; false means neither callback came.
		assertTrue(ended.await(60, TimeUnit.SECONDS));
		// The size is 0 when onError ran, because that callback adds nothing.
		assertEquals("the mapping finished without error", 1, finished.size());
		return finished.get(0);
	}

	/**
	 * The node's settings as the toolkit makes them: the resource, the uploaded template with its
	 * sheets, the fields; the first row is a header.
	 */
	private static ExcelInputMeta meta(ResourceMeta resource, ExcelFile template, ExcelInputField... fields) {
		ExcelInputMeta meta = new ExcelInputMeta();
		meta.setResourceMeta(resource);
		meta.setExcelTemplate(template);
		meta.setExcelInputField(new ArrayList<ExcelInputField>(Arrays.asList(fields)));
		meta.setStartWithHeader(true);
		return meta;
	}

	private static ResourceMeta upload(String name, byte[] content) {
		ResourceMeta resource = new ResourceMeta();
		// A LOCAL_FILE resource carries the workbook bytes itself under the given name;
		// setTransFilename adds the file-name column to each row.
		resource.setResourceType(ResourceType.LOCAL_FILE);
		resource.setResourceCategory(ResourceCategory.EXCEL);
		resource.setResourceName(name);
		resource.setResourceContent(content);
		resource.setTransFilename(true);
		return resource;
	}

	private static ExcelFile template(String name, byte[] content, ExcelWorkSheet... sheets) {
		ExcelFile template = new ExcelFile();
		template.setFileName(name);
		template.setContent(content);
		template.setWorkSheets(new ArrayList<ExcelWorkSheet>(Arrays.asList(sheets)));
		return template;
	}

	private static ExcelWorkSheet workSheet(String name, boolean output) {
		ExcelWorkSheet sheet = new ExcelWorkSheet();
		sheet.setSheetName(name);
		sheet.setStartRow(1);
		sheet.setStartColumn(1);
		sheet.setOutput(output);
		return sheet;
	}

	private static ExcelInputField field(String name, int column, int type, String dateMask) {
		ExcelInputField field = new ExcelInputField();
		field.setName(name);
		// The output name is the same as the field name, so the result columns are named as the
		// fields.
		field.setReName(name);
		field.setColumnIndex(column);
		field.setType(type);
		field.setOutput(true);
		// A mask is set only when one is given; fields without one get no FormatMeta.
		if (dateMask != null) {
			FormatMeta format = new FormatMeta();
			format.setFormatType(FormatType.DATE);
			format.setFormat(dateMask);
			field.setFormatMeta(format);
		}
		return field;
	}

	private static ExcelInputAxis axis(String startColumn, int startRow, String endColumn, int endRow) {
		ExcelInputAxis axis = new ExcelInputAxis();
		axis.setStartColumnName(startColumn);
		axis.setStartRowIndex(startRow);
		axis.setEndColumnName(endColumn);
		axis.setEndRowIndex(endRow);
		return axis;
	}

	/**
	 * Gathers its arguments into one array; with none it gives an empty array, which makes an
	 * empty sheet row.
	 */
	private static Object[] row(Object... cells) {
		return cells;
	}

	private static void sheet(Workbook workbook, String name, Object[]... rows) {
		Sheet sheet = workbook.createSheet(name);
		for (int r = 0; r < rows.length; r++) {
			Row row = sheet.createRow(r);
			for (int c = 0; c < rows[r].length; c++) {
				// Doubles become numeric cells, a null leaves the cell absent, and any other value
				// is cast to String, so another type throws ClassCastException.
				if (rows[r][c] instanceof Double) {
					row.createCell(c).setCellValue((Double) rows[r][c]);
				} else if (rows[r][c] != null) {
					row.createCell(c).setCellValue((String) rows[r][c]);
				}
			}
		}
	}

	private static byte[] bytes(Workbook workbook) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Writes before closing, so the returned array holds the whole workbook.
		workbook.write(out);
		workbook.close();
		return out.toByteArray();
	}

	private static List<String> names(RowMetaAndData row) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < row.getRowMeta().size(); i++) {
			names.add(row.getRowMeta().getValueMeta(i).getName());
		}
		return names;
	}

	private static List<Object> values(RowMetaAndData row) {
		List<Object> values = new ArrayList<Object>();
		for (int i = 0; i < row.getRowData().size(); i++) {
			// getActualValueObject gives each value as the plain Java object that the assertions
			// compare with.
			values.add(row.getRowData().getActualValueObject(i));
		}
		return values;
	}

	private static Object date(String day) throws Exception {
		return new SimpleDateFormat("yyyy-MM-dd").parse(day);
	}

	/**
	 * The files of a resource, in the given order, as ResourceCollection hands them out.
	 */
	private static class Streams implements Iterator<InputStream>, FileProcess {
		/**
		 * The workbooks in hand-out order; next is the index of the one to give next.
		 */
		private final byte[][] files;
		private int next;

		Streams(byte[]... files) {
			this.files = files;
		}

		public boolean hasNext() {
			return next < files.length;
		}

		public InputStream next() {
			// Each call opens a new stream on the next array and advances the index.
			return new ByteArrayInputStream(files[next++]);
		}

		public void remove() {
			throw new UnsupportedOperationException();
		}

		public boolean postProcess(boolean processSuccess) {
			// Reports success whatever processSuccess says.
			return true;
		}

		public String getFileName() {
			// Every file is named "orders.xlsx", which is the name expected in the result row.
			return "orders.xlsx";
		}
	}
}
