package com.velnono.core.helper;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

/**
 * A random id made on the first call after install and kept in a file of the app's internal
 * storage, so it stays the same until the app's data is cleared (sent as "udid" with likes).
 */
public class Installation {
    private static final String INSTALLATION = "INSTALLATION";

    /**
     * Cached for the life of the process. The method is synchronized, so two threads cannot both
     * create the file.
     */
    private static String sID = null;

    /** Returns this install's id, creating and storing it on the first call. */
    public synchronized static String id(Context context) {
        if (sID == null) {
            File installation = new File(context.getFilesDir(), INSTALLATION);
            try {
                // Written only when missing, so an existing id is never replaced.
                if (!installation.exists()) {
                    writeInstallationFile(installation);
                }
                sID = readInstallationFile(installation);
            } catch (IOException e) {
                // I/O failures surface unchecked, so callers never get a null id.
                throw new RuntimeException(e);
            }
        }
        return sID;
    }

    private static String readInstallationFile(File installation) throws IOException {
        FileInputStream in = new FileInputStream(installation);
        try {
            // Sized from the file length: 36 bytes for the UUID written below.
            byte[] bytes = new byte[(int) installation.length()];
            int read = 0;
            while (read < bytes.length) {
                int len = in.read(bytes, read, bytes.length - read);
                // Stops early if the file is shorter than its reported length. Only the bytes
                // actually read are decoded.
                if (len == -1) {
                    break;
                }
                read += len;
            }
            return new String(bytes, 0, read, "UTF-8");
        } finally {
            in.close();
        }
    }

    private static void writeInstallationFile(File installation) throws IOException {
        FileOutputStream out = new FileOutputStream(installation);
        try {
            // The UUID's text form: 36 ASCII characters, hyphens included.
            out.write(UUID.randomUUID().toString().getBytes("UTF-8"));
        } finally {
            out.close();
        }
    }
}
