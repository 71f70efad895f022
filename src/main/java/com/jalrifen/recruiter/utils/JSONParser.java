/*
 * Sends the parameters as a UTF-8 form-urlencoded body with the given method, reads the whole
 * answer and parses it as one JSON object. Any failure is logged with the URL and returned as
 * null, so every caller must check for null. Failures include an unreachable host, an HTTP error
 * status that makes getInputStream throw, and an answer that is not a JSON object.
 */
package com.jalrifen.recruiter.utils;

import android.util.Log;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Posts form fields to the app's server and parses its JSON answer. When the system property
 * recruiter.server is set, the request goes to that base URL, keeping the given URL's path.
 */
public class JSONParser {

    public JSONObject makeHttpRequest(String url, String method, HashMap<String, String> params) {
        try {
            String server = System.getProperty("recruiter.server");
            if (server != null && !server.equals("")) {
                // Only the path is kept: the given host, port and any query string are dropped.
                // The request then goes to the configured base plus a path such as
                // "/app/skills.php".
                url = server + new URL(url).getPath();
            }
            StringBuilder body = new StringBuilder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (body.length() > 0) {
                    body.append('&');
                }
                // A null value is sent as an empty string. Encoding keeps any '&' or '=' inside
                // keys or values from splitting fields.
                body.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(param.getValue() == null ? "" : param.getValue(), "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                answer.write(buffer, 0, n);
            }
            in.close();
            connection.disconnect();
            return new JSONObject(answer.toString("UTF-8"));
        } catch (Exception e) {
            Log.e("JSONParser", "Request to " + url + " failed", e);
            return null;
        }
    }
}
