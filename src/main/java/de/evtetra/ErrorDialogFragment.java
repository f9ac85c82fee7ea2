package de.evtetra;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * Shows a prepared error dialog.
 */
public class ErrorDialogFragment extends DialogFragment {

    // Global field to contain the error dialog
    private Dialog dialog = null;

    /**
     * Default constructor. Sets the dialog field to null
     */
    public ErrorDialogFragment() {
        super();
    }

    /**
     * Set the dialog to display
     * @param dialog An error dialog
     */
    public void setDialog(Dialog dialog) {
        
         this.dialog = dialog;
     }

    /*
     * This method must return a Dialog to the DialogFragment.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Returns whatever setDialog stored; after the fragment is recreated only the constructor
        // runs, so the field is null.
        return dialog;
    }
}
