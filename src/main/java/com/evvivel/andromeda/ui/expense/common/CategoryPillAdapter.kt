package com.evvivel.andromeda.ui.expense.common

import androidx.core.content.ContextCompat
import com.evvivel.andromeda.R
import com.evvivel.andromeda.ui.common.BaseListAdapter
import com.evvivel.andromeda.ui.common.PillViewHolder
import com.evvivel.andromeda.util.CategoryUtils
import com.evvivel.andromeda.util.RegionNameResolver
import com.evvivel.core_db.model.CategoryModel

//  we use this category to identify "select more" category, mapping to tap on MORE button
private const val MORE_NAME: String = "#MORE#"
/**
 * MORE_NAME together with this id marks the synthetic trailing pill. A real category needs both to
 * match before it is mistaken for it.
 */
private const val MORE_ID: Int = -1

/**
 * Adapter for Category pills.
 *
 * Displays the category icon and short name, followed by a trailing "More" pill.
 */
internal class CategoryPillAdapter(categories: List<CategoryModel>) : BaseListAdapter<CategoryModel>(categories) {

    /**
     * The list is copied, so adding the More pill does not change the caller's list.
     */
    init {
        //  copy of modifiable categories list
        items = ArrayList(categories)
        //  and add an extra 'more' item
        items.add(createMoreCategory())
    }

    private fun createMoreCategory(): CategoryModel = CategoryModel().apply { name = MORE_NAME; serverId = MORE_ID }
    private fun isMoreCategory(itemCategory: CategoryModel): Boolean = itemCategory.name == MORE_NAME && itemCategory.serverId == MORE_ID

    /**
     * Adds all the items, while keeping a "More" button at the end.
     */
    override fun addItems(items: List<CategoryModel>) {
        // Another More pill is added after every batch. Whether older ones are removed depends on
        // super.addItems.
        super.addItems(items)
        this.items.add(createMoreCategory())
    }

    override fun onBindViewHolder(holder: PillViewHolder, position: Int) {

        val pillButton = holder.pillButton
        // Reads the bound position rather than adapterPosition, which can be -1 while adapter
        // updates are pending.
        val categoryModel = items[position]
        val context = pillButton.context
        when (isMoreCategory(categoryModel)) {
            true -> {
                pillButton.setText(context.getString(R.string.more))
                pillButton.setTextColor(ContextCompat.getColor(context, R.color.textColorSecondary))
                pillButton.hideLeadingViews()
                pillButton.setIcon(ContextCompat.getDrawable(context, R.drawable.more))
                pillButton.setOnClickListener {
                    actionListener.onAction()
                }
            }

            else -> {
                val resources = holder.itemView.resources
                // The icon comes from the parent category when there is one, so subcategories
                // share the parent's icon.
                val iconValue: Int = CategoryUtils.getCategoryIconRes(categoryModel.parentName ?: categoryModel.name, resources)
                val valueLabel : String? = CategoryUtils.getCategoryName(categoryModel.name, resources)
                // A missing name is localized as an empty string.
                val shortLabel : String  = RegionNameResolver.localize(valueLabel ?: "", resources, R.array.truncated_categories, R.array.truncated_categories_keys)
                pillButton.setIcon(ContextCompat.getDrawable(context, iconValue))
                pillButton.setText(shortLabel)
                pillButton.setTextColor(ContextCompat.getColor(context, R.color.gray_dove))
                pillButton.setOnClickListener {
                    // Passes whether the close icon is showing, which tells the listener the
                    // pill's current selected state.
                    itemListener.onItemChanged(categoryModel, pillButton.isCloseIconVisible())
                }
            }
        }
    }
}
