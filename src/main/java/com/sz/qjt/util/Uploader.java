/*
 * Sends the file as the form part named file, with remoteName as its file name, and each parameter
 * as a UTF-8 text part. The request goes to the address NetUtil.serverUrl builds from url, over a
 * new DefaultHttpClient for each call.
 */
package com.sz.qjt.util;

import com.sz.qjt.bean.ResultBean;

import java.io.File;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Sends one file as a multipart form; the reply is parsed by JSONAdapter.convertUploadImg.
 */
public class Uploader {
	public ResultBean uploadFile(Map params, String url, String localPath, String remoteName) {
		String result = "";
		try {
			MultipartEntityBuilder builder = MultipartEntityBuilder.create();
			builder.addBinaryBody("file", new File(localPath), ContentType.DEFAULT_BINARY, remoteName);
			if (params != null) {
				for (Object key : params.keySet()) {
					// Keys and values become text through + "", so a null value is sent as "null".
					builder.addTextBody(key + "", params.get(key) + "", ContentType.create("text/plain", "UTF-8"));
				}
			}
			HttpPost post = new HttpPost(NetUtil.serverUrl(url));
			post.setEntity(builder.build());
			HttpResponse response = new DefaultHttpClient().execute(post);
			// Any status other than 200, or any exception, leaves result empty, and that empty
			// text still goes to convertUploadImg.
			if (response.getStatusLine().getStatusCode() == 200) {
				result = EntityUtils.toString(response.getEntity(), "UTF-8");
			}
			LogUtil.d("return_json", result);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return JSONAdapter.convertUploadImg(result);
	}
}
