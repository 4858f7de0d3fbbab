/*
 * Performs blocking HTTP requests with Apache HttpClient through one shared instance and returns
 * the response body as a string. postUrl sends url-encoded form fields and getUrl sends a GET.
 * Both register the running request under a caller tag so that stopHttpPost or stopHttpGet, called
 * from another thread, can abort it, and both remove that entry in a finally block. postUrlNoParam
 * posts a JSON body and registers nothing. Each request builds its own client with 13-second
 * connect and read timeouts, and every URL first passes through serverUrl.
 */
package com.sz.qjt.util;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * 网络请求服务
 */
public class NetUtil {

    /**
     * Created lazily by getInstance; every caller shares its two tag maps.
     */
    static NetUtil mNetUtil;
    /**
     * Maps a tag to the POST running under it. A second request with the same tag replaces the
     * entry, after which only the newer one can be aborted by that tag, and whichever finishes
     * first removes the entry for both.
     */
    private HashMap<String, HttpPost> mHashMap;
    private HashMap<String, HttpGet> mHashMapGet;
    /**
     * In milliseconds, used for both the connect timeout and the socket read timeout, so a request
     * can wait up to 13 s to connect and again up to 13 s for data.
     */
    private final int TIME_OUT = 13000;
    private static final String HOST = "http://203.0.113.10";

    /**
     * The address the code names, or the same path on the server that the qjt.server setting names.
     */
    static String serverUrl(String url) {
        String server = System.getProperty("qjt.server");
        // With the setting unset, or a URL not starting with HOST, the URL is returned unchanged.
        // With the setting equal to S, HOST + "/coach/api/queryCoach" becomes S +
        // "/coach/api/queryCoach", and any doubled slash after HOST is kept.
        return server == null || !url.startsWith(HOST) ? url : server + url.substring(HOST.length());
    }

    public NetUtil() {

    }

    public static NetUtil getInstance() {
        // The outer null test skips the lock once the instance exists; the inner test, under the
        // class lock, stops two threads from each creating one.
        if (mNetUtil == null) {
            synchronized (NetUtil.class) {
                if (mNetUtil == null) {
                    mNetUtil = new NetUtil();
                }
            }
        }
        return mNetUtil;
    }

    /**
     * Synchronized on the instance like the stop methods, so registering and aborting never touch
     * the map at the same time; the map is created on first use.
     */
    private synchronized void addHttpPost(String value, HttpPost httppost) {
        if (mHashMap == null) {
            mHashMap = new HashMap<String, HttpPost>();
        }
        mHashMap.put(value, httppost);
    }

    /**
     * abort makes the execute call blocked in postUrl throw, which postUrl turns into its failure
     * text. The entry is removed whether or not anything was aborted.
     */
    public synchronized void stopHttpPost(String value) {
        if (mHashMap != null) {
            HttpPost mHttpPost = mHashMap.get(value);
            if (mHttpPost != null && !mHttpPost.isAborted()) {
                mHttpPost.abort();
            }
            mHashMap.remove(value);
        }
    }

    private synchronized void addHttpGet(String value, HttpGet httppost) {
        try {
            if (mHashMapGet == null) {
                mHashMapGet = new HashMap<String, HttpGet>();
            }
            mHashMapGet.put(value, httppost);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Looks only in the GET map, so passing a tag that was used for a POST aborts nothing here.
     */
    public synchronized void stopHttpGet(String value) {
        try {
            if (mHashMapGet != null) {
                HttpGet mHttpPost = mHashMapGet.get(value);
                if (mHttpPost != null && !mHttpPost.isAborted()) {
                    mHttpPost.abort();
                }
                mHashMapGet.remove(value);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }


    public String postUrl(Context context, List<NameValuePair> nameValuePairs,
                          String url,
                          String httpTag) {

        // Stays empty for any status other than 200, so an error status returns "".
        String result = "";
        HttpPost httppost = new HttpPost(serverUrl(url));
        // Registered before execute starts, so a stop call made at any moment during the request
        // can find it.
        addHttpPost(httpTag, httppost);
        int timeoutConnection = TIME_OUT;
        int timeoutSocket = TIME_OUT;
        // A null list becomes an empty one, giving an empty form body.
        if (nameValuePairs == null)
            nameValuePairs = new ArrayList<NameValuePair>();
        try {
            try {
                // 设置网络连接参数
                HttpParams httpParameters = new BasicHttpParams();
                HttpConnectionParams.setConnectionTimeout(httpParameters,
                        timeoutConnection);
                HttpConnectionParams.setSoTimeout(httpParameters,
                        timeoutSocket);
                // A fresh client per call, so no connection is reused between requests; it is shut
                // down once the response has been read.
                HttpClient httpclient = new DefaultHttpClient(httpParameters);
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs,
                        HTTP.UTF_8));
                HttpResponse response = httpclient.execute(httppost);
                int code = response.getStatusLine().getStatusCode();
                if (code == 200) {
                    result = EntityUtils.toString(response.getEntity());
                }
                LogUtil.d("return_json", "===" + code + "===" + result);
                httpclient.getConnectionManager().shutdown();
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure, including a timeout or an abort, returns "Fail to establish http
                // connection!-" followed by the exception message. The finally block still runs
                // after this return.
                result = "Fail to establish http connection!" + "-"
                        + e.getMessage();
                // 网络访问异常
                return result;
            }

        } finally {
            // Runs on the normal and the failure path alike, so the map holds only requests still
            // in flight.
            stopHttpPost(httpTag);
        }

        return result;

    }

    public String getUrl(Context context, String url, String httpTag) {
        String result = "";
        // Mirrors postUrl step for step, but sends a GET and registers it in the GET map.
        HttpGet httpget = new HttpGet(serverUrl(url));
        addHttpGet(httpTag, httpget);
        int timeoutConnection = TIME_OUT;
        int timeoutSocket = TIME_OUT;
        try {
            try {
                // 设置网络连接参数
                HttpParams httpParameters = new BasicHttpParams();
                HttpConnectionParams.setConnectionTimeout(httpParameters,
                        timeoutConnection);
                HttpConnectionParams.setSoTimeout(httpParameters,
                        timeoutSocket);
                HttpClient httpclient = new DefaultHttpClient(httpParameters);
                HttpResponse response = httpclient.execute(httpget);
                int code = response.getStatusLine().getStatusCode();
                if (code == 200) {
                    result = EntityUtils.toString(response.getEntity());
                }
                LogUtil.d("return_json", "===" + code + "===" + result);
                httpclient.getConnectionManager().shutdown();
            } catch (Exception e) {
                e.printStackTrace();
                result = "Fail to establish http connection!" + "-"
                        + e.getMessage();
                // 网络访问异常
                return result;
            }

        } finally {
            stopHttpGet(httpTag);
        }

        return result;
    }

    /**
     * Unlike postUrl, nothing is registered under a tag, and every exception is caught, leaving
     * result empty. A failure and a non-200 status both come back as "".
     */
    public String postUrlNoParam(Context context, String jsonStr, String urlStr) {
        String result = "";
        HttpResponse resp;
        try {
            HttpPost httpPost = new HttpPost(serverUrl(urlStr));
            httpPost.setHeader("Accept", "application/json");
            httpPost.setHeader("Content-type", "application/json");
            StringEntity entity = new StringEntity(jsonStr, HTTP.UTF_8);
            // The JSON content type is set both as a request header and on the entity itself.
            entity.setContentType("application/json");
            // 设置网络连接参数
            HttpParams httpParameters = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParameters, TIME_OUT);
            HttpConnectionParams.setSoTimeout(httpParameters, TIME_OUT);
            httpPost.setEntity(entity);
            HttpClient httpClient = new DefaultHttpClient(httpParameters);
            // 发送POST请求
            resp = httpClient.execute(httpPost);
            // 如果服务器成功地返回响应
            int code = resp.getStatusLine().getStatusCode();
            if (code == 200) {
                // 获取服务器响应字符串
                result = EntityUtils.toString(resp.getEntity());
            }
            LogUtil.d("return_json", "===" + code + "===" + result);
            httpClient.getConnectionManager().shutdown();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }
}
