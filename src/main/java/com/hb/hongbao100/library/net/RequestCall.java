/*
 * Runs one HTTP request built by NetClient. execute() calls the callback's onBefore on the main
 * thread and sends the request on a pooled daemon thread through call(). It then posts either
 * onResponse with what the callback's parseResponse returned, or onError with the exception. GET
 * puts the encoded form into the URL and POST sends it as the body. The timeouts must be set
 * before execute(), since call() reads them on the worker.
 */
package com.hb.hongbao100.library.net;

import android.os.Handler;
import android.os.Looper;

import com.hb.hongbao100.library.net.callback.ResultCallback;
import com.hb.hongbao100.library.net.logging.HttpLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * A built request of library.net.NetClient: the handle every callback's onBefore/onError gets.
 * execute runs it on a worker thread (HttpURLConnection, so the http.proxyHost/http.proxyPort
 * properties apply) and posts the callback's calls to the main Looper.
 */
public class RequestCall {

    /**
     * Shared by all requests. The cached pool adds a thread when none is idle, and daemon threads
     * do not keep the process alive.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "NetClient");
            t.setDaemon(true);
            return t;
        }
    });

    private final String url;
    private final boolean post;
    private final Map<String, String> params;
    /**
     * In milliseconds, narrowed to int when applied in call().
     */
    private long connTimeOut = 10000;
    private long readTimeOut = 10000;
    private long writeTimeOut = 10000;

    public RequestCall(String url, boolean post, Map<String, String> params) {
        this.url = url;
        this.post = post;
        this.params = params;
    }

    public RequestCall connTimeOut(long ms) {
        connTimeOut = ms;
        return this;
    }

    public RequestCall readTimeOut(long ms) {
        readTimeOut = ms;
        return this;
    }

    /** HttpURLConnection has no separate write timeout: the longer of read and write bounds the exchange. */
    public RequestCall writeTimeOut(long ms) {
        writeTimeOut = ms;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public void execute(final ResultCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        // onBefore runs at once when already on the main thread. Otherwise it is posted before the
        // worker starts, so it is queued ahead of the result posted to the same main Looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            callback.onBefore(this);
        } else {
            main.post(new Runnable() {
                @Override
                public void run() {
                    callback.onBefore(RequestCall.this);
                }
            });
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Networking and parsing both happen here on the worker. Any exception from
                    // either, including a non-2xx status, ends in onError.
                    final Object result = call(callback);
                    main.post(new Runnable() {
                        @SuppressWarnings("unchecked")
                        @Override
                        public void run() {
                            callback.onResponse(result);
                        }
                    });
                } catch (final Exception e) {
                    // The failure is logged with the URL before it is handed to onError on the
                    // main thread.
                    HttpLog.log(url + " failed: " + e);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(RequestCall.this, e);
                        }
                    });
                }
            }
        });
    }

    private Object call(ResultCallback callback) throws Exception {
        String form = encode();
        String target = post || form.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + form;
        HttpLog.log((post ? "POST " : "GET ") + target + (post ? " " + form : ""));
        HttpURLConnection conn = (HttpURLConnection) new URL(target).openConnection();
        try {
            conn.setConnectTimeout((int) connTimeOut);
            // With read 10000 and write 30000 the read timeout becomes 30000; the three defaults
            // of 10000 give 10000.
            conn.setReadTimeout((int) Math.max(readTimeOut, writeTimeOut));
            if (post) {
                byte[] body = form.getBytes("UTF-8");
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                // The body length is known up front, so the request is sent with a Content-Length
                // header instead of being buffered.
                conn.setFixedLengthStreamingMode(body.length);
                OutputStream out = conn.getOutputStream();
                out.write(body);
                out.close();
            }
            int code = conn.getResponseCode();
            // Any status outside 200 to 299 becomes an IOException, so a 404 reaches onError
            // rather than parseResponse.
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            InputStream in = conn.getInputStream();
            try {
                // The callback decides what the body becomes. getContentLength is -1 when the
                // server sends no length, which FileDownloadCallback treats as unknown progress.
                return callback.parseResponse(in, conn.getContentLength());
            } finally {
                in.close();
            }
        } finally {
            // disconnect runs even after a failure, and only after the input stream has been
            // closed.
            conn.disconnect();
        }
    }

    /**
     * Builds UTF-8 form-urlencoded text, with keys in insertion order. A null value is sent as an
     * empty one, so {a=null, b="x y"} gives "a=&b=x+y".
     */
    private String encode() throws IOException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
        }
        return sb.toString();
    }
}
