/*
 * Dialog action callback used for splash messages: acting on the message finishes the splash
 * activity.
 */
package de.evtetra.workflow;

import de.evtetra.ui.base.ActionCallback;

class SplashFinishCallback implements ActionCallback
{
    final SplashBaseActivity activity;

    SplashFinishCallback(SplashBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {
        activity.finish();
    }
}
