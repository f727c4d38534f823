/*
 * Binds one icon button for a SocialSlot in a recycler list, where the slot's type picks a remote
 * icon url, a bundled drawable and a ViewType action code. onBindViewHolder reads the icon urls
 * from the shared DataManager singleton. When a url is present, Glide loads it into the holder's
 * image view with the drawable as placeholder; otherwise the drawable is set directly. A click on
 * the image goes to the holder's adapter through onItemHolderClick with the action code, so the
 * adapter decides what the action does. SocialSlotViewHolder holds the inflated layout and the
 * single ImageView that every case writes to.
 */
package com.velnono.core.cell;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.velnono.R;
import com.velnono.core.ViewType;
import com.velnono.core.helper.DataManager;
import com.velnono.core.model.SocialSlot;

import fr.baloomba.recyclerview_helper.RecyclerCell;

public class SocialSlotCell extends RecyclerCell {

    private final static String TAG = SocialSlotCell.class.getSimpleName();

    /**
     * Slot given at construction. Only its type is read, at each bind, so this cell always binds
     * the same icon and action.
     */
    private SocialSlot mSocialSlot;

    // region -- Constructors --

    public SocialSlotCell(SocialSlot socialSlot) {
        super();
        mSocialSlot = socialSlot;
    }

    // endregion

    @Override
    public int getViewType() {
        // Every instance returns this same value whatever its slot type; the slot type is only
        // read at bind time.
        return ViewType.CELL_SOCIAL_SLOT;
    }

    @Override
    public void onBindViewHolder(final BaseHolder holder) {

        // Starts null on every bind. A case leaves it null when DataManager has no icons or the
        // getter returns null, and that null sends the case to its bundled drawable.
        String url = null;

        // A holder of any other class is left untouched, so nothing is drawn or made clickable.
        if (holder instanceof SocialSlotViewHolder) {
            final SocialSlotViewHolder socialViewHolder = (SocialSlotViewHolder) holder;
            // Switching on a null type throws NullPointerException. A type with no case here binds
            // nothing, so a recycled holder keeps the image and click listener of the slot it
            // showed before.
            switch (mSocialSlot.getType()) {
                case PHONE:
                    // Icons may not be loaded yet; checking first avoids calling a getter on null
                    // and leads to the local drawable.
                    if (DataManager.getInstance().getIcons() != null) {
                        url = DataManager.getInstance().getIcons().getContactPhoneIcon();
                    }
                    if (url != null) {
                        // The placeholder shows the bundled phone icon while the remote one loads,
                        // so the slot is not blank during the load.
                        Glide.with(holder.getContext())
                                .load(url)
                                .placeholder(R.drawable.ic_phone)
                                .into(socialViewHolder.mImageView);
                    } else {
                        // With no url, the drawable is set at once and Glide is not involved.
                        socialViewHolder.mImageView.setImageResource(R.drawable.ic_phone);
                    }
                    // Set on every bind, replacing any listener left by an earlier slot on this
                    // recycled holder, so a click reports the current slot's action.
                    socialViewHolder.mImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Passes the bound holder and the action code; the code is what tells
                            // the adapter which slot kind was tapped.
                            socialViewHolder.getAdapter().onItemHolderClick(holder, ViewType.SOCIAL_PHONE);
                        }
                    });
                    // Each break keeps a bind to one case; without it the next case would
                    // overwrite the icon and the listener.
                    break;
                // Same three steps as PHONE: the remote url if icons are loaded, the drawable as
                // fallback, and a click that reports SOCIAL_LOCATE.
                case LOCATE:
                    if (DataManager.getInstance().getIcons() != null) {
                        url = DataManager.getInstance().getIcons().getContactLocateIcon();
                    }
                    if (url != null) {
                        Glide.with(holder.getContext())
                                .load(url)
                                .placeholder(R.drawable.ic_locate)
                                .into(socialViewHolder.mImageView);
                    } else {
                        socialViewHolder.mImageView.setImageResource(R.drawable.ic_locate);
                    }
                    socialViewHolder.mImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            socialViewHolder.getAdapter().onItemHolderClick(holder, ViewType.SOCIAL_LOCATE);
                        }
                    });
                    break;
                // Mail contact slot, with the same pattern using ic_mail and SOCIAL_MAIL.
                case MAIL:
                    if (DataManager.getInstance().getIcons() != null) {
                        url = DataManager.getInstance().getIcons().getContactMailIcon();
                    }
                    if (url != null) {
                        Glide.with(holder.getContext())
                                .load(url)
                                .placeholder(R.drawable.ic_mail)
                                .into(socialViewHolder.mImageView);
                    } else {
                        socialViewHolder.mImageView.setImageResource(R.drawable.ic_mail);
                    }
                    socialViewHolder.mImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            socialViewHolder.getAdapter().onItemHolderClick(holder, ViewType.SOCIAL_MAIL);
                        }
                    });
                    break;
                // From here on the cases read the social icon getters instead of the contact ones;
                // the pattern is unchanged.
                case FACEBOOK:
                    if (DataManager.getInstance().getIcons() != null) {
                        url = DataManager.getInstance().getIcons().getSocialFacebookIcon();
                    }
                    if (url != null) {
                        // Written on one line, but the chain is the same as in the other cases:
                        // placeholder first, then the target view.
                        Glide.with(holder.getContext()).load(url)
                                .placeholder(R.drawable.ic_facebook)
                                .into(socialViewHolder.mImageView);
                    } else {
                        socialViewHolder.mImageView.setImageResource(R.drawable.ic_facebook);
                    }
                    socialViewHolder.mImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            socialViewHolder.getAdapter().onItemHolderClick(holder, ViewType.SOCIAL_FACEBOOK);
                        }
                    });
                    break;
                case TRIPADVISOR:
                    if (DataManager.getInstance().getIcons() != null) {
                        url = DataManager.getInstance().getIcons().getSocialTripAdvisorIcon();
                    }
                    if (url != null) {
                        Glide.with(holder.getContext())
                                .load(url)
                                .placeholder(R.drawable.ic_trip_advisor)
                                .into(socialViewHolder.mImageView);
                    } else {
                        socialViewHolder.mImageView.setImageResource(R.drawable.ic_trip_advisor);
                    }
                    socialViewHolder.mImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            socialViewHolder.getAdapter().onItemHolderClick(holder, ViewType.SOCIAL_TRIP_ADVISOR);
                        }
                    });
                    break;
                case PINTEREST:
                    if (DataManager.getInstance().getIcons() != null) {
                        url = DataManager.getInstance().getIcons().getSocialPinterestIcon();
                    }
                    if (url != null) {
                        Glide.with(holder.getContext())
                                .load(url)
                                .placeholder(R.drawable.ic_pinterest)
                                .into(socialViewHolder.mImageView);
                    } else {
                        socialViewHolder.mImageView.setImageResource(R.drawable.ic_pinterest);
                    }
                    socialViewHolder.mImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            socialViewHolder.getAdapter().onItemHolderClick(holder, ViewType.SOCIAL_PINTEREST);
                        }
                    });
                    break;
                case GOOGLEPLUS:
                    if (DataManager.getInstance().getIcons() != null) {
                        url = DataManager.getInstance().getIcons().getSocialGooglePlusIcon();
                    }
                    if (url != null) {
                        Glide.with(holder.getContext())
                                .load(url)
                                .placeholder(R.drawable.ic_googleplus)
                                .into(socialViewHolder.mImageView);
                    } else {
                        socialViewHolder.mImageView.setImageResource(R.drawable.ic_googleplus);
                    }
                    socialViewHolder.mImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            socialViewHolder.getAdapter().onItemHolderClick(holder, ViewType.SOCIAL_GOOGLE_PLUS);
                        }
                    });
                    break;
                case TWITTER:
                    if (DataManager.getInstance().getIcons() != null) {
                        url = DataManager.getInstance().getIcons().getSocialTwitterIcon();
                    }
                    if (url != null) {
                        Glide.with(holder.getContext())
                                .load(url)
                                .placeholder(R.drawable.ic_twitter)
                                .into(socialViewHolder.mImageView);
                    } else {
                        socialViewHolder.mImageView.setImageResource(R.drawable.ic_twitter);
                    }
                    socialViewHolder.mImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            socialViewHolder.getAdapter().onItemHolderClick(holder, ViewType.SOCIAL_TWITTER);
                        }
                    });
                    break;
                case INSTAGRAM:
                    if (DataManager.getInstance().getIcons() != null) {
                        url = DataManager.getInstance().getIcons().getSocialInstagramIcon();
                    }
                    if (url != null) {
                        Glide.with(holder.getContext())
                                .load(url)
                                .placeholder(R.drawable.ic_instagram)
                                .into(socialViewHolder.mImageView);
                    } else {
                        socialViewHolder.mImageView.setImageResource(R.drawable.ic_instagram);
                    }
                    socialViewHolder.mImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            socialViewHolder.getAdapter().onItemHolderClick(holder, ViewType.SOCIAL_INSTAGRAM);
                        }
                    });
                    break;
                case LINKEDIN:
                    if (DataManager.getInstance().getIcons() != null) {
                        url = DataManager.getInstance().getIcons().getSocialLinkedInIcon();
                    }
                    if (url != null) {
                        Glide.with(holder.getContext())
                                .load(url)
                                .placeholder(R.drawable.ic_linkedin)
                                .into(socialViewHolder.mImageView);
                    } else {
                        socialViewHolder.mImageView.setImageResource(R.drawable.ic_linkedin);
                    }
                    socialViewHolder.mImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            socialViewHolder.getAdapter().onItemHolderClick(holder, ViewType.SOCIAL_LINKEDIN);
                        }
                    });
                    break;
                case KAKAO:
                    if (DataManager.getInstance().getIcons() != null) {
                        url = DataManager.getInstance().getIcons().getSocialLinkedInIcon();
                    }
                    if (url != null) {
                        Glide.with(holder.getContext())
                                .load(url)
                                .placeholder(R.drawable.ic_social_kakao)
                                .into(socialViewHolder.mImageView);
                    } else {
                        socialViewHolder.mImageView.setImageResource(R.drawable.ic_social_kakao);
                    }
                    socialViewHolder.mImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            socialViewHolder.getAdapter().onItemHolderClick(holder, ViewType.SOCIAL_KAKAO);
                        }
                    });
                    break;
            }
        }
    }

    /**
     * Holder for one image view, built from the cell_social_slot layout.
     */
    public static class SocialSlotViewHolder extends BaseHolder {
        public ImageView mImageView;

        public SocialSlotViewHolder(ViewGroup parent) {
            super(parent, R.layout.cell_social_slot);

            // Looked up once at construction, so every bind writes to the stored view without
            // searching the view tree again.
            mImageView = (ImageView) getView().findViewById(R.id.cell_social_slot_image_view);
        }
    }
}
