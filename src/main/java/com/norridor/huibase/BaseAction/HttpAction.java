/*
 * Two entry points turn a JSON string or a form map into a body, and both hand it to post, which
 * returns at once. Only the form encoding can throw HttpException to the caller. Everything that
 * happens while sending, including timeouts and error codes, is reported through the AsyncResult.
 */
package com.norridor.huibase.BaseAction;

import com.norridor.huibase.BaseAsyncManager.AsyncResult;
import com.norridor.huibase.BaseAsyncManager.HttpException;
import com.norridor.huibase.BaseViewManager.BaseHuiApp;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Posts to the server address plus a CommonUrl path. The body is taken when the call is made and
 * sent on a worker thread; the answer goes back through the AsyncResult.
 */
public class HttpAction {

    /**
     * A cached pool makes threads on demand and reuses idle ones, so requests run side by side
     * with no order between them.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    public void requestPostHttpData(AsyncResult result, String json, String url) throws HttpException {
        // A null JSON string is sent as an empty body.
        post(result, json == null ? "" : json, "application/json; charset=utf-8", url);
    }

    public void requestPostHttpData(AsyncResult result, Map<String, String> form, String url) throws HttpException {
        StringBuilder body = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : form.entrySet()) {
                if (body.length() > 0)
                    body.append('&');
                // Keys and values are URL-encoded and the pairs are joined by '&' in the map's
                // iteration order; for example, {q="a b", n="1"} gives "q=a+b&n=1".
                body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
        } catch (java.io.UnsupportedEncodingException e) {
            throw new HttpException(e);
        }
        post(result, body.toString(), "application/x-www-form-urlencoded; charset=utf-8", url);
    }

    private void post(final AsyncResult result, final String body, final String contentType, final String url) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(BaseHuiApp.APP_SERVER_URL + url).openConnection();
                    // The limits are ten seconds to connect and twenty to wait for data; running
                    // out of either throws, and the request ends as failure -1.
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(20000);
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", contentType);
                    OutputStream out = connection.getOutputStream();
                    out.write(body.getBytes("UTF-8"));
                    out.close();
                    int code = connection.getResponseCode();
                    // Codes of 400 and up are read from the error stream, which may be null; in
                    // that case the loop below reads nothing and the body is empty.
                    InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
                    ByteArrayOutputStream text = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    for (int n; in != null && (n = in.read(buffer)) > 0; ) {
                        text.write(buffer, 0, n);
                    }
                    // Only 200 counts as success; any other code, such as 201 or 204, goes to
                    // failure with the code and the body text.
                    if (code == HttpURLConnection.HTTP_OK) {
                        result.success(text.toString("UTF-8"));
                    } else {
                        result.failure(code, text.toString("UTF-8"));
                    }
                } catch (Exception e) {
                    // Any exception, from building the URL through reading the answer, becomes
                    // state -1 with the exception itself as the result.
                    result.failure(-1, e);
                }
            }
        });
    }
}
