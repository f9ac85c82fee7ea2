/*
 * Re-exports the CustomFontTextView attribute array of com.solidmedia.R under com.app, so the font
 * views read it through one constant.
 */
package com.app;

/**
 * The attribute sets read by the custom font views; they are declared in the app's resources.
 */
public final class StyleableAttributes {

    /** The font attribute set of CustomFontTextView, CustomEditTextView and CustomAutoCompleteTextView. */
    public static final int[] CustomFontTextView = com.solidmedia.R.styleable.CustomFontTextView;

    private StyleableAttributes() {
    }
}
