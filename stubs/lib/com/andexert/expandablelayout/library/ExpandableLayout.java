/*
 * Stand-in for traex's ExpandableLayout: the served 1.3 lacks getHeaderRelativeLayout() and
 * getContentRelativeLayout(), which the app calls. A header and a content area, each inflated from
 * the el_headerLayout / el_contentLayout attributes; a tap on the header shows or hides the content.
 */
package com.andexert.expandablelayout.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.velnono.R;

public class ExpandableLayout extends LinearLayout {
    private final RelativeLayout mHeaderLayout;
    private final RelativeLayout mContentLayout;

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mHeaderLayout = new RelativeLayout(context);
        mContentLayout = new RelativeLayout(context);
        addView(mHeaderLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(mContentLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ExpandableLayout);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(array.getResourceId(R.styleable.ExpandableLayout_el_headerLayout, 0), mHeaderLayout, true);
        inflater.inflate(array.getResourceId(R.styleable.ExpandableLayout_el_contentLayout, 0), mContentLayout, true);
        array.recycle();
        mContentLayout.setVisibility(GONE);
        mHeaderLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The content shows or hides at once here; the library animates the opening and
                // closing.
                mContentLayout.setVisibility(mContentLayout.getVisibility() == VISIBLE ? GONE : VISIBLE);
            }
        });
    }

    /** The view inflated from el_headerLayout, inside its holder. */
    public RelativeLayout getHeaderRelativeLayout() {
        return mHeaderLayout;
    }

    /** The view inflated from el_contentLayout, inside its holder. */
    public RelativeLayout getContentRelativeLayout() {
        return mContentLayout;
    }

    /** Opens the content. */
    public void show() {
        mContentLayout.setVisibility(VISIBLE);
    }
}
