/*
 * Shows the locator-failed dialog of the timed-out task's activity; LocationTimeoutTask posts it
 * to the UI thread.
 */
package de.evtetra.ui.base;

class ShowLocatorFailedTask implements Runnable
{
    private final LocationTimeoutTask task;

    ShowLocatorFailedTask(LocationTimeoutTask task) {
        this.task = task;
    }
    @Override
    public void run()
    {
        task.activity.createLocatorFailedDialog().show();
    }
}
