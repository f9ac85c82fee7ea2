/*
 * Text field that takes its font from the typefaceAsset styled attribute and sends the back key
 * straight to its hosting activity, so the keyboard does not take it. Font handling matches the
 * other custom text views: the constructors that take attributes read the name and call
 * setCustomTypeface.
 */
package de.evtetra.ui.views;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.EditText;

import com.app.StyleableAttributes;
import com.solidmedia.R;
import de.evtetra.utils.TypefaceCache;

public class CustomEditTextView extends EditText {

    private static final String TAG = CustomFontTextView.class.getSimpleName();

    private Context context;

    public CustomEditTextView(Context context) {
        super(context);
        this.context = context;
    }

    public CustomEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFromAttributes(context, attrs);
        this.context = context;
    }

    public CustomEditTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initFromAttributes(context, attrs);
        this.context = context;
    }

    private void initFromAttributes(Context context, AttributeSet attrs) {
        final TypedArray values = context.obtainStyledAttributes(attrs, StyleableAttributes.CustomFontTextView);
        String fontName = values.getString(R.styleable.CustomFontTextView_typefaceAsset);
        setCustomTypeface(context, fontName);
        values.recycle();

    }


    /**
     * If TypefaceCache throws, the failure is logged and reported as false, and the typeface stays
     * unchanged.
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
     * Runs before the input method sees the key, so back is handled here instead of only closing
     * the keyboard.
     */
    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {

        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyPreIme(keyCode, event);
        }
        // When context is null, the back key is left unconsumed and goes through normal handling.
        boolean processed = false;
        if(context != null) {
            // Both the down and the up event are consumed, but only the up event calls
            // onBackPressed, so one press gives one call.
            if (event.getAction() == KeyEvent.ACTION_UP) {
                ((Activity) context).onBackPressed();
            }
            processed = true;
        }

        return processed;
    }
}
