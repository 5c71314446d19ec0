/*
 * One H2 repository is shared by all three tests, started before the class and stopped after it.
 * Each test saves entities with resourceDao and reads them back through Repository.newInstance().
 * Rows stay between tests, so each test uses its own process, group and mapping ids. Serialised
 * metas are written by doAfter before saving and rebuilt by initDictionary after loading, so the
 * round trip needs both calls.
 */
package com.solbevo.framework.components.cdmp.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.solbevo.framework.components.cdmp.repository.dao.impl.ResourceDaoImpl;
import com.solbevo.framework.components.cdmp.repository.entity.DiMappingDefinition;
import com.solbevo.framework.components.cdmp.repository.entity.DiProcessDefinition;
import com.solbevo.framework.components.cdmp.repository.entity.DiProcessLink;
import com.solbevo.framework.components.cdmp.repository.entity.DiTaskDefinition;
import com.solbevo.framework.components.cdmp.repository.entity.DiTransformationDefinition;
import com.solbevo.framework.components.cdmp.task.tasks.datamapping.MappingMeta;
import com.solbevo.framework.components.cdmp.transport.endpoints.jms.JMSEndpointMeta;

/**
 * Definitions saved through ResourceDaoImpl into an H2 repository (the schema of the test
 * resource, MODE=Oracle) and loaded back by Repository, their node metas restored from XML.
 */
public class RepositoryEntityTest {

	private static TestRepository repository;
	private static ResourceDaoImpl resourceDao;

	/**
	 * Runs once for the class; the database name cdmp-definitions keeps this in-memory database
	 * apart from others in the same JVM.
	 */
	@BeforeClass
	public static void startRepository() throws Exception {
		repository = new TestRepository("cdmp-definitions");
		resourceDao = repository.dao();
	}

	@AfterClass
	public static void stopRepository() {
		repository.stop();
	}

	@Test
	public void processWithTwoTasksAndALinkLoadsBackWithItsTaskMetas() {
		DiProcessDefinition process = process("P1", "G1", true);
		// Each task's MappingMeta points to its own mapping, M1 or M2, so the two tasks can be
		// told apart after loading.
		process.getDiTaskDefinitions().add(mappingTask("P1", "T1", "M1"));
		process.getDiTaskDefinitions().add(mappingTask("P1", "T2", "M2"));
		DiProcessLink link = new DiProcessLink();
		link.setProcessLinkId("L1");
		link.setProcessId("P1");
		link.setFromTaskId("T1");
		link.setToTaskId("T2");
		process.getDiProcessLinks().add(link);
		// Only the process is saved; the task and link assertions below depend on it carrying its
		// children.
		resourceDao.save(process);

		DiProcessDefinition loaded = Repository.newInstance().loadDiProcessDefinition("P1");
		assertTrue(loaded.getIsAble());
		assertEquals(1, loaded.getDiProcessLinks().size());
		DiProcessLink loadedLink = loaded.getDiProcessLinks().iterator().next();
		assertEquals("T1", loadedLink.getFromTaskId());
		assertEquals("T2", loadedLink.getToTaskId());
		Map<String, String> mappingOfTask = new HashMap<String, String>();
		for (DiTaskDefinition task : loaded.getDiTaskDefinitions()) {
			// Loaded tasks need initDictionary before getTaskMeta is read, mirroring doAfter in
			// mappingTask.
			task.initDictionary();
			mappingOfTask.put(task.getTaskId(), ((MappingMeta) task.getTaskMeta()).getMappingProcessId());
		}
		// Two entries show that both tasks loaded under distinct ids.
		assertEquals(2, mappingOfTask.size());
		assertEquals("M1", mappingOfTask.get("T1"));
		assertEquals("M2", mappingOfTask.get("T2"));
	}

	@Test
	public void mappingWithAJmsEndpointLoadsBackWithItsTranMeta() {
		DiMappingDefinition mapping = new DiMappingDefinition();
		mapping.setMappingId("M3");
		mapping.setName("orders");
		JMSEndpointMeta endpoint = new JMSEndpointMeta();
		endpoint.setName("send orders");
		endpoint.setTransName("cdmp.orders");
		endpoint.setActionModeStr("OutOnly");
		DiTransformationDefinition transformation = new DiTransformationDefinition();
		transformation.setTransId("TR3");
		transformation.setMappingId("M3");
		transformation.setName("send orders");
		transformation.setTranMeta(endpoint);
		// Writes the endpoint meta into its serialised field before the save, as mappingTask does
		// for tasks.
		transformation.doAfter();
		mapping.getDiTransformationDefinitions().add(transformation);
		resourceDao.save(mapping);

		DiMappingDefinition loaded = Repository.newInstance().loadDiMappingDefinition("M3");
		assertEquals(1, loaded.getDiTransformationDefinitions().size());
		DiTransformationDefinition loadedTransformation = loaded.getDiTransformationDefinitions().iterator().next();
		loadedTransformation.initDictionary();
		JMSEndpointMeta loadedEndpoint = (JMSEndpointMeta) loadedTransformation.getTranMeta();
		assertEquals("send orders", loadedEndpoint.getName());
		assertEquals("cdmp.orders", loadedEndpoint.getTransName());
		assertEquals("OutOnly", loadedEndpoint.getActionModeStr());
	}

	@Test
	public void theEnabledVersionOfAProcessGroupIsTheAvailableOne() {
		resourceDao.save(process("P4", "G4", false));
		resourceDao.save(process("P5", "G4", true));

		// Asking by the disabled P4 still yields P5, the enabled process of the same group G4.
		assertEquals("P5", Repository.newInstance().getAvailableProcessID("P4"));
	}

	/**
	 * Builds a process with a derived name, a group and an enabled flag; the caller adds tasks and
	 * links.
	 */
	private static DiProcessDefinition process(String processId, String groupId, boolean able) {
		DiProcessDefinition process = new DiProcessDefinition();
		process.setProcessId(processId);
		process.setName("process " + processId);
		process.setProcessGroupId(groupId);
		process.setIsAble(able);
		return process;
	}

	private static DiTaskDefinition mappingTask(String processId, String taskId, String mappingId) {
		MappingMeta meta = new MappingMeta();
		meta.setId(taskId);
		meta.setMappingProcessId(mappingId);
		DiTaskDefinition task = new DiTaskDefinition();
		task.setTaskId(taskId);
		task.setProcessId(processId);
		task.setName("task " + taskId);
		task.setTaskMeta(meta);
		// Serialises the meta into the task before returning it, so every caller gets a task ready
		// to save.
		task.doAfter();
		return task;
	}
}
