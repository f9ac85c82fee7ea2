package de.evtetra.ui.campaign;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.view.View;

import com.solidmedia.R;

import de.evtetra.ui.base.DialogManager;

class CopyCodeClickListener implements View.OnClickListener {
    final CampaignDetailsFragment activity;

    CopyCodeClickListener(CampaignDetailsFragment campaignDetailsFragment) {
        this.activity = campaignDetailsFragment;
    }

    @Override
    @SuppressLint({"NewApi"})
    public void onClick(View view) {
        // getActivity() is null when detached, so both the clipboard and toast need the isAdded
        // check.
        if (this.activity.isAdded()) {
            ((ClipboardManager) this.activity.getActivity().getSystemService("clipboard")).setPrimaryClip(ClipData.newPlainText("Code", this.activity.campaign.getAdvertisement().getNotes()));
            DialogManager.getInstance(this.activity.getActivity()).showToast(R.string.copy_code_to_clipboard);
        }
    }
}
