/*
 * Answers the network-error retry prompt: Yes retries the failed outcome, and No either finishes
 * the host activity or only closes the prompt.
 */
package de.evtetra.ui.base;

import de.evtetra.base.result.Outcome;

class RetryCallback implements DialogCallback
{

    final DialogManager manager;
    private final Outcome       retryRequest;
    private final boolean finishOnCancel;

    RetryCallback(DialogManager manager, Outcome retryRequest, boolean finishOnCancel)
    {
        this.manager = manager;
        this.retryRequest = retryRequest;
        this.finishOnCancel = finishOnCancel;
    }

    @Override
    public void onPositive()
    {
        retryRequest.retry();
    }

    @Override
    public void onNegative()
    {
        // finishOnCancel is true when the one-argument handleServiceError is used; the manager's
        // context must then be a HostActivity.
        if(finishOnCancel)
        {
            ((HostActivity) manager.context).finish();
        }
        else
        {
            manager.dismissDialog();
        }
    }

}
