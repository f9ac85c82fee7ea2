/*
 * Posted by the splash activity's handler; runs the activity's onSplashFinished hook once the
 * delay expires.
 */
package de.evtetra.workflow;

class SplashDelayRunnable implements Runnable
{
    final SplashBaseActivity activity;

    SplashDelayRunnable(SplashBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.onSplashFinished();
    }
}
