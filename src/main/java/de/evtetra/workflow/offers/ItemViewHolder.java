/*
 * Plain holder for one item card's views: five text fields, the card and an icon, all public and
 * null until assigned.
 */
package de.evtetra.workflow.offers;

import android.support.v7.widget.CardView;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * View holder for an item card.
 */
class ItemViewHolder {

  public TextView  headline;
  public TextView  advertiserName;
  public TextView  teaserText;
  public TextView  productPrice;
  public TextView  distance;

  public CardView  cardView;

  public ImageView icon;

}
