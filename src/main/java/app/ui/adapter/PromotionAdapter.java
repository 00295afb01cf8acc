/*
 * Binds promotion rows, each one a map of string fields, into a RecyclerView that shows a title, a
 * booking-validity line and an image. For each row, the title falls back to a fixed text, and the
 * validity line is built from the BOOKFROM and BOOKTILL values through CommonHelper and
 * PromotionManager. The image URL is passed to a fresh AWSAuthenticator, whose headers sign the
 * Glide request. A missing URL, an empty header set or any exception shows the placeholder image
 * instead.
 */
package app.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.caltetia.mpromotion.PromotionParameterInfo;
import com.caltetia.mpromotion.util.AWSAuthenticator;
import com.valrelor.od.app.R;
import com.valrelor.od.app.utility.AppLogger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.joda.time.format.DateTimeFormat;

import app.cart.PromotionManager;
import app.config.CommonHelper;

public class PromotionAdapter extends RecyclerView.Adapter {

    /**
     * The keys read are PROMO_TITLE, IMAGE_URL and the names of the BOOKFROM and BOOKTILL
     * promotion parameters.
     */
    public ArrayList<HashMap<String, String >> promotions;
    public Context context;


    public PromotionAdapter(Context context, ArrayList<HashMap<String, String>> promotions) {
        this.context = context;
        this.promotions = promotions;
        DateTimeFormat.forPattern("dd MMM").withLocale(Locale.ENGLISH);
        new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
    }

    public class PromotionViewHolder extends RecyclerView.ViewHolder{

         public ImageView promoImage;
         public TextView detailsText;
         public TextView validityText;

         public PromotionViewHolder(View itemView) {
            super(itemView);
            promoImage = itemView.findViewById(R.id.imgPromo);
            detailsText = itemView.findViewById(R.id.txtPromoDetails);
            validityText = itemView.findViewById(R.id.txtPromoValidity);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.promotion_single_row_layout, parent, false);
        return new PromotionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        PromotionViewHolder viewHolder = (PromotionViewHolder) holder;
        final HashMap<String, String> promotion = promotions.get(position);
        // TextUtils.isEmpty covers both a missing key and an empty title, and either one shows the
        // fallback header text.
        if (TextUtils.isEmpty(promotion.get("PROMO_TITLE")))
            viewHolder.detailsText.setText("No Header Present");
        else
            viewHolder.detailsText.setText(promotion.get("PROMO_TITLE"));

        // Each raw value goes through getDatePart and then formatDateString, and the two dates are
        // handled the same way.
        String bookFromFormatted = PromotionManager.getInstance().formatDateString(CommonHelper.getInstance().getDatePart(promotion.get(PromotionParameterInfo.PromotionParameter.BOOKFROM.name())));
        String bookTillFormatted = PromotionManager.getInstance().formatDateString(CommonHelper.getInstance().getDatePart(promotion.get(PromotionParameterInfo.PromotionParameter.BOOKTILL.name())));
        // The line is set only when both dates formatted to non-null; with formatted values X and
        // Y it reads "Book From X to Y", and otherwise the view keeps its previous text.
        if(bookFromFormatted!=null&&bookTillFormatted!=null){
             String validity = "Book From "+bookFromFormatted+" to "+bookTillFormatted;
             AppLogger.e("in Promoadpter",validity);
             viewHolder.validityText.setText(validity);
        }
        String promoUrl = promotion.get("IMAGE_URL");
        try{
            // A new authenticator is made on each bind, and its getImageUrl is read only after
            // getAuthHeaders has been called on it.
            AWSAuthenticator awsAuthenticator = new AWSAuthenticator();
            Map<String, String> headerValues = awsAuthenticator.getAuthHeaders(promoUrl);
            // The signed load needs a non-empty URL and at least one header; otherwise the
            // placeholder is set directly.
            if(awsAuthenticator.getImageUrl()!=null&&!awsAuthenticator.getImageUrl().equals("")&&headerValues!=null&&headerValues.size() > 0) {
                GlideUrl glideUrl = new GlideUrl(awsAuthenticator.getImageUrl(), new LazyHeaders.Builder()
                        .addHeader("Host", headerValues.get("Host"))
                        .addHeader("x-amz-date", headerValues.get("x-amz-date"))
                        .addHeader("Authorization", headerValues.get("Authorization"))
                        .addHeader("x-amz-content-sha256", headerValues.get("x-amz-content-sha256"))
                        .build());
                // The placeholder stays in view while the signed image downloads.
                Glide.with(context).load(glideUrl).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.placeholder).into(viewHolder.promoImage);
            }else{
                viewHolder.promoImage.setImageResource(R.mipmap.placeholder);
            }
        }catch (Exception e){
            // Any failure while signing or starting the load still leaves the row with the
            // placeholder.
            viewHolder.promoImage.setImageResource(R.mipmap.placeholder);
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        return promotions.size();
    }
}
