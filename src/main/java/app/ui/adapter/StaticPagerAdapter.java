package app.ui.adapter;

import com.valrelor.od.app.utility.AppLogger;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.ancillary.AppConstants;

import java.util.ArrayList;

/**
 * Pages are created lazily and cached in pages by position.
 */
public class StaticPagerAdapter extends FragmentStatePagerAdapter {

    public int PageCount;
    public ArrayList<AppConstants> pages;

    public StaticPagerAdapter(FragmentManager fm, int PageCount){
            super(fm, 0);
            this.PageCount = PageCount;
            pages = new ArrayList<AppConstants>();

            }

            @Override
            public int getCount(){
            return PageCount;
            }

            @Override
            public AppConstants getItem(int position){
            AppConstants page;
            AppLogger.e("getItem", "pos"+position);
            // A page is made on the first call for its position and cached there; later calls
            // return the cached page.
            if(position >= pages.size() || pages.get(position) == null){
            page = new AppConstants();
            while(pages.size() <= position){
            pages.add(null);
            }
            pages.set(position, page);
            }
            else{
            page = pages.get(position);
            }

            return page;
            }

            @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
