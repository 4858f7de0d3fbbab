/*
 * Checks that DaoSession stores inserted PushMsg rows and that a tel filter returns only the
 * matching rows, using the application's own database through Robolectric.
 */
package com.sz.qjt.dao;

import static org.junit.Assert.assertEquals;

import com.sz.qjt.bean.PushMsg;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DaoSessionTest {
	@Test
	@SuppressWarnings("unchecked")
	public void keepsAndFindsMessagesByTel() {
		DaoSession dao = DaoSession.getInstance(RuntimeEnvironment.getApplication());
		// The first tel appears twice among the three inserts, so the tel query must return
		// exactly two of the three rows. Both matching rows have the same contentFormat, so the
		// check on the second one holds whichever order they come back in.
		for (String tel : new String[] { "13800000001", "13800000002", "13800000001" }) {
			PushMsg msg = new PushMsg();
			msg.tel = tel;
			msg.contentFormat = "msg for " + tel;
			dao.insert("PushMsg", PushMsg.class, msg);
		}
		List<PushMsg> found = (List<PushMsg>) dao.queryArray("PushMsg", PushMsg.class, "tel=13800000001");
		assertEquals(2, found.size());
		assertEquals("msg for 13800000001", found.get(1).contentFormat);
	}
}
