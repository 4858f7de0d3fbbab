/*
 * Calls NetDataUtil and Uploader over the network as AppTestBase sets them up, and checks the
 * parsed replies. The city lookup must succeed with a province name that reads as empty. The
 * uploaded file's bytes must read back from the URL the upload reply gives.
 */
package com.sz.qjt.util;

import static org.junit.Assert.assertEquals;

import com.sz.qjt.AppTestBase;
import com.sz.qjt.bean.City;
import com.sz.qjt.bean.ResultBean;
import com.sz.qjt.bean.UploadImg;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.Scanner;

public class NetDataUtilTest extends AppTestBase {
	@Test
	public void settingRoutesRequestsToTheServer() {
		ResultBean rb = NetDataUtil.queryCityByName(RuntimeEnvironment.getApplication(), "tag", "深圳");
		assertEquals("1", rb.mResultCode);
		assertEquals("1", ((City) rb.mObj).mId);
		assertEquals("1", ((City) rb.mObj).mProId);
		// The province name is absent from the reply, and the parser turns it into an empty
		// string.
		assertEquals("", ((City) rb.mObj).mProName);
	}

	@Test
	public void settingRoutesUploadsToTheServer() throws Exception {
		File file = File.createTempFile("upload", ".jpg");
		FileOutputStream out = new FileOutputStream(file);
		out.write("picture".getBytes());
		out.close();
		ResultBean rb = new Uploader().uploadFile(null, "http://203.0.113.10//coach/api/upload", file.getPath(), "a.jpg");
		UploadImg img = (UploadImg) rb.mObj;
		assertEquals("a.jpg", img.mFileName);
		// Reading the bytes back from mFullUrl covers both the upload and the server's copy of the
		// file: the body written above must return unchanged.
		assertEquals("picture", new Scanner(new URL(img.mFullUrl).openStream()).next());
	}
}
