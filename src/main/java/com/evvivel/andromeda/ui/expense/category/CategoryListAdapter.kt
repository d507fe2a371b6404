/*
 * Binds a CategoryModel list to CategoryViewHolder rows inflated from item_parent_category. Each
 * name is localized through RegionNameResolver with the categories and categories_keys arrays,
 * then displayed, and the current search text is highlighted in the localized text. Row clicks
 * pass the category and its position to the listener.
 */
package com.evvivel.andromeda.ui.expense.category

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.evvivel.andromeda.R
import com.evvivel.andromeda.util.RegionNameResolver
import com.evvivel.core_db.model.CategoryModel

class CategoryListAdapter(
        val onItemClickListener: CategoryListAdapter.OnCategoryClickListener,
        private val context: Context
) : RecyclerView.Adapter<CategoryViewHolder>() {

    private var categories: List<CategoryModel> = ArrayList()
    private var highlightText = ""

    fun setCategories(categories: List<CategoryModel>) {
        // Replaces the whole list and redraws every row; the passed list is kept as is.
        this.categories = categories
        notifyDataSetChanged()
    }

    fun setHighlightText(textToHighlight: String) {
        // Does not notify; the caller must rebind rows for the new highlight to show.
        this.highlightText = textToHighlight
    }

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        // The click reports the category at the position bound here.
        holder.itemView.setOnClickListener { onItemClickListener.onCategoryClicked(categories[position], position) }

        val category = categories[position]
        // A null name is localized as an empty string.
        val categoryName = category.name.orEmpty()

        // Apply localization
        val resources = holder.itemView.resources
        val localizedName = RegionNameResolver.localize(
                categoryName,
                resources,
                R.array.categories,
                R.array.categories_keys
        )

        holder.bindCategory(category, localizedName)
        holder.highlightMatches(localizedName, highlightText)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
        val v = LayoutInflater.from(context).inflate(R.layout.item_parent_category, parent, false)
        return CategoryViewHolder(v, context)
    }

    override fun getItemCount(): Int {
        return categories.size
    }

    interface OnCategoryClickListener {
        fun onCategoryClicked(category: CategoryModel?, position: Int)
    }
}
