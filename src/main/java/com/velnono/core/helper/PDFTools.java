package com.velnono.core.helper;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Keeps and opens the PDF files the content names (city maps, hotel documents).
 */
public class PDFTools {

    private static final String TAG = PDFTools.class.getSimpleName();

    /**
     * Downloads the PDF at url into internal storage, under the last part of its path, unless it is
     * already there. It blocks, so callers run it off the main thread; a failed download is
     * logged and leaves no file.
     */
    public static void downloadPDF(Context context, String url) {
        if (url == null || url.isEmpty()) {
            return;
        }
        // Named by the last path segment without the query: ".../maps/paris.pdf?v=2" is stored as
        // "paris.pdf". Two URLs with the same last segment share one file.
        File file = context.getFileStreamPath(Uri.parse(url).getLastPathSegment());
        // Only complete downloads carry this name, so an existing file is taken as done and never
        // fetched again.
        if (file.exists()) {
            return;
        }
        // Bytes go to a temporary file that is renamed when complete, so a broken download never
        // appears under the final name.
        File tmp = new File(file.getPath() + "_tmp");
        try {
            InputStream in = new URL(url).openStream();
            OutputStream out = new FileOutputStream(tmp);
            try {
                byte[] buffer = new byte[8 * 1024];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            } finally {
                in.close();
                out.close();
            }
            if (!tmp.renameTo(file)) {
                throw new IOException("Cannot rename " + tmp);
            }
        } catch (IOException e) {
            Log.e(TAG, "Cannot download " + url, e);
            // Removes whatever part of the temporary file was written.
            tmp.delete();
        }
    }

    /**
     * Opens the PDF at url in the device's PDF viewer; without one, it is only logged.
     */
    public static void showPDFUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(url), "application/pdf");
        // Needed to start an activity from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "No viewer for " + url, e);
        }
    }
}
