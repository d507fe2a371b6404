/*
 * Shows a profit-and-loss chart as two filled area data sets, one above and one below zero,
 * together with a total amount, an empty state and a loading state. A presenter, assigned only
 * through setPresenter, drives the screen by calling the view methods; onResume either starts it
 * or leaves the screen when it is absent. The filter menu asks the presenter to open the settings
 * screen, and its result rebuilds bottomValuesFromFilter before onFilterApplied is called. The
 * x-axis formatter and the marker both read months, bottomValuesFromFilter and resolution, so
 * those must be filled before a chart is drawn.
 */
package com.evvivel.andromeda.ui.dashboard.details.totalprofit

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.annotation.VisibleForTesting
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import app.data.ViewIds
import app.di.DependencyProvider
import app.format.Abbreviations
import app.mapping.DateFormats
import com.evvivel.andromeda.R
import com.evvivel.andromeda.ui.common.ToolbarActivity
import com.evvivel.andromeda.ui.dashboard.details.totalprofit.totalprofitfilter.TotalProfitSettingsActivity
import com.evvivel.andromeda.ui.launch.LaunchActivity
import com.evvivel.andromeda.util.AbbreviatedNumberFormatter
import com.evvivel.andromeda.util.MonthNameResolver
import com.evvivel.andromeda.util.NetworkUtils
import com.evvivel.andromeda.view.ProfitLossMarkerView
import com.evvivel.andromeda.view.TotalProfitChartView
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.google.android.material.snackbar.Snackbar
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import java.math.BigDecimal
import java.util.Calendar
import java.util.Collections
import java.util.Date
import java.util.Locale
import kotlin.math.abs

class TotalProfitFragment : Fragment(), TotalProfitDetailsView, OnChartValueSelectedListener {

  companion object ChartHelper {
    /**
     * Gives the fragment an empty arguments bundle, so arguments is non-null from creation.
     */
    fun newInstance(): TotalProfitFragment {
      val fragment = TotalProfitFragment()
      fragment.arguments = Bundle()
      return fragment
    }

    /**
     * Pads the x range by 1.5 on each side; with six points (xMax 5) the axis runs from -1.5 to
     * 6.5, so the first and last fills are not cut off at the edges.
     */
    private fun styleXAxis(xAxis: XAxis, data: LineData) {
      xAxis.setAxisMaximum(data.getXMax() + 1.5f)
      xAxis.setAxisMinimum(-1.5f)
      xAxis.setDrawLabels(true)
    }

    /**
     * Line width 0 and color 0 hide the line itself, so only the opaque fill between the data and
     * zero shows. Highlight color 0 hides the highlight line, and drawn icons let each entry show
     * its dot drawable.
     */
    private fun styleBarDataSet(set: LineDataSet, fillColor: Int) {
      set.setDrawValues(false)
      set.setDrawFilled(true)
      set.setDrawIcons(true)
      set.setDrawCircles(false)
      set.setLineWidth(0f)
      set.setColor(0)
      set.setFillColor(fillColor)
      set.setFillAlpha(255)
      set.setHighLightColor(0)
    }

    /**
     * Months above 11 are clamped to December, so month 12 still gives Q4. Month 4 (May) gives 4 /
     * 3 + 1 = 2, producing "Q2-2024" for 2024.
     */
    private fun quarterLabel(year: Int, month: Int): String {
      val resolvedMonth = if (month > 11) 11 else month
      val quarter = resolvedMonth / 3 + 1
      return "Q$quarter-$year"
    }

    /**
     * Zero skips the division and becomes "0.0" plus the suffix. Any other value is divided by the
     * scale step and printed with one decimal in US format, so 2500 with a step of 1000 gives
     * "2.5" followed by the suffix.
     */
    private fun formatValue(value: Float, scaleInfo: AbbreviatedNumberFormatter.ScaleInfo): String {
      return if (value == 0f) {
        "${"0.0"}${scaleInfo.suffix}"
      } else {
        val scaledValue = value / scaleInfo.step
        val formatted = String.format(Locale.US, "%.1f", scaledValue)
        "$formatted${scaleInfo.suffix}"
      }
    }

    // Builds quarter labels ("Q<n>-<year>") covering the range from the start date to the end date.
    @VisibleForTesting
    fun buildPeriodLabels(startMillis: Long, endMillis: Long, calendar: Calendar): ArrayList<String> {
      // The same calendar is reused for both dates, so its time is left at endMillis when the
      // method returns.
      val labels = ArrayList<String>()
      calendar.time = Date(startMillis)
      val startYear = calendar.get(Calendar.YEAR)
      val startMonth = calendar.get(Calendar.MONTH)
      calendar.time = Date(endMillis)
      val endYear = calendar.get(Calendar.YEAR)
      val endMonth = calendar.get(Calendar.MONTH)
      // An end month in January to June extends the range to the end of that year; July to
      // September extends it into Q1 of the next year; October to December extends it through Q2
      // of the next year.
      val adjustedEndYear: Int
      val adjustedEndMonth: Int
      if (endMonth <= 5) {
        adjustedEndYear = endYear
        adjustedEndMonth = 11
      } else if (endMonth <= 8) {
        adjustedEndYear = endYear + 1
        adjustedEndMonth = 1
      } else {
        adjustedEndYear = endYear + 1
        adjustedEndMonth = 5
      }
      // Same-year example: start January 2024 and end March 2024 give adjusted end 2024/11, and m
      // takes 0, 3, 6 and 9, which yields Q1 through Q4 of 2024.
      if (startYear == adjustedEndYear) {
        var m = startMonth
        while (m < adjustedEndMonth) {
          labels.add(quarterLabel(startYear, m))
          m += 3
        }
      } else {
        for (year in startYear until adjustedEndYear + 1) {
          if (year == startYear) {
            var m = startMonth
            while (m < 12) {
              labels.add(quarterLabel(startYear, m))
              m += 3
            }
          } else if (year == adjustedEndYear) {
            var m = 0
            while (m < adjustedEndMonth) {
              labels.add(quarterLabel(adjustedEndYear, m))
              m += 3
            }
          } else {
            var m = 0
            while (m < 11) {
              labels.add(quarterLabel(year, m))
              m += 3
            }
          }
        }
      }
      return labels
    }
  }

  /**
   * Attached as the data object of every chart Entry, so each point carries its income and
   * expense.
   */
  internal inner class IncomeExpensePair(private val income: BigDecimal, private val expense: BigDecimal) {
    fun getIncome(): BigDecimal = income
    fun getExpense(): BigDecimal = expense
  }

  private var presenter: TotalProfitDetailsActions? = null
  /**
   * Filled in onCreateView with the twelve localized month names; any code that reads it before
   * then fails on the uninitialized lateinit.
   */
  private lateinit var months: ArrayList<String>
  /**
   * In Month resolution this holds month names starting at the filter's start month. Otherwise it
   * holds quarter labels from buildPeriodLabels. onActivityResult rebuilds it on every OK result.
   */
  private val bottomValuesFromFilter = ArrayList<String>()
  /**
   * Anything other than "Month" switches the x-axis labels and the marker to the quarter labels in
   * bottomValuesFromFilter.
   */
  private var resolution: String = "Month"

  // Only the first and last points are kept so the opposite data set still spans the whole range.
  private fun addEdgeEntry(dataPoints: MutableList<Entry>, point: Entry, totalCount: Int, index: Int) {
    if (index == 0 || index == totalCount - 1) {
      dataPoints.add(point)
    }
  }

  private fun createDataSet(dataPoints: List<Entry>, colorRes: Int): LineDataSet {
    val dataSet = LineDataSet(dataPoints, "")
    // Without a context the fill falls back to black rather than resolving the color resource.
    val fillColor = if (context != null) ContextCompat.getColor(requireContext(), colorRes) else Color.BLACK
    styleBarDataSet(dataSet, fillColor)
    return dataSet
  }

  private fun getIncomeExpensePair(
      expenseList: List<BigDecimal>?,
      incomeList: List<BigDecimal>?,
      index: Int
  ): IncomeExpensePair {
    // Missing lists, or lists of different lengths, give a zero pair for every index. Otherwise
    // index must be valid for both lists, which showChart needs to hold for its profit list as
    // well.
    return if (incomeList == null || expenseList == null || expenseList.size != incomeList.size) {
      IncomeExpensePair(BigDecimal.ZERO, BigDecimal.ZERO)
    } else {
      IncomeExpensePair(incomeList[index], expenseList[index])
    }
  }

  private fun setupChart() {
    // Runs from onViewCreated; without a context no styling or listener is applied.
    if (context == null) return

    val chart = requireView().findViewById<TotalProfitChartView>(ViewIds.total_profit_chart)
    val leftAxis = chart.axisLeft
    val xAxis = requireView().findViewById<TotalProfitChartView>(ViewIds.total_profit_chart).xAxis
    // The font path is the asset directory string followed by the font file name string.
    val customFont = Typeface.createFromAsset(
        requireContext().assets,
        resources.getString(R.string.font_in_assets_directory) + resources.getString(R.string.font_roboto_regular)
    )

    requireView().findViewById<TotalProfitChartView>(ViewIds.total_profit_chart).setDrawGridBackground(false)
    requireView().findViewById<TotalProfitChartView>(ViewIds.total_profit_chart).setExtraOffsets(0f, 20f, 0f, 0f)
    requireView().findViewById<TotalProfitChartView>(ViewIds.total_profit_chart).axisRight.setEnabled(false)
    requireView().findViewById<TotalProfitChartView>(ViewIds.total_profit_chart).description.setEnabled(false)
    requireView().findViewById<TotalProfitChartView>(ViewIds.total_profit_chart).setDragXEnabled(true)
    requireView().findViewById<TotalProfitChartView>(ViewIds.total_profit_chart).setTouchEnabled(true)
    requireView().findViewById<TotalProfitChartView>(ViewIds.total_profit_chart).setScaleEnabled(false)
    requireView().findViewById<TotalProfitChartView>(ViewIds.total_profit_chart).setHighlightPerDragEnabled(false)
    requireView().findViewById<TotalProfitChartView>(ViewIds.total_profit_chart).setHighlightPerTapEnabled(true)
    // Together with tap-only highlighting, a tap must fall within 10 dp of an entry to select it.
    requireView().findViewById<TotalProfitChartView>(ViewIds.total_profit_chart).setMaxHighlightDistance(10f)
    // Selections are routed to onValueSelected, which recenters the chart.
    requireView().findViewById<TotalProfitChartView>(ViewIds.total_profit_chart).setOnChartValueSelectedListener(this)

    leftAxis.setEnabled(true)
    leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART)
    leftAxis.setDrawGridLines(false)
    leftAxis.setDrawLabels(true)
    leftAxis.setDrawAxisLine(false)
    // Draws the zero baseline that separates the positive fill from the negative fill.
    leftAxis.setDrawZeroLine(true)
    leftAxis.setZeroLineWidth(1.0f)
    leftAxis.setZeroLineColor(ContextCompat.getColor(requireContext(), R.color.profit_chart_zero_line))
    leftAxis.setTextColor(ContextCompat.getColor(requireContext(), R.color.profit_chart_left_axis_text_color))
    leftAxis.setTextSize(13f)

    xAxis.setEnabled(true)
    xAxis.setTypeface(customFont)
    xAxis.setDrawGridLines(false)
    xAxis.setTextColor(ContextCompat.getColor(requireContext(), R.color.profit_chart_horizontal_axis_text_color))
    xAxis.setTextSize(10f)
    xAxis.setDrawAxisLine(false)
    xAxis.setGranularityEnabled(true)
    xAxis.setPosition(XAxis.XAxisPosition.BOTTOM)
    xAxis.setValueFormatter(object : IAxisValueFormatter {
      override fun getFormattedValue(value: Float, axis: AxisBase?): String {
        // An index is the integer part of the x value. At the -1.5 axis minimum, -1 % n is -1, so
        // quarter mode returns an empty label there. Month mode wraps the index modulo 12 and
        // passes the names to MonthNameResolver.
        return if ("Month" == resolution) {
          val horizontalValue = value.toInt() % months.size
          MonthNameResolver.resolveMonth(horizontalValue, months.toTypedArray(), bottomValuesFromFilter)
        } else {
          val horizontalValue = value.toInt() % bottomValuesFromFilter.size
          if (horizontalValue < 0) "" else bottomValuesFromFilter[horizontalValue]
        }
      }
    })
  }

  /**
   * Each profit value becomes one entry at x = index in either the positive set or the negative
   * set. Entries with a value carry the matching dot icon and their IncomeExpensePair.
   */
  private fun buildBarData(profitLossList: List<BigDecimal>, expenseList: List<BigDecimal>?, incomeList: List<BigDecimal>?): LineData {
    val positiveIcon = VectorDrawableCompat.create(resources, R.drawable.dot_profitloss_positive, null)
    val negativeIcon = VectorDrawableCompat.create(resources, R.drawable.dot_profitloss_negative, null)

    val positiveEntries = ArrayList<Entry>()
    val negativeEntries = ArrayList<Entry>()

    for (index in profitLossList.indices) {
      val pair = getIncomeExpensePair(expenseList, incomeList, index)
      val value = profitLossList[index].toFloat()

      if (index > 0) {
        val prev = profitLossList[index - 1].toFloat()
        // The sign changes between two points: add the interpolated zero crossing to both data sets.
        if (prev * value < 0) {
          val crossX = (index - 1) + abs(prev) / (abs(prev) + abs(value))
          negativeEntries.add(Entry(crossX, -0.00001f, pair))
          positiveEntries.add(Entry(crossX, 0.00001f, pair))
        }
      }

      if (value < 0) {
        negativeEntries.add(Entry(index.toFloat(), value, negativeIcon, pair))
        // Values within ±0.000001 of zero keep the opposite set flat on the axis while leaving its
        // fill essentially invisible.
        addEdgeEntry(positiveEntries, Entry(index.toFloat(), 0.000001f, pair), profitLossList.size, index)
      } else if (value > 0) {
        positiveEntries.add(Entry(index.toFloat(), value, positiveIcon, pair))
        addEdgeEntry(negativeEntries, Entry(index.toFloat(), -0.000001f, pair), profitLossList.size, index)
      } else {
        positiveEntries.add(Entry(index.toFloat(), -0.00001f, pair))
        negativeEntries.add(Entry(index.toFloat(), 0.00001f, positiveIcon, pair))
      }
    }

    val dataSets = ArrayList<ILineDataSet>()
    // Index 0 is the positive set and index 1 the negative set. The highlight's dataSetIndex in
    // onValueSelected refers to this order.
    dataSets.add(createDataSet(positiveEntries, R.color.profit_chart_positive_fill))
    dataSets.add(createDataSet(negativeEntries, R.color.profit_chart_negative_fill))

    return LineData(dataSets)
  }

  /**
   * Scale (step, divisor, suffix) is chosen from the larger magnitude of max and min. The same
   * scaleInfo then both rounds the bounds and formats the labels, so ticks and text agree.
   */
  private fun setupLeftAxisRange(axis: YAxis, max: Float, min: Float) {
    val range = Math.max(Math.abs(max), Math.abs(min)).toDouble()
    val scaleInfo = AbbreviatedNumberFormatter.getScale(range, Abbreviations(resources))
    when {
      // An all-zero chart gets one divisor above and below zero, so the zero line sits in the
      // middle.
      max == 0f && min == 0f -> {
        axis.setAxisMaximum(scaleInfo.divisor)
        axis.setAxisMinimum(-scaleInfo.divisor)
      }
      // Each bound is the larger of two rounded candidates: 2% beyond its own extreme, or 35% of
      // the opposite extreme. This reserves room on both sides of zero even when one side has
      // little data.
      max != min -> {
        val topWithHeadroom = AbbreviatedNumberFormatter.roundUpToStep(max * 1.02f, scaleInfo)
        val bottomWithHeadroom = AbbreviatedNumberFormatter.roundUpToStep(min * 1.02f, scaleInfo)
        val topPadding = AbbreviatedNumberFormatter.roundUpToStep(max * 0.35f, scaleInfo)
        val bottomPadding = AbbreviatedNumberFormatter.roundUpToStep(min * 0.35f, scaleInfo)
        val top = if (topWithHeadroom >= bottomPadding) topWithHeadroom else bottomPadding
        val bottom = if (bottomWithHeadroom >= topPadding) bottomWithHeadroom else topPadding
        axis.setAxisMaximum(top)
        axis.setAxisMinimum(-bottom)
      }
      // max equals min and is positive: the top is 2% above it and the bottom goes 35% of it below
      // zero.
      max > 0 -> {
        axis.setAxisMaximum(AbbreviatedNumberFormatter.roundUpToStep(max * 1.02f, scaleInfo))
        axis.setAxisMinimum(-AbbreviatedNumberFormatter.roundUpToStep(max * 0.35f, scaleInfo))
      }
      else -> {
        axis.setAxisMaximum(AbbreviatedNumberFormatter.roundUpToStep(min * 0.35f, scaleInfo))
        axis.setAxisMinimum(-AbbreviatedNumberFormatter.roundUpToStep(min * 1.02f, scaleInfo))
      }
    }
    axis.setValueFormatter(object : IAxisValueFormatter {
      override fun getFormattedValue(value: Float, axisBase: AxisBase?): String {
        return formatValue(value, scaleInfo)
      }
    })
    axis.setDrawLabels(true)
    // Requests ten labels from the chart library, which may adjust the actual count.
    axis.setLabelCount(10)
    axis.setEnabled(true)
  }

  private fun setupMarker(currencyCode: String) {
    if (activity == null) return

    // Month resolution passes the month names so the marker can resolve month labels; the other
    // resolution passes null and relies on bottomValuesFromFilter alone.
    val marker: MarkerView = if ("Month" == resolution) {
      ProfitLossMarkerView(
          requireActivity(),
          R.layout.total_profit_marker_view,
          months.toTypedArray(),
          bottomValuesFromFilter,
          currencyCode
      )
    } else {
      ProfitLossMarkerView(
          requireActivity(),
          R.layout.total_profit_marker_view,
          null,
          bottomValuesFromFilter,
          currencyCode
      )
    }

    // The marker must know its chart view to position itself; it is then installed on that same
    // chart.
    marker.setChartView(requireView().findViewById<TotalProfitChartView>(ViewIds.total_profit_chart))
    requireView().findViewById<TotalProfitChartView>(ViewIds.total_profit_chart).setMarker(marker)
  }

  @SuppressLint("NewApi")
  override fun onValueSelected(entry: Entry?, highlight: Highlight?) {
    if (entry == null) return

    val chart = requireView().findViewById<TotalProfitChartView>(ViewIds.total_profit_chart)
    // x can be fractional when a zero-crossing entry is selected.
    val xValue = entry.x
    val yValue = entry.y
    val archiveColor = (requireView().findViewById<TotalProfitChartView>(ViewIds.total_profit_chart).data.getDataSetByIndex(highlight!!.dataSetIndex) as ILineDataSet).fillColor
    // Animates the viewport over 500 ms so the tapped point moves to the center.
    chart.centerViewToAnimated(xValue, yValue, YAxis.AxisDependency.LEFT, 500L)
  }

  override fun showProfitLoss(
      currencyCode: String,
      currencyCodes: List<String>,
      startMillis: Long,
      endMillis: Long,
      resolution: String
  ) {
    if (context != null) {
      val intent = TotalProfitSettingsActivity.createIntent(
          requireContext(),
          currencyCode,
          currencyCodes,
          startMillis,
          endMillis,
          resolution
      )
      // The chosen filter comes back through onActivityResult, which handles OK and CANCELED
      // results without checking this request code.
      startActivityForResult(intent, 3323)
    }
  }

  override fun scrollToMonth(startingMonth: Int) {
    val chart = requireView().findViewById<TotalProfitChartView>(ViewIds.total_profit_chart)
    // Sends a touch-down at the chart's origin, timed now, before the viewport is moved
    // programmatically.
    chart.dispatchTouchEvent(
        MotionEvent.obtain(
            SystemClock.uptimeMillis(),
            SystemClock.uptimeMillis(),
            MotionEvent.ACTION_DOWN,
            0f,
            0f,
            0
        )
    )
    // The month index is used directly as the x position, since entries sit at x = index.
    chart.moveViewTo(startingMonth.toFloat(), 0f, YAxis.AxisDependency.LEFT)
  }

  override fun setPresenter(presenter: TotalProfitDetailsActions) {
    this.presenter = presenter
  }

  override fun showMessage(messageId: Int) {
    if (view != null) {
      Snackbar.make(requireView(), messageId, Snackbar.LENGTH_LONG).show()
    }
  }

  /**
   * Shows the empty state: the axis is fixed to 0 to 100 with labels hidden, and the empty label
   * text is formatted with the year.
   */
  override fun showCurrencyPattern(year: String, zeroProfitLossDisplayValue: String) {
    if (!isAdded) return

    val incomeList = ArrayList<BigDecimal>()
    val xAxis = requireView().findViewById<TotalProfitChartView>(ViewIds.total_profit_chart).xAxis
    val leftAxis = requireView().findViewById<TotalProfitChartView>(ViewIds.total_profit_chart).axisLeft

    leftAxis.setEnabled(true)
    leftAxis.setDrawAxisLine(false)
    leftAxis.setDrawLabels(false)
    leftAxis.setAxisMinimum(0.0f)
    leftAxis.setAxisMaximum(100.0f)

    val emptyLabel = requireView().findViewById<TextView>(ViewIds.profit_empty_label)
    emptyLabel.visibility = View.VISIBLE
    requireView().findViewById<ViewGroup>(ViewIds.total_profit_chart).visibility = View.VISIBLE
    requireView().findViewById<ProgressBar>(ViewIds.progress).visibility = View.GONE
    requireView().findViewById<TextView>(ViewIds.profit_empty_label)
        .text = String.format(getString(R.string.profit_empty_label_format), year)

    requireView().findViewById<TotalProfitChartView>(ViewIds.total_profit_chart).clear()
    // One zero point per month so far this year: January gives 1 point and December gives 12
    // (0..11).
    val month = Calendar.getInstance().get(Calendar.MONTH)
    for (i in 0..month) {
      incomeList.add(BigDecimal.ZERO)
    }

    // Null income and expense lists make every point's pair zero, and every value takes the
    // exact-zero branch of buildBarData.
    val chartData = buildBarData(incomeList, null, null)
    styleXAxis(xAxis, chartData)
    requireView().findViewById<TotalProfitChartView>(ViewIds.total_profit_chart).data = chartData
    // Twelve points give an x zoom factor of 1.92.
    val xOffset = incomeList.size * 0.16f
    requireView().findViewById<TotalProfitChartView>(ViewIds.total_profit_chart).zoom(xOffset, 0f, 0f, 0f)
    // Uses the root view's measured width in pixels as the animation length in milliseconds.
    requireView().findViewById<TotalProfitChartView>(ViewIds.total_profit_chart)
        .animateX(requireView().findViewById<ViewGroup>(ViewIds.total_profit_chart).rootView.measuredWidth)
    requireView().findViewById<ProgressBar>(ViewIds.progress).visibility = View.GONE
    requireView().findViewById<ViewGroup>(ViewIds.total_profit_chart).visibility = View.VISIBLE
  }

  override fun showChart(
      profitLossList: List<BigDecimal>,
      timePeriods: List<String>,
      currencyCode: String,
      incomeList: List<BigDecimal>,
      expenseList: List<BigDecimal>
  ) {
    // Collections.max and min below require profitLossList to be non-empty. The chart is cleared
    // before the new axes and data are applied.
    if (!isAdded) return

    val chartData = buildBarData(profitLossList, expenseList, incomeList)
    requireView().findViewById<TextView>(ViewIds.profit_empty_label).visibility = View.GONE

    requireView().findViewById<TotalProfitChartView>(ViewIds.total_profit_chart).clear()

    val xAxis = requireView().findViewById<TotalProfitChartView>(ViewIds.total_profit_chart).xAxis
    styleXAxis(xAxis, chartData)
    val leftAxis = requireView().findViewById<TotalProfitChartView>(ViewIds.total_profit_chart).axisLeft
    setupLeftAxisRange(
        leftAxis,
        Collections.max(profitLossList).toFloat(),
        Collections.min(profitLossList).toFloat()
    )

    requireView().findViewById<TotalProfitChartView>(ViewIds.total_profit_chart).data = chartData

    // More than six points are zoomed by size × 0.16 (for example, 12 points give 1.92) so the
    // chart scrolls horizontally. Six or fewer fit the screen.
    if (profitLossList.size > 6) {
      requireView().findViewById<TotalProfitChartView>(ViewIds.total_profit_chart).zoom(0f, 0f, 0f, 0f)
      requireView().findViewById<TotalProfitChartView>(ViewIds.total_profit_chart).zoom(profitLossList.size * 0.16f, 0f, 0f, 0f)
    } else {
      requireView().findViewById<TotalProfitChartView>(ViewIds.total_profit_chart).fitScreen()
      requireView().findViewById<TotalProfitChartView>(ViewIds.total_profit_chart).zoom(0f, 0f, 0f, 0f)
    }

    requireView().findViewById<ProgressBar>(ViewIds.progress).visibility = View.GONE
    requireView().findViewById<ViewGroup>(ViewIds.total_profit_chart).visibility = View.VISIBLE
    // Runs after the data is set, with the current resolution choosing the marker variant.
    setupMarker(currencyCode)
  }

  override fun showTotal(totalProfit: BigDecimal, year: String, currencyCode: String) {
    if (isAdded) {
      requireView().findViewById<TextView>(ViewIds.profitloss_title)
          .text = getString(R.string.dashboard_profitloss_title, year, currencyCode)
      requireView().findViewById<TextView>(ViewIds.amount)
          .text = AbbreviatedNumberFormatter.formatAbbreviated(
              totalProfit, currencyCode, true, Abbreviations(resources)
          )
    }
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    if (resultCode == Activity.RESULT_OK) {
      if (data != null) {
        val currencyString = data.getStringExtra("ARG_SELECTED_CURRENCY")
        // The currency string is split on " - " and trailing empty parts are dropped; only the
        // first part is sent on as the currency.
        val currencyParts = currencyString?.split(" - ")?.dropLastWhile { it.isEmpty() }?.toTypedArray()
        // A missing start date defaults to the start of the year, and a missing end date to the
        // current time.
        val startMilli = data.getLongExtra("ARG_SELECTED_START_DATE", DateFormats.startOfYear().time)
        val endMilli = data.getLongExtra("ARG_SELECTED_END_DATE", Date().time)
        val resolutionResult = data.getStringExtra("ARG_SELECTED_RESOLUTION")

        val calendar = Calendar.getInstance()
        calendar.time = Date(startMilli)
        bottomValuesFromFilter.clear()
        // Example: a start date in April (month 3) keeps April through December, nine names, which
        // the Month formatter then resolves against.
        if ("Month" == resolutionResult) {
          val startingMonth = calendar.get(Calendar.MONTH)
          bottomValuesFromFilter.addAll(months.subList(startingMonth, months.size))
        } else {
          bottomValuesFromFilter.addAll(buildPeriodLabels(startMilli, endMilli, calendar))
        }

        // The presenter is told only when both a currency and a resolution came back.
        // bottomValuesFromFilter has already been replaced either way.
        if (!currencyParts.isNullOrEmpty() && !resolutionResult.isNullOrEmpty()) {
          presenter?.onFilterApplied(currencyParts[0], startMilli, endMilli, resolutionResult)
        }
      }
    } else if (resultCode == Activity.RESULT_CANCELED) {
      // A cancelled filter screen calls suppressNextStart on the presenter.
      presenter?.suppressNextStart()
    }
    super.onActivityResult(requestCode, resultCode, data)
  }

  override fun onNothingSelected() {}

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setHasOptionsMenu(true)
  }

  override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
    inflater.inflate(R.menu.dashboard_detail, menu)
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    val monthsWithName = arrayOf(
        getString(R.string.january),
        getString(R.string.february),
        getString(R.string.march),
        getString(R.string.april),
        getString(R.string.may),
        getString(R.string.june),
        getString(R.string.july),
        getString(R.string.august),
        getString(R.string.september),
        getString(R.string.october),
        getString(R.string.november),
        getString(R.string.december)
    )
    // Must be set before the chart formatter, the marker or onActivityResult read it.
    months = ArrayList(monthsWithName.asList())
    return inflater.inflate(R.layout.fragment_dashboard_totalprofit_details, container, false)
  }

  override fun onDestroy() {
    super.onDestroy()
    // Clears the dependency cache whenever this fragment is destroyed.
    DependencyProvider.clearCache()
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    return when (item.itemId) {
      // Without a network connection the filter request is not sent, and a snackbar explains why.
      R.id.filter -> {
        if (NetworkUtils.isNetworkAvailable(requireActivity())) {
          presenter?.onFilterRequested()
        } else {
          showMessage(R.string.error_action_failed_no_network)
        }
        true
      }
      else -> super.onOptionsItemSelected(item)
    }
  }

  override fun onResume() {
    super.onResume()
    // presenter is set only through setPresenter. Without it, a LaunchActivity relaunches and any
    // other host finishes.
    if (presenter == null) {
      if (activity is LaunchActivity) {
        val activity = activity as LaunchActivity
        activity.relaunch()
      } else {
        activity?.finish()
      }
    } else {
      presenter?.start()
    }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    setupChart()
  }

  override fun setTitle(@StringRes titleId: Int) {
    // Only a ToolbarActivity host gets the title; other hosts ignore it.
    if (activity is ToolbarActivity<*>) {
      (activity as ToolbarActivity<*>?)?.setToolbarTitle(getString(titleId))
    }
  }

  override fun showResolution(resolution: String) {
    // Only stores the value; it takes effect the next time axis labels are formatted or
    // setupMarker runs.
    if (resolution != this.resolution) {
      this.resolution = resolution
    }
  }

  /**
   * INVISIBLE keeps the chart's layout space while the progress bar shows. The title and amount
   * are blanked until showTotal fills them.
   */
  override fun showLoading() {
    requireView().findViewById<TotalProfitChartView>(ViewIds.total_profit_chart).clear()
    requireView().findViewById<ViewGroup>(ViewIds.total_profit_chart).visibility = View.INVISIBLE
    requireView().findViewById<ProgressBar>(ViewIds.progress).visibility = View.VISIBLE
    requireView().findViewById<TextView>(ViewIds.profitloss_title).text = ""
    requireView().findViewById<TextView>(ViewIds.amount).text = ""
  }
}
