/*
 * Fixed set of expense categories, each carrying a lowercase text label.
 */
package com.evvivel.core_db.model

enum class ExpenseCategory(val label: String) {
    UNCATEGORIZED(label = "uncategorized"),
    BUSINESS(label = "business"),
    PERSONAL(label = "personal")
}
