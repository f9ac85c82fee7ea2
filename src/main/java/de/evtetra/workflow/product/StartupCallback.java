/*
 * Continues the product start once login progress is done: on ready it records a session start and
 * then opens the product with the ids parsed from the link. On failure it only shows a message and
 * leaves the loading screen open.
 */
package de.evtetra.workflow.product;

import de.evtetra.application.ProgressListener;

class StartupCallback implements ProgressListener {

    final ProductDetailStarterActivity activity;
    private final int campaignId;
    private final int productId;
    private final int listId;
    private final String source;

    StartupCallback(final ProductDetailStarterActivity activity, final int campaignId, final int productId, final int listId, final String source)
    {
        this.activity = activity;
        this.campaignId = campaignId;
        this.productId = productId;
        this.listId = listId;
        this.source = source;
    }

    @Override
    public void onReady() {
        activity.sendSessionStart();

        activity.openProduct(campaignId, productId, listId, source);
    }

    @Override
    public void onFailed() {
        activity.showMessage("Startup error");
    }
}
