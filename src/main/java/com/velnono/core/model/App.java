/*
 * Turns one configuration JSON object into a model of the app: languages, city, localized
 * home-button labels, sorted sections, images, social tiles and links, currency, fonts and contact
 * details. Everything is read once in the constructor and then served by getters. Construction
 * also does network work that can block: it hands the city's metro and bus maps to
 * PDFTools.downloadPDF, and through loadResource it fetches the city video and each listed font
 * into the app's files directory. A SharedPreferences store named concierge carries, across
 * launches, the video id on disk and the file behind each font.
 */
package com.velnono.core.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.util.Log;

import com.velnono.R;
import com.velnono.core.helper.GFIStringUtil;
import com.velnono.core.helper.I18n;
import com.velnono.core.helper.JsonPathExt;
import com.velnono.core.helper.PDFTools;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Currency;
import java.util.HashMap;
import java.util.Map;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class App {
    /**
     * Used only as the log tag.
     */
    private static final String TAG = App.class.getSimpleName();
    /**
     * Fixed prefixes that getFacebookURL and getTwitterURL join with the stored ids.
     */
    private static final String FACEBOOK_URL = "http://www.facebook.com/";
    private static final String TWITTER_URL = "https://twitter.com/";
    /**
     * Base URLs; the constructor appends a slash and a file name to each before calling
     * loadResource.
     */
    public static final String FONT_URL = "https://cms.assets-host.example/assets/fonts";
    public static final String VIDEO_URL = "https://cms.assets-host.example/assets/upload/video";

    /**
     * Keeps this initial value when meta has no currency or only a blank one.
     */
    private String _currencySymbol = "";

    /**
     * Keyed by the result of transformFontName; only fonts whose file was obtained get an entry,
     * so the map can hold fewer fonts than the JSON lists.
     */
    private Map<String, Typeface> _fonts = new HashMap<>();

    /**
     * Comes from meta; getVideoEnabled also requires a non-empty video id.
     */
    private boolean _videoEnabled = false;

    private String _id;
    /**
     * Language codes in the order the JSON lists them.
     */
    private ArrayList<String> _languages;
    private String _cityId;
    private String _cityName;
    /**
     * Raw city object returned by getCity; stays null when the JSON has no city key.
     */
    private JSONObject _city;
    private String _metro;
    private String _bus;
    /**
     * Assigned only inside the city block of the constructor.
     */
    private String _videoId;

    /**
     * Raw localized labels; the matching getters replace a null or empty value with a fallback
     * string.
     */
    private String _homeStartExploringButton;
    private String _homeHotelInfoButton;
    private String _homeMapButton;
    private String _homeTodayButton;
    private String _sideMenuGetStarted;
    private String mHomeBookNowButton;
    private String mHomeSecondaryHotelInfoButton;

    /**
     * Stays null without a flags key, while _frontPage always gets an object.
     */
    private Flags _flags;
    private FrontPage _frontPage;
    /**
     * Sorted by slot once parsing is done.
     */
    private ArrayList<Section> _sections;
    private ArrayList<Section> mSecondarySections;
    private Image _background;
    private Image _backgroundBlur;
    private Image _logo;
    private Image sideMenuBackground;

    private Tile _instagramTile;
    private Tile _twitterTile;
    private Tile _pinterestTile;
    private Tile _googleplusTile;
    private Tile _tripadvisorTile;
    private Tile _facebookTile;
    private Tile mKakaoTile;

    private Design mDesign;

    private String _facebookId;
    private String _facebookURL;
    private String _facebookAppId;
    private String _tripAdvisorURL;
    private String _googleplusURL;
    private String _linkedinURL;
    private String _instagramURL;
    private String _pinterestURL;
    private String _availproURL;
    private String _twitterId;
    private String mKakaoURL;
    private String mKakaoAppId;
    private String mWifi;
    private String _generalReservationURL;

    private String _flurryApiKey;

    private String _currency;
    /**
     * Boxed so that an absent key stays null; getDisableCart and getDisableHotelName turn null
     * into false.
     */
    private Boolean _disableCart;
    private Boolean _disableHotelName;

    private String _PoiButton;

    private TileData _twitterTileData;
    private TileData _pinterestTileData;
    private TileData _googleplusTileData;
    private TileData _tripadvisorTileData;
    private TileData _facebookTileData;
    private TileData _instagramTileData;
    private TileData _facilitiesTileData;
    private TileData _toursTileData;
    private TileData _offersTileData;
    private TileData _aboutusTileData;
    private TileData mKakaoTileData;
    /**
     * Built from the last primary section whose kind is webradio.
     */
    private WebRadio mWebRadio;

    private String _email;
    private String _phone;

    private Template mTemplate;

    /**
     * The languages key is required: if it is missing, get returns null and languages.size()
     * throws. Each entry must be an object, and only its code is kept. Most other blocks are
     * optional, and a cast on a value of the wrong JSON type throws out of the constructor.
     */
    public App(Context context, JSONObject json){
        _id = (String)json.get("_id");

        JSONArray languages = (JSONArray) json.get("languages");
        _languages = new ArrayList<>(languages.size());
        for(int i = 0; i < languages.size(); ++i) {
            _languages.add((String)((JSONObject)languages.get(i)).get("code"));
        }

        // This preference file outlives the object: it later records the video id and the font
        // file names, so the next launch can compare against them.
        SharedPreferences pref = context.getSharedPreferences("concierge", Context.MODE_PRIVATE);

        // All city handling, the video download included, runs only when a city object exists;
        // otherwise _videoId stays null and getVideoEnabled returns false.
        if(json.containsKey("city")) {
            _city = (JSONObject) json.get("city");
            if(_city.containsKey("_id"))
                _cityId = (String)_city.get("_id");
            if(_city.containsKey("name"))
                _cityName = (String)_city.get("name");
            if(_city.containsKey("metro")){
                JSONObject metro = (JSONObject)_city.get("metro");
                // Only the ios entry of each map is read; its value is stored and passed to
                // PDFTools.downloadPDF at once, during construction.
                if(metro.containsKey("ios")){
                    _metro = (String)metro.get("ios");
                    PDFTools.downloadPDF(context, _metro);
                }
            }
            if(_city.containsKey("bus")){
                JSONObject bus = (JSONObject)_city.get("bus");
                if(bus.containsKey("ios")){
                    _bus = (String)bus.get("ios");
                    PDFTools.downloadPDF(context, _bus);
                }
            }

            // A top-level video value takes precedence over the city's own video value.
            if (json.containsKey("video")) {
                _videoId = json.getAsString("video");
            } else {
                _videoId = (String)_city.get("video");
            }

            // Until an id has been stored, the default comes from the R.string.video_id resource,
            // so a video matching that id counts as already present.
            String videoId = pref.getString("video_id", context.getString(R.string.video_id));
            // The video of the old id is removed first, and the new id is kept only once its video
            // is downloaded, so a failed download is tried again at the next launch.
            if (!videoId.equals(_videoId)) {
                // Deleting first also forces loadResource to download, because it returns any file
                // already under that name without fetching.
                new File(context.getFilesDir(), "video_hotel.mp4").delete();
                if (loadResource(context, VIDEO_URL + "/" + _videoId + ".mp4", "video_hotel.mp4") != null)
                    pref.edit().putString("video_id", _videoId).apply();
            }
        }

        // A null or empty label is not replaced here; the getters below supply the fallback at
        // read time.
        _homeStartExploringButton = I18n.valueForKey("appString.homeStartExploringButton", json, false);
        _homeHotelInfoButton = I18n.valueForKey("appString.homeHotelInfoButton", json, false);
        _homeMapButton = I18n.valueForKey("appString.homeMapButton", json, false);
        _homeTodayButton = I18n.valueForKey("appString.homeTodayButton", json, false);
        _sideMenuGetStarted = I18n.valueForKey("appString.sideMenuGetStarted", json, false);
        mHomeBookNowButton = I18n.valueForKey("appString.homeBookNowButton", json, false);
        mHomeSecondaryHotelInfoButton = I18n.valueForKey("appString.homeSecondaryHotelInfoButton", json, false);

        if(json.containsKey("flags")) {
            _flags = new Flags((JSONObject) json.get("flags"));
        }
        // Without a frontPage key a default FrontPage is built, so getFrontPage never returns
        // null.
        if(json.containsKey("frontPage"))
            _frontPage = new FrontPage( (JSONObject)json.get("frontPage") );
        else
            _frontPage = new FrontPage();
        _sections = new ArrayList<>();
        if (json.containsKey("sections")) {
            JSONArray sect = (JSONArray) json.get("sections");
            for (int i = 0; i < sect.size(); ++i) {
                JSONObject item = (JSONObject) sect.get(i);
                Section s  = new Section(item, context);
                _sections.add(s);
                // Each webradio section overwrites mWebRadio, so the last one in JSON order wins;
                // secondary sections are not checked for this kind.
                if(s.getKind().equalsIgnoreCase("webradio")){
                    mWebRadio = new WebRadio(s.getTitle(), s.getWebRadioSubtitle(), s.getWebRadioURL());
                }
            }
        }

        // Collections.sort is stable, so sections sharing a slot keep their JSON order: slots 2,
        // 1, 2 become 1 and then the two 2s in their original order.
        Collections.sort(_sections, new Comparator<Section>() {
            @Override
            public int compare(Section lhs, Section rhs) {
                return lhs.getSlot() - rhs.getSlot();
            }
        });

        mSecondarySections = new ArrayList<>();
        if (json.containsKey("secondarySections")) {
            JSONArray sect = (JSONArray) json.get("secondarySections");
            for (int i = 0; i < sect.size(); ++i) {
                JSONObject item = (JSONObject) sect.get(i);
                Section s  = new Section(item, context);
                mSecondarySections.add(s);
            }
        }

        // Same ascending-slot order, applied to the secondary list.
        Collections.sort(mSecondarySections, new Comparator<Section>() {
            @Override
            public int compare(Section lhs, Section rhs) {
                return lhs.getSlot() - rhs.getSlot();
            }
        });

        if(json.containsKey("asset")){
            JSONObject asset = (JSONObject)json.get("asset");

            // All four images are built even when their key is absent, in which case the Image
            // constructor receives null.
            _background = new Image((JSONObject)asset.get("background"));
            _backgroundBlur = new Image((JSONObject)asset.get("background-blur"));
            _logo = new Image((JSONObject)asset.get("logo"));
            sideMenuBackground = new Image((JSONObject)asset.get("sidemenuBackground"));

            if(asset.containsKey("tile")){
                // A single try covers every tile. If one throws, the tiles before it stay set,
                // those after it stay null, and construction continues. For example, a failing
                // twitter tile leaves instagram set and pinterest through kakao null.
                try{
                    JSONObject tile = (JSONObject)asset.get("tile");
                    _instagramTile = new Tile((JSONObject)tile.get("instagram"));
                    _twitterTile = new Tile((JSONObject)tile.get("twitter"));
                    _pinterestTile = new Tile((JSONObject)tile.get("pinterest"));
                    _googleplusTile = new Tile((JSONObject)tile.get("googleplus"));
                    _tripadvisorTile = new Tile((JSONObject)tile.get("tripadvisor"));
                    _facebookTile = new Tile((JSONObject)tile.get("facebook"));
                    // The kakao tile is optional and is built only when its value is non-null.
                    if(tile.get("kakao") != null) {
                        mKakaoTile = new Tile((JSONObject) tile.get("kakao"));
                    }
                }catch(Exception e){
                    Log.e(TAG, "Get Social Tiles failed");
                }
            }
        }

        if(json.containsKey("design"))
            mDesign = new Design((JSONObject)json.get("design"));

        if(json.containsKey("integration")) {
            JSONObject integration = (JSONObject) json.get("integration");
            // Each value is read by JSON path and stored as given, with no checking.
            _facebookId = JsonPathExt.readOpt(integration, "$.facebook.id");
            _facebookURL = JsonPathExt.readOpt(integration, "$.facebook.url");
            _facebookAppId = JsonPathExt.readOpt(integration, "$.facebook.app_id");
            _tripAdvisorURL = JsonPathExt.readOpt(integration, "$.tripadvisor.url");
            _googleplusURL = JsonPathExt.readOpt(integration, "$.googleplus.url");
            _linkedinURL = JsonPathExt.readOpt(integration, "$.linkedin.url");
            _instagramURL = JsonPathExt.readOpt(integration, "$.instagram.url");
            _pinterestURL = JsonPathExt.readOpt(integration, "$.pinterest.url");
            _availproURL = JsonPathExt.readOpt(integration, "$.availpro.url");
            _twitterId = JsonPathExt.readOpt(integration, "$.twitter.id");
            mKakaoURL = JsonPathExt.readOpt(integration, "$.kakao.url");
            mKakaoAppId = JsonPathExt.readOpt(integration, "$.kakao.app_id");
            mWifi = JsonPathExt.readOpt(integration, "$.hotel.wifi");
            _generalReservationURL = JsonPathExt.readOpt(integration, "$.reservation.url");
            // A missing, null or empty key all end in the same fixed default string, so the key is
            // non-null whenever an integration block exists; without that block it stays null.
            _flurryApiKey = integration.containsKey("androidFlurryKey") ? (String) integration.get("androidFlurryKey") : "YOUR_FLURRY_API_KEY";
            if(_flurryApiKey == null || _flurryApiKey.length() == 0)
                _flurryApiKey = "YOUR_FLURRY_API_KEY";
        }

        if(json.containsKey("meta")){
            JSONObject meta = (JSONObject)json.get("meta");

            if(meta.containsKey("currency")) {
                _currency = (String) meta.get("currency");
                if (_currency != null && !_currency.trim().isEmpty()) {
                    // Three or more characters are treated as an ISO 4217 code, and the symbol
                    // comes from Currency.getSymbol for the default locale. Shorter values such as
                    // "$" are used as they are. Currency.getInstance throws
                    // IllegalArgumentException for a code it does not know, and nothing here
                    // catches it, so construction fails.
                    if (_currency.length() >= 3)
                        _currencySymbol = Currency.getInstance(_currency).getSymbol();
                    else
                        _currencySymbol = _currency;
                }
            }

            // These casts need JSON booleans; a value of any other type throws ClassCastException.
            if(meta.containsKey("disable_cart"))
                _disableCart = (Boolean)meta.get("disable_cart");

            if(meta.containsKey("disabled_hotel_name"))
                _disableHotelName = (Boolean)meta.get("disabled_hotel_name");

            if(meta.containsKey("video_enabled"))
                _videoEnabled = (Boolean)meta.get("video_enabled");

            if(meta.containsKey("POIButton"))
                _PoiButton = I18n.valueForKey("title", (JSONObject)meta.get("POIButton"), true);

            if(meta.containsKey("fonts")){
                JSONObject fonts = (JSONObject)meta.get("fonts");
                // The JSON key picks the font name, and the JSON value is both the remote file
                // name under FONT_URL and the local file name. For example, "global-bold": "x.ttf"
                // is fetched from FONT_URL/x.ttf into files/x.ttf and stored under the key
                // fonts/GlobalBold.ttf.
                for (String fontName : fonts.keySet()) {
                    String fontValue = fonts.getAsString(fontName);
                    fontName = transformFontName(fontName);
                    File fontFile = loadResource(context, FONT_URL + "/" + fontValue, fontValue);
                    // A font whose file could not be obtained is skipped with no error. The
                    // preference entry (name to file name) is written only for fonts that loaded.
                    if (fontFile != null) {
                        _fonts.put(fontName, Typeface.createFromFile(fontFile));
                        pref.edit().putString(fontName, fontValue).apply();
                    }
                }
            }
        }

        // Unlike the tile assets, there is no try here, so a failing TileData propagates out of
        // the constructor; the kakao entry is optional.
        if(json.containsKey("tile_data")) {
            JSONObject tileData = (JSONObject) json.get("tile_data");
            _twitterTileData = new TileData((JSONObject)tileData.get("twitter"));
            _pinterestTileData = new TileData((JSONObject)tileData.get("pinterest"));
            _googleplusTileData = new TileData((JSONObject)tileData.get("googleplus"));
            _tripadvisorTileData = new TileData((JSONObject)tileData.get("tripadvisor"));
            _facebookTileData = new TileData((JSONObject)tileData.get("facebook"));
            _instagramTileData = new TileData((JSONObject)tileData.get("instagram"));
            _facilitiesTileData = new TileData((JSONObject)tileData.get("facilities"));
            _toursTileData = new TileData((JSONObject)tileData.get("tours"));
            _offersTileData = new TileData((JSONObject)tileData.get("offers"));
            _aboutusTileData = new TileData((JSONObject)tileData.get("about_us"));
            if(tileData.get("kakao") != null) {
               mKakaoTileData = new TileData((JSONObject) tileData.get("kakao"));
            }
        }

        // Email and phone are read only when a contact block is present.
        if (json.containsKey("contact")) {
            _email = JsonPathExt.readOpt(json, "$.contact.email");
            _phone = JsonPathExt.readOpt(json, "$.contact.phone");
        }

        // Read unconditionally, so an absent template key passes null to Template.
        mTemplate = new Template((JSONObject)json.get("template"));
    }

    /**
     * Maps the known JSON font keys to fixed font paths and returns any other key unchanged. The
     * result serves as both the _fonts key and the preference key, so callers look fonts up by
     * these paths.
     */
    private String transformFontName(String fontNameKey) {
        String fontName;
        switch(fontNameKey) {
            case "section-title":
                fontName = "fonts/SectionTitle.ttf";
                break;
            case "title-regular":
                fontName = "fonts/TitleRegular.ttf";
                break;
            case "global-regular":
                fontName = "fonts/GlobalRegular.ttf";
                break;
            case "global-bold":
                fontName = "fonts/GlobalBold.ttf";
                break;
            case "global-italic":
                fontName = "fonts/GlobalItalic.ttf";
                break;
            case "global-bold-italic":
                fontName = "fonts/GlobalBoldItalic.ttf";
                break;
            case "title-bold":
                fontName = "fonts/TitleBold.ttf";
                break;
            case "title-italic":
                fontName = "fonts/TitleItalic.ttf";
                break;
            case "navigation":
                fontName = "fonts/Navigation.ttf";
                break;
            case "button":
                fontName = "fonts/Button.ttf";
                break;
            default :
                fontName = fontNameKey;
                break;
        }
        return fontName;
    }

    /**
     * Returns the file named fileName under the files directory, downloading it from urlString
     * only when it is not already there. It returns null when the name resolves outside that
     * directory, when the download fails, or when the rename fails. The caller's thread blocks,
     * with a 3 second connect timeout and a 5 second read timeout.
     */
    private File loadResource(Context context, String urlString, String fileName) {
        File newFile = new File(context.getFilesDir().getAbsolutePath() + File.separator + fileName);
        try {
            // Both the final name and its _tmp twin are checked, because both are written below.
            if (!isInsideDir(context.getFilesDir(), newFile)
                    || !isInsideDir(context.getFilesDir(), new File(newFile.getPath() + "_tmp"))) {
                Log.e(TAG, "resource file name outside files dir: " + fileName);
                return null;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        // An existing file is returned without comparing it to the remote copy; new content under
        // the same name is fetched only after the file is deleted, as the constructor does for the
        // video.
        if (newFile.exists()) {
            return newFile;
        } else {
            BufferedInputStream inStream = null;
            FileOutputStream outStream = null;

            try {
                Log.w(TAG, "resource download beginning: " + urlString );
                URL url = new URL(urlString);
                URLConnection ucon = url.openConnection();
                ucon.setReadTimeout(5000);
                ucon.setConnectTimeout(3000);
                InputStream is = ucon.getInputStream();
                inStream = new BufferedInputStream(is, 1024 * 5);
                // Bytes go to a _tmp file that is renamed only after the whole stream is copied,
                // so the final name, which the existence check above trusts, only ever appears
                // after a complete copy.
                File file = new File(context.getFilesDir().getAbsolutePath() + File.separator + fileName + "_tmp");
                outStream = new FileOutputStream(file.getAbsolutePath());

                byte[] buff = new byte[5 * 1024];

                //Read bytes (and store them) until there is nothing more to read(-1)
                int len;
                // read returns -1 at end of stream; each chunk of up to 5 KB is written as soon as
                // it is read.
                while ((len = inStream.read(buff)) != -1) {
                    outStream.write(buff, 0, len);
                }

                //clean up
                outStream.flush();

                // renameTo reports failure by returning false rather than throwing, so the caller
                // gets null.
                if (!file.renameTo(newFile)) {
                    Log.e(TAG, "renameTo failed");
                    newFile = null;
                }

            } catch (Exception e) {
                // Any exception, such as a malformed URL, a timeout or an I/O error, ends in a
                // null result; the finally block closes the streams on both paths.
                e.printStackTrace();
                newFile = null;
            } finally {
                // Each stream is closed in its own try, so a failure closing one still lets the
                // other close.
                if (outStream != null) {
                    try {
                        outStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                if (inStream != null) {
                    try {
                        inStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return newFile;
    }

    /**
     * Compares canonical paths, which resolve ".." and symbolic links. The appended separator
     * rejects a sibling directory that shares the prefix: with dir /data/app/files, the name
     * "../files2/f" becomes /data/app/files2/f, which does not start with "/data/app/files/", so
     * the result is false.
     */
    private static boolean isInsideDir(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(base);
    }


    public String getPoiButton() { return _PoiButton; }

    /**
     * Returns the live map, not a copy.
     */
    public Map<String, Typeface> getFonts() {return _fonts;}

    public String getId(){return _id;}

    public Image getBackground(){return _background;}

    public Flags getFlags() { return _flags; }

    public FrontPage getFrontPage() { return  _frontPage; }

    public Image getBackgroundBlur(){return _backgroundBlur;}

    public Image getLogo(){return _logo;}
    public Image getSideMenuBackground() { return  sideMenuBackground; }

    public ArrayList<String> getLanguages(){return _languages;}

    public JSONObject getCity(){return _city;}

    public String getFacebookId() { return _facebookId; }

    /**
     * Appends the stored id to the fixed prefix.
     */
    public String getFacebookURL() { return FACEBOOK_URL + _facebookId; }

    public String getFacebookAppId() { return _facebookAppId; }

    /**
     * The only setter; every other field is fixed once construction ends.
     */
    public void setFacebookAppId(String _facebookAppId) { this._facebookAppId = _facebookAppId; }

    public String getTripAdvisorURL() { return _tripAdvisorURL; }

    public String getInstagramURL() { return _instagramURL; }

    public String getGoogleplusURL() { return _googleplusURL; }

    public String getPinterestURL() { return _pinterestURL; }

    public String getGeneralReservationURL() { return _generalReservationURL; }

    public String getAvailproURL() { return _availproURL; }

    public String getTwitterId() { return _twitterId; }

    public String getTwitterURL() { return TWITTER_URL + _twitterId; }

    public Tile getInstagramTile() { return _instagramTile; }

    public Tile getTwitterTile() { return _twitterTile; }

    public Tile getPinterestTile() { return _pinterestTile; }

    public Tile getGoogleplusTile() { return _googleplusTile; }

    public Tile getTripadvisorTile() { return _tripadvisorTile; }

    public Tile getFacebookTile() { return _facebookTile; }

    public TileData getTwitterTileData() { return _twitterTileData; }

    public TileData getPinterestTileData() { return _pinterestTileData; }

    public TileData getGoogleplusTileData() { return _googleplusTileData; }

    public TileData getTripadvisorTileData() { return _tripadvisorTileData; }

    public TileData getFacebookTileData() { return _facebookTileData; }

    public TileData getFacilitiesTileData() { return _facilitiesTileData; }

    public TileData getToursTileData() { return _toursTileData; }

    public TileData getOffersTileData() { return _offersTileData; }

    public TileData getAboutusTileData() { return _aboutusTileData; }

    public TileData getInstagramTileData() { return _instagramTileData; }

    public String getEmail() { return _email; }

    public String getPhone() { return _phone; }

    public String getFlurryApiKey(){return _flurryApiKey;}

    public String getCityName() { return _cityName; }

    public String getCityId(){return _cityId;}

    public String getMetro(){return _metro;}

    public String getBus(){return _bus;}

    public ArrayList<Section> getSections() { return _sections; }

    public ArrayList<Section> getSecondarySections() { return mSecondarySections; }

    public String getCurrency(){return _currency;}

    public String getCurrencySymbol(){return _currencySymbol;}

    /**
     * Searches primary sections before secondary ones and returns the first match, so an id
     * present in both lists resolves to the primary section; returns null when nothing matches.
     */
    public Section getSectionById(String sectionID){
        if (_sections != null) {
            for (int i = 0; i < _sections.size(); ++i) {
                if (_sections.get(i).getId().equals(sectionID)) {
                    return _sections.get(i);
                }
            }
        }

        if (mSecondarySections != null) {
            for (int i = 0; i < mSecondarySections.size(); ++i) {
                if (mSecondarySections.get(i).getId().equals(sectionID)) {
                    return mSecondarySections.get(i);
                }
            }
        }

        return null;
    }

    /**
     * An absent disable_cart key leaves the field null, which is reported as false.
     */
    public boolean getDisableCart(){
        try{
            if(_disableCart != null)
                return _disableCart;
        }catch (Exception e){}
        return false;
    }

    public boolean getDisableHotelName(){
        try{
            if(_disableHotelName != null)
                return _disableHotelName;
        }catch (Exception e){}
        return false;
    }

    /**
     * A null or zero-length label falls back to GFIStringUtil.GFIgetString with the same key minus
     * the appString prefix; the button getters below follow the same rule.
     */
    public String getHomeStartExploringButton() {
        String buttonText = _homeStartExploringButton;
        if(buttonText == null || buttonText.length() == 0)
            buttonText = GFIStringUtil.GFIgetString("homeStartExploringButton");
        return buttonText;
    }

    public String getHomeHotelInfoButton() {
        String buttonText = _homeHotelInfoButton;
        if(buttonText == null || buttonText.length() == 0)
            buttonText = GFIStringUtil.GFIgetString("homeHotelInfoButton");
        return buttonText;
    }

    public String getHomeMapButton() {
        String buttonText = _homeMapButton;
        if(buttonText == null || buttonText.length() == 0)
            buttonText = GFIStringUtil.GFIgetString("homeMapButton");
        return buttonText;
    }

    public String getHomeTodayButton() {
        String buttonText = _homeTodayButton;
        if(buttonText == null || buttonText.length() == 0)
            buttonText = GFIStringUtil.GFIgetString("homeTodayButton");
        return buttonText;
    }

    public String getSideMenuGetStarted() {
        String buttonText = _sideMenuGetStarted;
        if(buttonText == null || buttonText.length() == 0)
            buttonText = GFIStringUtil.GFIgetString("sideMenuGetStarted");
        return buttonText;
    }

    public String getHomeBookNowButton() {
        String buttonText = mHomeBookNowButton;
        if(buttonText == null || buttonText.length() == 0)
            buttonText = GFIStringUtil.GFIgetString("homeBookNowButton");
        return buttonText;
    }

    public String getHomeSecondaryHotelInfoButton() {
        String buttonText = mHomeSecondaryHotelInfoButton;
        if(buttonText == null || buttonText.length() == 0)
            buttonText = GFIStringUtil.GFIgetString("homeSecondaryHotelInfoButton");
        return buttonText;
    }

    /**
     * True only when meta enabled video and a non-empty video id exists; that id is set only when
     * the JSON has a city block.
     */
    public Boolean getVideoEnabled() {
        return _videoEnabled && _videoId != null
                && !_videoId.isEmpty();
    }

    public String getLinkedinURL() { return _linkedinURL; }

    public Design getDesign() { return mDesign; }

    /**
     * Null when no primary section has kind webradio.
     */
    public WebRadio getWebRadio() { return mWebRadio; }

    public String getKakaoURL() {return mKakaoURL; }

    public String getKakaoAppId() {return mKakaoAppId; }

    public Template getTemplate() { return mTemplate; }

    public String getWifi() {return mWifi; }

}
