/*
 * Builds full-screen gallery pages for a ViewPager. instantiateItem inflates one page per Media
 * item, sizes images from the pager's measured height on its first call, loads the image
 * asynchronously and adds the page to the container; destroyItem removes it again. The page view
 * itself is the key object, which isViewFromObject compares by identity.
 */
package de.evtetra.workflow.campaign;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.solidmedia.R;

import de.evtetra.base.location2.LocationOptions;
import de.evtetra.model.Media;

import java.util.ArrayList;

/**
 * Shows one page per Media item, with its image, name and caption.
 */
public class GalleryFullscreenPagerAdapter extends PagerAdapter {

    // Declare Variables
    private Context context;
    private LayoutInflater inflater;

    private ArrayList<Media> items;

    private DisplayImageOptions imageOptions;

    /**
     * Stays 0 until the first page is built, which makes it the signal to build the image options
     * once.
     */
    private int imageSize;
    private int imageWidth = 0;

    public GalleryFullscreenPagerAdapter(Context context, ArrayList<Media> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Assumes the page layout's root is a LinearLayout, as destroyItem does.
        return view == ((LinearLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Declare Variables
        TextView headlineText;
        TextView sublineText;

        ImageView imageView;

        // The inflater is fetched again for every page.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = inflater.inflate(R.layout.gallery_fullscreen_item, container, false);

        // Locate the views in gallery_fullscreen_item.xml
        imageView = (ImageView) itemView.findViewById(R.id.galleryIV);

        headlineText = (TextView) itemView.findViewById(R.id.imageHeadlineTV);
        sublineText = (TextView) itemView.findViewById(R.id.imageSublineTV);

        // resize to height
        if (imageSize == 0) {
            // Example: a pager height of 1000 gives imageSize 800 and imageWidth 10*(800/13) = 610
            // after integer division.
            imageSize = (int) (((ViewPager) container).getMeasuredHeight() * 0.8);
            imageWidth = (10 * (imageSize / 13));

            // A placeholder drawable is shown while the image loads.
            imageOptions =
                    new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.gettings_icon_2).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565)
                            .extraForDownloader(new LocationOptions(imageWidth, imageSize, true)).cacheInMemory(true).cacheOnDisk(true).build();
        }


        Media item = items.get(position);

        ImageLoader.getInstance().displayImage(item.getUrl(), imageView, imageOptions);

        headlineText.setText(item.getName());
        sublineText.setText(item.getCaption());

        ((ViewPager) container).addView(itemView);

        return itemView;
    }



    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Remove the item view from the ViewPager
        ((ViewPager) container).removeView((LinearLayout) object);
    }
}
