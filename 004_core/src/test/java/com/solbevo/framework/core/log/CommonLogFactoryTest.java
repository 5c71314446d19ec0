/*
 * Attaches an appender that collects events to a logger from CommonLogFactory. It then checks that
 * levels below INFO are dropped and that {} placeholders are filled in argument order.
 */
package com.solbevo.framework.core.log;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Level;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.Test;

public class CommonLogFactoryTest {

	@Test
	public void placeholdersAreFilledInOrder() {
		final List<LoggingEvent> events = new ArrayList<LoggingEvent>();
		ILog log = CommonLogFactory.getLog("test.commonLogFactory");
		log.addLoggerAppender(new AppenderSkeleton() {
			protected void append(LoggingEvent event) {
				events.add(event);
			}

			public void close() {
			}

			public boolean requiresLayout() {
				return false;
			}
		});
		// This keeps events away from appenders higher in the logger hierarchy, so only the
		// collecting appender sees them.
		log.setAdditivity(false);
		log.setLevel(LogConstants.LogLevelName.INFO);

		// DEBUG is below the INFO level set above, so this event never reaches the list, and the
		// count is 1.
		log.debug("hidden {}", new Object[] { 1 });
		log.info("节点{}已处理{}行", new Object[] { "Excel", 3 });

		assertEquals(1, events.size());
		assertEquals(Level.INFO, events.get(0).getLevel());
		assertEquals("节点Excel已处理3行", events.get(0).getRenderedMessage());
	}
}
