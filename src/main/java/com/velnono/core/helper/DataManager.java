package com.velnono.core.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.GsonBuilder;
import com.velnono.GFIApplication;
import com.velnono.core.beacon.GFIBeacons;
import com.velnono.core.model.App;
import com.velnono.core.model.ChildrenElement;
import com.velnono.core.model.Design;
import com.velnono.core.model.ExploreObject;
import com.velnono.core.model.ExploreSection;
import com.velnono.core.model.ExploreSectionItem;
import com.velnono.core.model.GalleryItem;
import com.velnono.core.model.GetStarted;
import com.velnono.core.model.GoodToKnowItem;
import com.velnono.core.model.Hotel;
import com.velnono.core.model.I18nV2;
import com.velnono.core.model.NeighborhoodCategory;
import com.velnono.core.model.PushTriggers;
import com.velnono.core.model.ShoppingCategory;
import com.velnono.core.model.TodayCategory;
import com.velnono.core.model.TodayItem;
import com.velnono.core.model.Voucher;
import com.velnono.core.net.GFIAPIClient;
import com.velnono.core.net.HttpRequest;
import com.velnono.core.net.NewJSONHTTPResult;
import com.velnono.core.serializer.I18nV2Serializer;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;
import net.minidev.json.parser.ParseException;

import org.json.JSONException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Holds the app's content: the hotel build feed (App, the sections' children, beacons, icons),
 * the today feed and the localized strings feed. Each feed is stored in internal storage (the
 * splash writes content_vi.json; reload* write the others) and the model is built from those
 * files, in the current language, on first use, on getInstance(true) and on reset*.
 */
public class DataManager {
    private static final String TAG = DataManager.class.getSimpleName();

    /** The stored hotel build feed. */
    public static final String CONTENT_FILE = "content_vi.json";
    /** The stored today feed. */
    public static final String TODAY_FILE = "today.json";
    /** The stored localized strings feed: {"<language>": {"<key>": "<text>"}}. */
    public static final String STRINGS_FILE = "strings.json";

    /**
     * Prefix of the file a fetched feed is written to before it replaces the stored one.
     */
    private static final String TMP_PREFIX = "tmp_";
    /**
     * Used when the content has no assetRoot; like a given root, it keeps no trailing "/".
     */
    private static final String DEFAULT_ASSET_ROOT = "http://cms.example/assets/images/modified";
    /** How long getInstance(true) waits for a feed that was never stored. */
    private static final long FEED_WAIT_SECONDS = 15;
    /**
     * Every feed file is written and read as UTF-8.
     */
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * Volatile so that the double-checked lock publishes a fully built instance and isInited() can
     * read it without locking.
     */
    private static volatile DataManager sInstance;

    /**
     * The application context, so this process-wide instance holds no Activity.
     */
    private final Context mContext;

    private App mApp;
    private JSONObject mContent;
    /**
     * Section id to its children; replaced whole by buildHotelData and never changed in place.
     */
    private HashMap<String, ArrayList<ChildrenElement>> mChildrens;
    private GFIBeacons mBeacons;
    private Icons mIcons;
    private Hotel mHotel;
    private String mAssetRoot;
    /**
     * Kept so that getPushTriggersById can also search the today feed.
     */
    private JSONObject mToday;
    private ArrayList<TodayItem> mTodayItems;
    private ArrayList<TodayCategory> mTodayCategories;
    /**
     * Volatile because it can be set from another thread; getAllTodayItems reads it once, so one
     * call matches every item against the same string.
     */
    private volatile String mSearchString;
    /**
     * Language to key to text; never null after construction, and empty when there is no strings
     * file.
     */
    private HashMap<String, HashMap<String, String>> mStrings;

    /** Called when a reload* request has ended, whether it stored new content or not. */
    public interface OnReloadFinishedCallback {
        void reloadFinished();
    }

    /**
     * A missing or unreadable content_vi.json throws here, so load() returns null instead of a
     * half-built instance.
     */
    private DataManager(Context context) throws IOException, ParseException, JSONException {
        // getApplicationContext() can return null for a bare Context; then the given one is kept.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // The hotel feed is the one that must be stored; the today and strings feeds are simply
        // empty without their files.
        buildHotelData(readJSONFile(mContext, CONTENT_FILE));
        resetTodayData(true);
        resetStringsData();
    }

    /**
     * Returns the content, built from the stored files on first use, or null when no hotel
     * content has been stored yet (or the stored one cannot be read).
     */
    public static DataManager getInstance() {
        // A null result is not cached: the next call tries again, so content stored later by the
        // splash is picked up.
        if (sInstance == null) {
            synchronized (DataManager.class) {
                if (sInstance == null) {
                    sInstance = load();
                }
            }
        }
        return sInstance;
    }

    /**
     * With true, rebuilds the content from the stored files (after the splash stored a new
     * content_vi.json). A today or strings feed that was never stored is fetched first; off the
     * main thread this waits for it (the splash calls this in its background task). With false,
     * the same as getInstance().
     */
    public static DataManager getInstance(boolean rebuild) {
        if (!rebuild) {
            return getInstance();
        }
        Context context = GFIApplication.getInstance();
        // Without an Application instance nothing is fetched, and load() then returns null too.
        if (context != null) {
            fetchMissingFeeds(context);
        }
        // Built outside the lock so that slow file reads do not block getInstance(); callers see
        // the old instance until the swap.
        DataManager dataManager = load();
        synchronized (DataManager.class) {
            // A failed rebuild keeps the previous instance and does not drop the content.
            if (dataManager != null) {
                sInstance = dataManager;
            }
            return sInstance;
        }
    }

    /** True when the content is loaded. */
    public static boolean isInited() {
        // One read of the volatile field, so the null check and mApp come from the same instance.
        DataManager dataManager = sInstance;
        return dataManager != null && dataManager.mApp != null;
    }

    private static DataManager load() {
        Context context = GFIApplication.getInstance();
        // Nothing stored yet is no error: it returns null without logging.
        if (context == null || !context.getFileStreamPath(CONTENT_FILE).exists()) {
            return null;
        }
        try {
            return new DataManager(context);
        } catch (Exception e) {
            Log.e(TAG, "Cannot build the stored content", e);
            return null;
        }
    }

    /** Writes content to the file name in internal storage, replacing it. */
    public static void writeFile(Context context, String name, String content) throws IOException {
        // MODE_PRIVATE replaces an existing file's contents and keeps the file readable by this
        // app only.
        OutputStream out = context.openFileOutput(name, Context.MODE_PRIVATE);
        try {
            out.write(content.getBytes(UTF_8));
        } finally {
            out.close();
        }
    }

    /** Renames a file of internal storage, replacing the target. */
    public static void rename(Context context, String from, String to) throws IOException {
        File source = context.getFileStreamPath(from);
        // renameTo reports failure by returning false; it is turned into an IOException so that
        // the store is logged as failed.
        if (!source.renameTo(context.getFileStreamPath(to))) {
            throw new IOException("Cannot rename " + from + " to " + to);
        }
    }

    private static String readFile(Context context, String name) throws IOException {
        InputStream in = new FileInputStream(context.getFileStreamPath(name));
        try {
            // Sized from the file's length; the loop is needed because one read() may return fewer
            // bytes than asked for.
            byte[] bytes = new byte[(int) context.getFileStreamPath(name).length()];
            int read = 0;
            while (read < bytes.length) {
                int count = in.read(bytes, read, bytes.length - read);
                if (count < 0) {
                    break;
                }
                read += count;
            }
            // Only the bytes actually read are decoded, so a file that shrank meanwhile gives a
            // shorter text.
            return new String(bytes, 0, read, UTF_8);
        } finally {
            in.close();
        }
    }

    private static JSONObject readJSONFile(Context context, String name) throws IOException, ParseException {
        Object json = JSONValue.parseWithException(readFile(context, name));
        // A top-level array or plain value is refused, so callers can rely on a JSONObject.
        if (!(json instanceof JSONObject)) {
            throw new IOException(name + " holds no JSON object");
        }
        return (JSONObject) json;
    }

    /**
     * A request result that stores the JSON object it receives under fileName (through a
     * temporary file, so a failed write keeps the stored one) and then calls the callback. A
     * failed request keeps the stored file.
     */
    private static NewJSONHTTPResult storeFileResult(final Context context, final String fileName,
                                                     final OnReloadFinishedCallback callback) {
        return new NewJSONHTTPResult() {
            @Override
            public void onSuccess(HttpRequest request, int statusCode, Object response) {
                try {
                    // Written under tmp_<name> first, so a write that fails part-way leaves the
                    // stored file as it was.
                    writeFile(context, TMP_PREFIX + fileName, response.toString());
                    rename(context, TMP_PREFIX + fileName, fileName);
                } catch (IOException e) {
                    // A store failure is only logged; the callback still runs, so a waiting latch
                    // is always released.
                    Log.e(TAG, "Cannot store " + fileName, e);
                }
                if (callback != null) {
                    callback.reloadFinished();
                }
            }

            @Override
            public void onFailed(HttpRequest request, int statusCode, Exception e) {
                Log.e(TAG, "Reload of " + fileName + " failed", e);
                // A failed request releases the callback just as a success does; the stored file
                // stays.
                if (callback != null) {
                    callback.reloadFinished();
                }
            }
        };
    }

    /**
     * Fetches the today and strings feeds that were never stored. The requests start on the main
     * thread; a caller off the main thread waits for them (at most FEED_WAIT_SECONDS).
     */
    private static void fetchMissingFeeds(final Context context) {
        // Only feeds that were never stored are fetched here; stored ones change only through
        // reload*.
        final boolean today = !context.getFileStreamPath(TODAY_FILE).exists();
        final boolean strings = !context.getFileStreamPath(STRINGS_FILE).exists();
        if (!today && !strings) {
            return;
        }
        // One count per requested feed, so 1 or 2; each storeFileResult counts down once, on
        // success or failure.
        final CountDownLatch latch = new CountDownLatch((today ? 1 : 0) + (strings ? 1 : 0));
        final OnReloadFinishedCallback done = new OnReloadFinishedCallback() {
            @Override
            public void reloadFinished() {
                latch.countDown();
            }
        };
        // Posted even from the main thread, so the requests start only after the current
        // main-thread task ends.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                GFIAPIClient client = GFIAPIClient.getInstance(context);
                if (today) {
                    client.getTodayContent(storeFileResult(context, TODAY_FILE, done));
                }
                if (strings) {
                    client.getAppDAtaFeedContent(storeFileResult(context, STRINGS_FILE, done));
                }
            }
        });
        // The main thread never waits: the posted requests cannot start until it returns, so there
        // the rebuild uses the files as they are.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            try {
                // A timeout (no answer within 15 s) goes on with whatever is stored; the result of
                // await is ignored.
                latch.await(FEED_WAIT_SECONDS, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                // Restores the interrupt flag for the caller; the rebuild still goes ahead.
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Builds App and the parts of the hotel content that DataManager keeps. */
    private void buildHotelData(JSONObject content) {
        // Every part is built into locals before any field is set.
        App app = new App(mContext, content);

        String assetRoot = JsonPathExt.readOpt(content, "$.assetRoot");
        if (assetRoot == null || assetRoot.length() == 0) {
            assetRoot = DEFAULT_ASSET_ROOT;
        }
        while (assetRoot.endsWith("/")) {
            assetRoot = assetRoot.substring(0, assetRoot.length() - 1);
        }

        HashMap<String, ArrayList<ChildrenElement>> childrens = new HashMap<>();
        // Both section lists share one map; a secondary section with a primary section's id
        // replaces that section's children.
        addChildrens(childrens, (JSONArray) content.get("sections"));
        addChildrens(childrens, (JSONArray) content.get("secondarySections"));

        GFIBeacons beacons = null;
        // instanceof also covers a missing "beacons" node, which leaves mBeacons null.
        if (content.get("beacons") instanceof JSONObject) {
            beacons = new GFIBeacons((JSONObject) content.get("beacons"));
        }

        // Fields are set only after everything above succeeded, so an exception keeps the previous
        // content whole.
        mContent = content;
        mAssetRoot = assetRoot;
        mChildrens = childrens;
        mBeacons = beacons;
        mIcons = new Icons(content);
        mHotel = new Hotel(content);
        mApp = app;
    }

    /** Adds the children of each section (its "children" array) under the section's id. */
    private void addChildrens(HashMap<String, ArrayList<ChildrenElement>> childrens, JSONArray sections) {
        if (sections == null) {
            return;
        }
        for (Object item : sections) {
            JSONObject section = (JSONObject) item;
            ArrayList<ChildrenElement> children = new ArrayList<>();
            JSONArray childrenJSON = (JSONArray) section.get("children");
            if (childrenJSON != null) {
                for (Object child : childrenJSON) {
                    // A child that fails to build is logged and skipped; the rest of the section
                    // stays.
                    try {
                        children.add(new ChildrenElement(mContext, (JSONObject) child));
                    } catch (Exception e) {
                        Log.e(TAG, "Child of section " + section.get("_id") + " left out", e);
                    }
                }
            }
            // String.valueOf turns a missing "_id" into the key "null".
            childrens.put(String.valueOf(section.get("_id")), children);
        }
    }

    /** Looks up a text of the strings feed in one language, or null. */
    private String stringForLanguage(String language, String key) {
        HashMap<String, String> strings = mStrings != null ? mStrings.get(language) : null;
        return strings != null ? strings.get(key) : null;
    }

    /**
     * The text of key in the strings feed, in the current language, else in the default
     * language; null when neither has it.
     */
    String getString(String key) {
        String text = stringForLanguage(I18n.currentLanguage(), key);
        // An empty text counts as missing, so the default language's text is used in its place.
        if (text == null || text.length() == 0) {
            text = stringForLanguage(I18n.DEFAULT_LANGUAGE, key);
        }
        return text;
    }

    /** Fetches the hotel build feed and stores it for the next rebuild, then calls back. */
    public void reloadHotelContent(Context context, OnReloadFinishedCallback callback) {
        // Stores through mContext; the given context only reaches GFIAPIClient. The new file takes
        // effect on the next rebuild or reset, not now.
        GFIAPIClient.getInstance(context).getHotelContent(storeFileResult(mContext, CONTENT_FILE, callback));
    }

    /** Fetches the today feed and stores it for the next rebuild, then calls back. */
    public void reloadTodayContent(Context context, OnReloadFinishedCallback callback) {
        GFIAPIClient.getInstance(context).getTodayContent(storeFileResult(mContext, TODAY_FILE, callback));
    }

    /** Fetches the localized strings feed and stores it for the next rebuild, then calls back. */
    public void reloadStringsContent(Context context, OnReloadFinishedCallback callback) {
        GFIAPIClient.getInstance(context).getAppDAtaFeedContent(storeFileResult(mContext, STRINGS_FILE, callback));
    }

    /** Rebuilds the hotel content from the stored content_vi.json, in the current language. */
    public void resetHotelData() throws IOException, ParseException {
        buildHotelData(readJSONFile(mContext, CONTENT_FILE));
    }

    /** Rebuilds the hotel content from the given build feed, in the current language. */
    public void resetHotelDataModel(Context context, JSONObject content) {
        buildHotelData(content);
    }

    /**
     * Reads the today data from the stored today file again; with rebuild false, data already
     * held is kept. No stored file leaves no today data.
     */
    public void resetTodayData(boolean rebuild) throws IOException, ParseException {
        // A missing file leaves mToday null, so a later call with false reads the file again.
        if (!rebuild && mToday != null) {
            return;
        }
        // Kept whole for getPushTriggersById, not only as items.
        mToday = mContext.getFileStreamPath(TODAY_FILE).exists() ? readJSONFile(mContext, TODAY_FILE) : null;
        buildTodayData(mToday);
    }

    /**
     * Builds the today items (newest first) and their categories from the today feed ("items",
     * "categories"), in the current language.
     */
    private void buildTodayData(JSONObject today) {
        ArrayList<TodayItem> items = new ArrayList<>();
        ArrayList<TodayCategory> categories = new ArrayList<>();
        JSONArray itemsJSON = today != null ? (JSONArray) today.get("items") : null;
        if (itemsJSON != null) {
            for (Object item : itemsJSON) {
                try {
                    items.add(new TodayItem((JSONObject) item));
                } catch (Exception e) {
                    // A broken item is logged and skipped; the others stay.
                    Log.e(TAG, "Today item " + ((JSONObject) item).get("_id") + " left out", e);
                }
            }
        }
        // Sorted once here, so every list taken from mTodayItems keeps this order.
        Collections.sort(items);
        JSONArray categoriesJSON = today != null ? (JSONArray) today.get("categories") : null;
        if (categoriesJSON != null) {
            for (Object item : categoriesJSON) {
                JSONObject categoryJSON = (JSONObject) item;
                TodayCategory category = new TodayCategory();
                category.setId((String) categoryJSON.get("_id"));
                category.setTitle(I18n.valueForKey("title", categoryJSON, true));
                category.setColor((String) categoryJSON.get("color"));
                categories.add(category);
            }
        }
        // Both lists are swapped in together, after both are built.
        mTodayItems = items;
        mTodayCategories = categories;
    }

    /** Reads the stored strings feed again. No stored file leaves no strings. */
    public void resetStringsData() throws IOException, JSONException {
        // Built into a local and swapped in at the end, so a malformed file (a JSONException)
        // keeps the previous strings.
        HashMap<String, HashMap<String, String>> strings = new HashMap<>();
        if (mContext.getFileStreamPath(STRINGS_FILE).exists()) {
            org.json.JSONObject feed = new org.json.JSONObject(readFile(mContext, STRINGS_FILE));
            Iterator<String> languages = feed.keys();
            while (languages.hasNext()) {
                String language = languages.next();
                org.json.JSONObject texts = feed.optJSONObject(language);
                // A language whose value is no object is skipped.
                if (texts == null) {
                    continue;
                }
                HashMap<String, String> map = new HashMap<>();
                Iterator<String> keys = texts.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // A number or boolean becomes its text: 5 becomes "5".
                    map.put(key, texts.optString(key));
                }
                strings.put(language, map);
            }
        }
        mStrings = strings;
    }

    /** The app model of the hotel content. */
    public App getApp() {
        return mApp;
    }

    /** The children of each section, by section id (empty lists for sections without any). */
    public Map<String, ArrayList<ChildrenElement>> getChildrens() {
        return mChildrens;
    }

    /** The id of the section that holds the child with itemId, or null. */
    public String getChildrensSection(String itemId) {
        // When an id appears in two sections, the first one in map order wins, and HashMap order
        // is unspecified.
        for (Map.Entry<String, ArrayList<ChildrenElement>> entry : mChildrens.entrySet()) {
            for (ChildrenElement child : entry.getValue()) {
                if (child.getId() != null && child.getId().equals(itemId)) {
                    return entry.getKey();
                }
            }
        }
        return null;
    }

    /** The beacon regions and notifications of the content, or null when it has none. */
    public GFIBeacons getBeacons() {
        return mBeacons;
    }

    /** The image host, without a trailing "/". */
    public String getAssetRoot() {
        return mAssetRoot;
    }

    /** The cache tag of the image (content "cacheManifest"), or null. */
    public String getCacheManifestForImageId(String imageId) {
        Object manifest = mContent.get("cacheManifest");
        if (manifest instanceof JSONObject && imageId != null) {
            Object tag = ((JSONObject) manifest).get(imageId);
            // Any value is given as text, so a numeric tag 3 comes back as "3".
            return tag != null ? tag.toString() : null;
        }
        return null;
    }

    /** The design settings of the content, or null. */
    public Design getDesign() {
        // mApp is set by the constructor, so these getters do not check it for null.
        return mApp.getDesign();
    }

    /** The booking page (Book now) of the content, or null. */
    public String getGeneralReservationURL() {
        return mApp.getGeneralReservationURL();
    }

    /** True when the content's flags leave the Today magazine out. */
    public boolean getDisableToday() {
        // Missing flags count as false.
        return mApp.getFlags() != null && mApp.getFlags().getDisableToday();
    }

    /** The remote icon of the Get started menu entry, or null. */
    public String getMenuGetStartedIcon() {
        return JsonPathExt.readOpt(mContent, "$.icons.menu.getStarted");
    }

    /** The remote icon of the Hotel menu entry, or null. */
    public String getMenuHotelIcon() {
        return JsonPathExt.readOpt(mContent, "$.icons.menu.hotel");
    }

    /** The remote icon of the Explore menu entry, or null. */
    public String getMenuExploreIcon() {
        return JsonPathExt.readOpt(mContent, "$.icons.menu.explore");
    }

    /** The remote icon of the Map menu entry, or null. */
    public String getMenuMapIcon() {
        return JsonPathExt.readOpt(mContent, "$.icons.menu.map");
    }

    /** The remote icon of the Today menu entry, or null. */
    public String getMenuTodayIcon() {
        return JsonPathExt.readOpt(mContent, "$.icons.menu.today");
    }

    /** The remote contact and social icons of the content (content "icons"). */
    public Icons getIcons() {
        return mIcons;
    }

    /** The hotel: name, address, contacts and photos (content "hotel" and "contact"). */
    public Hotel getHotel() {
        return mHotel;
    }

    /** True when the content's flags show the hotel overview button (flags.hotelOverview). */
    public boolean isHotelOverviewVisible() {
        // Only the exact text "true" shows the button; a missing flag hides it.
        return "true".equals(JsonPathExt.readOpt(mContent, "$.flags.hotelOverview"));
    }

    /**
     * The vouchers of the content: the children of its "vouchers" sections, in the current
     * language (an empty list when there are none).
     */
    public List<Voucher> getVouchers() {
        List<Voucher> vouchers = new ArrayList<>();
        JSONArray sections = (JSONArray) mContent.get("sections");
        if (sections != null) {
            for (Object item : sections) {
                JSONObject section = (JSONObject) item;
                JSONArray children = (JSONArray) section.get("children");
                // A missing kind becomes "null" and never matches; kind is compared ignoring case.
                if ("vouchers".equalsIgnoreCase(String.valueOf(section.get("kind"))) && children != null) {
                    for (Object child : children) {
                        vouchers.add(new Voucher((JSONObject) child));
                    }
                }
            }
        }
        return vouchers;
    }

    /** The texts and images of the Get started pages (content "getStarted"), never null. */
    public GetStarted getGetStarted() {
        // A new GetStarted on each call, even when the node is missing and null is passed.
        return new GetStarted((JSONObject) mContent.get("getStarted"));
    }

    /** The city guide's node "explore" of the content, an empty one when it has none. */
    private JSONObject exploreNode() {
        return mContent.get("explore") instanceof JSONObject ? (JSONObject) mContent.get("explore") : new JSONObject();
    }

    /** The objects of the list "explore.&lt;key&gt;" of the content, empty when it has none. */
    private JSONArray exploreList(String key) {
        return exploreNode().get(key) instanceof JSONArray ? (JSONArray) exploreNode().get(key) : new JSONArray();
    }

    /** The explore sections of the content ("explore_sections"), in slot order, in the current language. */
    public ExploreSection get_exploreSection() {
        JSONObject sections = mContent.get("explore_sections") instanceof JSONObject
                ? (JSONObject) mContent.get("explore_sections") : new JSONObject();
        return new ExploreSection(sections, exploreNode());
    }

    /** The explore section of the given type string (see ExploreType.getType()), or null. */
    public ExploreSectionItem getExploreSectionItemByType(String type) {
        ExploreSectionItem[] sections = get_exploreSection().get_sections();
        if (sections != null) {
            for (ExploreSectionItem section : sections) {
                // Compares the type's string, so a null type never matches.
                if (section.get_type() != null && section.get_type().getType().equals(type)) {
                    return section;
                }
            }
        }
        return null;
    }

    /** All the city guide's places ("explore.objects"), in the content's order. */
    public ArrayList<ExploreObject> getExploreObjects() {
        // A new list of new objects on each call, so lookups by id rebuild every place: 10 ids
        // over 200 places build 2000 ExploreObjects.
        ArrayList<ExploreObject> objects = new ArrayList<>();
        for (Object object : exploreList("objects")) {
            objects.add(new ExploreObject((JSONObject) object));
        }
        return objects;
    }

    /** The place with the given id, or null. */
    public ExploreObject getExploreObjectById(String id) {
        for (ExploreObject object : getExploreObjects()) {
            if (object.getId() != null && object.getId().equals(id)) {
                return object;
            }
        }
        return null;
    }

    /** The places with the given ids, in the ids' order; unknown ids are left out. */
    public ArrayList<ExploreObject> getExploreObjectsByIds(List<?> ids) {
        ArrayList<ExploreObject> objects = new ArrayList<>();
        for (Object id : ids) {
            // String.valueOf, so an id given as a number matches its text.
            ExploreObject object = getExploreObjectById(String.valueOf(id));
            if (object != null) {
                objects.add(object);
            }
        }
        return objects;
    }

    /** The places of the given category (an ExploreType string). */
    public ArrayList<ExploreObject> getExploreObjectsByType(String type) {
        ArrayList<ExploreObject> objects = new ArrayList<>();
        for (ExploreObject object : getExploreObjects()) {
            // A null type gives an empty list.
            if (type != null && type.equals(object.getCategory())) {
                objects.add(object);
            }
        }
        return objects;
    }

    /** The places of the given shopping category. */
    public ArrayList<ExploreObject> getExploreObjectsByShoppingCategory(String shoppingCategoryId) {
        ArrayList<ExploreObject> objects = new ArrayList<>();
        for (ExploreObject object : getExploreObjects()) {
            if (shoppingCategoryId != null && shoppingCategoryId.equals(object.getShoppingCategoryId())) {
                objects.add(object);
            }
        }
        return objects;
    }

    /** The places of the given neighbourhood. */
    public ArrayList<ExploreObject> getExploreObjectsByNeighborhood(String neighborhoodId) {
        ArrayList<ExploreObject> objects = new ArrayList<>();
        for (ExploreObject object : getExploreObjects()) {
            if (neighborhoodId != null && neighborhoodId.equals(object.getNeighborhoodId())) {
                objects.add(object);
            }
        }
        return objects;
    }

    /** The shopping categories of the city guide ("explore.shoppingCategories"). */
    public ArrayList<ShoppingCategory> getShoppingCategories() {
        ArrayList<ShoppingCategory> categories = new ArrayList<>();
        for (Object category : exploreList("shoppingCategories")) {
            categories.add(new ShoppingCategory((JSONObject) category));
        }
        return categories;
    }

    /** The neighbourhoods of the city guide ("explore.neighborhoods"). */
    public ArrayList<NeighborhoodCategory> getNeighborhoodCategories() {
        ArrayList<NeighborhoodCategory> categories = new ArrayList<>();
        for (Object category : exploreList("neighborhoods")) {
            categories.add(new NeighborhoodCategory((JSONObject) category));
        }
        return categories;
    }

    /** The neighbourhood with the given id, or null. */
    public NeighborhoodCategory getNeighborhoodCategoryById(String id) {
        for (NeighborhoodCategory category : getNeighborhoodCategories()) {
            if (category.getId() != null && category.getId().equals(id)) {
                return category;
            }
        }
        return null;
    }

    /** The city guide's gallery ("explore.gallery"). */
    public ArrayList<GalleryItem> getGalleryItems() {
        ArrayList<GalleryItem> items = new ArrayList<>();
        for (Object item : exploreList("gallery")) {
            items.add(new GalleryItem((JSONObject) item));
        }
        return items;
    }

    /** The city guide's good-to-know entries ("explore.goodToKnow"). */
    public ArrayList<GoodToKnowItem> getGoodToKnowItems() {
        ArrayList<GoodToKnowItem> items = new ArrayList<>();
        for (Object item : exploreList("goodToKnow")) {
            items.add(new GoodToKnowItem((JSONObject) item));
        }
        return items;
    }

    /**
     * The today items of the activated categories that match the search string, newest first.
     */
    public ArrayList<TodayItem> getAllTodayItems() {
        Set<String> activated = new HashSet<>();
        // getTodayCategories() reads the stored flags now, so a category switched off since the
        // last call is left out at once.
        for (TodayCategory category : getTodayCategories()) {
            if (category.isActivated()) {
                activated.add(category.getId());
            }
        }
        String searchString = mSearchString;
        ArrayList<TodayItem> items = new ArrayList<>();
        for (TodayItem item : mTodayItems) {
            // Items of categories the feed does not list are never shown here.
            if (activated.contains(item.getCategoryId()) && item.contains(searchString)) {
                items.add(item);
            }
        }
        return items;
    }

    /** The today items of one category, newest first (the search does not apply). */
    public ArrayList<TodayItem> getTodayItemsByCategory(String categoryId) {
        ArrayList<TodayItem> items = new ArrayList<>();
        for (TodayItem item : mTodayItems) {
            // categoryId must not be null: it is the receiver of equals.
            if (categoryId.equals(item.getCategoryId())) {
                items.add(item);
            }
        }
        return items;
    }

    /** The today item with the id, or null. */
    public TodayItem getTodayItemById(String itemId) {
        for (TodayItem item : mTodayItems) {
            if (item.getId() != null && item.getId().equals(itemId)) {
                return item;
            }
        }
        return null;
    }

    /**
     * The categories of the today feed, each activated as its stored "<id>_activated" flag says
     * (activated when never stored).
     */
    public ArrayList<TodayCategory> getTodayCategories() {
        // A new list holding the same TodayCategory objects, so setActivated also changes those in
        // mTodayCategories.
        ArrayList<TodayCategory> categories = new ArrayList<>(mTodayCategories);
        for (TodayCategory category : categories) {
            // The key is TODAY_CATEGORY_FORMAT filled with the category id; a missing key counts
            // as activated.
            category.setActivated(GFISharedPreferencesHelper.getBoolean(
                    String.format(GFISharedPreferencesHelper.TODAY_CATEGORY_FORMAT, category.getId()), true));
        }
        return categories;
    }

    /** The today category with the id, or null. */
    public TodayCategory getTodayCategoryById(String categoryId) {
        // Unlike getTodayCategories, the activated flag here is whatever the last
        // getTodayCategories call set.
        for (TodayCategory category : mTodayCategories) {
            if (category.getId() != null && category.getId().equals(categoryId)) {
                return category;
            }
        }
        return null;
    }

    /** Sets the search string getAllTodayItems matches; null (or "") matches every item. */
    public void setSearchString(String searchString) {
        mSearchString = searchString;
    }

    /**
     * The push trigger with this id among the "pushTrigger" nodes of the loaded content and
     * today feed (hotel children, places, today items), or null.
     */
    public PushTriggers getPushTriggersById(String pushTriggersId) {
        // A trigger found in the hotel content hides one with the same id in the today feed.
        JSONObject node = findPushTrigger(mContent, pushTriggersId);
        if (node == null) {
            // With no today feed, mToday is null and the search gives null.
            node = findPushTrigger(mToday, pushTriggersId);
        }
        if (node == null) {
            return null;
        }
        // I18nV2 fields go through I18nV2Serializer; the tree is written out as text and parsed
        // again by Gson.
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(I18nV2.class, new I18nV2Serializer());
        return gsonBuilder.create().fromJson(node.toJSONString(), PushTriggers.class);
    }

    /** Looks through a JSON tree for a "pushTrigger" object with the given "_id". */
    private static JSONObject findPushTrigger(Object json, String pushTriggersId) {
        Iterable<?> values;
        // A node's own "pushTrigger" is checked before its values, so the match nearest the root
        // on each path wins.
        if (json instanceof JSONObject) {
            Object trigger = ((JSONObject) json).get("pushTrigger");
            // "_id" is compared with equals, so a numeric _id never matches a string id.
            if (trigger instanceof JSONObject && pushTriggersId != null
                    && pushTriggersId.equals(((JSONObject) trigger).get("_id"))) {
                return (JSONObject) trigger;
            }
            values = ((JSONObject) json).values();
        } else if (json instanceof JSONArray) {
            values = (JSONArray) json;
        } else {
            return null;
        }
        // Depth-first over every value, including a pushTrigger whose id did not match; the
        // recursion is as deep as the JSON.
        for (Object value : values) {
            JSONObject found = findPushTrigger(value, pushTriggersId);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Remote icons of the contact and social links (content "icons.contact" and
     * "icons.social"); each getter gives a URL or null.
     */
    public static class Icons {
        /**
         * Reads the content it was built with; a rebuild makes a new Icons, and one held elsewhere
         * keeps the old content.
         */
        private final JSONObject mContent;

        Icons(JSONObject content) {
            mContent = content;
        }

        /**
         * path is appended to "$.icons.": "contact.phone" reads "$.icons.contact.phone".
         */
        private String icon(String path) {
            return JsonPathExt.readOpt(mContent, "$.icons." + path);
        }

        public String getContactPhoneIcon() { return icon("contact.phone"); }

        public String getContactLocateIcon() { return icon("contact.locate"); }

        public String getContactMailIcon() { return icon("contact.mail"); }

        public String getSocialFacebookIcon() { return icon("social.facebook"); }

        public String getSocialTripAdvisorIcon() { return icon("social.tripadvisor"); }

        public String getSocialPinterestIcon() { return icon("social.pinterest"); }

        public String getSocialGooglePlusIcon() { return icon("social.googleplus"); }

        public String getSocialTwitterIcon() { return icon("social.twitter"); }

        public String getSocialInstagramIcon() { return icon("social.instagram"); }

        public String getSocialLinkedInIcon() { return icon("social.linkedin"); }
    }
}
