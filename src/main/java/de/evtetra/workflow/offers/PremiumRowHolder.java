/*
 * Plain holder with no logic: public fields for the views of one row, which whoever binds the row
 * fills and reads. The offer card and the ad card each have their own fields, such as distance and
 * adSpaceDistance, or premiumTextContainer and adSpaceTextContainer.
 */
package de.evtetra.workflow.offers;

import android.support.v7.widget.CardView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.evtetra.ui.views.CustomFontTextView;

/**
 * View holder of a listing row: the offer card and the listing-ad card of list_row.
 */
class PremiumRowHolder {
  public ImageView          premiumLogo;
  public ImageView          icon;
  public CardView           adCardView;
  public CardView           cardView;
  public TextView           categoryName;
  public TextView           headline;
  public TextView           advertiserName;
  public TextView           distance;
  public TextView           adSpaceDistance;
  public TextView           prelive;
  public LinearLayout       rightPart;
  public RelativeLayout     premiumTextContainer;
  public RelativeLayout     adSpaceTextContainer;
  public RelativeLayout     campaignRowLayout;
  public CustomFontTextView firstLinePremium;
  public CustomFontTextView secondLinePremium;
  public CustomFontTextView firstLocation;
  public CustomFontTextView secondLocation;
}
