package com.velnono.core.helper;

import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import com.velnono.R;
import com.velnono.core.GFICellAdapter;
import com.velnono.core.model.App;
import com.velnono.core.model.Template;

/**
 * Layouts, colours and styles that depend on the app's template (App.getTemplate()). The
 * "classic" template marks the selected menu row by its background and text colour; "minimal"
 * dims the rows that are not selected.
 */
public class TemplateHelper {

    private static String templateName() {
        DataManager dataManager = DataManager.getInstance();
        App app = dataManager != null ? dataManager.getApp() : null;
        Template template = app != null ? app.getTemplate() : null;
        return template != null ? template.getName() : Template.NAME_CLASSIC;
    }

    private static boolean isMinimal() {
        return Template.NAME_MINIMAL.equalsIgnoreCase(templateName());
    }

    /** Layout of a home menu row: cell_menu_layout, cell_menu_image_view, cell_menu_text_view. */
    public static int getMenuCellLayoutId() {
        return isMinimal() ? R.layout.cell_menu_minimal : R.layout.cell_menu_classic;
    }

    /** True when the selected menu row takes the template colour as background. */
    public static boolean hasMenuBackgroundSelection() {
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

    // SKELETON: Book contact and share
    public static int getContactActivityLayoutId() {
        return 0;
    }

    // SKELETON: Book contact and share
    public static int getShareActivityLayoutId() {
        return 0;
    }

    // SKELETON: Hotel item details
    public static int getDetailsBackgroundLayoutId() {
        return 0;
    }

    // SKELETON: Hotel item details
    public static int getDetailsInfoLayoutId() {
        return 0;
    }

    // SKELETON: City guide explore
    public static int getExploreCellLayoutId() {
        return 0;
    }

    // SKELETON: City guide explore
    public static int getExploreHeaderCellLayoutId() {
        return 0;
    }

    // SKELETON: City guide explore
    public static int getExploreCellImageHeight() {
        return 0;
    }

    // SKELETON: City guide explore
    public static int getExploreHeaderCellImageHeight() {
        return 0;
    }

    // SKELETON: City guide explore
    public static RecyclerView.LayoutManager getExploreLayoutManager(FragmentActivity activity, GFICellAdapter adapter) {
        return null;
    }

    // SKELETON: City guide explore
    public static int getGridLayoutId() {
        return 0;
    }

    // SKELETON: Hotel section
    public static boolean hasGridBorder() {
        return false;
    }

    // SKELETON: Hotel section
    public static String getGridBorderColor() {
        return null;
    }

    // SKELETON: Hotel section
    public static RecyclerView.LayoutManager getHotelLayoutManager(FragmentActivity activity, GFICellAdapter adapter) {
        return null;
    }

    // SKELETON: Hotel section
    public static int getHotelItemCellLayoutId() {
        return 0;
    }

    // SKELETON: Hotel section
    public static int getHotelGalleryItemCellLayoutId() {
        return 0;
    }

    // SKELETON: Hotel section
    public static int getHotelGalleryItemCellIconId() {
        return 0;
    }

    // SKELETON: Hotel section
    public static String getHotelGalleryItemTitle() {
        return null;
    }

    // SKELETON: Hotel item details
    public static int getHotelDetailsGalleryLayoutId() {
        return 0;
    }

    // SKELETON: Hotel item details
    public static String getDetailsTextColor() {
        return null;
    }

    // SKELETON: Hotel item details
    public static String getHotelShareTextColor() {
        return null;
    }

    // SKELETON: Hotel item details
    public static Drawable getHotelShareButtonBackground() {
        return null;
    }

    // SKELETON: Hotel item details
    public static Drawable getHotelFirstBookButtonBackground() {
        return null;
    }

    // SKELETON: Hotel item details
    public static Drawable getHotelBookButtonBackground() {
        return null;
    }

    // SKELETON: City guide explore
    public static Drawable getBlackButtonBackground() {
        return null;
    }

    // SKELETON: Book contact and share
    public static String getFacebookShareBackgroundColor() {
        return null;
    }

    // SKELETON: Book contact and share
    public static String getTwitterShareBackgroundColor() {
        return null;
    }

    // SKELETON: Book contact and share
    public static String getMailShareBackgroundColor() {
        return null;
    }

    // SKELETON: Book contact and share
    public static String getKakaoShareBackgroundColor() {
        return null;
    }

    // SKELETON: Book contact and share
    public static String getPhoneContactBackgroundColor() {
        return null;
    }

    // SKELETON: Book contact and share
    public static String getMailContactBackgroundColor() {
        return null;
    }

    // SKELETON: Side-menu home and Get started
    public static int getStartedPageLayoutId() {
        return 0;
    }

    // SKELETON: Side-menu home and Get started
    public static int getStartedPagerIndicatorResId() {
        return 0;
    }

    // SKELETON: Side-menu home and Get started
    public static String getStartedTextColor() {
        return null;
    }

    // SKELETON: Side-menu home and Get started
    public static Drawable getWhiteButtonBorderBackground() {
        return null;
    }
}
