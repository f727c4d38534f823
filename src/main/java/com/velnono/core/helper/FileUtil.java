package com.velnono.core.helper;

import android.content.Context;

import net.minidev.json.JSONValue;
import net.minidev.json.parser.ParseException;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * Reads files of the app's internal storage.
 */
public class FileUtil {

    /**
     * Parses the JSON file of internal storage named fileName (json-smart: a JSONObject for an
     * object, a JSONArray for an array).
     */
    public static Object openJSONFile(Context context, String fileName) throws IOException, ParseException {
        // Throws FileNotFoundException, an IOException, when no such file exists.
        FileInputStream in = context.openFileInput(fileName);
        Reader reader = new InputStreamReader(in, "UTF-8");
        try {
            return JSONValue.parseWithException(reader);
        } finally {
            // Closing the reader also closes the file stream.
            reader.close();
        }
    }
}
