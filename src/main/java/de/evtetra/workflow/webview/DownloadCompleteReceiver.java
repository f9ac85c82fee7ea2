/*
 * Reacts to download-complete broadcasts by opening the system downloads list when the download
 * whose id the activity holds in downloadId has succeeded. The DownloadManager is looked up lazily
 * and cached on the activity.
 */
package de.evtetra.workflow.webview;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

class DownloadCompleteReceiver extends BroadcastReceiver {

    final WebBrowseDetailsActivity activity;

    DownloadCompleteReceiver(WebBrowseDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context ctxt, Intent intent) {
        if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
            DownloadManager.Query query = new DownloadManager.Query();
            // The broadcast arrives for any finished download, so the query is narrowed to the
            // activity's own id.
            query.setFilterById(activity.downloadId);

            if (activity.downloadManager == null) {
                activity.downloadManager = (DownloadManager)activity.getSystemService(Context.DOWNLOAD_SERVICE);
            }

            if (activity.downloadManager != null) {

                Cursor c = activity.downloadManager.query(query);

                // An empty cursor, for example for an unknown id, leads to no action.
                if (c.moveToFirst()) {
                    int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);

                    if (DownloadManager.STATUS_SUCCESSFUL == c.getInt(columnIndex)) {
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        // Replaces the ACTION_VIEW given in the constructor, so the downloads list
                        // opens instead.
                        i.setAction(DownloadManager.ACTION_VIEW_DOWNLOADS);
                        activity.startActivity(i);
                    }
                }
            }
        }
    }
}
