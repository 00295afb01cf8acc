/*
 * Pager adapter that presents a delegate's pages as an endless sequence. It reports
 * Integer.MAX_VALUE pages and folds each position back into the delegate's range before creating
 * or destroying an item. Every other lifecycle and state call passes straight through to the
 * delegate.
 */
package app.ui.pager;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

public class InfinitePagerAdapter extends PagerAdapter {

    public PagerAdapter delegate;

    public InfinitePagerAdapter(PagerAdapter delegate) {
        this.delegate = delegate;
    }


    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Positions wrap by remainder; for example, with 3 delegate pages, position 7 becomes 7 %
        // 3 = 1.
        position %= delegate.getCount();
        delegate.destroyItem(container, position, object);
    }

    @Override
    public void startUpdate(@NonNull ViewGroup container) {
        delegate.startUpdate(container);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        position %= delegate.getCount();
        return delegate.instantiateItem(container, position);
    }


    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return delegate.isViewFromObject(view, object);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        delegate.restoreState(state, loader);
    }


    @Override
    public Parcelable saveState() {
        return delegate.saveState();
    }

    @Override
    public void finishUpdate(@NonNull ViewGroup container) {
        delegate.finishUpdate(container);
    }


    @Override
    public int getCount() {
        // The reported count is the largest int, so the pager can keep advancing while the
        // delegate still sees only its own positions.
        return Integer.MAX_VALUE;
    }
}
