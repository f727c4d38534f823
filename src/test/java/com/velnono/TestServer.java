package com.velnono;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import server.ContentServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the content server stand-in (stubs/server) once and points the app's HTTP proxy at it, so
 * the app's own URLs (api.example, cms.example, the image host) reach it unchanged.
 */
public final class TestServer {
    private static ContentServer sServer;

    private TestServer() {
    }

    /**
     * Starts the server on a free port (once), sets http.proxyHost/http.proxyPort to it and
     * https.proxyHost/https.proxyPort to its tunnel, and has https connections trust its
     * certificate.
     */
    public static synchronized void start() throws Exception {
        // Only the first call starts the server and installs its SSL factory. Later calls only
        // point the proxy back at it, since down() may have moved it.
        if (sServer == null) {
            // Port 0 lets the system pick a free port.
            sServer = ContentServer.start(new File("stubs/server/data"), 0);
            // Applies to every HttpsURLConnection opened afterwards in this JVM, not only the
            // app's.
            javax.net.ssl.HttpsURLConnection.setDefaultSSLSocketFactory(sServer.clientSslContext().getSocketFactory());
        }
        proxyTo(sServer.getPort(), sServer.getTunnelPort());
    }

    /** Points the proxy at a port where nothing listens, as when the server is down. */
    public static void down() throws Exception {
        // Binding port 0 and closing the socket yields a port that was free a moment ago, so
        // connections to it are refused.
        java.net.ServerSocket socket = new java.net.ServerSocket(0);
        int port = socket.getLocalPort();
        socket.close();
        proxyTo(port, port);
    }

    private static void proxyTo(int port, int tunnelPort) {
        // System properties are JVM-wide: every later connection that honours them goes through
        // this proxy, including the test's own.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(tunnelPort));
    }

    /**
     * Forgets the app's statics that live on between tests in one sandbox (the loaded content, the
     * API client, which keeps the context of the test that made it, and the hotel carousel) and
     * sets English.
     */
    public static void resetApp() throws Exception {
        // Each field must exist under exactly this name, or getDeclaredField throws
        // NoSuchFieldException and the test fails in setUp.
        setStatic(com.velnono.core.helper.DataManager.class, "sInstance");
        setStatic(com.velnono.core.net.GFIAPIClient.class, "instance");
        // the hotel carousel's shared pager, which the auto-scroll timers of earlier screens move
        setStatic(com.velnono.core.cell.GalleryItemCell.class, "mPagerContainer");
        // the CMS client's callbacks go to the main looper of the test that made it
        setStatic(com.velnono.core.network.GfiCmsApiClient.class, "sService");
        java.util.Locale.setDefault(java.util.Locale.ENGLISH);
    }

    private static void setStatic(Class<?> type, String field) throws Exception {
        java.lang.reflect.Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        // The null target works because the field is static.
        f.set(null, null);
    }

    /**
     * Stores the stand-in's build, today and strings feeds (stubs/server/data) in the app's files,
     * as the splash stores what the server sends, so DataManager builds the content from them.
     */
    public static void storeFeeds() throws Exception {
        android.content.Context context = org.robolectric.RuntimeEnvironment.getApplication();
        String[][] feeds = {{"build/YOUR_GFI_APP_ID.json", com.velnono.core.helper.DataManager.CONTENT_FILE},
                {"today/YOUR_GFI_APP_ID.json", com.velnono.core.helper.DataManager.TODAY_FILE},
                {"strings/paris.json", com.velnono.core.helper.DataManager.STRINGS_FILE}};
        for (String[] feed : feeds) {
            // Read as UTF-8 so that non-ASCII text, such as the € in prices, arrives intact.
            com.velnono.core.helper.DataManager.writeFile(context, feed[1], new String(
                    java.nio.file.Files.readAllBytes(new File("stubs/server/data/" + feed[0]).toPath()), "UTF-8"));
        }
    }

    /** Runs the main looper (and lets background work go on) until the condition holds or 20 s pass. */
    public static boolean idleUntil(Callable<Boolean> condition) throws Exception {
        return idleUntil(condition, 20000);
    }

    /** Runs the main looper until the condition holds or the given milliseconds pass. */
    public static boolean idleUntil(Callable<Boolean> condition, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        // Timed in real time, not looper time, so background threads keep working during the
        // sleeps.
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // Checked after each idle: true means the condition held once the posted work had run,
            // and false means the time ran out, with no exception.
            if (condition.call()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    /** The texts of the visible TextViews (buttons included) under a view, in layout order. */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<String>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // An invisible or gone parent hides its whole subtree, even children that are marked
        // visible themselves.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // TextViews with empty text are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
