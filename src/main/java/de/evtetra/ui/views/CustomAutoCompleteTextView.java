/*
 * Autocomplete field that takes its font from the typefaceAsset styled attribute and opens its
 * suggestion list as soon as it gains focus. The constructors that take attributes read the font
 * name and apply it through setCustomTypeface. The context-only constructor keeps the default
 * font.
 */
package de.evtetra.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.AutoCompleteTextView;

import com.app.StyleableAttributes;
import com.solidmedia.R;
import de.evtetra.utils.TypefaceCache;

public class CustomAutoCompleteTextView extends AutoCompleteTextView {

    private static final String TAG = CustomFontTextView.class.getSimpleName();

    private Context context;

    public CustomAutoCompleteTextView(Context context) {
        super(context);
        this.context = context;
    }

    public CustomAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFromAttributes(context, attrs);
        this.context = context;
    }

    public CustomAutoCompleteTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initFromAttributes(context, attrs);
        this.context = context;
    }

    private void initFromAttributes(Context context, AttributeSet attrs) {
        // The styled array is recycled after reading, as TypedArray requires. The font name is
        // null when the attribute is absent.
        final TypedArray values = context.obtainStyledAttributes(attrs, StyleableAttributes.CustomFontTextView);
        String fontName = values.getString(R.styleable.CustomFontTextView_typefaceAsset);
        setCustomTypeface(context, fontName);
        values.recycle();

    }


    /**
     * If TypefaceCache throws, the error is logged, the current typeface stays and the method
     * returns false. Otherwise it applies the loaded typeface and returns true.
     */
    public boolean setCustomTypeface(Context context, String assetFilename) {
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
     * Always true, so filtering runs for any text length, an empty field included, without waiting
     * for a threshold.
     */
    @Override
    public boolean enoughToFilter() {
        return true;
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);

        // on entering perform filter on current text and drop it
        if (focused) {

            // Without an adapter there is nothing to filter, so gaining focus changes nothing.
            // With one, the current text, even when empty, is filtered and the list is shown.
            if (getAdapter() != null) {
                performFiltering(getText(), 0);
                showDropDown();
            }
        }
    }
}
