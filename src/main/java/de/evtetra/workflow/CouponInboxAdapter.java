/*
 * Binds each coupon entry of the inbox list to a recycled row view. A row is inflated once with
 * its child views cached in a holder tag, and later getView calls reuse it. For each position it
 * sets the new-item marker from the viewed flag, shows either an invalid-state overlay or the
 * remaining-time text, sets the title, and asks the shared image loader for the organization logo.
 * The adapter reads the same list it hands to the ArrayAdapter superclass, so positions match the
 * backing list.
 */
package de.evtetra.workflow;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.solidmedia.R;

import de.evtetra.model.ListingEntry;
import de.evtetra.model.Organization;
import de.evtetra.ui.image.ImageOptionsFactory;
import de.evtetra.utils.ScreenUtils;
import de.evtetra.workflow.campaign.CouponActivity;

import java.util.List;

public class CouponInboxAdapter extends ArrayAdapter<ListingEntry>
{
    /**
     * Same list instance passed to the superclass; getView indexes it directly by position.
     */
    private List<ListingEntry> coupons;
    private LayoutInflater inflater;
    private Context context;

    private DisplayImageOptions imageOptions;

    public CouponInboxAdapter(Context context, int textViewResourceId, List<ListingEntry> coupons) {
        super(context, textViewResourceId,coupons);
        this.coupons = coupons;
        this.inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        // Logo options are sized 120 by 100 dp, converted to pixels once and shared by every row.
        this.imageOptions = ImageOptionsFactory.createDisplayOptions(ScreenUtils.dpToPx(120.0F), ScreenUtils.dpToPx(100.0F), false);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A recycled row already carries its holder as tag, so only a fresh row is inflated and
        // tagged.
        if (convertView == null) {
            convertView = createRowView(convertView);
        }

        CouponRowHolder rowLayout = (CouponRowHolder)convertView.getTag();

        ListingEntry item = coupons.get(position);

        if (item.getCouponId() == null) {
            rowLayout.parentView.setBackgroundColor(Color.TRANSPARENT);
        }

        if (item.isViewed()) {
            rowLayout.newItemView.setVisibility(View.GONE);
        } else {
            rowLayout.newItemView.setVisibility(View.VISIBLE);
        }

        // The coupon status doubles as the invalid reason. A value above 0 shows the overlay, and 1,
        // 2 and 3 pick coupon_abgelaufen, coupon_eingeloest and coupon_limit_erreicht. Any other
        // positive value keeps the previous image.
        bindCouponState(rowLayout, item, item.getCouponStatus());

        rowLayout.headline.setText(item.getListing().getTitle());

        String url = getImageUrl(item, convertView);

        ImageLoader.getInstance().displayImage(url, rowLayout.icon, imageOptions);

        return convertView;
    }

    /**
     * The URL stays null when the listing has no rating info or that info has no logo, and the
     * display call is still made with it.
     */
    private String getImageUrl(ListingEntry item, View convertView) {
        String url = null;
        Organization info = item.getListing().getRatingInfo();
        if (info != null && info.getLogo() != null) {
            url = info.getLogo().getUrl();
        }
        return url;
    }

    /**
     * Only a reason of zero or below binds the expiry text and hides the overlay. The positive
     * branch leaves expiresIn untouched, so a recycled row keeps whatever text it showed before.
     */
    private void bindCouponState(CouponRowHolder holder, ListingEntry coupon, int reason) {

        if (reason > 0) {
            holder.overlayFrame.setVisibility(View.VISIBLE);
            holder.overlayInvalidImage.setVisibility(View.VISIBLE);

            if (reason == 1) {
                holder.overlayInvalidImage.setImageResource(R.drawable.coupon_abgelaufen);
            } else if (reason == 2) {
                holder.overlayInvalidImage.setImageResource(R.drawable.coupon_eingeloest);
            } else if (reason == 3) {
                holder.overlayInvalidImage.setImageResource(R.drawable.coupon_limit_erreicht);
            }

        } else {

            bindExpiryText(holder, coupon);

            holder.overlayFrame.setVisibility(View.GONE);
            holder.overlayInvalidImage.setVisibility(View.GONE);
        }

    }

    private void bindExpiryText(CouponRowHolder rowLayout, ListingEntry item) {

        String[] times = CouponActivity.formatRemainingTime(item.getListing().getValidity().getEndDate()); // [days, houres, minutes]

        // Only one leading zero is stripped, so "07" becomes "7" and "0" becomes empty, which
        // drops that unit from the checks below. "00" would become "0" and still count as present.
        String days = times[0].trim();
        if (days.startsWith("0")) {
            days = days.replaceFirst("0","");
        }
        String houres = times[1].trim();
        if (houres.startsWith("0")) {
            houres = houres.replaceFirst("0","");
        }

        String minutes = times[2].trim();
        if (minutes.startsWith("0")) {
            minutes = minutes.replaceFirst("0","");
        }

        // The largest non-empty unit decides the text: days alone; otherwise hours, with minutes
        // added when present; otherwise minutes. For example, days "", hours "3" and minutes "15"
        // pick the hours-and-minutes string. If all three are empty, the previous text stays.
        if (days.length() > 0) {
            rowLayout.expiresIn.setText(String.format(context.getString(R.string.coupon_expires_in_x_days),days));
        } else if (houres.length() > 0) {
            if (minutes.length() > 0) {
                rowLayout.expiresIn.setText(String.format(context.getString(R.string.coupon_expires_in_x_houres_and_minutes),houres,minutes));
            } else {
                rowLayout.expiresIn.setText(String.format(context.getString(R.string.coupon_expires_in_x_houres),houres));
            }
        } else if (minutes.length() > 0) {
            rowLayout.expiresIn.setText(String.format(context.getString(R.string.coupon_expires_in_x_minutes),minutes));
        }
    }

    private View createRowView(View convertView) {
        // The incoming convertView is overwritten. The layout is inflated without a parent, so its
        // root's layout attributes are not resolved against the list.
        convertView = inflater.inflate(R.layout.coupon_inbox_list_row, null);
        CouponRowHolder holder = new CouponRowHolder();

        holder.headline             = (TextView)convertView.findViewById(R.id.headlineTV);
        holder.expiresIn            = (TextView)convertView.findViewById(R.id.expiresInTV);
        holder.icon                 = (ImageView) convertView.findViewById(R.id.icon);
        holder.overlayFrame         = convertView.findViewById(R.id.couponOverlayFrame);
        holder.overlayInvalidImage  = (ImageView) convertView.findViewById(R.id.couponOverlayUngueltigImageIV);
        holder.parentView           = convertView.findViewById(R.id.parentView);
        holder.newItemView          = convertView.findViewById(R.id.newInboxItemView);

        // getView reads the holder back from this tag on every later bind instead of repeating
        // findViewById.
        convertView.setTag(holder);
        return convertView;
    }


}
