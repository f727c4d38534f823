/*
 * Shows the hotel's primary or secondary sections as a grid with a gallery header, and opens the
 * screen for whichever cell is tapped. onCreate reads the "secondaryHotelSection" argument before
 * onCreateView uses it to choose the section list, title and analytics event. onCreateView then
 * builds the cells and the matching cellSections list, which the click listener uses to map a
 * tapped row back to its Section. That listener opens a section screen chosen by the section's
 * kind, or a dial, map, mail or link action for the social footer. A scroll listener fades the
 * host toolbar, and the lifecycle callbacks forward resume, pause and stop to the gallery cell.
 */
package com.velnono.app.hotel;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.velnono.R;
import com.velnono.app.DummyFragmentActivity;
import com.velnono.app.RoomServiceActivity;
import com.velnono.app.WebViewActivity;
import com.velnono.app.hotel.webradio.WebRadioActivity;
import com.velnono.app.instant_services.InstantServicesFragment;
import com.velnono.app.map.MapActivity;
import com.velnono.app.movie.MovieGridActivity;
import com.velnono.core.GFICellAdapter;
import com.velnono.core.ViewType;
import com.velnono.core.cell.GalleryItemCell;
import com.velnono.core.cell.HotelItemCell;
import com.velnono.core.cell.SocialItemCell;
import com.velnono.core.cell.VoucherCell;
import com.velnono.core.helper.DataManager;
import com.velnono.core.helper.DisplayUtil;
import com.velnono.core.helper.GfxUtil;
import com.velnono.core.helper.TemplateHelper;
import com.velnono.core.model.App;
import com.velnono.core.model.Section;
import com.velnono.core.model.Voucher;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import fr.baloomba.recyclerview_helper.CellAdapter;
import fr.baloomba.recyclerview_helper.CellList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HotelSectionAsFragment extends Fragment{

    private static final String TAG = HotelSectionAsFragment.class.getName();
    /**
     * Created only in onCreateView, so it is null until the first view exists; the lifecycle
     * callbacks below check for that.
     */
    private GalleryItemCell mGalleryItemCell;
    /**
     * Stays false when the fragment has no arguments, which selects the primary sections and the
     * social footer.
     */
    private boolean mIsSecondaryHotelSection = false;
    /**
     * mScrollY is the running sum of every dy the scroll listener receives; mOldY is the last
     * non-negative sum that was applied to the toolbar alpha.
     */
    private int mOldY = 0;
    private int mScrollY = 0;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_section, container, false);
        ArrayList<Section> sections;
        if (mIsSecondaryHotelSection) {
            String title = DataManager.getInstance().getApp().getHomeSecondaryHotelInfoButton();
            getActivity().setTitle(title);
            FlurryAgent.logEvent("Hotel_Section_Secondary_Opened");
            App app = DataManager.getInstance().getApp();
            sections = app.getSecondarySections();
        } else {
            String title = DataManager.getInstance().getApp().getHomeHotelInfoButton();
            getActivity().setTitle(title);
            FlurryAgent.logEvent("Hotel_Section_Opened");
            App app = DataManager.getInstance().getApp();
            sections = app.getSections();
        }

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.fragment_section_recycler_view);
        final GFICellAdapter adapter = new GFICellAdapter();
        recyclerView.setLayoutManager(TemplateHelper.getHotelLayoutManager(getActivity(), adapter));
        recyclerView.setAdapter(adapter);
        // The section of each cell after the gallery header, in cell order (filled below).
        final ArrayList<Section> cellSections = new ArrayList<Section>();
        adapter.setOnItemClickListener(new CellAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, int viewType) {

                // hotel section cell; the gallery header takes position 0
                if(viewType == ViewType.CELL_HOTEL){
                    // The gallery header sits at adapter position 0, so section rows are shifted
                    // by one; cellSections holds the section of each cell added, so a voucher
                    // section left out for want of vouchers shifts no later row.
                    Section section = cellSections.get(position-1);
                    Intent intent = null;

                    Map<String, String> articleParams = new HashMap<String, String>();
                    if (section.getId() != null) {
                        articleParams.put("SectionID", section.getId());
                        FlurryAgent.logEvent("Hotel_Section_SubSection_Opened", articleParams);
                    }
                    // Any kind not listed below, or a "webradio" section when the app has no web
                    // radio configured, leaves intent null, so the tap does nothing.
                    switch (section.getKind()) {
                        case "external":
                            intent = new Intent(getActivity(), MovieGridActivity.class);
                            break;
                        case "webradio": {
                            App app = DataManager.getInstance().getApp();
                            if (app != null && app.getWebRadio() != null) {
                                intent = new Intent(getActivity(), WebRadioActivity.class);
                                intent.putExtra("web_radio_title", section.getTitle());
                                intent.putExtra("web_radio_subtitle", section.getWebRadioSubtitle());
                                intent.putExtra("web_radio_url", section.getWebRadioURL());
                            }
                            break;
                        }
                        case "orderable":
                            intent = new Intent(getActivity(), RoomServiceActivity.class);
                            break;
                        case "externalURL": {
                            intent = new Intent(getActivity(), WebViewActivity.class);
                            intent.putExtra("url", section.get_externalURL());
                        }
                        break;
                        case "instantServices": {
                            intent = new Intent(getActivity(), DummyFragmentActivity.class);
                            intent.putExtra("fragment_name", InstantServicesFragment.class.getName());
                            intent.putExtra("PARAM_SECTION_ID", section.getId());
                            break;
                        }
                        case "bookable": {
                            intent = new Intent(getActivity(), MsHotelDetailFragmentActivity.class);
                            intent.putExtra("PARAM_SECTION_ID", section.getId());
                            break;
                        }
                        case "hotelDirectory": {
                            intent = new Intent(getActivity(), InRoomDirectoryFragmentActivity.class);
                            intent.putExtra(InRoomDirectoryFragmentActivity.PARAM_SECTION_ID, section.getId());
                            intent.putExtra(InRoomDirectoryFragmentActivity.PARAM_IMAGE_ID, section.getImagePath());
                            break;
                        }
                        default:
                            break;
                    }

                    // These two extras are added to every section launch.
                    // InRoomDirectoryFragmentActivity reads its title from "TITLE_CATEGORY".
                    if (intent != null) {
                        intent.putExtra("sectionID", section.getId());
                        intent.putExtra("TITLE_CATEGORY", section.getTitle());
                        // The slide animation is set right after the start, so it replaces the
                        // default transition for this launch.
                        startActivityForResult(intent,getResources().getInteger(R.integer.transition_speed));
                        getActivity().overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_no_anim);
                    }
                }else if(viewType == ViewType.SOCIAL_PHONE){
                    try {
                        String phonenumber = DataManager.getInstance().getHotel().getPhone();
                        Intent callIntent = new Intent(Intent.ACTION_DIAL);
                        callIntent.setData(Uri.parse("tel:" + phonenumber));
                        startActivity(callIntent);
                    } catch (ActivityNotFoundException e) {
                        Log.e(this.getClass().getName(), "Call failed", e);
                    }

                }else if(viewType == ViewType.SOCIAL_LOCATE){

                    // The map needs Google Play services. When they are missing or out of date,
                    // the library's error dialog is shown instead, with request code 1, and the
                    // map is not opened. The dialog can be null, hence the check.
                    int resultCode = GooglePlayServicesUtil
                            .isGooglePlayServicesAvailable(getActivity());
                    if (resultCode != ConnectionResult.SUCCESS) {
                        Dialog dialog = GooglePlayServicesUtil.getErrorDialog(
                                resultCode,
                                getActivity(),
                                1);
                        if (dialog != null)
                            dialog.show();
                    }

                    else {

                        Intent intent = new Intent(getActivity(), MapActivity.class);
                        startActivityForResult(intent, getResources().getInteger(R.integer.transition_speed));
                        getActivity().overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_no_anim);
                    }
                }else if(viewType == ViewType.SOCIAL_MAIL){

                    String recipient = DataManager.getInstance().getHotel().getEmail();
                    // The "message/rfc822" type limits the chooser to apps that handle mail. The
                    // hotel address is the only recipient.
                    Intent i = new Intent(Intent.ACTION_SEND);
                    i.setType("message/rfc822");
                    i.putExtra(Intent.EXTRA_EMAIL  , new String[]{recipient});
                    try {
                        startActivity(Intent.createChooser(i, "Send mail..."));
                    } catch (android.content.ActivityNotFoundException ex) {
                        Toast.makeText(getActivity(), "There are no email clients installed.", Toast.LENGTH_SHORT).show();
                    }
                } else if (viewType == ViewType.SOCIAL_FACEBOOK) {
                    FlurryAgent.logEvent("Hotel_Section_Facebook_Share_Clicked");
                    openURL(DataManager.getInstance().getApp().getFacebookURL());
                } else if (viewType == ViewType.SOCIAL_TRIP_ADVISOR) {
                    FlurryAgent.logEvent("Hotel_Section_Tripadvisor_Share_Clicked");
                    openURL(DataManager.getInstance().getApp().getTripAdvisorURL());
                } else if (viewType == ViewType.SOCIAL_PINTEREST) {
                    FlurryAgent.logEvent("Hotel_Section_Pinterest_Share_Clicked");
                    openURL(DataManager.getInstance().getApp().getPinterestURL());
                } else if (viewType == ViewType.SOCIAL_GOOGLE_PLUS) {
                    FlurryAgent.logEvent("Hotel_Section_Googleplus_Share_Clicked");
                    openURL(DataManager.getInstance().getApp().getGoogleplusURL());
                } else if (viewType == ViewType.SOCIAL_TWITTER) {
                    FlurryAgent.logEvent("Hotel_Section_Twitter_Share_Clicked");
                    openURL(DataManager.getInstance().getApp().getTwitterURL());
                } else if (viewType == ViewType.SOCIAL_INSTAGRAM) {
                    FlurryAgent.logEvent("Hotel_Section_Instragram_Share_Clicked");
                    openURL(DataManager.getInstance().getApp().getInstagramURL());
                } else if (viewType == ViewType.SOCIAL_LINKEDIN) {
                    FlurryAgent.logEvent("Hotel_Section_Linkedin_Share_Clicked");
                    openURL(DataManager.getInstance().getApp().getLinkedinURL());
                }else if (viewType == ViewType.SOCIAL_KAKAO) {
                    FlurryAgent.logEvent("Hotel_Section_Kakao_Share_Clicked");
                    openURL(DataManager.getInstance().getApp().getKakaoURL());
                }

            }
        });

        // Cell order fixes the adapter positions: the gallery header at 0, then one cell per kept
        // section, then the social footer for primary sections.
        CellList cellList = new CellList();

        mGalleryItemCell = new GalleryItemCell(getContext());
        cellList.addHeader(mGalleryItemCell);

        int nbSections = 0 ;
        if (sections != null)
            nbSections = sections.size();

        for (int i = 0; i < nbSections ; i++) {
            Section section = sections.get(i);
            // A section whose kind is "vouchers", in any letter case, becomes a VoucherCell. It is
            // added only when DataManager has at least one voucher; otherwise it gets neither a
            // cell nor an entry in cellSections.
            if (!section.getKind().equalsIgnoreCase("vouchers")) {

                HotelItemCell hotelItemCell = new HotelItemCell(section);
                // When the section count does not divide evenly by the grid span count, the last
                // section's cell takes the full row. For example, 5 sections with 2 spans gives 5
                // % 2 = 1, so the fifth cell spans 2. The count includes a vouchers section, and
                // no span is set when the last section is vouchers.
                if (i == nbSections-1 && (nbSections%adapter.getSpans())!=0)
                    hotelItemCell.setSpanSize(adapter.getSpans());
                cellList.add(hotelItemCell);
                cellSections.add(section);
            }else{
                List<Voucher> vouchers = DataManager.getInstance().getVouchers();
                if (vouchers != null && vouchers.size() > 0) {
                    cellList.add(new VoucherCell(getActivity(), section.getTitle(), vouchers));
                    cellSections.add(section);
                }
            }
        }

        if (!mIsSecondaryHotelSection)
            cellList.addFooter(new SocialItemCell());

        // The data is handed over only after every cell is in the list, so the adapter and
        // cellSections describe the same rows.
        adapter.setData(cellList);

        // scroll title with items
        final View toolbarView = getActivity().findViewById(R.id.toolbar_global);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                mScrollY = mScrollY + dy;

                if (mScrollY != mOldY) {

                    // The fade runs over half the screen height. For example, on a 1600 px screen
                    // the height is 800, so an offset of 400 gives a ratio of 0.5 and an alpha of
                    // 0.5. The ratio is passed through GfxUtil.clamp with bounds 0 and 1.
                    int height = DisplayUtil.getInstance().getScreenHeight() / 2;
                    float ratio = GfxUtil.clamp((float) (mScrollY) / height, 0, 1);

                    // The alpha is updated down to offset 0, so at the top the toolbar is opaque
                    // again.
                    if (mScrollY >= 0) {
                        mOldY = mScrollY;
                        toolbarView.setAlpha(1 - ratio);
                    }
                }
            }
        });

        // The four border views are shown only when the design defines a border colour. Their
        // colour is taken from TemplateHelper.getGridBorderColor, and Color.parseColor throws
        // IllegalArgumentException for a string it cannot parse.
        if (DataManager.getInstance().getDesign() != null && DataManager.getInstance().getDesign().getBorderColor() != null) {
            view.findViewById(R.id.fragment_section_border_left).setVisibility(View.VISIBLE);
            view.findViewById(R.id.fragment_section_border_left).setBackgroundColor(Color.parseColor(TemplateHelper.getGridBorderColor()));
            view.findViewById(R.id.fragment_section_border_top).setVisibility(View.VISIBLE);
            view.findViewById(R.id.fragment_section_border_top).setBackgroundColor(Color.parseColor(TemplateHelper.getGridBorderColor()));
            view.findViewById(R.id.fragment_section_border_right).setVisibility(View.VISIBLE);
            view.findViewById(R.id.fragment_section_border_right).setBackgroundColor(Color.parseColor(TemplateHelper.getGridBorderColor()));
            view.findViewById(R.id.fragment_section_border_bottom).setVisibility(View.VISIBLE);
            view.findViewById(R.id.fragment_section_border_bottom).setBackgroundColor(Color.parseColor(TemplateHelper.getGridBorderColor()));
        }
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateView, so the flag is set before the view decides which
        // sections to show.
        mIsSecondaryHotelSection = getArguments() != null && getArguments().getBoolean("secondaryHotelSection", false);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mGalleryItemCell != null)
            this.mGalleryItemCell.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mGalleryItemCell != null)
            this.mGalleryItemCell.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // stop is called only when the fragment itself is destroyed, not when just its view goes
        // away.
        if (mGalleryItemCell != null)
            this.mGalleryItemCell.stop();
    }

    /**
     * Opens url in any app that handles ACTION_VIEW. A null or empty url does nothing. If no app
     * can handle it, the error is logged and nothing is shown to the user.
     */
    private void openURL(String url){

        if (url != null && url.length() > 0) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            try {
                startActivity(i);
            } catch (ActivityNotFoundException e) {
                Log.e(TAG, "No app opens " + url, e);
            }
        }
    }

}
