/*
 * Builds the detail screen for one hotel section item, which arrives as a serialized
 * ChildrenElement under the argument key "child". onCreate reads the item. onViewCreated fills in
 * the cover image, title, price, description, PDF buttons and feature lines, logs analytics
 * events, and wires the book and share buttons. It then decides which of the three tab labels and
 * separators to show. setOption switches between the description, features and PDF panes, and
 * onViewCreated calls it last so the description pane is visible first. The book button's action
 * string picks which activity opens, falling back to lookChildrenParametersToKnowWhatDo when no
 * known action applies.
 */
package com.velnono.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.flurry.android.FlurryAgent;
import com.velnono.R;
import com.velnono.app.hotel.RequestRoomViewForm;
import com.velnono.app.other.ContactActivity;
import com.velnono.app.other.ShareActivity;
import com.velnono.core.helper.CurrencyUtils;
import com.velnono.core.helper.DataManager;
import com.velnono.core.helper.DisplayUtil;
import com.velnono.core.helper.GFIStringUtil;
import com.velnono.core.helper.ImageUtil;
import com.velnono.core.helper.ShareMessage;
import com.velnono.core.helper.ViewUtils;
import com.velnono.core.model.ChildrenElement;
import com.velnono.core.model.Pdf;
import com.velnono.core.widget.FeaturesRoomViewLine;
import com.velnono.core.widget.PdfRoomViewButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class NewRoomViewFragment extends Fragment {
	/**
	 * Item shown by this fragment. It is null when no arguments were supplied, and then
	 * onViewCreated only logs the read event and leaves the layout unfilled.
	 */
	private ChildrenElement _children;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (getArguments() != null) {
			// A missing "child" key leaves the field null.
			_children = (ChildrenElement) getArguments().getSerializable("child");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is inflated without attaching it to container, because the fragment manager
		// adds it itself.
		return inflater.inflate(R.layout.fragment_default_details_view, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		if (view == null) {
			return;
		}

		ImageView image = (ImageView) view.findViewById(R.id.room_cover_image);
		// This container is hidden near the end of setup when only one of the three tab labels
		// stays visible.
		LinearLayout linearLayoutButtonContainer = (LinearLayout) view.findViewById(R.id.linear_layour_button_container);

		View swipeSeparator = view.findViewById(R.id.swipe_button_separator);
		View swipeSeparator2 = view.findViewById(R.id.swipe_button_separator2);
		LinearLayout swipeBar = (LinearLayout) view.findViewById(R.id.swipe_left_right_bar);

		// The read event is logged even when there is no item, in which case the parameter map is
		// empty.
		Map<String, String> articleParams = new HashMap<String, String>();
		if (_children != null) articleParams.put("ItemId", _children.getId());
		FlurryAgent.logEvent("Hotel_Section_Item_Read", articleParams);

		if (_children != null) {
			String[] gallery = _children.getGallery();
			if (gallery != null && gallery.length > 0) {
				// Only the first gallery image is used as the cover. It is requested at full
				// screen width and at 230dp converted to pixels for height.
				String url = ImageUtil.urlForSize(gallery[0], DisplayUtil.getInstance().getScreenWidth(),
				                                  Math.round(DisplayUtil.dpTopx(230, getActivity())));
				Glide.with(this).load(url).into(image);
				// Tapping the cover opens the gallery for this item, identified by its parent
				// section id and its own id.
				image.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Map<String, String> articleParams = new HashMap<String, String>();
						if (_children != null && _children.getId() != null) {
							articleParams.put("ItemId", _children.getId());
							FlurryAgent.logEvent("Hotel_Section_Item_Gallery_Opened", articleParams);
						}
						Intent intent = new Intent(getActivity(), GalleryRoomImages.class);
						intent.putExtra("sectionID", _children.getParent());
						intent.putExtra("childrenID", _children.getId());
						startActivity(intent);
					}
				});
			}

		    TextView titleTextView = (TextView) view.findViewById(R.id.room_title_text_view);
		    titleTextView.setText(_children.getName());

		    // A price type of "numeric" is formatted as a number in the app's currency. Any other
		    // type, including null, is formatted as text.
		    String price = CurrencyUtils.getPriceFormattedByCurrency("numeric".equals(_children.getPriceType()) ? CurrencyUtils.PriceType.NUMERIC
			                       : CurrencyUtils.PriceType.TEXT, _children.getPrice(), DataManager.getInstance().getApp().getCurrency());
		    TextView textViewPrice = (TextView) view.findViewById(R.id.price_room_text_view);

		    // The price text is written only when hideViewsIfEmptyText returns false, so an empty
		    // price never reaches the view.
		    if (!ViewUtils.hideViewsIfEmptyText(price, textViewPrice)) {
			    textViewPrice.setText(price);
		    }
			
			TextView canSwipeTextView = (TextView) view.findViewById(R.id.can_swipe_text_view);
			canSwipeTextView.setText(GFIStringUtil.GFIgetString("hotelSectionItemSwipeText"));

		    TextView descriptionTextView = (TextView) view.findViewById(R.id.description_room_component);
		    descriptionTextView.setText(_children.getBody());

			// PDF
			if (_children != null && _children.getPdfs() != null && _children.getPdfs().size() > 0) {
				for (int i = 0; i < _children.getPdfs().size(); i++) {
					Pdf pdf = _children.getPdfs().get(i);
					// A PDF gets a button only if it has a name and at least one non-empty url or
					// default url. Other PDFs are skipped without notice.
					if (pdf.getName() != null && pdf.getName().length() > 0 &&
						((pdf.getUrl() != null && pdf.getUrl().length() > 0) || (pdf.getDefaultUrl() != null && pdf.getDefaultUrl().length() > 0))) {
						PdfRoomViewButton pdfButton = new PdfRoomViewButton(getActivity());
						pdfButton.setContent(pdf);
						((LinearLayout) view.findViewById(R.id.pdf_room_component)).addView(pdfButton);
					}
				}
			}

			// Features
			if (_children != null && _children.getFeatures() != null && _children.getFeatures().length > 0) {
				// Each feature string becomes one line in the features pane, in array order.
				for (int i = 0; i < _children.getFeatures().length; i++) {
					FeaturesRoomViewLine featureLine = new FeaturesRoomViewLine(getActivity());
					featureLine.setContent(_children.getFeatures()[i]);
					((LinearLayout) view.findViewById(R.id.features_room_component)).addView(featureLine);
				}
			}

		    // Buttons
			Button buttonBookNow = (Button) view.findViewById(R.id.book_now_button);
		    LinearLayout buttonShare = (LinearLayout) view.findViewById(R.id.share_button);
			TextView textViewShare = (TextView) view.findViewById(R.id.share_text_view);
			// Visibility and custom titles apply only when both button configs exist. If either is
			// missing, both buttons keep their layout visibility and get the localized default
			// labels.
			if (_children.getBookButton() != null && _children.getShareButton() != null) {
				buttonShare.setVisibility((_children.getShareButton().isActive()) ? View.VISIBLE : View.GONE);
				buttonBookNow.setVisibility((_children.getBookButton().isActive()) ? View.VISIBLE : View.GONE);

			    if (_children.getBookButton().getTitle() != null && !_children.getBookButton().getTitle().isEmpty()) {
			        buttonBookNow.setText(_children.getBookButton().getTitle());
			    } else {
					buttonBookNow.setText(GFIStringUtil.GFIgetString("hotelTourBookNow"));
			    }

			    if (_children.getShareButton().getTitle() != null && !_children.getShareButton().getTitle().isEmpty()) {
					textViewShare.setText(_children.getShareButton().getTitle());
			    } else {
				    textViewShare.setText(GFIStringUtil.GFIgetString("hotelSectionItemShareText"));
			    }
			} else {
				buttonBookNow.setText(GFIStringUtil.GFIgetString("hotelTourBookNow"));
				textViewShare.setText(GFIStringUtil.GFIgetString("hotelSectionItemShareText"));
			}

		    buttonBookNow.setOnClickListener(new View.OnClickListener() {
			    @Override
			    public void onClick(View v) {
                    // The action string chooses the target. "url" opens the web view at the
                    // button's URL, "other" opens the generic booking form, "form" opens the room
                    // request form, "contact" opens the contact screen with the button's phone and
                    // email, and "video" opens the video player. An unknown or null action, or a
                    // missing button config, falls back to lookChildrenParametersToKnowWhatDo.
                    if (_children.getBookButton() != null) {
                        String action = _children.getBookButton().getAction();
                        if (action != null && action.equals("url")) {
                            Intent intent = new Intent(getActivity(), WebViewActivity.class);
                            intent.putExtra("url", _children.getBookButton().getUrl());
                            startActivityForResult(intent, getResources().getInteger(R.integer.transition_speed));
                            getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        } else if (action != null && action.equals("other")) {
                            Intent intent = new Intent(getActivity(), GenericBookRoomFormActivity.class);
                            // Concatenating with "" turns the ids into strings, so a null id
                            // becomes the text "null". The "form" branch instead passes the ids
                            // unchanged.
                            intent.putExtra("sectionID", "" + _children.getParent());
                            intent.putExtra("childrenID", "" + _children.getId());
                            startActivityForResult(intent, getResources().getInteger(R.integer.transition_speed));
                            getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        } else if (action != null && action.equals("form")) {
                            Intent intent = new Intent(getActivity(), RequestRoomViewForm.class);
                            intent.putExtra("sectionID", _children.getParent());
                            intent.putExtra("childrenID", _children.getId());
                            startActivityForResult(intent, getResources().getInteger(R.integer.transition_speed));
                            getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        } else if (action != null && action.equals("contact")) {
                            Intent intent = new Intent(getActivity(), ContactActivity.class);
                            intent.putExtra("phone", _children.getBookButton().getPhone());
                            intent.putExtra("email", _children.getBookButton().getEmail());
                            intent.putExtra("title", _children.getName());
                            startActivity(intent);
                        } else if (action != null && action.equals("video")) {
                            // With a "video" action but no full video URL, the tap does nothing.
                            if (_children.getBookButton() != null && _children.getBookButton().getFullVideoURL() != null && _children.getBookButton().getFullVideoURL().length() > 0) {
                                Intent intent = new Intent(getActivity(), MediaVideoActivity.class);
                                intent.putExtra("VIDEO_URL", _children.getBookButton().getFullVideoURL());
                                startActivity(intent);
                            }
                        } else {
                            lookChildrenParametersToKnowWhatDo();
                        }
                    } else {
                        lookChildrenParametersToKnowWhatDo();
                    }
                }
		    });

		    buttonShare.setOnClickListener(new View.OnClickListener() {
			    @Override
			    public void onClick(View view) {
				    Intent intent = new Intent(getActivity(), ShareActivity.class);
				    // The share message carries the item id, name, the link from getShareUrl, a
				    // localized caption and the body. getShareUrl returns null when app data is
				    // not loaded.
				    intent.putExtra("shareMessage",
				                    new ShareMessage(_children.getId(), _children.getName(), getShareUrl(),
				                                     GFIStringUtil.GFIgetString("facebookHotelShareCaption"), _children.getBody(), ""));
				    startActivity(intent);
			    }
		    });

		    // hide editor's labels if they contain no data
		    if (_children.getPdfs() == null || _children.getPdfs().isEmpty()) {
		        view.findViewById(R.id.pdf_image_view).setVisibility(View.GONE);
		    }
		    // A single feature that is empty or a single space counts as no features, so its tab
		    // label is hidden too.
		    if (_children.getFeatures() == null || _children.getFeatures().length == 0) {
		        view.findViewById(R.id.features_title_text_view).setVisibility(View.GONE);
		    } else if (_children.getFeatures().length == 1 && (_children.getFeatures()[0].equals("") || _children.getFeatures()[0].equals(" "))) {
		        view.findViewById(R.id.features_title_text_view).setVisibility(View.GONE);
		    }

			// The swipe hint bar and both of its separators are hidden when the parent section
			// holds fewer than two items, since there is nothing to swipe to. If the parent is
			// missing from the map, they stay visible.
			if (DataManager.getInstance() != null && DataManager.getInstance().getChildrens() != null &&
			    DataManager.getInstance().getChildrens().containsKey(_children.getParent()) &&
				DataManager.getInstance().getChildrens().get(_children.getParent()).size() < 2) {
				swipeSeparator.setVisibility(View.GONE);
				swipeSeparator2.setVisibility(View.GONE);
				swipeBar.setVisibility(View.GONE);
			}

			// Both separators start hidden and are shown again below, depending on how many tab
			// labels remain visible.
			view.findViewById(R.id.item_first_separator).setVisibility(View.GONE);
			view.findViewById(R.id.item_second_separator).setVisibility(View.GONE);

			// itemsDisplayed counts the visible labels and then the separators shown. With two
			// labels the count is 2, the first separator shows and the count rises to 3, which is
			// not above 3, so the second separator stays hidden. With three labels the count
			// becomes 4 after the first separator, which shows the second. With one label no
			// separator shows and the count stays 1, which hides the label container.
			int itemsDisplayed = 0;
		    if (view.findViewById(R.id.description_title_text_view).getVisibility() == View.VISIBLE) {
			    itemsDisplayed++;
		    }
		    if (view.findViewById(R.id.features_title_text_view).getVisibility() == View.VISIBLE) {
			    itemsDisplayed++;
		    }
		    if (view.findViewById(R.id.pdf_image_view).getVisibility() == View.VISIBLE) {
			    itemsDisplayed++;
		    }

			if (itemsDisplayed > 1) {
				view.findViewById(R.id.item_first_separator).setVisibility(View.VISIBLE);
				itemsDisplayed++;
			}
			if (itemsDisplayed > 3) {
				itemsDisplayed++;
				view.findViewById(R.id.item_second_separator).setVisibility(View.VISIBLE);
			}

		    if (itemsDisplayed == 1) {
			    linearLayoutButtonContainer.setVisibility(View.GONE);
		    }
			// Each label tap switches the visible pane through setOption.
			view.findViewById(R.id.description_title_text_view).setOnClickListener(new View.OnClickListener() {
			    @Override
			    public void onClick(View v) {
				    setOption(Option.DESCRIPTION);
			    }
		    });
			view.findViewById(R.id.features_title_text_view).setOnClickListener(new View.OnClickListener() {
			    @Override
			    public void onClick(View view) {
				    setOption(Option.FEATURES);
			    }
		    });
		    view.findViewById(R.id.pdf_image_view).setOnClickListener(new View.OnClickListener() {
			    @Override
			    public void onClick(View view) {
				    setOption(Option.PDF);
			    }
		    });

			// Starting on the description pane leaves exactly one pane visible after setup.
			setOption(Option.DESCRIPTION);
	    }
    }

	/**
	 * Fallback for the book button. When the item has an external URL, the method logs it and
	 * opens it in the web view; otherwise it opens the generic booking form with the parent and
	 * item ids passed as strings.
	 */
	private void lookChildrenParametersToKnowWhatDo() {
		if (_children.getExternalURL() != null && _children.getExternalURL().length() > 0) {
			Map<String, String> articleParams = new HashMap<String, String>();
			if (_children != null && _children.getExternalURL() != null) {
				articleParams.put("URL", _children.getExternalURL());
				FlurryAgent.logEvent("Hotel_Section_External_URL_Opened", articleParams);
			}
			Intent intent = new Intent(getActivity(), WebViewActivity.class);
			intent.putExtra("url", _children.getExternalURL());
			startActivityForResult(intent, getResources().getInteger(R.integer.transition_speed));
			getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		} else {
			Intent intent = new Intent(getActivity(), GenericBookRoomFormActivity.class);
			intent.putExtra("sectionID", "" + _children.getParent());
			intent.putExtra("childrenID", "" + _children.getId());
			startActivityForResult(intent, getResources().getInteger(R.integer.transition_speed));
			getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		}
	}

	/**
	 * Builds the item's share link from the app id and the item id with a fixed language
	 * parameter. Returns null when DataManager or its app is unavailable.
	 */
	private String getShareUrl() {
		if (DataManager.getInstance() != null && DataManager.getInstance().getApp() != null) {
			return "http://share.example/share/" + DataManager.getInstance().getApp().getId() + "/hotelSection/" + _children.getId() + "?lang=en";
		} else {
			return null;
		}
	}

	/**
	 * Shows only the pane matching opt, makes its label fully opaque and dims the other two labels
	 * to 0.8 alpha. Does nothing when the fragment has no view, as after onDestroyView.
	 */
	private void setOption(Option opt) {
		if (getView() != null) {
			switch (opt) {
				case DESCRIPTION:
					getView().findViewById(R.id.description_title_text_view).setAlpha(1);
					getView().findViewById(R.id.features_title_text_view).setAlpha(0.8f);
					getView().findViewById(R.id.pdf_image_view).setAlpha(0.8f);
					getView().findViewById(R.id.description_room_component).setVisibility(View.VISIBLE);
					getView().findViewById(R.id.pdf_room_component).setVisibility(View.GONE);
					getView().findViewById(R.id.features_room_component).setVisibility(View.GONE);
					break;
				case FEATURES:
					getView().findViewById(R.id.description_title_text_view).setAlpha(0.8f);
					getView().findViewById(R.id.features_title_text_view).setAlpha(1);
					getView().findViewById(R.id.pdf_image_view).setAlpha(0.8f);
					getView().findViewById(R.id.description_room_component).setVisibility(View.GONE);
					getView().findViewById(R.id.pdf_room_component).setVisibility(View.GONE);
					getView().findViewById(R.id.features_room_component).setVisibility(View.VISIBLE);
					break;
				case PDF:
					getView().findViewById(R.id.description_title_text_view).setAlpha(0.8f);
					getView().findViewById(R.id.features_title_text_view).setAlpha(0.8f);
					getView().findViewById(R.id.pdf_image_view).setAlpha(1);
					getView().findViewById(R.id.description_room_component).setVisibility(View.GONE);
					getView().findViewById(R.id.pdf_room_component).setVisibility(View.VISIBLE);
					getView().findViewById(R.id.features_room_component).setVisibility(View.GONE);
					break;
			}
		}
	}

	/**
	 * The three panes that the label row switches between.
	 */
	private enum Option {
		DESCRIPTION, FEATURES, PDF
	}
}
