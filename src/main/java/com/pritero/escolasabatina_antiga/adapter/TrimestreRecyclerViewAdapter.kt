/*
 * RecyclerView adapter listing Trimestre items, each row showing the title and descricao. A single
 * click listener is shared by all rows; it recovers the clicked Trimestre from the row's view tag
 * and forwards it to the optional listener. The tag must be written during binding, before any
 * click, or the cast in the listener fails.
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
import com.pritero.escolasabatina_antiga.data.model.Trimestre
import com.pritero.escolasabatina_antiga.view.ui.fragment.OnListFragmentInteractionListener

/**
 * [RecyclerView.Adapter] that can display a [Trimestre].
 */
class TrimestreRecyclerViewAdapter(private val mValues: List<Trimestre>, private val mListener: OnListFragmentInteractionListener?) :
        RecyclerView.Adapter<TrimestreRecyclerViewAdapter.ViewHolder>()
{

    /**
     * Set from the parent in onCreateViewHolder; as lateinit, any read before the first holder is
     * created throws.
     */
    private lateinit var context: Context;

    private val mOnClickListener = View.OnClickListener { v ->
        val item = v.tag as Trimestre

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
        holder.mContentView.text = item.descricao;

        // Rebinding replaces the tag, so a reused row always carries the item at its current
        // position.
        holder.mView.tag = item;
        holder.mView.setOnClickListener(this.mOnClickListener);
    }

    override fun getItemCount(): Int = this.mValues.size;

    inner class ViewHolder(val mView: View): RecyclerView.ViewHolder(mView)
    {

        val mIdView: TextView = mView.findViewById(R.id.item_number)
        val mContentView: TextView = mView.findViewById(R.id.content)
        /**
         * Typed as nullable, so binding still works when the layout lacks this view.
         */
        val mImage: ImageView? = mView.findViewById(R.id.item_image)

        override fun toString(): String
        {
            return super.toString() + " '" + mContentView.text + "'";
        }
    }

}
