package com.velnono.core.helper;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.velnono.R;
import com.velnono.core.GFICellAdapter;
import com.velnono.core.model.App;
import com.velnono.core.model.Template;

import fr.baloomba.recyclerview_helper.RecyclerViewHelper;

/**
 * Layouts, colours and styles that depend on the app's template (App.getTemplate()). The
 * "classic" template marks the selected menu row by its background and text colour; "minimal"
 * dims the rows that are not selected.
 */
public class TemplateHelper {

    /**
     * Falls back to the classic name while the data manager, its app or the app's template is not
     * loaded, so the classic layouts and styles apply until then.
     */
    private static String templateName() {
        DataManager dataManager = DataManager.getInstance();
        App app = dataManager != null ? dataManager.getApp() : null;
        Template template = app != null ? app.getTemplate() : null;
        return template != null ? template.getName() : Template.NAME_CLASSIC;
    }

    /**
     * Black when no app or template is loaded. Callers pass the result to Color.parseColor, which
     * throws IllegalArgumentException for an unknown colour string, so the template colour must be
     * "#RRGGBB" or "#AARRGGBB".
     */
    private static String templateColor() {
        DataManager dataManager = DataManager.getInstance();
        App app = dataManager != null ? dataManager.getApp() : null;
        return app != null && app.getTemplate() != null ? app.getTemplate().getTemplateColor() : "#000000";
    }

    private static boolean isMinimal() {
        // Case-insensitive. Any other name, including an unknown one, counts as classic.
        return Template.NAME_MINIMAL.equalsIgnoreCase(templateName());
    }

    /** Layout of a home menu row: cell_menu_layout, cell_menu_image_view, cell_menu_text_view. */
    public static int getMenuCellLayoutId() {
        return isMinimal() ? R.layout.cell_menu_minimal : R.layout.cell_menu_classic;
    }

    /** True when the selected menu row takes the template colour as background. */
    public static boolean hasMenuBackgroundSelection() {
        // The three selection styles below split by template: classic gets the background and text
        // colour, minimal only the dimming. Keep them in step if a template is added.
        return !isMinimal();
    }

    /** True when the selected menu row has white text and the others black text. */
    public static boolean hasMenuTextColorSelection() {
        return !isMinimal();
    }

    /** True when the menu rows that are not selected are dimmed. */
    public static boolean hasMenuAlphaSelection() {
        return isMinimal();
    }

    /** Layout of ContactActivity: phone_share_button, mail_share_button, view_share_background. */
    public static int getContactActivityLayoutId() {
        return R.layout.contact_activity_layout;
    }

    /**
     * Layout of ShareActivity: facebook_, twitter_, mail_ and kakao_share_button over
     * view_share_background.
     */
    public static int getShareActivityLayoutId() {
        return R.layout.share_activity_layout;
    }

    /**
     * Layout of the full-screen background of the detail screens: imageBackground and the
     * background video (texture_video_view, video_progress_bar).
     */
    public static int getDetailsBackgroundLayoutId() {
        return R.layout.details_background;
    }

    /**
     * Layout of the hotel item's info block: imageArrowDown, textAboveTitle, textTitle, textPrice,
     * buttonBookNow1.
     */
    public static int getDetailsInfoLayoutId() {
        return R.layout.details_info;
    }

    /**
     * Layout of an explore section cell: cell_explore_view, cell_explore_icon_image_view,
     * cell_explore_top_border, txt_title.
     */
    public static int getExploreCellLayoutId() {
        return R.layout.cell_explore;
    }

    /**
     * Layout of the first explore section's cell: cell_explore_header_view,
     * cell_explore_header_icon_image_view, txt_title.
     */
    public static int getExploreHeaderCellLayoutId() {
        return R.layout.cell_explore_header;
    }

    /** Height in dp of an explore section cell's image (that of its layout). */
    public static int getExploreCellImageHeight() {
        // Kept equal to the image height in the cell_explore layout by hand, so change both
        // together.
        return 150;
    }

    /** Height in dp of the first explore section cell's image (that of its layout). */
    public static int getExploreHeaderCellImageHeight() {
        // Kept equal to the image height in the cell_explore_header layout, so change both
        // together.
        return 250;
    }

    /** The explore sections' list: one full-width cell a row, the header cell first. */
    public static RecyclerView.LayoutManager getExploreLayoutManager(FragmentActivity activity, GFICellAdapter adapter) {
        // A plain vertical list. Unlike getHotelLayoutManager, the adapter's spans play no part
        // here.
        return new LinearLayoutManager(activity);
    }

    /**
     * Layout of a cell of the explore and magazine grids: textTitle, textAboveTitle,
     * imageBackground, ms_city_detail_thumbnail_bottom_border and _right_border.
     */
    public static int getGridLayoutId() {
        return R.layout.cell_grid;
    }

    /** True when grid cells draw a border on every side ("minimal"); "classic" has none. */
    public static boolean hasGridBorder() {
        return isMinimal();
    }

    /** Colour of the grid borders: the design's border colour, else the template colour. */
    public static String getGridBorderColor() {
        DataManager dataManager = DataManager.getInstance();
        // Any link of the chain may be unset before the content loads. Each missing one falls back
        // to the template colour.
        if (dataManager != null && dataManager.getDesign() != null && dataManager.getDesign().getBorderColor() != null) {
            return dataManager.getDesign().getBorderColor();
        }
        // When the content sets no border colour, this is the template colour, or black when no
        // template is loaded.
        return templateColor();
    }

    /** The hotel section's grid: the adapter's spans as columns and each cell's span size. */
    public static RecyclerView.LayoutManager getHotelLayoutManager(FragmentActivity activity, GFICellAdapter adapter) {
        return RecyclerViewHelper.getLayoutManager(activity, adapter);
    }

    /** Layout of a hotel section cell: cell_item_text_view, cell_item_image_view, cell_item_border_*. */
    public static int getHotelItemCellLayoutId() {
        return R.layout.cell_hotel_item;
    }

    /** Layout of the hotel photo carousel cell: cell_gallery_pager, cell_gallery_text_view, cell_gallery_image_view. */
    public static int getHotelGalleryItemCellLayoutId() {
        return R.layout.cell_hotel_gallery;
    }

    /** Icon of the hotel photo carousel cell. */
    public static int getHotelGalleryItemCellIconId() {
        return android.R.drawable.ic_menu_gallery;
    }

    /** Strings feed key of the hotel photo carousel cell's title. */
    public static String getHotelGalleryItemTitle() {
        return "hotelSectionGalleryTitle";
    }

    /** Layout of the hotel item's image strip: pager, text_pager_counter, image_bkg. */
    public static int getHotelDetailsGalleryLayoutId() {
        return R.layout.hotel_details_gallery;
    }

    /** Colour of the detail screens' texts and Book buttons, over dark backgrounds. */
    public static String getDetailsTextColor() {
        return "#FFFFFF";
    }

    /** Colour of the Share buttons' text. */
    public static String getHotelShareTextColor() {
        return "#FFFFFF";
    }

    /** A new background of the Share buttons: translucent white. */
    public static Drawable getHotelShareButtonBackground() {
        // ARGB: alpha 0x33 is 51 of 255, so the white is about 20% opaque.
        return new ColorDrawable(0x33FFFFFF);
    }

    /** A new background of the Book button of the info block: the template colour. */
    public static Drawable getHotelFirstBookButtonBackground() {
        // A new drawable on every call, so changing one button's background leaves the others
        // alone. An invalid template colour string makes Color.parseColor throw here.
        return new ColorDrawable(Color.parseColor(templateColor()));
    }

    /** A new background of the Book buttons: the template colour. */
    public static Drawable getHotelBookButtonBackground() {
        // Same colour as the info block's Book button. The two methods are kept separate so either
        // can change on its own.
        return new ColorDrawable(Color.parseColor(templateColor()));
    }

    /** A new background of the Book button of the city guide's places: black. */
    public static Drawable getBlackButtonBackground() {
        return new ColorDrawable(Color.BLACK);
    }

    /** Colour of the Facebook share button: Facebook's blue. */
    public static String getFacebookShareBackgroundColor() {
        return "#3B5998";
    }

    /** Colour of the Twitter share button: Twitter's blue. */
    public static String getTwitterShareBackgroundColor() {
        return "#55ACEE";
    }

    /** Colour of the mail share button: the template colour. */
    public static String getMailShareBackgroundColor() {
        return templateColor();
    }

    /** Colour of the KakaoStory share button: Kakao's yellow. */
    public static String getKakaoShareBackgroundColor() {
        return "#FFCD00";
    }

    /** Colour of the contact screen's phone button: the template colour. */
    public static String getPhoneContactBackgroundColor() {
        return templateColor();
    }

    /** Colour of the contact screen's mail button: the template colour. */
    public static String getMailContactBackgroundColor() {
        return templateColor();
    }

    /**
     * Layout of a Get started page: title_text_view, subtitle_text_view, button_text_view,
     * extra_text_view.
     */
    public static int getStartedPageLayoutId() {
        return R.layout.get_started_page_layout;
    }

    /**
     * Icon resource of the Get started page indicator: none (0), the indicator draws the
     * adapter's PagerIndicator/SelectedPagerIndicator dots instead.
     */
    public static int getStartedPagerIndicatorResId() {
        // 0 is never a valid Android resource id, so it can mean "no icon" without clashing with a
        // real drawable.
        return 0;
    }

    /** Colour of the Get started button and intro texts, over the background images. */
    public static String getStartedTextColor() {
        return "#FFFFFF";
    }

    /** A new background of a transparent button with a thin white border and rounded corners. */
    public static Drawable getWhiteButtonBorderBackground() {
        // Resources.getSystem() gives the display metrics without a Context. Density is pixels per
        // dp, for example 2.0 on an xhdpi screen.
        float density = Resources.getSystem().getDisplayMetrics().density;
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.TRANSPARENT);
        // A 1 dp stroke rounded to whole pixels: density 1.5 gives 2 px, and 2.0 gives 2 px.
        background.setStroke(Math.round(density), Color.WHITE);
        // A 4 dp radius in pixels, for example 8 px at density 2.0.
        background.setCornerRadius(4 * density);
        return background;
    }
}
