/*
 * Dialog click handler that dismisses the dialog and then deletes the stored crash files through
 * CrashLogManager. AdDialogConfirmListener sends a crash report instead.
 */
package de.evtetra.workflow.campaign;

import android.content.DialogInterface;

import de.evtetra.utils.CrashLogManager;

@SuppressWarnings( "ConstantConditions" )
class AdDialogCancelListener implements DialogInterface.OnClickListener {

    final FullscreenAdSlidingActivity activity;
    
    AdDialogCancelListener( FullscreenAdSlidingActivity activity ) {
        this.activity = activity;
    }

    @Override
    public void onClick( DialogInterface dialog, int which ) {
        
        dialog.dismiss();
        CrashLogManager.deleteCrashFiles();
    }
}
