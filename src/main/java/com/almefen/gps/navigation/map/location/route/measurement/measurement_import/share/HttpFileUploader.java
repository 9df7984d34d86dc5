/*
 * Sends the file through HttpURLConnection as a single multipart part, then reads the whole reply
 * as JSON and takes its url field. The stream passed in is read to its end, but it is not closed
 * here.
 */
package com.almefen.gps.navigation.map.location.route.measurement.measurement_import.share;

import android.util.Log;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Uploads one file to the share service as multipart/form-data and answers the link the service
 * gives for it, or null when the upload fails. Runs on the caller's (worker) thread.
 */
public class HttpFileUploader {

    private final String url;

    public HttpFileUploader(String url) {
        this.url = url;
    }

    public String doStart(InputStream file, String fileName) {
        // The boundary is based on the current time. It marks where the part begins and ends, so
        // it must not occur inside the file's bytes.
        String boundary = "----kml" + System.currentTimeMillis();
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            try (DataOutputStream out = new DataOutputStream(connection.getOutputStream())) {
                // The part header has to end in a blank line, two CRLFs, before the raw file bytes
                // begin.
                out.writeBytes("--" + boundary + "\r\nContent-Disposition: form-data; name=\"uploadedfile\"; filename=\""
                        + fileName + "\"\r\nContent-Type: application/vnd.google-earth.kml+xml\r\n\r\n");
                byte[] buffer = new byte[4096];
                for (int read; (read = file.read(buffer)) != -1; ) out.write(buffer, 0, read);
                // The closing boundary ends in two dashes. Without it, the body is left
                // unterminated.
                out.writeBytes("\r\n--" + boundary + "--\r\n");
            }
            // Any status other than 200, including other 2xx codes, counts as a failure.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) return null;
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                for (int read; (read = in.read(buffer)) != -1; ) answer.write(buffer, 0, read);
            }
            // A reply with no url key gives an empty link, which becomes null. A reply that is not
            // JSON throws and also ends in null.
            String link = new JSONObject(answer.toString(StandardCharsets.UTF_8.name())).optString("url");
            return link.isEmpty() ? null : link;
        } catch (Exception e) {
            Log.e("HttpFileUploader", "upload failed", e);
            return null;
        }
    }
}
