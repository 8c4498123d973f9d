/*
 * RecyclerView adapter listing Licao items, each row inflated from the trimestre list layout and
 * showing only the item's title. Clicks are handled by one shared listener that reads the item
 * back from the row's tag and passes it to the optional callback. Sharing one listener works
 * because every bind writes the current item into the tag.
 */
package com.pritero.escolasabatina_antiga.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pritero.escolasabatina_antiga.R
import com.pritero.escolasabatina_antiga.data.model.Licao
import com.pritero.escolasabatina_antiga.view.ui.fragment.OnListFragmentInteractionLicao

/**
 * [RecyclerView.Adapter] that can display a [Licao].
 */
class LicaoRecyclerViewAdapter(private val mValues: List<Licao>, private val mListener: OnListFragmentInteractionLicao?) :
        RecyclerView.Adapter<LicaoRecyclerViewAdapter.ViewHolder>()
{

    /**
     * Assigned from the parent in onCreateViewHolder; being lateinit, reading it before any holder
     * is created throws.
     */
    private lateinit var context: Context;

    /**
     * With a null mListener a click does nothing.
     */
    private val mOnClickListener = View.OnClickListener { v ->
        val item = v.tag as Licao
        this.mListener?.onListFragmentInteraction(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder
    {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.fragment_trimestre_list, parent, false);

        context = parent.context;

        return ViewHolder(view);
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int)
    {
        val item = this.mValues[position];
        holder.mIdView.text = item.title;

        // Overwriting the tag on every bind makes a recycled row report the item it now shows, not
        // the previous one.
        holder.mView.tag = item;
        holder.mView.setOnClickListener(this.mOnClickListener);
    }

    override fun getItemCount(): Int = this.mValues.size;

    inner class ViewHolder(val mView: View): RecyclerView.ViewHolder(mView)
    {

        val mIdView: TextView = mView.findViewById(R.id.item_number)
        val mContentView: TextView = mView.findViewById(R.id.content)
        /**
         * Nullable, so a layout without this view still binds.
         */
        val mImage: ImageView? = mView.findViewById(R.id.item_image)

        override fun toString(): String
        {
            return super.toString() + " '" + mContentView.text + "'";
        }
    }

}
