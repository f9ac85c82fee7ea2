/*
 * Swaps a WebView's layout for the page's full-screen video view. onShowCustomView keeps the view
 * and its callback, hides nonVideoLayout and adds the view at full size to videoLayout.
 * onHideCustomView undoes those steps and clears both fields, so videoView is non-null exactly
 * while in full screen. onBackPressed lets the activity's back handling leave full screen by the
 * same path.
 */
package de.evtetra.workflow.webview;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;

/**
 * Chrome client that shows a page's full-screen video in the video layout, hiding the normal
 * layout meanwhile, and tells the FullscreenListener when it enters or leaves full screen.
 */
public class VideoEnabledWebChromeClient extends WebChromeClient {

    private final View nonVideoLayout;
    private final ViewGroup videoLayout;

    private View videoView;
    private CustomViewCallback videoViewCallback;
    private FullscreenListener fullscreenListener;

    public VideoEnabledWebChromeClient(View nonVideoLayout, ViewGroup videoLayout) {
        this.nonVideoLayout = nonVideoLayout;
        this.videoLayout = videoLayout;
    }

    public void setOnToggledFullscreen(FullscreenListener listener) {
        this.fullscreenListener = listener;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        if (videoView != null) {
            // Already full screen: the page asks again, so the new view is refused.
            callback.onCustomViewHidden();
            return;
        }

        videoView = view;
        videoViewCallback = callback;

        // INVISIBLE keeps the normal layout's size and state under the video.
        nonVideoLayout.setVisibility(View.INVISIBLE);
        videoLayout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        videoLayout.setVisibility(View.VISIBLE);

        if (fullscreenListener != null) {
            fullscreenListener.onFullscreenToggled(true);
        }
    }

    @Override
    public void onHideCustomView() {
        if (videoView == null) {
            return;
        }

        videoLayout.setVisibility(View.INVISIBLE);
        videoLayout.removeView(videoView);
        nonVideoLayout.setVisibility(View.VISIBLE);

        if (videoViewCallback != null) {
            // Called only after the view is out of the layout, so the WebView hears of the hide
            // once the video is gone.
            videoViewCallback.onCustomViewHidden();
        }

        // Cleared before the listener runs, so a listener that checks sees the client out of full
        // screen, and a second hide returns early.
        videoView = null;
        videoViewCallback = null;

        if (fullscreenListener != null) {
            fullscreenListener.onFullscreenToggled(false);
        }
    }

    /**
     * Leaves full screen if a video is shown.
     *
     * @return true when back was used to leave full screen
     */
    public boolean onBackPressed() {
        if (videoView != null) {
            // Takes the same path as a hide from the page, so the listener is told false here too.
            onHideCustomView();
            return true;
        }
        return false;
    }
}
