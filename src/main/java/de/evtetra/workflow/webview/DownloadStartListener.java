/*
 * Hands each download that a page in the web view starts to the system DownloadManager. It stores
 * the manager and the returned download id on WebBrowseDetailsActivity, so both outlive this call.
 */
package de.evtetra.workflow.webview;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.webkit.DownloadListener;

class DownloadStartListener implements DownloadListener {
    final WebViewSetupRunnable owner;

    DownloadStartListener(WebViewSetupRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {

        owner.activity.downloadManager = (DownloadManager) owner.activity.getSystemService(Context.DOWNLOAD_SERVICE);

        // Only the URL is passed on; user agent, content disposition, MIME type and length are not
        // used.
        final DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        owner.activity.downloadId = owner.activity.downloadManager.enqueue(request);

    }
}
