/*
 * Answers the quit confirmation from BaseActivity.confirmQuit: confirming resets the app's paging
 * state and finishes the activity, while declining does nothing.
 */
package de.evtetra.ui.base;

import de.evtetra.application.GettingsApp;

class QuitDialogCallback implements DialogCallback
{
    private final BaseActivity activity;

    QuitDialogCallback(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositive()
    {
        GettingsApp.getInstance().resetPaging();
        activity.finish();
    }

    @Override
    public void onNegative()
    {
    }
}
