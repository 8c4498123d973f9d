/*
 * RecyclerView adapter listing Video items, each row showing the video's Titulo in the same row
 * layout the trimestre list uses. One click listener is shared by every row; it reads the Video
 * stored in the row's tag during binding and passes it to the optional listener. Unlike the other
 * list adapters it keeps no Context.
 */
package com.pritero.escolasabatina_antiga.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pritero.escolasabatina_antiga.R
import com.pritero.escolasabatina_antiga.data.model.Video
import com.pritero.escolasabatina_antiga.view.ui.fragment.OnListVideoFragmentInteractionListener

/**
 * [RecyclerView.Adapter] that can display a [Video].
 */
class VideoRecyclerViewAdapter(private val mValues: ArrayList<Video>, private val mListener: OnListVideoFragmentInteractionListener?) :
    RecyclerView.Adapter<VideoRecyclerViewAdapter.ViewHolder>() {

    /**
     * Relies on onBindViewHolder having set the tag; with a null mListener clicks are ignored.
     */
    private val mOnClickListener = View.OnClickListener { v ->
        val item = v.tag as Video

        this.mListener?.onListFragmentInteraction(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.fragment_trimestre_list, parent, false)

        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = this.mValues[position]
        holder.mIdView.text = item.Titulo

        // Rewritten on each bind so a recycled row reports the video now shown.
        holder.mView.tag = item
        holder.mView.setOnClickListener(this.mOnClickListener)
    }

    override fun getItemCount(): Int = this.mValues.size

    inner class ViewHolder(val mView: View) : RecyclerView.ViewHolder(mView) {

        val mIdView: TextView = mView.findViewById(R.id.item_number)
        /**
         * Looked up but never set during binding, so it keeps whatever text the layout gives it.
         */
        val mContentView: TextView = mView.findViewById(R.id.content)
        val mImage: ImageView? = mView.findViewById(R.id.item_image)

        override fun toString(): String {
            return super.toString() + " '" + mContentView.text + "'"
        }
    }

}
