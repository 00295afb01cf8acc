/*
 * Glide target that swaps a bank row from its name to its logo once the drawable arrives. The
 * superclass places the drawable in the target image view, and the drawable is then also set on
 * the holder's logoImage. The name is hidden and the logo is shown. The failure override does not
 * call the superclass, so no error drawable is applied.
 */
package g.i.a.a.b.bankselect;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class BankLogoTarget extends com.bumptech.glide.request.target.DrawableImageViewTarget {
    public final BankListAdapter.BankViewHolder logoView;

    public BankLogoTarget(BankListAdapter.BankViewHolder holder, ImageView imageView) {
        super(imageView);
        this.logoView = holder;
    }

    @Override
    public void onResourceReady(android.graphics.drawable.Drawable resource, com.bumptech.glide.request.transition.Transition<? super android.graphics.drawable.Drawable> animation) {
        super.onResourceReady(resource, animation);
        this.logoView.logoImage.setImageDrawable(resource);
        TextView textView = this.logoView.bankName;
        if (textView != null) {
            textView.setVisibility(View.GONE);
        }
        ImageView imageView = this.logoView.logoImage;
        if (imageView != null) {
            imageView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoadFailed(Drawable drawable) {
        // A failed load keeps the name visible (Glide 4 passes no exception here, and the
        // error drawable may be null).
    }
}
