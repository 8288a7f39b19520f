/*
 * A full-width frame layout whose height wraps its content; the one- and two-argument constructors
 * pass null attributes and style 0 down to the three-argument constructor, which sets those layout
 * params.
 */
package com.mopub.mobileads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class FlurryAdView extends FrameLayout {
    public FlurryAdView(final Context context) {
        this(context, null);
    }

    public FlurryAdView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlurryAdView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(params);
    }
}
