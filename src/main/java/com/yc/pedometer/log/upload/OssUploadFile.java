/*
 * Sends a whole local file to the log server in one blocking PUT and reports the outcome as a
 * boolean. Each getInstance call builds a new object that holds only the application context, so
 * uploads share no state.
 */
package com.yc.pedometer.log.upload;

import android.content.Context;

import com.yc.kumifit.R;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;

/**
 * Uploads log files to the log server (setting log_server, or the system property
 * kumifit.log_server) with an HTTP PUT to <server>/<folder>/<fileName>.
 */
public class OssUploadFile {
    private final Context mContext;

    private OssUploadFile(Context context) {
        mContext = context.getApplicationContext();
    }

    public static OssUploadFile getInstance(Context context) {
        return new OssUploadFile(context);
    }

    /** Whether the server took the file (a 2xx answer). Blocks; call it off the main thread. */
    public boolean uploadFile(String path, String fileName, String folder) {
        // The system property wins when it is set; otherwise the string resource supplies the base
        // URL.
        String server = System.getProperty("kumifit.log_server", mContext.getString(R.string.log_server));
        HttpURLConnection connection = null;
        try {
            // Reads the whole file into memory first, which gives the exact length that
            // fixed-length streaming needs below; a missing file lands in the IOException branch
            // and returns false.
            byte[] body = Files.readAllBytes(new File(path).toPath());
            // Only the file name is URL-encoded; folder goes in as given, so a slash inside it
            // adds extra path segments.
            URL url = new URL(server + "/" + folder + "/" + URLEncoder.encode(fileName, "UTF-8"));
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("PUT");
            connection.setDoOutput(true);
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            // A known length avoids chunked transfer; the bytes written must match body.length
            // exactly or the write fails.
            connection.setFixedLengthStreamingMode(body.length);
            connection.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            // Reading the response code completes the exchange; for example 201 counts as success,
            // while 304 or 404 count as failure.
            int code = connection.getResponseCode();
            return code >= 200 && code < 300;
        } catch (IOException e) {
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
