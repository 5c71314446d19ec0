package com.solbevo.framework.components.cdmp.taskmgr;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import com.solbevo.framework.components.cdmp.process.ProcessInstance;
import com.solbevo.framework.components.cdmp.repository.Repository;
import com.solbevo.framework.components.cdmp.repository.bean.ParameterConfig;
import com.solbevo.framework.components.cdmp.service.impl.PublishProcessService;

/**
 * processService whose batch run (execProcessesInstance of a list) is the program's own; each process of the batch
 * stands for a process without tasks that keeps running, registered for its thread as the engine registers it,
 * until released or stopped (or 5 seconds).
 */
public class BlockingProcessService extends PublishProcessService {

	/**
	 * Synchronized because worker threads add to it while the test thread reads it.
	 */
	static final List<String> ran = Collections.synchronizedList(new ArrayList<String>());
	/**
	 * Replaced in reset because a latch that has counted down cannot be re-armed.
	 */
	static volatile CountDownLatch started = new CountDownLatch(1);
	static volatile boolean released;

	static void reset() {
		ran.clear();
		started = new CountDownLatch(1);
		released = false;
	}

	@Override
	public void execProcessesInstance(String processId, int processType, ParameterConfig config) {
		// Registered before anything else so that a stop can find this thread's process; the
		// finally block removes it even after an interrupt.
		threadProcessMap.put(Thread.currentThread(), new ProcessInstance((Repository) null, processId));
		try {
			ran.add(processId + "@" + Thread.currentThread().getName());
			started.countDown();
			// The loop is capped at 500 × 10 ms = 5 s. It also ends once released is set or the
			// thread's status is not TRUE, so a thread with no status set does not wait at all.
			for (int i = 0; i < 500 && !released && Boolean.TRUE.equals(threadInstanceStatus.get(Thread.currentThread())); i++) {
				Thread.sleep(10);
			}
		} catch (InterruptedException e) {
			// Restores the interrupt flag for the caller.
			Thread.currentThread().interrupt();
		} finally {
			threadProcessMap.remove(Thread.currentThread());
		}
	}
}
