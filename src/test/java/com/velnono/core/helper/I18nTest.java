/*
 * Tests how I18n picks a localized value from a JSON tree by a dotted key, and how GFIStringUtil
 * reads app texts from feed files written through DataManager. Each test starts from a reset app
 * and sets the French default locale before reading.
 */
package com.velnono.core.helper;

import com.velnono.TestServer;

import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Locale;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** How localized values and texts are chosen for the current language. */
@RunWith(RobolectricTestRunner.class)
public class I18nTest {

    /**
     * "onlyEn" has an empty French text so the English fallback can be seen, and "features" holds
     * one array per language.
     */
    private static final JSONObject JSON = (JSONObject) JSONValue.parse(
            "{\"appString\":{\"homeMapButton\":{\"en\":\"Map\",\"fr\":\"Plan\"},\"onlyEn\":{\"en\":\"Only\",\"fr\":\"\"}},"
                    + "\"features\":{\"en\":[\"Wifi\",\"Bath\"],\"fr\":[]}}");

    @Before
    public void setUp() throws Exception {
        TestServer.resetApp();
    }

    @Test
    public void valueForKeyTakesTheCurrentLanguageElseEnglishWhenAllowed() {
        Locale.setDefault(Locale.FRENCH);
        assertEquals("Plan", I18n.valueForKey("appString.homeMapButton", JSON, false));
        // With the last argument true, the empty French value gives way to English "Only"; with
        // false the empty string itself comes back.
        assertEquals("Only", I18n.valueForKey("appString.onlyEn", JSON, true));
        assertEquals("", I18n.valueForKey("appString.onlyEn", JSON, false));
        assertNull(I18n.valueForKey("appString.missing", JSON, true));
        assertArrayEquals(new String[]{"Wifi", "Bath"}, I18n.tableValueForKey("features", JSON));
    }

    @Test
    public void stringOfTheFeedIsEmptyWhenMissing() throws Exception {
        // Paths are relative to the working directory, so these stub files are found only when the
        // test runs from the project root.
        DataManager.writeFile(RuntimeEnvironment.getApplication(), DataManager.CONTENT_FILE,
                read("stubs/server/data/build/YOUR_GFI_APP_ID.json"));
        DataManager.writeFile(RuntimeEnvironment.getApplication(), DataManager.STRINGS_FILE,
                read("stubs/server/data/strings/paris.json"));
        DataManager.writeFile(RuntimeEnvironment.getApplication(), DataManager.TODAY_FILE,
                read("stubs/server/data/today/YOUR_GFI_APP_ID.json"));
        Locale.setDefault(Locale.FRENCH);

        assertEquals("Entrer", GFIStringUtil.GFIgetString("introButtonText"));
        // An unknown text name yields an empty string, not null.
        assertEquals("", GFIStringUtil.GFIgetString("noSuchText"));
    }

    private static String read(String path) throws Exception {
        return new String(Files.readAllBytes(new File(path).toPath()), "UTF-8");
    }
}
