package de.evtetra.workflow.offers;

import android.support.v7.widget.CardView;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * View holder for an item card.
 */
class ItemViewHolder {

  /**
   * Plain field holder. Nothing here fills the fields, so each may be null until assigned.
   */
  public TextView  title;
  public TextView  subtitle;
  public TextView  location;
  public TextView  price;
  public TextView  distance;

  public CardView  card;

  public ImageView image;

}
