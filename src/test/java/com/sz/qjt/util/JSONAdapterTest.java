/*
 * Feeds literal JSON replies to JSONAdapter's converters and checks the ResultBean fields they
 * fill. The tests cover failure codes, keys missing from a reply, the order of grouped
 * reservations, and upload replies that carry no code.
 */
package com.sz.qjt.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sz.qjt.bean.CoachReservationParent;
import com.sz.qjt.bean.ResultBean;
import com.sz.qjt.bean.UploadImg;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JSONAdapterTest {
	@Test
	public void failureCodeKeepsResultUnsetAndGivesParserMessage() {
		// A non-zero code leaves mResultCode null and copies the code into mReturnCode. mDesc
		// comes from the parser's text for that code, and an unrecognised code such as 999 gets
		// the generic login-failure text instead.
		ResultBean rb = JSONAdapter.convertLogin(null, "{\"code\":\"503\"}");
		assertNull(rb.mResultCode);
		assertEquals("503", rb.mReturnCode);
		assertEquals("资料审批中", rb.mDesc);
		assertEquals("登录失败", JSONAdapter.convertLogin(null, "{\"code\":\"999\"}").mDesc);
	}

	@Test
	public void missingKeyReadsEmpty() {
		// Code "0" maps to mResultCode "1". A key absent from the reply, here the token, reads as
		// an empty string, not null.
		ResultBean rb = JSONAdapter.convertLogin(null, "{\"code\":\"0\"}");
		assertEquals("1", rb.mResultCode);
		assertEquals("", rb.mTokenId);
	}

	@Test
	@SuppressWarnings("unchecked")
	public void reservationGroupsKeepServerOrder() {
		// The later slot comes first in the input, so the assertions show the groups keep the
		// reply's order instead of being sorted by beginTime.
		String json = "{\"code\":\"0\",\"data\":[{\"beginTime\":\"2026-01-02 14:00:00\",\"reservationList\":[{\"reservationId\":\"b\"}]},"
				+ "{\"beginTime\":\"2026-01-02 09:00:00\",\"reservationList\":[{\"reservationId\":\"a1\",\"traineeTel\":\"139\"},{\"reservationId\":\"a2\"}]}]}";
		List<CoachReservationParent> groups = (List<CoachReservationParent>) JSONAdapter.convertQueryCoachReservationList(null, json).mObj;
		assertEquals("2026-01-02 14:00:00", groups.get(0).mBeginTime);
		assertEquals("a2", groups.get(1).mCoachReservationList.get(1).mReservationId);
		// A reservation that has a traineeTel but no trainee name gets a name built from a fixed
		// prefix and the tel, so "139" becomes the prefix followed by 139.
		assertEquals("学员139", groups.get(1).mCoachReservationList.get(0).mTraineeName);
	}

	@Test
	public void uploadCountsOnlyWithoutCode() {
		// A reply with no "code" key counts as success and fills mObj with the UploadImg. A reply
		// carrying a code, even "0", counts as failure with the upload-failed text and no
		// UploadImg check.
		ResultBean rb = JSONAdapter.convertUploadImg("[{\"fileName\":\"a.jpg\",\"fullUrl\":\"http://x/a.jpg\"}]");
		assertEquals("1", rb.mResultCode);
		assertEquals("http://x/a.jpg", ((UploadImg) rb.mObj).mFullUrl);
		rb = JSONAdapter.convertUploadImg("[{\"code\":\"0\",\"fileName\":\"a.jpg\"}]");
		assertNull(rb.mResultCode);
		assertEquals("上传失败", rb.mDesc);
	}
}
