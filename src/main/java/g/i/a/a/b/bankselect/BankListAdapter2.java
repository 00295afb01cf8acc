/*
 * Builds the rows of the bank selection list, each with a logo, a name and a radio button. Rows
 * reuse their views through a holder stored as the view's tag. Each logo is loaded with Glide, and
 * the name is swapped out once the image is ready. Which radio is checked depends on two values:
 * the shared DataService.selectedBankPosition and this adapter's selectedPosition, which
 * RadioClickListener sets before asking for a redraw.
 */
package g.i.a.a.b.bankselect;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.valrelor.od.app.R;

import app.cart.DataService;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;

import java.util.List;

public class BankListAdapter2 extends ArrayAdapter<BankCardInfo> {
    public Activity activity;
    public List<BankCardInfo> bankList;
    /**
     * -1 means no row in this adapter is currently chosen by a click.
     */
    public int selectedPosition = -1;

    public static class BankItemViewHolder {
        public ImageView logoImage;
        public TextView bankNameText;
        public RadioButton radioButton;

        public BankItemViewHolder(View row) {
            this.logoImage = (ImageView) row.findViewById(R.id.bankLogoImage);
            this.bankNameText = (TextView) row.findViewById(R.id.bankName);
            this.radioButton = (RadioButton) row.findViewById(R.id.radioButton);
        }
    }

    public BankListAdapter2(Activity activity, int resource, List<BankCardInfo> bankDetailsList) {
        super(activity, resource, bankDetailsList);

        this.activity = activity;
        this.bankList = bankDetailsList;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        BankItemViewHolder holder;
        LayoutInflater layoutInflater = (LayoutInflater) this.activity.getSystemService("layout_inflater");
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.bank_data_item, parent, false);
            holder = new BankItemViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (BankItemViewHolder) convertView.getTag();
        }
        // The tag carries the row index, which the selection code below parses back.
        holder.radioButton.setTag(position);
        holder.bankNameText.setText(getItem(position).displayName);
        final BankItemViewHolder holderRef = holder;
        // Show the name until the logo has loaded
        holderRef.bankNameText.setVisibility(View.VISIBLE);
        holderRef.logoImage.setVisibility(View.GONE);
        try {
            Drawable errorDrawable = this.activity.getResources().getDrawable(R.mipmap.moreinfo);
            com.bumptech.glide.RequestBuilder logoRequest = Glide.with(this.activity).load(this.bankList.get(position).logoUrl);
            logoRequest.error(errorDrawable);
            logoRequest.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);
            logoRequest.dontAnimate();
            logoRequest.listener(new com.bumptech.glide.request.RequestListener() {
                @Override
                public boolean onResourceReady(Object resource, Object model, com.bumptech.glide.request.target.Target target, DataSource dataSource, boolean isFirstResource) {
                    holderRef.logoImage.setVisibility(View.VISIBLE);
                    holderRef.bankNameText.setVisibility(View.GONE);
                    return false;
                }

                @Override
                public boolean onLoadFailed(GlideException e, Object model, com.bumptech.glide.request.target.Target target, boolean isFirstResource) {
                    // Glide then applies the error drawable, but the logo view stays hidden, so
                    // the name remains shown.
                    return false;
                }
            });
            logoRequest.into(holderRef.logoImage);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Trace with the shared position at -1 and selectedPosition at 2. Row 2 enters this
        // branch, checks its radio, rewrites the list so only index 2 is selected, stores 2 in
        // DataService and redraws. On that redraw row 2 takes the else-if branch, and every other
        // row is unchecked.
        if (DataService.getInstance().selectedBankPosition <= -1 || DataService.getInstance().selectedBankPosition != position) {
            if (position == this.selectedPosition) {
                holder.radioButton.setChecked(true);
                int selPosition = Integer.parseInt(holder.radioButton.getTag().toString());
                int i = 0;
                // Mark only the clicked bank as selected
                while (i < this.bankList.size()) {
                    if (selPosition == i) {
                        this.bankList.set(i, new BankCardInfo(this.bankList.get(i).displayName, this.bankList.get(i).issuingBank, this.bankList.get(i).logoUrl, true, this.bankList.get(i).paymentMethod));
                        DataService.getInstance().selectedBankPosition = i;
                    } else {
                        this.bankList.set(i, new BankCardInfo(this.bankList.get(i).displayName, this.bankList.get(i).issuingBank, this.bankList.get(i).logoUrl, false, this.bankList.get(i).paymentMethod));
                    }
                    i++;
                }
                notifyDataSetChanged();
            } else {
                holder.radioButton.setChecked(false);
            }
        } else if (Integer.parseInt(holder.radioButton.getTag().toString()) == position) {
            holder.radioButton.setChecked(true);
        }
        // A new listener is set on every bind, so a reused row reports its current position.
        holder.radioButton.setOnClickListener(new RadioClickListener(this, holderRef.radioButton, position));
        return convertView;
    }
}
