/*
 * Quarter tap callback; TrimestreFragment implements it and passes it to its adapter.
 */
package com.pritero.escolasabatina_antiga.view.ui.fragment

import com.pritero.escolasabatina_antiga.data.model.Trimestre

interface OnListFragmentInteractionListener {
    fun onListFragmentInteraction(item: Trimestre?)
}
