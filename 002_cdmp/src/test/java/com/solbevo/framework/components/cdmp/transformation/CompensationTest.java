/*
 * Builds a two-node mapping with source linked to failing. The failing node has already taken one
 * row, so its input from source starts empty. The tests then drive compensation handlers, directly
 * or through handleException, and inspect the rows queued back into that input or the files
 * written. The duplicate-key handler replays rows with new key values, and the connection handler
 * replays processed rows but refuses a sixth attempt. The XML and log handlers write rows to files
 * in a TemporaryFolder, and a node whose meta lacks error support leaves errors unhandled. JUnit
 * makes a new instance for each test, so source and failing start fresh every time.
 */
package com.solbevo.framework.components.cdmp.transformation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.solbevo.framework.components.cdmp.compensation.CompensationHandlerFactory;
import com.solbevo.framework.components.cdmp.compensation.CompensationHandlerFactory.CpsHandler;
import com.solbevo.framework.components.cdmp.compensation.ICompensationHandler;
import com.solbevo.framework.components.cdmp.compensation.auto.DuplCompensationHandler;
import com.solbevo.framework.components.cdmp.compensation.meta.LoggerCompensationMeta;
import com.solbevo.framework.components.cdmp.compensation.meta.XmlCompensationmMeta;
import com.solbevo.framework.components.cdmp.core.NodeLink;
import com.solbevo.framework.components.cdmp.core.RowMetaAndData;
import com.solbevo.framework.components.cdmp.core.Value;
import com.solbevo.framework.components.cdmp.core.ValueMeta;
import com.solbevo.framework.components.cdmp.mapping.MappingContext;
import com.solbevo.framework.components.cdmp.mapping.MappingInstance;
import com.solbevo.framework.components.cdmp.mapping.TransContext;
import com.solbevo.framework.components.cdmp.repository.Repository;
import com.solbevo.framework.components.cdmp.resource.database.ConnectException;
import com.solbevo.framework.components.cdmp.transport.endpoints.jms.JMSEndpoint;
import com.solbevo.framework.components.cdmp.transport.endpoints.jms.JMSEndpointMeta;

/**
 * The compensation handlers of CompensationHandlerFactory on a failing node's rows, and
 * AbstractTransformation.handleException choosing them. No meta of the program supports error
 * handling, so the failing node here has a meta that says it does.
 */
public class CompensationTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final JMSEndpoint source = new JMSEndpoint();

	private final JMSEndpoint failing = new JMSEndpoint();

	/** source -> failing in a mapping; the failing node has had a row from source. */
	private TransContext mapping(boolean errorHandling, TranErrorMeta errorMeta) {
		MappingInstance mapping = new MappingInstance((Repository) null, "M-compensation");
		mapping.setProcessContext(new MappingContext());
		source.setNodeMeta(new JMSEndpointMeta());
		// The failing field gets a new meta on each call, so the errorMeta argument, null or not,
		// is the one this mapping uses.
		JMSEndpointMeta meta = errorHandling ? new JMSEndpointMeta() {
			private static final long serialVersionUID = 1L;

			@Override
			public boolean supportsErrorHandling() {
				return true;
			}
		} : new JMSEndpointMeta();
		meta.setErrorMeta(errorMeta);
		failing.setNodeMeta(meta);
		mapping.addNode(source);
		mapping.addNode(failing);
		mapping.addNodeLink(new NodeLink(source, failing));
		((MappingContext) mapping.getProcessContext()).putRow(row("0", "first"), source);
		TransContext context = (TransContext) mapping.getProcessContext().getNodeContext(failing);
		// Takes the seeded row off the input, so later reads see only the rows a handler has
		// queued.
		context.getRow(source);
		return context;
	}

	private static RowMetaAndData row(String id, String name) {
		RowMetaAndData row = new RowMetaAndData();
		row.addRow(new ValueMeta("ID", ValueMeta.TYPE_STRING), new Value(id));
		row.addRow(new ValueMeta("NAME", ValueMeta.TYPE_STRING), new Value(name));
		return row;
	}

	@Test
	public void duplicateKeyRowsAreReplayedWithNewKeysAndConnectFailuresReplayTheRowsUpToFiveTimes() throws Exception {
		TransContext context = mapping(true, null);
		DuplCompensationHandler dupl = (DuplCompensationHandler) CompensationHandlerFactory.getHandler(CpsHandler.dupl);
		dupl.setErrorFileds("ID");
		// With ID as the error field and 32UID as the manner, each replayed row is expected to get
		// a new 32-character value in column 0.
		dupl.setProcessManner("32UID");
		dupl.handleData(new ArrayList<RowMetaAndData>(Arrays.asList(row("1", "pen"), row("1", "ink"))), failing);
		// Each getRow takes the next replayed row, so first and second are the new keys of pen and
		// ink.
		Object first = context.getRow(source).getRowData().getActualValueObject(0);
		Object second = context.getRow(source).getRowData().getActualValueObject(0);
		assertEquals(32, first.toString().length());
		assertNotEquals(first, second);

		((AbstractTransformation) failing).addProcessedData(row("2", "cap"));
		// A connect failure is expected to leave the error unhandled (false) while replaying the
		// processed row cap back into the input.
		assertFalse(failing.handleException(new ConnectException("refused", null)));
		assertEquals("cap", context.getRow(source).getRowData().getActualValueObject(1));
		ICompensationHandler retry = CompensationHandlerFactory.getHandler(CpsHandler.connectException);
		// Five retries each replay the one processed row, which gives five queued rows.
		for (int i = 0; i < 5; i++) {
			retry.handleData(failing.getProcessedData(), failing);
		}
		assertEquals(5, context.getRowSet(source).size());
		try {
			retry.handleData(failing.getProcessedData(), failing);
			// This line is reached only if the sixth retry does not throw.
			assertTrue("a sixth retry is refused", false);
		} catch (RuntimeException e) {
			// After the refusal, no row is expected to be left for the failing node to read from
			// source.
			assertNull(context.getRow(source));
		}
	}

	@Test
	public void timedOutRowsGoToTheXmlFileAndTheLogFile() throws Exception {
		XmlCompensationmMeta xml = new XmlCompensationmMeta();
		xml.setPath(folder.getRoot().getPath());
		xml.setFileName("failed.xml");
		mapping(true, new TranErrorMeta(xml));
		((AbstractTransformation) failing).addProcessedData(row("3", "box"));
		// A timeout under the XML meta is expected to write the processed row's XML as the file's
		// whole content and to clear the processed data.
		assertFalse(failing.handleException(new TransformationTimeOutException("timeout")));
		assertEquals(row("3", "box").getXML(), FileUtils.readFileToString(new File(folder.getRoot(), "failed.xml")));
		assertTrue(failing.getProcessedData().isEmpty());
		// A plain transformation error is expected to be handled (true) by the same node.
		assertTrue(failing.handleException(new TransformationException("bad row")));

		LoggerCompensationMeta logger = new LoggerCompensationMeta();
		logger.setStoreManner(true);
		logger.setStorePath(folder.getRoot().getPath());
		logger.setStoreFileName("failed.log");
		ICompensationHandler log = CompensationHandlerFactory.getHandler(CpsHandler.log);
		log.setCompenstionMeta(logger);
		log.handleData(Arrays.asList(row("4", "lid")), failing);
		String written = FileUtils.readFileToString(new File(folder.getRoot(), "failed.log"), "UTF-8");
		// The log is expected to hold the column names and the row's values, each followed by a
		// tab.
		assertTrue(written, written.contains("ID\tNAME\t") && written.contains("4\tlid\t"));
		// the next handler writes through the same appender, so each line is written once
		ICompensationHandler again = CompensationHandlerFactory.getHandler(CpsHandler.log);
		again.setCompenstionMeta(logger);
		again.handleData(Arrays.asList(row("5", "cup")), failing);
		written = FileUtils.readFileToString(new File(folder.getRoot(), "failed.log"), "UTF-8");
		// split with limit -1 keeps a trailing empty part, so parts minus one counts occurrences:
		// text holding 5 cup once splits into two parts, which gives 1.
		assertEquals(written, 1, written.split("5\tcup\t", -1).length - 1);
	}

	@Test
	public void aNodeWithoutErrorHandlingLeavesTheErrorUnhandled() throws Exception {
		mapping(false, null);
		assertFalse(failing.handleException(new TransformationException("bad row")));
	}
}
