/*
 * Holds the variant list and the current choice for the sort picker. It feeds buttons to the view
 * on start and returns the choice on save, and each button id is the variant's list index.
 */
package com.evvivel.andromeda.ui.sorting

class SortByPickerPresenter(private val view: SortByView, sortParams: ArrayList<String>?, selectedSortVariant: String?) : SortByPresenter {

    private val variants : ArrayList<String>

    private var selectedVariant : String?

    init {
        variants = sortParams ?: ArrayList<String>()
        selectedVariant = selectedSortVariant

        view.onResult(this)
    }


    override fun onSave() {
        if (selectedVariant != null) {
            view.finishWithSelection(selectedVariant!!)
        }
    }

    override fun onVariantSelected(id: Int) {
        selectedVariant = variants[id]
    }

    override fun start() {
        view.clearVariants()

        for (item in variants) {
            if(item.isNotEmpty()) {
                // indexOf returns the first match, so duplicate variants share one id. Skipped
                // empty entries keep their index, so for ["", "A"] the "A" button gets id 1.
                view.addVariant(item, variants.indexOf(item))
            }
        }

        if(selectedVariant != null && !selectedVariant.isNullOrEmpty()){
            view.checkVariant(variants.indexOf(selectedVariant as String))
        }
    }


}
