package com.solbevo.framework.webapp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.ArrayUtils;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

import com.solbevo.framework.components.cdmp.core.RowMetaAndData;
import com.solbevo.framework.components.cdmp.core.ValueMeta;
import com.solbevo.framework.components.cdmp.repository.entity.DiMappingDefinition;
import com.solbevo.framework.components.cdmp.repository.entity.DiMappingLink;
import com.solbevo.framework.components.cdmp.repository.entity.DiProcessDefinition;
import com.solbevo.framework.components.cdmp.repository.entity.DiProcessLink;
import com.solbevo.framework.components.cdmp.repository.entity.DiTaskDefinition;
import com.solbevo.framework.components.cdmp.repository.entity.DiTransformationDefinition;
import com.solbevo.framework.components.cdmp.resource.module.ResourceCategory;
import com.solbevo.framework.components.cdmp.resource.module.ResourceMeta;
import com.solbevo.framework.components.cdmp.resource.module.ResourceType;
import com.solbevo.framework.components.cdmp.task.TaskMeta;
import com.solbevo.framework.components.cdmp.task.tasks.datamapping.MappingMeta;
import com.solbevo.framework.components.cdmp.transformation.TranMeta;
import com.solbevo.framework.components.cdmp.transformation.trans.excelinput.ExcelFile;
import com.solbevo.framework.components.cdmp.transformation.trans.excelinput.ExcelInputField;
import com.solbevo.framework.components.cdmp.transformation.trans.excelinput.ExcelInputMeta;
import com.solbevo.framework.components.cdmp.transformation.trans.excelinput.ExcelWorkSheet;
import com.solbevo.framework.components.cdmp.transport.endpoints.jms.JMSConnector;
import com.solbevo.framework.components.cdmp.transport.endpoints.jms.JMSConnectorMeta;
import com.solbevo.framework.components.cdmp.transport.endpoints.jms.JMSEndpointMeta;
import com.solbevo.framework.core.dao.IBaseGenericDao;
import com.solbevo.framework.core.service.ServiceLocator;

/**
 * Definitions as the toolkit makes them: a mapping whose Excel input reads an xlsx written here,
 * and a process whose Mapping task runs a mapping; save stores them in the running web app's
 * repository through its own DAO (iResourceDao), after WebAppServer.start().
 */
public class StoredDefinitions {

	/**
	 * Writes an xlsx whose one sheet ("rows") holds the given rows of text and dates; the first is
	 * the header.
	 */
	public static File xlsx(File file, Object[]... rows) throws Exception {
		Workbook workbook = new XSSFWorkbook();
		Sheet sheet = workbook.createSheet("rows");
		CellStyle date = workbook.createCellStyle();
		// Excel keeps a date as a number, and this style is what marks the cell as a date to a
		// reader.
		date.setDataFormat((short) 14);
		for (int r = 0; r < rows.length; r++) {
			Row row = sheet.createRow(r);
			for (int c = 0; c < rows[r].length; c++) {
				if (rows[r][c] instanceof Date) {
					row.createCell(c).setCellValue((Date) rows[r][c]);
					row.getCell(c).setCellStyle(date);
				} else {
					// Any value that is not a Date must be a String; a number here throws
					// ClassCastException.
					row.createCell(c).setCellValue((String) rows[r][c]);
				}
			}
		}
		// The file must have a parent folder: a bare name has no parent and throws
		// NullPointerException.
		file.getParentFile().mkdirs();
		OutputStream out = new FileOutputStream(file);
		workbook.write(out);
		out.close();
		workbook.close();
		return file;
	}

	/**
	 * Mapping mappingId: an Excel input ("mappingId-excel") reading the file by its path, the
	 * header's columns as text fields, then each of the next nodes ("mappingId-1", ...) in a chain.
	 */
	public static DiMappingDefinition excelMapping(String mappingId, File xlsx, String[] header, TranMeta... next) throws Exception {
		// ArrayUtils.add keeps the component type of next, so the cast to TranMeta[] holds. The
		// input goes first so that mapping names it "-excel".
		return mapping(mappingId, (TranMeta[]) ArrayUtils.add(next, 0, excelInput(xlsx, header)));
	}

	/**
	 * An Excel input reading the file by its path, the header's columns as text fields.
	 */
	public static ExcelInputMeta excelInput(File xlsx, String[] header) throws Exception {
		ResourceMeta resource = new ResourceMeta();
		resource.setResourceType(ResourceType.DIR);
		resource.setResourceCategory(ResourceCategory.EXCEL);
		// The input finds the file by its absolute path, so the file must stay where xlsx wrote
		// it.
		resource.setResourceName(xlsx.getAbsolutePath());
		ExcelWorkSheet sheet = new ExcelWorkSheet();
		sheet.setSheetName("rows");
		sheet.setStartRow(1);
		sheet.setStartColumn(1);
		sheet.setOutput(true);
		ExcelFile template = new ExcelFile();
		template.setFileName(xlsx.getName());
		// The template holds the bytes as they are now; later writes to the file do not reach it.
		template.setContent(FileUtils.readFileToByteArray(xlsx));
		template.setWorkSheets(new ArrayList<ExcelWorkSheet>(Arrays.asList(sheet)));
		ExcelInputMeta excel = new ExcelInputMeta();
		excel.setResourceMeta(resource);
		excel.setExcelTemplate(template);
		excel.setExcelInputField(new ArrayList<ExcelInputField>());
		for (int c = 0; c < header.length; c++) {
			ExcelInputField field = new ExcelInputField();
			field.setName(header[c]);
			field.setReName(header[c]);
			// The column index is the header position counting from 0, the same index xlsx gives
			// the cells.
			field.setColumnIndex(c);
			// Every column is typed as text, date columns included.
			field.setType(ValueMeta.TYPE_STRING);
			field.setOutput(true);
			excel.getExcelInputField().add(field);
		}
		excel.setStartWithHeader(true);
		return excel;
	}

	/**
	 * Mapping mappingId: the nodes in a chain, the first "mappingId-excel", the next ones
	 * "mappingId-1", ...
	 */
	public static DiMappingDefinition mapping(String mappingId, TranMeta... metas) {
		DiMappingDefinition mapping = new DiMappingDefinition();
		mapping.setMappingId(mappingId);
		mapping.setName("mapping " + mappingId);
		String previous = null;
		for (int i = 0; i < metas.length; i++) {
			TranMeta meta = metas[i];
			// The first meta is always named "-excel", whatever its type. For mappingId "m" and
			// three metas the ids are m-excel, m-1 and m-2. The metas passed in are changed in
			// place.
			meta.setId(mappingId + (i == 0 ? "-excel" : "-" + i));
			meta.setName(meta.getId());
			DiTransformationDefinition transformation = new DiTransformationDefinition();
			transformation.setTransId(meta.getId());
			transformation.setMappingId(mappingId);
			transformation.setName(meta.getName());
			transformation.setTranMeta(meta);
			transformation.doAfter();
			mapping.getDiTransformationDefinitions().add(transformation);
			// Only nodes after the first get a link from the node before them. For the example
			// above the links are "m-excel>m-1" and "m-1>m-2". No metas gives no nodes and no
			// links.
			if (previous != null) {
				DiMappingLink link = new DiMappingLink();
				link.setMappingLinkId(previous + ">" + meta.getId());
				link.setMappingId(mappingId);
				link.setFromTransId(previous);
				link.setToTransId(meta.getId());
				mapping.getDiMappingLinks().add(link);
			}
			previous = meta.getId();
		}
		return mapping;
	}

	/**
	 * Process processId, enabled, whose one task ("processId-task") runs the mapping.
	 */
	public static DiProcessDefinition process(String processId, String mappingId) {
		MappingMeta meta = new MappingMeta();
		meta.setId(processId + "-task");
		// mappingId may be null here; tasks() relies on that.
		meta.setMappingProcessId(mappingId);
		DiTaskDefinition task = new DiTaskDefinition();
		task.setTaskId(meta.getId());
		task.setProcessId(processId);
		task.setName("run " + mappingId);
		task.setTaskMeta(meta);
		task.doAfter();
		DiProcessDefinition process = new DiProcessDefinition();
		process.setProcessId(processId);
		process.setName("process " + processId);
		process.setProcessGroupId(processId);
		process.setIsAble(true);
		process.getDiTaskDefinitions().add(task);
		return process;
	}

	/**
	 * Process processId, enabled, whose tasks ("processId-task1", ...) run one after another.
	 */
	public static DiProcessDefinition tasks(String processId, TaskMeta... metas) {
		// This reuses the name, group and enabled flag, and drops the placeholder task that
		// process() adds.
		DiProcessDefinition process = process(processId, null);
		process.getDiTaskDefinitions().clear();
		for (int i = 0; i < metas.length; i++) {
			// Task numbers start at 1 and overwrite any id the meta had. For "p" the ids are
			// p-task1, p-task2, ..., and the links are "p-task1>p-task2", and so on.
			metas[i].setId(processId + "-task" + (i + 1));
			DiTaskDefinition task = new DiTaskDefinition();
			task.setTaskId(metas[i].getId());
			task.setProcessId(processId);
			task.setName(metas[i].getId());
			task.setTaskMeta(metas[i]);
			task.doAfter();
			process.getDiTaskDefinitions().add(task);
			if (i > 0) {
				DiProcessLink link = new DiProcessLink();
				link.setProcessLinkId(metas[i - 1].getId() + ">" + metas[i].getId());
				link.setProcessId(processId);
				link.setFromTaskId(metas[i - 1].getId());
				link.setToTaskId(metas[i].getId());
				process.getDiProcessLinks().add(link);
			}
		}
		return process;
	}

	/**
	 * A Mapping task's meta: it runs the mapping.
	 */
	public static MappingMeta mappingTask(String mappingId) {
		MappingMeta meta = new MappingMeta();
		// No id is set here; tasks() gives it one.
		meta.setMappingProcessId(mappingId);
		return meta;
	}

	/**
	 * A JMS endpoint on the queue of the broker at url, in the given mode (InOnly, OutOnly, ...).
	 */
	public static JMSEndpointMeta jms(String url, String queue, String mode) {
		JMSConnectorMeta connector = new JMSConnectorMeta();
		// The queue name also serves as the connector name and the endpoint's transName.
		connector.setName(queue);
		connector.setJndiProviderUrl(url);
		connector.setJndiInitialFactory(JMSConnector.DEFUALT_JNDI_INITFACTORY);
		JMSEndpointMeta meta = new JMSEndpointMeta();
		meta.setTransName(queue);
		meta.setActionModeStr(mode);
		meta.setConnectorMeta(connector);
		return meta;
	}

	/**
	 * Stores the definition through the web app's DAO.
	 */
	@SuppressWarnings("unchecked")
	public static <T> T save(T definition) {
		((IBaseGenericDao<Object, String>) ServiceLocator.getInstance().getService("iResourceDao")).save(definition);
		// The same object is returned, so a call can wrap a builder, as in save(mapping(...)). The
		// DAO is found only once WebAppServer.start() has run.
		return definition;
	}

	/**
	 * The values of the rows, each row a list.
	 */
	public static List<List<Object>> values(List<RowMetaAndData> rows) {
		List<List<Object>> values = new ArrayList<List<Object>>();
		for (RowMetaAndData row : rows) {
			List<Object> value = new ArrayList<Object>();
			// Each row gives one list, in column order; no rows gives an empty list.
			for (int i = 0; i < row.getRowData().size(); i++) {
				value.add(row.getRowData().getActualValueObject(i));
			}
			values.add(value);
		}
		return values;
	}
}
