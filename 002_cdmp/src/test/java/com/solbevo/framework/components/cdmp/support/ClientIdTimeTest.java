package com.solbevo.framework.components.cdmp.support;

import static org.junit.Assert.assertTrue;

import java.sql.Timestamp;
import java.util.UUID;

import org.junit.Test;

/**
 * The time part of a client id ("time@@uuid", AbstractPublishProcessService.genClientId) is read back by
 * RequestInstatnceMapHandler with DateUtil.strToTimestamp.
 */
public class ClientIdTimeTest {

	@Test
	public void clientIdTimeIsParsedBack() {
		// The two clock readings bracket the id's creation. A time part truncated to whole seconds
		// could fall before 'before', so the parse must keep milliseconds.
		long before = System.currentTimeMillis();
		String clientId = DateUtil.getCurrentTimeForString() + "@@" + UUID.randomUUID().toString().replaceAll("-", "");
		long after = System.currentTimeMillis();

		// Only the part before "@@" is the time.
		Timestamp eventTime = DateUtil.strToTimestamp(clientId.split("@@")[0]);

		assertTrue(eventTime.getTime() >= before && eventTime.getTime() <= after);
	}
}
