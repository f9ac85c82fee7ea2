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
 * Views of the premium list header: adCard shows the text ad, animatedAdCard the animated ad and
 * photoPager the cube ad. AdRevealRunnable swaps placeholder and progressBar for adWebView
 * once the ad loads.
 */
class AdViewHolder {
  public CustomFontTextView title;
  public CustomFontTextView subtitle;
  public CustomFontTextView location;
  public TextView           adSpaceDistance;
  public CustomFontTextView secondLocation;
  public ImageView          placeholder;
  public ImageView          thumbnail;
  public RelativeLayout     mainContent;
  public RelativeLayout     topBar;
  public RelativeLayout     bottomBar;
  public ProgressBar        progressBar;
  public View               overlay;
  public View               loadingView;
  public CardView           adCard;
  public CardView           animatedAdCard;
  public AnimatedAdWebView  adWebView;
  public JazzyViewPager     photoPager;
}
