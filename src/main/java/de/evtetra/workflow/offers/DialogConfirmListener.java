/*
 * Dialog button handler that dismisses the dialog, then sends the saved crash report through
 * CrashLogManager using the owning activity.
 */
package de.evtetra.workflow.offers;

import android.content.DialogInterface;

import de.evtetra.utils.CrashLogManager;

class DialogConfirmListener implements DialogInterface.OnClickListener {
  final OfferListActivity2 owner;
  DialogConfirmListener(OfferListActivity2 owner) {
    this.owner = owner;
  }
  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
    CrashLogManager.sendCrashReport(owner);
  }
}
