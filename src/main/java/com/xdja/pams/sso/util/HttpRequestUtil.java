/*
 * Sends GET and POST requests with HttpURLConnection and returns the response body as a UTF-8
 * string. Every public method goes through one private request method.
 */
package com.xdja.pams.sso.util;

import com.google.common.io.ByteStreams;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;

/**
 * HttpRequestUtil: HTTP请求工具，返回响应体
 */
public class HttpRequestUtil {

    /**
     * GET请求
     *
     * @param url   地址
     * @param query 查询串，如a=1&b=2
     */
    public String get(String url, String query) throws IOException {
        // The query string is joined after a "?" as given, with no encoding, and no headers are
        // sent.
        return request("GET", url + "?" + query, null, Collections.<String, String>emptyMap());
    }

    /**
     * 以JSON为请求体的POST请求
     */
    public String httpPostJson(String url, String json) throws IOException {
        return post(url, json, Collections.singletonMap("Content-Type", "application/json;charset=UTF-8"));
    }

    /**
     * POST请求
     *
     * @param url     地址
     * @param body    请求体
     * @param headers 请求头
     */
    public String post(String url, String body, Map<String, String> headers) throws IOException {
        return request("POST", url, body, headers);
    }

    /**
     * Allows 10 seconds to connect and 60 seconds to read. Each call opens and closes its own
     * connection.
     */
    private String request(String method, String url, String body, Map<String, String> headers) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(10 * 1000);
        conn.setReadTimeout(60 * 1000);
        conn.setRequestMethod(method);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            conn.setRequestProperty(header.getKey(), header.getValue());
        }
        // A body is written only when one is given, so GET requests never send one.
        if (body != null) {
            conn.setDoOutput(true);
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        // For status codes of 400 and up, getInputStream throws an IOException, so such responses
        // never come back as a string.
        try (InputStream in = conn.getInputStream()) {
            return new String(ByteStreams.toByteArray(in), StandardCharsets.UTF_8);
        } finally {
            // Runs whether reading succeeds or fails, so the connection is always released.
            conn.disconnect();
        }
    }
}
