package de.evtetra.ui.views;

public interface AdWebViewListener {

    public void onUrlLoaded(String url);
    public void onUrlClicked(String url);

}
