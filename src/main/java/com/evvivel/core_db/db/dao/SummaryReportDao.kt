/*
 * Saves yearly summary reports after copying per-category distance totals into dedicated fields. A
 * year can be read once, or as LiveData that emits again whenever the table changes.
 */
package com.evvivel.core_db.db.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.evvivel.core_db.entities.enzo.SummaryReport
import com.evvivel.core_db.model.ExpenseCategory

@Dao
interface SummaryReportDao: BaseDao<SummaryReport> {

    fun saveReport(report: SummaryReport) {
        // Labels other than the three known categories are ignored, a repeated label overwrites
        // the earlier value, and totals are narrowed to Float.
        report.totalDistancesByCategory.forEach { category ->

            when (category.category) {
                ExpenseCategory.BUSINESS.label -> report.businessDistance =
                    category.totalDistance.toFloat()
                ExpenseCategory.PERSONAL.label -> report.personalDistance =
                    category.totalDistance.toFloat()
                ExpenseCategory.UNCATEGORIZED.label -> report.uncategorizedDistance =
                    category.totalDistance.toFloat()
            }
        }

        // Replace-on-conflict overwrites any stored report with the same key.
        insertReport(report)
    }

    @Query("SELECT * FROM summaryReport WHERE year == :year")
    fun findByYear(year: Int): SummaryReport?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertReport(report: SummaryReport)

    @Query("SELECT * FROM summaryReport WHERE year == :year")
    fun observeByYear(year: Int): LiveData<SummaryReport>
}
