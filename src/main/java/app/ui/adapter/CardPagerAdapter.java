/*
 * Supplies a ViewPager with one page per stored payment card. Each page inflates pager_item and
 * fills it with the card's brand image, name, masked number and formatted expiry. The page count
 * and the page contents are both gated by the paymentCards list held by the DataService singleton,
 * while the data itself comes from the card list passed in. Each page's root view doubles as the
 * key object the pager hands back, so instantiateItem, isViewFromObject and destroyItem must all
 * agree on that object.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.caltetia.sdk.dao.mPointStoredCardInfo;
import com.valrelor.od.app.R;
import app.cart.DataService;
import app.helpers.AppHelpers;
import app.util.Helpers;
import app.util.LocaleUtil;

import java.util.ArrayList;

public class CardPagerAdapter extends PagerAdapter {

   public Context context;
   /**
    * Positions index straight into this list, and it is read again on every getCount and
    * instantiateItem call.
    */
   public ArrayList<mPointStoredCardInfo> cards;

    public CardPagerAdapter(Context context, ArrayList<mPointStoredCardInfo> cards) {
        this.context = context;
        this.cards = cards;

    }

    @Override
    public int getCount() {
        // Returns zero whenever the shared paymentCards list is null or empty, even if cards holds
        // items. Otherwise the count is the size of cards, not of paymentCards.
        if (DataService.getInstance().paymentCards != null && DataService.getInstance().paymentCards.size() > 0) {
            return cards.size();
        }
        return 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key object is the page root returned by instantiateItem. The cast means pager_item's
        // root must be a RelativeLayout, or a ClassCastException follows.
        return view == ((RelativeLayout)object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater li = LayoutInflater.from(context);
        View view = li.inflate(R.layout.pager_item, container, false);

         ImageView img_pager_item = (ImageView) view.findViewById(R.id.img_pager_item);
         TextView txtCardValue = (TextView) view.findViewById(R.id.txtCardValue);
         TextView txtCardName = (TextView) view.findViewById(R.id.txtCardName);
         TextView cardNumber =(TextView)view.findViewById(R.id.cardNumber);
         TextView expDate =  (TextView) view.findViewById(R.id.expDate);
         TextView txtExp =  (TextView) view.findViewById(R.id.txtExp);

        // Fonts are applied to every page even when the card block below is skipped, so the
        // empty-data layout keeps the same typefaces.
        Helpers.applySemiboldFont(context, (TextView) view.findViewById(R.id.txtCardName));
        Helpers.applySemiboldFont(context, (TextView) view.findViewById(R.id.txtCardValue));
        Helpers.applyCreditCardFont(context, (TextView) view.findViewById(R.id.cardNumber));
        Helpers.applyCreditCardFont(context, (TextView) view.findViewById(R.id.expDate));
        Helpers.applySemiboldFont(context, (TextView) view.findViewById(R.id.txtExp));

        if (DataService.getInstance().paymentCards != null && DataService.getInstance().paymentCards.size() > 0) {
            // Type ID 1, 7, 8 or 5 picks the amex, mastercard, visa or jcb image and turns all
            // five text views white. Any other ID keeps the image and text colors from the layout.
            if (cards.get(position).getType().getID() == 1) {
                img_pager_item.setImageResource(R.mipmap.amex);
                AppHelpers.setTextColorRes(context, R.color.colorWhite, txtCardName);
                AppHelpers.setTextColorRes(context, R.color.colorWhite, txtCardValue);
                AppHelpers.setTextColorRes(context, R.color.colorWhite,cardNumber );
                AppHelpers.setTextColorRes(context, R.color.colorWhite,expDate );
                AppHelpers.setTextColorRes(context, R.color.colorWhite,txtExp );

            } else if (cards.get(position).getType().getID() == 7) {
                img_pager_item.setImageResource(R.mipmap.mastercard);
                AppHelpers.setTextColorRes(context, R.color.colorWhite, txtCardName);
                AppHelpers.setTextColorRes(context, R.color.colorWhite, txtCardValue);
                AppHelpers.setTextColorRes(context, R.color.colorWhite,cardNumber );
                AppHelpers.setTextColorRes(context, R.color.colorWhite,expDate );
                AppHelpers.setTextColorRes(context, R.color.colorWhite,txtExp );

            } else if (cards.get(position).getType().getID() == 8) {
                img_pager_item.setImageResource(R.mipmap.visa);
                AppHelpers.setTextColorRes(context, R.color.colorWhite, txtCardName);
                AppHelpers.setTextColorRes(context, R.color.colorWhite, txtCardValue);
                AppHelpers.setTextColorRes(context, R.color.colorWhite,cardNumber );
                AppHelpers.setTextColorRes(context, R.color.colorWhite,expDate );
                AppHelpers.setTextColorRes(context, R.color.colorWhite,txtExp );


            } else if (cards.get(position).getType().getID() == 5) {
                img_pager_item.setImageResource(R.mipmap.jcb);
                AppHelpers.setTextColorRes(context, R.color.colorWhite, txtCardName);
                AppHelpers.setTextColorRes(context, R.color.colorWhite, txtCardValue);
                AppHelpers.setTextColorRes(context, R.color.colorWhite,cardNumber );
                AppHelpers.setTextColorRes(context, R.color.colorWhite,expDate );
                AppHelpers.setTextColorRes(context, R.color.colorWhite,txtExp );

            }

             txtCardValue.setText( cards.get(position).getCardName());
             cardNumber.setText( cards.get(position).getCardNumberMask());
            // Expiry is split on '/' and the halves are passed in swapped order: "12/25" gives
            // date = {"12","25"} and then formatExpiry(25, 12). Text without a slash, or with
            // non-numeric parts, throws here before the page is added.
            String[]date = cards.get(position).getExpiry().toString().split("/");
             expDate.setText(LocaleUtil.formatExpiry(Integer.parseInt(date[1]),Integer.parseInt(date[0])));


        }


        // The page is attached to the container before it is returned, since the pager only keeps
        // the returned key.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes exactly the view added in instantiateItem; the same RelativeLayout cast applies
        // here.
        container.removeView((RelativeLayout) object);
    }
}
