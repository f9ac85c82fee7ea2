/*
 * Sizes an ad page's views once its container has been laid out, then loads the ad's full-size
 * image. On the first layout pass it unregisters itself and derives a 10:13 width and height from
 * the container height, or from a height already stored on the CampaignPagerAdapter. It caps that
 * size at the app's maximum image size and writes the size and two image option sets back onto the
 * adapter, where other pages pick them up. It then applies the size to four views and starts the
 * image load.
 */
package de.evtetra.workflow.campaign;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.solidmedia.R;

import de.evtetra.application.AppBootstrap;
import de.evtetra.base.location2.LocationOptions;
import de.evtetra.model.Listing;
import de.evtetra.model.Card;
import de.evtetra.ui.image.ImageOptionsFactory;
import de.evtetra.ui.views.AnimatedAdWebView;
import de.evtetra.workflow.ImageLoadedListener;

@SuppressWarnings( "ConstantConditions" )
class AdLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final CampaignPagerAdapter owner;
    private final ViewGroup container;
    private final RelativeLayout textContainer;
    private final RelativeLayout innerLayout;
    private final View adView;
    private final AnimatedAdWebView webView;
    private final Listing location;
    private final ImageView imageView;
    private final RelativeLayout belowImageTextContainer;

    AdLayoutListener(
        CampaignPagerAdapter owner,
        ViewGroup container,
        RelativeLayout textContainer,
        RelativeLayout innerLayout,
        View adView,
        AnimatedAdWebView webView,
        Listing location,
        ImageView imageView,
        RelativeLayout belowImageTextContainer
    ) {
        this.owner = owner;
        this.container = container;
        this.textContainer = textContainer;
        this.innerLayout = innerLayout;
        this.adView = adView;
        this.webView = webView;
        this.location = location;
        this.imageView = imageView;
        this.belowImageTextContainer = belowImageTextContainer;
    }

    @Override
    @SuppressLint( "NewApi" )
    public void onGlobalLayout() {

        // Removing itself first makes this a one-shot listener; without it every later layout pass
        // would resize the views and restart the image load. Before Jelly Bean only the older,
        // differently named removal method exists.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            //noinspection deprecation
            container.getViewTreeObserver().removeGlobalOnLayoutListener( this );
        } else {
            container.getViewTreeObserver().removeOnGlobalLayoutListener( this );
        }

        // Seitenverhältnis 10:13, begrenzt auf die maximale Bildgröße
        if( owner.imageHeight == -1 ) owner.imageHeight = container.getMeasuredHeight();
        // -1 marks an unset height; only then is the measured container height taken, and once set
        // it is reused by later pages. Integer division runs before the multiply, so the width
        // rounds down to a multiple of 10: heights 1300 and 1305 both give 100 * 10 = 1000.
        owner.imageWidth = ( owner.imageHeight / 13 ) * 10;

        // When the width exceeds the cap, the width becomes the cap and the height is recomputed
        // at 10:13, e.g. a cap of 800 gives 800 / 10 * 13 = 1040. Without the cap the measured
        // height stays, so the pair is only roughly 10:13.
        if( owner.imageWidth > AppBootstrap.getMaxImageSize() ) {
            owner.imageWidth = AppBootstrap.getMaxImageSize();
            owner.imageHeight = ( owner.imageWidth / 10 ) * 13;
        }

        owner.imageOptions = ImageOptionsFactory.createOptions( owner.imageWidth, owner.imageHeight, false );

        // Preview options show an icon while loading and scale exactly to the target size. They
        // use RGB_565 bitmaps at 2 bytes per pixel, cache in memory and on disk, and fade in over
        // 750 ms. They also pass the size to the downloader through LocationOptions.
        owner.previewImageOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading( R.drawable.gettings_icon_2 ) // temp image for loading time
            .imageScaleType( com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY )
            .bitmapConfig( Bitmap.Config.RGB_565 )
            .extraForDownloader( new LocationOptions( owner.imageWidth, owner.imageHeight, false ) )
            .cacheInMemory( true )
            .cacheOnDisk( true )
            .displayer( new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer( 750 ) )
            .build();

        // The same width and height go to the text container, inner layout, ad view and web view,
        // so all four cover the image area. Each cast must match the view's actual parent layout
        // type, or a ClassCastException is thrown.
        FrameLayout.LayoutParams adFrameParams = (FrameLayout.LayoutParams) textContainer.getLayoutParams();
        adFrameParams.width = owner.imageWidth;
        adFrameParams.height = owner.imageHeight;
        textContainer.setLayoutParams( adFrameParams );

        RelativeLayout.LayoutParams innerLayoutParams = (RelativeLayout.LayoutParams) innerLayout.getLayoutParams();
        innerLayoutParams.height = owner.imageHeight;
        innerLayoutParams.width = owner.imageWidth;
        innerLayout.setLayoutParams( innerLayoutParams );

        RelativeLayout.LayoutParams adViewParams = (RelativeLayout.LayoutParams) adView.getLayoutParams();
        adViewParams.height = owner.imageHeight;
        adViewParams.width = owner.imageWidth;
        adView.setLayoutParams( adViewParams );

        FrameLayout.LayoutParams webViewParams = (FrameLayout.LayoutParams) webView.getLayoutParams();
        webViewParams.height = owner.imageHeight;
        webViewParams.width = owner.imageWidth;
        webView.setLayoutParams( webViewParams );

        final Card fullsizeCard = location.findAttribute( "Fullsize" );
        final String fullsizeUrl = fullsizeCard.getFullsizeImage();
        // An empty memory-cache result means the bitmap is not decoded yet, so the preview options
        // with placeholder and fade-in are used; if it is cached, the plain size options display
        // it directly. Both branches attach the same kind of ImageLoadedListener with the card and
        // both text containers.
        if( com.nostra13.universalimageloader.utils.MemoryCacheUtils.findCachedBitmapsForImageUri( fullsizeUrl, ImageLoader.getInstance().getMemoryCache() ).size() == 0 ) {
            ImageLoader.getInstance().displayImage(
                fullsizeUrl,
                imageView,
                owner.previewImageOptions,
                new ImageLoadedListener( fullsizeCard, belowImageTextContainer, textContainer, false )
            );
        }
        else {
            ImageLoader.getInstance().displayImage(
                fullsizeUrl,
                imageView,
                owner.imageOptions,
                new ImageLoadedListener( fullsizeCard, belowImageTextContainer, textContainer, false )
            );
        }
    }
}
