/*
 * Action callback that, when triggered, finishes the base activity hosting the given product
 * detail fragment.
 */
package de.evtetra.ui.campaign;

import de.evtetra.ui.base.ActionCallback;

class FinishCallback implements ActionCallback {
    final ProductDetailFragment fragment;

    FinishCallback(ProductDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAction() {
        this.fragment.baseActivity.finish();
    }
}
