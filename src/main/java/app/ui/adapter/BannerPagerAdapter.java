/*
 * Pages a greeting followed by promotion banner images for a ViewPager. Position 0 always shows
 * the greeting layout, with the message fetched once at construction and the optional user name,
 * and every later position loads banners[position] as an image, so banners[0] is never drawn.
 * Images load through Glide with signed request headers taken from the banner, and the splash
 * image is shown when the headers are absent or any step throws. Pages are added to the container
 * in instantiateItem and removed in destroyItem, and both removal and isViewFromObject cast the
 * page object to LinearLayout.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.caltetia.mpromotion.PromotionImageUrlInfo;
import com.valrelor.od.app.R;

import java.util.Map;

public class BannerPagerAdapter extends PagerAdapter {

    public PromotionImageUrlInfo[] banners;
    public Context context;
    public String userName ="";
    public String greetMessage = "";

    public BannerPagerAdapter(Context context, PromotionImageUrlInfo[] banners, String userName) {
        this.context = context;
        this.banners = banners;
        this.userName = userName;
        // Computed once here rather than per page, so the greeting text stays fixed for the
        // adapter's life.
        greetMessage = app.helpers.AppHelpers.getGreeting();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The page object is the inflated view returned by instantiateItem, so the root of both
        // page layouts has to be a LinearLayout for this cast to succeed.
        container.removeView((LinearLayout) object);
    }

    @Override
    public int getCount() {
        int len = 0;
        // A null banners array throws here and is reported as zero pages instead of crashing the
        // pager.
        try{
            len = banners.length;
        }catch(Exception e){
            e.printStackTrace();
        }
        return len;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
            View itemView;
            if (position == 0) {
                // Banner is greeting
                itemView = LayoutInflater.from(context).inflate(R.layout.landingscreen_banner, container, false);
                TextView name = itemView.findViewById(R.id.txtUserName);
                TextView greet = itemView.findViewById(R.id.txtGreetMsg);
                greet.setText(greetMessage);
                // The name view's visibility changes only when a non-empty name is present;
                // otherwise it keeps whatever the layout declares.
                if ((userName != null) && (!userName.isEmpty())) {
                    name.setText(userName);
                    name.setVisibility(View.VISIBLE);
                }
                greet.setVisibility(View.VISIBLE);
                container.addView(itemView);
            } else {
                itemView = LayoutInflater.from(context).inflate(R.layout.banner_item, container, false);
                ImageView imageView = itemView.findViewById(R.id.banner);
                ImageView mainbimageView = itemView.findViewById(R.id.banner);
                // The index is the page position itself, so with 3 banners the image pages are 1
                // and 2, showing banners[1] and banners[2].
                PromotionImageUrlInfo banner = banners[position];
                try {
                    // A banner without signing headers shows the splash image, as the promotion
                    // rows do (Glide 4 takes null header values and fails later, in layout).
                    if (banner != null && !banner.getHeaders().isEmpty()) {
                        Map<String, String> awsHeaders = banner.getHeaders();
                        // The four signing headers are copied by name from the banner's own header
                        // map.
                        GlideUrl glideUrl = new GlideUrl(banner.getUrl(), new LazyHeaders.Builder()
                                .addHeader("Host", awsHeaders.get("Host"))
                                .addHeader("x-amz-date", awsHeaders.get("x-amz-date"))
                                .addHeader("Authorization", awsHeaders.get("Authorization"))
                                .addHeader("x-amz-content-sha256", awsHeaders.get("x-amz-content-sha256"))
                                .build());
                        // DiskCacheStrategy.ALL keeps both the downloaded data and the transformed
                        // image in Glide's disk cache.
                        Glide.with(context).load(glideUrl).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
                    } else
                        imageView.setImageResource(R.mipmap.splash_background);
                } catch (Exception lException) {
                    lException.printStackTrace();
                    // Any exception, including one from a null header map, still leaves the page
                    // showing the splash image.
                    imageView.setImageResource(R.mipmap.splash_background);
                }
                container.addView(itemView);
            }

            return itemView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This mirrors the LinearLayout cast in destroyItem, and an identity comparison is enough
        // because the page object is the view itself.
        return view == ((LinearLayout) object);
    }


}
