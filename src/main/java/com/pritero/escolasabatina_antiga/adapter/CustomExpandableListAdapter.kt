/*
 * Adapter for an ExpandableListView where each LicaoDia is a group with exactly one child. The
 * group row shows the weekday name of the item's date followed by its title, and the single child
 * row renders the item's content as HTML. Rows are reused through convertView when one is given,
 * and inflated without a parent otherwise.
 */
package com.pritero.escolasabatina_antiga.adapter

import android.content.Context
import android.os.Build
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.TextView
import com.pritero.escolasabatina_antiga.R
import com.pritero.escolasabatina_antiga.data.model.LicaoDia
import java.text.SimpleDateFormat

class CustomExpandableListAdapter(
    private val context: Context,
    private val dataList: List<LicaoDia>
) : BaseExpandableListAdapter() {

    /**
     * Ignores expandedListPosition because each group has a single child, and returns that group's
     * content for getChildView to cast.
     */
    override fun getChild(listPosition: Int, expandedListPosition: Int): Any? {
        return dataList[listPosition].content
    }

    override fun getChildId(listPosition: Int, expandedListPosition: Int): Long {
        // With one child per group this id is always 0.
        return expandedListPosition.toLong()
    }

    override fun getChildView(listPosition: Int, expandedListPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup): View {
        // A null or non-String content makes this cast throw.
        val expandedListText = getChild(listPosition, expandedListPosition) as String
        val view = convertView ?: (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            .inflate(R.layout.fragment_licao_dia_item, null)
        val expandedListTextView = view.findViewById<View>(R.id.expandedListItem) as TextView
        // FROM_HTML_MODE_COMPACT exists only from API 24 (N); older versions fall back to the
        // one-argument fromHtml.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            expandedListTextView.text = Html.fromHtml(expandedListText, Html.FROM_HTML_MODE_COMPACT)
        } else {
            expandedListTextView.text = Html.fromHtml(expandedListText)
        }
        return view
    }

    override fun getChildrenCount(listPosition: Int): Int {
        // Fixed at one, so expanding any group reveals only its content.
        return 1
    }

    override fun getGroup(listPosition: Int): Any {
        return dataList[listPosition]
    }

    override fun getGroupCount(): Int {
        return dataList.size
    }

    override fun getGroupId(listPosition: Int): Long {
        return listPosition.toLong()
    }

    override fun getGroupView(listPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup): View {
        val licaoDia = getGroup(listPosition) as LicaoDia
        val view = convertView ?: (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            .inflate(R.layout.fragment_licao_dia_group, null)

        // EEEE gives the full weekday name in the default locale; a date falling on a Monday with
        // an English locale yields a title such as "Monday - " followed by titulo.
        val simpleFormat = SimpleDateFormat("EEEE")
        val name = simpleFormat.format(licaoDia.data)

        val listTitleTextView = view.findViewById<View>(R.id.listTitle) as TextView
        listTitleTextView.text = "$name - ${licaoDia.titulo}"

        return view
    }

    override fun hasStableIds(): Boolean {
        // Ids are plain positions that shift when the list changes, so they are not reported as
        // stable.
        return false
    }

    override fun isChildSelectable(listPosition: Int, expandedListPosition: Int): Boolean {
        return true
    }

}
