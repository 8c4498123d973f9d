/*
 * Single-method callback that receives a Video item, which may be null.
 */
package com.pritero.escolasabatina_antiga.view.ui.fragment

import com.pritero.escolasabatina_antiga.data.model.Video

interface OnListVideoFragmentInteractionListener {
    fun onListFragmentInteraction(item: Video?)
}
