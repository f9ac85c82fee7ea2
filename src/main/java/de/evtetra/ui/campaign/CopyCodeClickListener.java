/*
 * Click listener that copies the current campaign's advertisement notes to the system clipboard as
 * plain text labelled "Code", then confirms with a toast.
 */
package de.evtetra.ui.campaign;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.view.View;

import com.solidmedia.R;

import de.evtetra.ui.base.DialogManager;

class CopyCodeClickListener implements View.OnClickListener {
    final CampaignDetailsFragment fragment;

    CopyCodeClickListener(CampaignDetailsFragment campaignDetailsFragment) {
        this.fragment = campaignDetailsFragment;
    }

    @Override
    @SuppressLint({"NewApi"})
    public void onClick(View view) {
        // Skipped while the fragment is detached, because getActivity supplies both the clipboard
        // service and the toast context.
        if (this.fragment.isAdded()) {
            ((ClipboardManager) this.fragment.getActivity().getSystemService("clipboard")).setPrimaryClip(ClipData.newPlainText("Code", this.fragment.campaign.getAdvertisement().getNotes()));
            DialogManager.getInstance(this.fragment.getActivity()).showToast(R.string.copy_code_to_clipboard);
        }
    }
}
