package com.rensazo.mods.glgl;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * Shows a native ad: its headline, in the place the layout gives it.
 */
public class TemplateView extends AppCompatTextView {

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNativeAd(UnifiedNativeAd nativeAd) {
        setText(nativeAd.getHeadline());
    }
}
