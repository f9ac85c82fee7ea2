package de.evtetra.workflow.offers;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jfeinstein.jazzyviewpager.JazzyViewPager;

import de.evtetra.ui.views.AnimatedAdWebView;
import de.evtetra.ui.views.CustomFontTextView;

/**
 * Card with front and back faces. AdRevealRunnable swaps placeholder and progressBar for adWebView
 * once the ad loads.
 */
class AdViewHolder {
  public CustomFontTextView title;
  public CustomFontTextView subtitle;
  public CustomFontTextView location;
  public TextView           price;
  public CustomFontTextView distance;
  public ImageView          placeholder;
  public ImageView          thumbnail;
  public RelativeLayout     mainContent;
  public RelativeLayout     topBar;
  public RelativeLayout     bottomBar;
  public ProgressBar        progressBar;
  public View               overlay;
  public View               divider;
  public CardView           cardFront;
  public CardView           cardBack;
  public AnimatedAdWebView  adWebView;
  public JazzyViewPager     photoPager;
}
