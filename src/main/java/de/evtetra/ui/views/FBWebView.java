/*
 * WebView that makes the soft keyboard offer a Done action for any field edited inside the page.
 */
package de.evtetra.ui.views;

import android.content.Context;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;

public class FBWebView extends WebView {

    public FBWebView(Context context, android.util.AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public android.view.inputmethod.InputConnection onCreateInputConnection(android.view.inputmethod.EditorInfo editorInfo) {

        // Set on every new input connection before delegating, so each focused field gets it.
        editorInfo.actionId = EditorInfo.IME_ACTION_DONE;
        return super.onCreateInputConnection(editorInfo);
    }
}
