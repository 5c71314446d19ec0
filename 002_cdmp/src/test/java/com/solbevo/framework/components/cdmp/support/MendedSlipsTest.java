/*
 * Checks two support helpers with fixed inputs: TimeUtil turning a millisecond duration into days
 * and hours, and RowMetaAndDataUtil refusing a meta whose column count differs from the row's.
 */
package com.solbevo.framework.components.cdmp.support;

import static org.junit.Assert.assertEquals;

import com.solbevo.framework.components.cdmp.core.CDMPException;
import com.solbevo.framework.components.cdmp.core.RowMeta;
import com.solbevo.framework.components.cdmp.core.RowMetaAndData;
import com.solbevo.framework.components.cdmp.core.Value;
import com.solbevo.framework.components.cdmp.core.ValueMeta;

import org.junit.Test;

/**
 * TimeUtil's hour branch and RowMetaAndDataUtil's meta check.
 */
public class MendedSlipsTest {

	@Test
	public void longRunsAreShownInDaysAndHours() {
		// 500 hours is 20 days (480 hours) plus 20 hours.
		assertEquals("20天20小时", TimeUtil.formatTime(500L * 3600 * 1000));
		assertEquals("5小时", TimeUtil.formatHours(5));
	}

	@Test(expected = CDMPException.class)
	public void formatRejectsAMetaOfAnotherSize() throws Exception {
		RowMetaAndData data = new RowMetaAndData();
		data.addRow(new ValueMeta("a", ValueMeta.TYPE_STRING), new Value("1"));
		data.addRow(new ValueMeta("b", ValueMeta.TYPE_STRING), new Value("2"));
		RowMeta meta = new RowMeta();
		// The meta has one column against the row's two, so formatting is expected to throw
		// CDMPException.
		meta.addValueMeta(new ValueMeta("a", ValueMeta.TYPE_INTEGER));

		RowMetaAndDataUtil.formatRowMetaAndData(data, meta);
	}
}
