/*
 * Dialog button handler that dismisses the dialog, then deletes the stored crash files through
 * CrashLogManager without sending a report.
 */
package de.evtetra.workflow.offers;

import android.content.DialogInterface;

import de.evtetra.utils.CrashLogManager;

class DialogDismissListener implements DialogInterface.OnClickListener {
  final OfferListActivity2 owner;
  DialogDismissListener(OfferListActivity2 owner) {
    this.owner = owner;
  }
  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
    CrashLogManager.deleteCrashFiles();
  }
}
