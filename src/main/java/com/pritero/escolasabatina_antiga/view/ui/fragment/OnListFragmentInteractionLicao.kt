/*
 * Lesson tap callback; LicaoFragment implements it and passes itself to its adapter.
 */
package com.pritero.escolasabatina_antiga.view.ui.fragment

import com.pritero.escolasabatina_antiga.data.model.Licao

interface OnListFragmentInteractionLicao {
    fun onListFragmentInteraction(item: Licao?)
}
