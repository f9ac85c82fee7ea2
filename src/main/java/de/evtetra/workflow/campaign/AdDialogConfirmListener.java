/*
 * Dialog click handler that dismisses the dialog and then has CrashLogManager send a crash report,
 * passing the owning activity. The which argument is ignored, so every button wired to it behaves
 * the same.
 */
package de.evtetra.workflow.campaign;

import android.content.DialogInterface;

import de.evtetra.utils.CrashLogManager;

@SuppressWarnings( "ConstantConditions" )
class AdDialogConfirmListener implements DialogInterface.OnClickListener {

    final FullscreenAdSlidingActivity activity;
    
    AdDialogConfirmListener( FullscreenAdSlidingActivity activity ) {
        this.activity = activity;
    }

    @Override
    public void onClick( DialogInterface dialog, int which ) {
        
        dialog.dismiss();
        CrashLogManager.sendCrashReport( activity );
    }
}
