package g.i.a.a.b.bankselect;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Shows a loaded bank logo in place of the bank name.
 */
public final class BankLogoTarget extends g.b.a.q.g.d_2 {
    public final BankListAdapter.BankViewHolder logoView;

    public BankLogoTarget(BankListAdapter.BankViewHolder holder, ImageView imageView) {
        super(imageView);
        this.logoView = holder;
    }

    @Override
    public void a(g.b.a.m.k.e.b resource, g.b.a.q.f.c<? super g.b.a.m.k.e.b> animation) {
        super.a(resource, animation);
        this.logoView.logoImage.setImageDrawable(resource);
        TextView textView = this.logoView.bankNameText;
        // The name is hidden and the logo shown only once the image has arrived.
        if (textView != null) {
            textView.setVisibility(8);
        }
        ImageView imageView = this.logoView.logoImage;
        if (imageView != null) {
            imageView.setVisibility(0);
        }
    }

    @Override
    public void b(Exception exc, Drawable drawable) {
        // A failed load keeps the name visible; a null exception or drawable throws.
        if (exc == null) {
            o.h.b.c.e("e");
            throw null;
        }
        if (drawable == null) {
            o.h.b.c.e("errorDrawable");
            throw null;
        }
    }
}
