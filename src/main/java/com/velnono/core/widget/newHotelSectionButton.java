/*
 * Builds a clickable compound view from an inflated layout holding a text view and an image view,
 * then fills both from a Section. The image URL is sized to the screen width and the image view's
 * layout height, then loaded with Glide. The title's word count picks its text style. The
 * constructor must inflate before loadViews, or the child lookups find nothing.
 */
package com.velnono.core.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velnono.R;
import com.velnono.core.helper.DisplayUtil;
import com.velnono.core.helper.ImageUtil;
import com.velnono.core.model.Section;

public class newHotelSectionButton extends RelativeLayout {

    @SuppressWarnings("unused")
    private static final String TAG = newHotelSectionButton.class.getSimpleName();

    private TextView _textTextView;

    private Context _context;
    private ImageView _imageView;


    public newHotelSectionButton(Context context) {
        this(context, null);
    }

    public newHotelSectionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        _context=context;
        // Attaching to this view puts tvText and image_view among its children, so findViewById in
        // loadViews can find them.
        LayoutInflater.from(context).inflate(R.layout.new_hotel_section_button, this, true);
        setClickable(true);
        loadViews();
    }



    /**
     * A null section leaves the view as it was.
     */
    public void setContent(Section section) {
        if (section != null) {
            int imageCropWidth = DisplayUtil.getInstance().getScreenWidth();
            // The crop height is the image view's height from the inflated layout params.
            int imageCropHeight = _imageView.getLayoutParams().height;
            String finalImagePath = ImageUtil.urlForSize(section.getImagePath(), imageCropWidth, imageCropHeight);
            Glide.with(_context).load(finalImagePath).into(_imageView);
            if(section.getTitle()!=null){
                setText(section.getTitle());
            }
            else{
                // A null title clears any earlier text.
                setText("");
            }
            // Single-word titles are shown on one line, upper-cased and truncated at the end
            if(section.getTitle()!=null){
                // "Spa" and "Spa " both give one part, since split drops trailing empty strings;
                // "Sea View" gives two.
                if(section.getTitle().split(" ").length==1){
                   _textTextView.setSingleLine(true);
                    _textTextView.setAllCaps(true);
                    _textTextView.setEllipsize(TextUtils.TruncateAt.END);
                } else {
                    // The multi-line settings are set explicitly to undo a one-word style left
                    // from an earlier call.
                    _textTextView.setSingleLine(false);
                    _textTextView.setAllCaps(false);
                    _textTextView.setEllipsize(null);
                }
            }
        }
    }


    private void loadViews() {
        _textTextView = (TextView) findViewById(R.id.tvText);
        _imageView = (ImageView) findViewById(R.id.image_view);
    }

    public void setText(String specialTitle) {
        _textTextView.setText(specialTitle);
    }

    public void setText(int resId) {
        _textTextView.setText(resId);
    }
    public void setImage(int resImage){
        _imageView.setImageResource(resImage);
    }
}
