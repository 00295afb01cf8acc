/*
 * Pages through a list of drawable resource ids, one page per id, each inflated from
 * meal_item_image with the id set on its ImageView.
 */
package app.listeners2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.viewpager.widget.PagerAdapter
import com.valrelor.od.app.R

class MealImagePagerAdapter(private var context: Context?, imageList: ArrayList<Int>): PagerAdapter() {

    private var mImageList: ArrayList<Int> = imageList

    /**
     * Removes the view that instantiateItem returned for this position.
     */
    override fun destroyItem(collection: ViewGroup, position: Int, view: Any) {
        collection.removeView(view as View?)
    }

    override fun getCount(): Int {
        return mImageList.size
    }

    /**
     * The inflated view is added to the container and also returned as the page key, which
     * isViewFromObject then compares by equality.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val layoutInflater = LayoutInflater.from(context)
        val imageId = mImageList.get(position) as Int
        val view: ViewGroup =
            layoutInflater.inflate(R.layout.meal_item_image, container, false) as ViewGroup
        view.findViewById<ImageView>(R.id.meal_item).setImageResource(imageId)

        container.addView(view)
        return view
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return `object` == view
    }
}
