/*
 * BaseTextView whose font comes from the typefaceAsset styled attribute or from a later
 * setCustomTypeface call. The font is loaded through TypefaceCache, and the requested asset name
 * is kept for getTypefaceAsset.
 */
package de.evtetra.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;

import com.app.StyleableAttributes;
import com.solidmedia.R;
import de.evtetra.utils.TypefaceCache;

public class CustomFontTextView extends BaseTextView {

    private static final String TAG = CustomFontTextView.class.getSimpleName();

    private String typefaceAsset;

    public CustomFontTextView(Context context) {
        super(context);
    }

    public CustomFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFromAttributes(context, attrs);
    }

    public CustomFontTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initFromAttributes(context, attrs);
    }


    private void initFromAttributes(Context context, AttributeSet attrs) {
        final TypedArray values = context.obtainStyledAttributes(attrs, StyleableAttributes.CustomFontTextView);
        String fontName = values.getString(R.styleable.CustomFontTextView_typefaceAsset);
        setCustomTypeface(context, fontName);
        values.recycle();

    }


    public boolean setCustomTypeface(Context context, String assetFilename) {

        // The name is stored before loading. After a failed load, getTypefaceAsset still returns
        // the requested file even though the typeface did not change.
        typefaceAsset = assetFilename;

        Typeface tf = null;
        try {
            tf = TypefaceCache.loadTypeface(context, assetFilename);
        } catch (Exception e) {
            Log.e(TAG, "Could not get typeface: " + e.getMessage());
            return false;
        }
        setTypeface(tf);
        return true;
    }

    /**
     * Null when the attribute was absent, or when the context-only constructor was used and
     * setCustomTypeface was never called.
     */
    public String getTypefaceAsset() {
        return typefaceAsset;
    }

}
