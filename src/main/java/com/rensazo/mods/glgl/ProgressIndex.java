/*
 * A WebView subclass whose three constructors, for code and for XML inflation, all end in one
 * setup step that clears the background and hides both scrollbars.
 */
package com.rensazo.mods.glgl;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class ProgressIndex extends WebView {

    public ProgressIndex(Context context) {
        super(context);
        init();
    }

    public ProgressIndex(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    public ProgressIndex(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Colour value zero is fully transparent, so whatever lies behind the view shows through.
        setBackgroundColor(0);
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
    }
}
