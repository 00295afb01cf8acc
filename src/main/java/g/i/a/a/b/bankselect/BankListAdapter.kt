/*
 * Lists banks from items, each row with a name, a Glide-loaded logo and a radio button. The
 * checked row comes from the shared DataService.selectedBankPosition rather than from the adapter,
 * so every bind works the checked state out again. Taps are handled by BankCheckedChangeListener,
 * which receives the adapter and the holder.
 */
package g.i.a.a.b.bankselect

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.helpers.AppHelpers
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import app.cart.DataService
import com.valrelor.od.app.R

class BankListAdapter(private var context: Context, val items: ArrayList<BankCardInfo>) :
        RecyclerView.Adapter<BankListAdapter.BankViewHolder>(){
    // Told by BankCheckedChangeListener after a tap has changed the selected bank.
    @JvmField var selectionListener: SelectionListener? = null

    interface SelectionListener {
        fun onSelectionChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: BankViewHolder, position: Int) {
        // The position is kept on the radio button so the checked-state test below and the change
        // listener can tell which row it belongs to.
        holder.radioButton?.tag = position
        holder.bankName?.text = items[position].displayName
        holder.bankName?.visibility = View.VISIBLE
        // Each bind resets the row, with the name shown, the logo hidden and the button unchecked,
        // so a recycled holder carries nothing over from its last item.
        holder.logoImage.visibility = View.GONE
        holder.radioButton?.isChecked = false

        // A selectedBankPosition below zero means no bank is chosen; otherwise only the row at that
        // position is checked.
        if(DataService.getInstance().selectedBankPosition > -1 && DataService.getInstance().selectedBankPosition == position &&
                holder.radioButton.tag.toString().toInt() == position){
                holder.radioButton.isChecked = true
        }

        // Attached after the checked state is set, so the new listener does not react to the bind
        // itself.
        holder.radioButton.setOnCheckedChangeListener(BankCheckedChangeListener(this,holder))
        try {
            val placeHolder = context.resources.getDrawable(R.mipmap.bomb)

            val target = Glide.with(context)
                    .load(items[position].logoUrl)
            // DiskCacheStrategy.ALL keeps both the fetched and the transformed logo on disk; the
            // bomb drawable shows until the load completes.
            target.placeholder(placeHolder).diskCacheStrategy(DiskCacheStrategy.ALL)
                    .dontAnimate()
                    .into(BankLogoTarget(holder,holder.logoImage))
        }
        catch ( e: java.lang.Exception){
            // A failure here only loses the logo; the row's name and radio button are already
            // bound.
            e.printStackTrace()
        }
    }


    class BankViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        @JvmField val logoImage =  itemView.findViewById(R.id.bankLogoImage) as ImageView
        @JvmField val bankName = itemView.findViewById(R.id.bankName) as TextView
        @JvmField val radioButton = itemView.findViewById(R.id.radioButton) as RadioButton
    }



    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) : BankViewHolder{
       val itemView: View =
               AppHelpers.inflateLayout(parent, R.layout.bank_data_item, parent, false)
        return BankViewHolder(itemView)
    }
}
