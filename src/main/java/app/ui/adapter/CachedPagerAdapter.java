package app.ui.adapter;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.ancillary.PassengerFormFragment;

import java.util.ArrayList;

public class CachedPagerAdapter extends FragmentStatePagerAdapter {

	public int PageCount;
	/**
	 * Holds the last fragment instantiated for each position, restored ones included, so callers can
	 * get at it later.
	 */
	public SparseArray<PassengerFormFragment> fragments = new SparseArray<>();
	public ArrayList<Integer> tabIds, tabTypes;

	public CachedPagerAdapter(FragmentManager supportFragmentManager, int PageCount, ArrayList<Integer> passengerTabIds,
							  ArrayList<Integer> TabTypes){
		super(supportFragmentManager, 0);
		this.PageCount = PageCount;
		tabIds = passengerTabIds;
		tabTypes = TabTypes;

	}

	@Override
	public int getCount(){
		return PageCount;
	}

	@Override
	public Fragment getItem(int position){
		// A fresh fragment is made on every call and replaces the cached entry. tabIds and
		// tabTypes must cover every position. tabTypes holds the activity's tabPassengerIndexes
		// (passed second), the traveller slot of each tab.
		PassengerFormFragment fragment = new PassengerFormFragment();
		fragment.passengerIndex = tabTypes.get(position);

		int count = tabIds.get(position);
		int type =  tabTypes.get(position);
		fragments.put(position, fragment);
		return fragment;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position){
		Object item = super.instantiateItem(container, position);
		if (item instanceof PassengerFormFragment) {
			fragments.put(position, (PassengerFormFragment) item);
		}
		return item;
	}

	public PassengerFormFragment getCachedFragment(int position){
		return fragments.get(position);
	}
}
