/*
 * Drives a dashboard screen that shows outstanding, profit/loss, spending and mileage cards,
 * acting as the view side of a presenter stored in a nullable field. Layout inflation and chart
 * styling happen in onViewCreated. The presenter is then either injected through setPresenter or
 * created from a LaunchActivity host in onResume, started on every resume and told to stop in
 * onStop. The presenter pushes results back through the interface overrides, which mostly swap a
 * placeholder "sketch" layout for the real block and fill in texts and chart data. Clicks go back
 * to the presenter, while category and currency selections go to the host's Listener captured in
 * onAttach.
 */
package com.evvivel.andromeda.ui.dashboard

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.preference.PreferenceManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat

import com.evvivel.andromeda.R
import com.evvivel.andromeda.ui.common.ToolbarActivity
import com.evvivel.andromeda.ui.invoice.edit.InvoiceCreateActivity
import com.evvivel.andromeda.ui.launch.LaunchActivity
import com.evvivel.andromeda.util.ViewClickBinder
import com.evvivel.andromeda.view.CustomFontTextView
import com.evvivel.andromeda.view.DoubleColorHorizontalBarChart
import com.evvivel.andromeda.view.SpendingChartList
import app.data.ViewIds
import app.di.DependencyProvider
import com.evvivel.core_db.model.ProfitLossCategory
import com.evvivel.core_db.model.CategoryHolder
import com.evvivel.core_db.model.Category2
import com.evvivel.enzo.sync.PullDataWorker
import com.evvivel.enzo.view.modal.LocationPermissionModalActivity
import com.evvivel.enzo.view.modal.ValuePropModalActivity
import com.evvivel.enzo.view.settings.MileagePreferencesActivity
import com.evvivel.enzo.view.summary.SummaryChartView
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.github.mikephil.charting.listener.ChartTouchListener
import com.github.mikephil.charting.listener.OnChartGestureListener

import java.util.ArrayList
import java.util.Calendar
import java.util.Collections

/**
 * Implements three roles: the presenter's view contract, a title provider and the pull-to-refresh
 * callback. Most view lookups use requireView() or requireActivity() with !!, so the overrides
 * that touch views must only run while a view exists. Methods guarded by isAdded skip silently
 * when the fragment is detached.
 */
class DashboardFragment : Fragment(), DashboardPresenterView, DashboardTitleProvider,
    SwipeRefreshLayout.OnRefreshListener {

  companion object {

    /**
     * Styles a line data set so that only its filled area is drawn. The line itself gets width 0
     * and color 0, and no values or circles are drawn. The fill is fully opaque (alpha 255), so
     * the green and red areas built by createProfitLineData read as solid shapes meeting at the
     * zero line. Icons stay enabled, so the dot drawables attached to entries are shown at each
     * data point.
     */
    private fun styleDataSet(dataSet: LineDataSet, color: Int) {

      dataSet.setDrawValues(false)
      dataSet.setDrawFilled(true)
      dataSet.setDrawIcons(true)
      dataSet.setDrawCircles(false)
      dataSet.setLineWidth(0f)
      dataSet.setColor(0)
      dataSet.setFillColor(color)
      dataSet.setFillAlpha(255)
    }

    fun newFragment(): DashboardFragment = DashboardFragment()
  }

  /**
   * Host-side callbacks for drill-down selections. They are only invoked when the attaching
   * context implements this interface; otherwise every call through the nullable listener is a
   * no-op.
   */
  interface Listener {
    fun onCurrenciesSelected(selectedCurrencies: List<String>)
    fun onSpendingSelected(spendingList: CategoryHolder, selectedCurrencies: List<String>)
    fun onProfitLossSelected(profitlossList: ProfitLossCategory, selectedCurrencies: List<String>)
  }

  /**
   * Receives dashboard actions and lifecycle calls. It stays null until setPresenter or onResume
   * assigns it, so every call goes through ?. and does nothing while it is unset.
   */
  private var presenter: DashboardHeaderView? = null
  private var listener: Listener? = null

  override fun getCurrentYear(): String = Calendar.getInstance().get(Calendar.YEAR).toString()

  /**
   * Captures the host as the listener only if it implements Listener; a host that does not leaves
   * the field null and selections are dropped.
   */
  override fun onAttach(context: Context) {
    super.onAttach(context)
    if (context is Listener) {
      listener = context
    }
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {

    val view = inflater.inflate(R.layout.fragment_dashboard, container, false)

    return view
  }

  /**
   * Order matters: click listeners and chart styling are set here, before the presenter exists.
   * The presenter is only created in onResume, so any data it pushes lands on charts that are
   * already configured.
   */
  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    setUpClickListeners()

    // Configure refresh indicator color
    requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipe_refresh)
        .setColorSchemeResources(R.color.colorPrimary)

    setUpProfitLossChart()
    setUpTotalProfitChart()
  }

  /**
   * Configures the spending pie as a thin ring with an 80 percent hole. Legend, description,
   * rotation and per-tap highlighting are all switched off. Only a single tap does anything; every
   * other gesture callback is an empty implementation that the interface requires.
   */
  private fun setUpProfitLossChart() {

    val pieChart = requireView().findViewById<PieChart>(ViewIds.spending_chart)!!

    pieChart.holeRadius = 80f

    pieChart.legend
        .setEnabled(false)

    pieChart.description
        .setEnabled(false)

    pieChart.isRotationEnabled = false
    pieChart.isHighlightPerTapEnabled = false

    pieChart.onChartGestureListener = object : OnChartGestureListener {
      override fun onChartSingleTapped(me: MotionEvent) {
        presenter?.showGreeting()
      }

      override fun onChartGestureStart(me: MotionEvent, lastGesture: ChartTouchListener.ChartGesture) {}
      override fun onChartTranslate(me: MotionEvent, dX: Float, dY: Float) {}
      override fun onChartFling(me1: MotionEvent, me2: MotionEvent, velocityX: Float, velocityY: Float) {}
      override fun onChartLongPressed(me: MotionEvent) {}
      override fun onChartDoubleTapped(me: MotionEvent) {}
      override fun onChartScale(me: MotionEvent, scaleX: Float, scaleY: Float) {}

      override fun onChartGestureEnd(me: MotionEvent, lastGesture: ChartTouchListener.ChartGesture) {}
    }
  }

  /**
   * Builds one pie slice per value and colors it from the matching entry in colors. The colors
   * list is modified in place: each color resource id is replaced by its resolved color int, so
   * the caller's list no longer holds resource ids afterwards. colors must have at least as many
   * entries as values, or the index write throws. Slice spacing 0 and hidden values keep the ring
   * continuous.
   */
  private fun createSpendingPieData(values: MutableList<Float>, colors: MutableList<Int>): PieData {

    val pieEntries = ArrayList<PieEntry>()

    values.indices.forEach {
      pieEntries.add(PieEntry(values[it]))
      colors[it] = ContextCompat.getColor(requireContext(), colors[it])
    }

    val pieDataSet = PieDataSet(pieEntries, "")
    pieDataSet.setColors(colors)
    pieDataSet.setDrawValues(false)
    pieDataSet.setSliceSpace(0f)

    return PieData(pieDataSet)
  }

  /**
   * Styles the profit line chart as a bare area chart with no grid, axis labels, legend or touch.
   * Zero viewport offsets let the fill reach the view edges. The left axis stays enabled only to
   * draw the zero line that separates the green and red areas.
   */
  private fun setUpTotalProfitChart() {

    val chart = requireView().findViewById<LineChart>(ViewIds.total_profit_chart)!!
    chart.setDrawGridBackground(false)
    chart.setViewPortOffsets(0f, 0f, 0f, 0f)
    chart.xAxis.setEnabled(false) // removes x axis

    // Starting the x axis at -0.5 gives index 0 a half-unit margin on the left. The show methods
    // set the maximum to size - 0.5, which does the same on the right: with 3 values the axis
    // spans -0.5 to 2.5.
    val offset = -0.5f
    chart.xAxis.setAxisMinimum(offset)

    chart.axisRight.setEnabled(false)

    val leftAxis = chart.axisLeft
    leftAxis.setEnabled(true)
    leftAxis.setDrawGridLines(false)
    leftAxis.setDrawLabels(false)
    leftAxis.setDrawAxisLine(false)

    // Zero line
    leftAxis.setDrawZeroLine(true)
    leftAxis.setZeroLineWidth(1f)
    leftAxis.setZeroLineColor(ContextCompat.getColor(requireContext(), R.color.profit_chart_zero_line))

    chart.description.setEnabled(false) // removes description label

    chart.legend.setEnabled(false) // removes legend
    chart.setTouchEnabled(false)
    chart.setDragEnabled(false)
    chart.setScaleEnabled(false)
  }

  /**
   * Splits the series into a green data set for points above zero and a red one for points below,
   * so each is filled toward zero in its own color. Wherever the sign changes, both sets get a
   * point at the interpolated zero crossing, which makes the two areas meet exactly on the axis.
   */
  private fun createProfitLineData(values: MutableList<Float>): LineData {

    val vectorDrawable = VectorDrawableCompat.create(resources, R.drawable.dot_profitloss_positive, null)
    val vectorDrawable2 = VectorDrawableCompat.create(resources, R.drawable.dot_profitloss_negative, null)

    val greenEntries = ArrayList<Entry>()
    val redEntries = ArrayList<Entry>()

    // EdgeCutter value to render only one fillColor in each area
    val edgeCutterValue = 0.00001f

    // x of each regular entry is the list index, so index i is drawn at x = i.
    values.indices.forEach {

      // If values have different sign (it means thet one is above the X axis, the other is below) add two points (on the X axis) to mark X value intersection point:
      // one positive for green area, one negative for red area
      if (it > 0 && values[it - 1] * values[it] < 0) {
        // Linear interpolation between the two neighbors. With values[0] = -2 and values[1] = 6,
        // the crossing is 0 + 2 / (2 + 6) = 0.25, and that is where the line from (0,-2) to (1,6)
        // meets zero. The product test is strictly below zero, so a neighbor that is exactly 0
        // adds no crossing point.
        val xIntersectionPointOffset =
            ((it - 1) + Math.abs(values[it - 1]) / (Math.abs(values[it - 1]) + Math.abs(values[it])))

        redEntries.add(Entry(xIntersectionPointOffset, -edgeCutterValue))
        greenEntries.add(Entry(xIntersectionPointOffset, edgeCutterValue))
      }

      when {
        // A negative point at the first or last index also adds a green point just above zero at
        // the same x. This makes the green area span the full width instead of starting or ending
        // at the nearest positive point. For [-2, 6], green gets (0, +edge) at the left edge; red,
        // in the next branch, gets (1, -edge) at the right.
        values[it] < 0 -> {
          redEntries.add(Entry(it.toFloat(), values[it], vectorDrawable2))
          if (it == 0 || it == values.size - 1) {
            greenEntries.add(Entry(redEntries.last().x, edgeCutterValue))
          }
        }
        values[it] > 0 -> {
          greenEntries.add(Entry(it.toFloat(), values[it], vectorDrawable))
          if (it == 0 || it == values.size - 1) {
            redEntries.add(Entry(greenEntries.last().x, -edgeCutterValue))
          }
        }
        else -> {
          // If list has 0 value
          greenEntries.add(Entry(it.toFloat(), edgeCutterValue, vectorDrawable))
          redEntries.add(Entry(greenEntries.last().x, -edgeCutterValue))
        }
      }
    }

    val dataSets = ArrayList<ILineDataSet>()

    // Create and add each data set

    val greenDataSet = LineDataSet(greenEntries,  "")
    styleDataSet(greenDataSet, ContextCompat.getColor(requireContext(), R.color.profit_chart_positive_fill))
    dataSets.add(greenDataSet)

    val redDataSet = LineDataSet(redEntries, "")
    styleDataSet(redDataSet, ContextCompat.getColor(requireContext(), R.color.profit_chart_negative_fill))
    dataSets.add(redDataSet)

    return LineData(dataSets)

  }

  /**
   * The check only passes when a presenter was injected through setPresenter before this callback,
   * because onResume, which otherwise creates it, runs later. The worker is scheduled with the
   * activity's base context.
   */
  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)
    if (presenter?.isRefreshing == true) {
      if (null != activity) {
        activity!!.baseContext?.let { baseContext -> PullDataWorker.schedulePull(baseContext) }
      }
    }
  }

  /**
   * Binds every tappable area to an action. Lookups through requireActivity() find views in the
   * host's layout rather than this fragment's, so those views must exist in the activity or !!
   * throws while the view is being set up.
   */
  private fun setUpClickListeners() {

    // Toggle between the short and the full spending list
    ViewClickBinder.bindClick(requireView().findViewById<CustomFontTextView>(ViewIds.spending_show_more)!!) {
      // The same SpendingChartList is looked up again on each use; the button label is switched
      // together with the expand/collapse state so that it always names the opposite action.
      if (requireView().findViewById<SpendingChartList>(ViewIds.spending_chart_list)!!.isCollapsed()) {
        requireView().findViewById<SpendingChartList>(ViewIds.spending_chart_list)!!.expand()
        requireView().findViewById<CustomFontTextView>(ViewIds.spending_show_more)!!.setText(R.string.spending_show_less)
      } else {
        requireView().findViewById<SpendingChartList>(ViewIds.spending_chart_list)!!.collapse()
        requireView().findViewById<CustomFontTextView>(ViewIds.spending_show_more)!!.setText(R.string.spending_show_more)
      }
    }

    // Call "show summary" action from presenter
    ViewClickBinder.bindClick(requireView().findViewById<RelativeLayout>(ViewIds.outstanding_block)!!) {
      presenter?.showSummary()
    }

    // Call "show profitlossList" action from presenter
    ViewClickBinder.bindClick(requireView().findViewById<RelativeLayout>(ViewIds.profit_block)!!) {
      presenter?.showAvatar()
    }

    ViewClickBinder.bindClick(requireView().findViewById<RelativeLayout>(ViewIds.spending_block)!!) {
      presenter?.showGreeting()
    }

    // Call "show no data" action from presenter
    ViewClickBinder.bindClick(requireView().findViewById<AppCompatButton>(ViewIds.button_create_invoice)!!) {
      presenter?.showNoData()
    }

    ViewClickBinder.bindClick(requireActivity().findViewById<ImageView>(R.id.discover_card_close)!!) {
      presenter?.showInvoices()
    }

    ViewClickBinder.bindClick(requireView().findViewById<View>(ViewIds.mileage_promo)!!) {
      presenter?.showCards()
    }

    ViewClickBinder.bindClick(requireActivity().findViewById<ImageView>(R.id.banner_close)!!) {
      presenter?.showOutstanding()
    }

    ViewClickBinder.bindClick(requireView().findViewById<View>(ViewIds.setup_complete_banner)!!) {
      presenter?.showProfitLoss()
    }

    // Switches the host to another tab directly, without the presenter; it does nothing when the
    // host is not a LaunchActivity. Both calls take the same index.
    ViewClickBinder.bindClick(requireView().findViewById<View>(ViewIds.mileage_summary)!!) {
      (activity as? LaunchActivity)?.apply {
        setToolbarColor(6)
        onTabChanged(6)
      }
    }

    ViewClickBinder.bindClick(requireView().findViewById<View>(ViewIds.mileage_tracking_off_banner)!!) {
      presenter?.showEmptyTrips()
    }

    ViewClickBinder.bindClick(requireActivity().findViewById<ImageView>(R.id.mileage_off_banner_close)!!) {
      presenter?.showTrips()
    }
  }

  /**
   * Lazily creates the presenter from a LaunchActivity host on the first resume and keeps it for
   * later resumes. Any other host is finished and the method returns before start() runs, so no
   * presenter calls happen in that case. The refresh listener is attached on each resume, after
   * start().
   */
  override fun onResume() {
    super.onResume()

    if (presenter == null) {
      if (activity is LaunchActivity) {
        val launchActivity = activity as LaunchActivity

        presenter = launchActivity.createDashboardPresenter(this)
      } else {
        activity?.finish()
        return
      }
    }
    presenter?.start()
    requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipe_refresh).setOnRefreshListener(this)

    presenter?.processMileageTracking()
  }

  override fun onStop() {
    super.onStop()
    presenter?.onStop()
  }

  /**
   * Clears the sync state kept by DependencyProvider when this fragment is destroyed, not just
   * stopped.
   */
  override fun onDestroy() {
    super.onDestroy()
    DependencyProvider.clearSync()
  }

  /**
   * Reads the default currency from the default shared preferences. While the fragment is
   * detached, or when the key is missing, it returns an empty string instead of touching the
   * context.
   */
  override fun getDefaultCurrencyCode(): String {
    return if (isAdded) {
      val preferences = PreferenceManager.getDefaultSharedPreferences(context)
      preferences.getString("DEFAULT_CURRENCY_KEY", "") ?: ""
    } else ""
  }

  override fun onRefresh() {
    presenter?.onRefresh()
  }

  override fun setPresenter(presenter: DashboardHeaderView) {
    this.presenter = presenter
  }

  override fun showInvoiceDetails(profitlossList: ProfitLossCategory, currencies: List<String>) {
    listener?.onProfitLossSelected(profitlossList, currencies)
  }

  override fun showInvoiceList() {
    ValuePropModalActivity.start(activity as FragmentActivity)
  }

  override fun showLoadingState() {
    InvoiceCreateActivity.Launcher.startCreate(requireActivity())
  }

  /**
   * When visible is true, presenter.showExpenses() runs as a side effect while the visibility
   * value is computed, before the banner is shown. When the view is gone the whole block is
   * skipped.
   */
  override fun setInvoicesVisible(visible: Boolean) {
      view?.findViewById<View>(ViewIds.setup_complete_banner)?.apply {
        visibility = if (visible) {
          presenter?.showExpenses()

          View.VISIBLE

        } else View.GONE
      }
  }

  override fun hideLoadingState() {
    requireView().findViewById<LinearLayout>(ViewIds.outstanding_sketch)!!.visibility = View.VISIBLE
    requireView().findViewById<RelativeLayout>(ViewIds.outstanding_block)!!.visibility = View.GONE
  }

  override fun showNoInvoices() {
    LocationPermissionModalActivity.start(activity as FragmentActivity)
  }

  /**
   * Renders the profit card in its empty state for the given year: no income or expenses text and
   * an empty label. The chart gets a flat series with one zero per elapsed month of the current
   * year.
   */
  override fun showOutstandingAmount(year: String, zeroProfitLossDisplayValue: String) {

    if(isAdded) {
      requireView().findViewById<LinearLayout>(ViewIds.profit_sketch)!!.visibility = View.GONE
      requireView().findViewById<RelativeLayout>(ViewIds.profit_block)!!.visibility = View.VISIBLE

      requireView().findViewById<CustomFontTextView>(ViewIds.profit_for_year)!!.text = String.format(getString(R.string.for_year_format), year)
      requireView().findViewById<CustomFontTextView>(ViewIds.profit_main_value)!!.text = zeroProfitLossDisplayValue

      requireView().findViewById<CustomFontTextView>(ViewIds.profit_income_value)!!.text = ""
      requireView().findViewById<CustomFontTextView>(ViewIds.profit_expenses_value)!!.text = ""

      requireView().findViewById<CustomFontTextView>(ViewIds.profit_empty_label)!!.visibility = View.VISIBLE
      requireView().findViewById<CustomFontTextView>(ViewIds.profit_empty_label)!!.text = String.format(getString(R.string.profit_empty_label_format), year)

      requireView().findViewById<LineChart>(ViewIds.total_profit_chart)!!.clear()

      val profitLineEntries = ArrayList<Float>()

      // Calendar.MONTH is zero-based, so adding 1 gives the number of months so far. In March
      // MONTH is 2, which gives 3 zero entries and an x axis from -0.5 to 2.5.
      repeat(Calendar.getInstance().get(Calendar.MONTH) + 1) {
        profitLineEntries.add(0f)
      }

      requireView().findViewById<LineChart>(ViewIds.total_profit_chart)!!.xAxis.setAxisMaximum(profitLineEntries.size.toFloat() - 0.5f)

      // Fixed y range of -10 to 100 places the zero line near the bottom, because every value here
      // is zero.
      requireView().findViewById<LineChart>(ViewIds.total_profit_chart)!!.axisLeft.setAxisMaximum(100f)
      requireView().findViewById<LineChart>(ViewIds.total_profit_chart)!!.axisLeft.setAxisMinimum(-10f)

      requireView().findViewById<LineChart>(ViewIds.total_profit_chart)!!.data = createProfitLineData(profitLineEntries)

    }
  }

  override fun showEmptyDashboard() {
    MileagePreferencesActivity.start(activity as Activity)
  }

  override fun showRetry() {
    requireView().findViewById<LinearLayout>(ViewIds.spending_sketch)!!.visibility = View.VISIBLE
    requireView().findViewById<RelativeLayout>(ViewIds.spending_block)!!.visibility = View.GONE
  }

  /**
   * Shows the outstanding block with a zero amount, empty overdue text and an empty bar chart
   * (both values 0.0), replacing the loading sketch.
   */
  override fun showCurrency(zeroOutstandingDisplayValue: String) {

    requireView().findViewById<LinearLayout>(ViewIds.outstanding_sketch)!!.visibility = View.GONE
    requireView().findViewById<RelativeLayout>(ViewIds.outstanding_block)!!.visibility = View.VISIBLE

    requireView().findViewById<CustomFontTextView>(ViewIds.outstanding_main_value)!!.text = zeroOutstandingDisplayValue
    requireView().findViewById<CustomFontTextView>(ViewIds.outstanding_overdue_value)!!.text = ""
    requireView().findViewById<DoubleColorHorizontalBarChart>(ViewIds.outstanding_chart)!!.setValues(0.0, 0.0)
  }

  override fun showExpenseDetails(spending: CategoryHolder, currencies: List<String>) {
    listener?.onSpendingSelected(spending, currencies)
  }

  override fun showNoExpenses() {

    requireView().findViewById<LinearLayout>(ViewIds.profit_sketch)!!.visibility = View.VISIBLE
    requireView().findViewById<RelativeLayout>(ViewIds.profit_block)!!.visibility = View.GONE
  }

  override fun showCategories(currencies: List<String>) {
    listener?.onCurrenciesSelected(currencies)
  }

  /**
   * Fills the outstanding card. The two Double values go straight to the two-color bar chart, and
   * the display strings are used as given, with only the overdue one wrapped in a format string.
   */
  override fun showLocation(outstandingLatitude: Double, overdueLatitude: Double,
                            outstandingDisplayValue: String, overdueDisplayValue: String) {

    if(isAdded) {
      requireView().findViewById<LinearLayout>(ViewIds.outstanding_sketch)!!.visibility = View.GONE
      requireView().findViewById<RelativeLayout>(ViewIds.outstanding_block)!!.visibility = View.VISIBLE

      requireView().findViewById<DoubleColorHorizontalBarChart>(ViewIds.outstanding_chart)!!.setValues(outstandingLatitude, overdueLatitude)

      requireView().findViewById<CustomFontTextView>(ViewIds.outstanding_main_value)!!.text = outstandingDisplayValue
      requireView().findViewById<CustomFontTextView>(ViewIds.outstanding_overdue_value)!!.text =
          String.format(getString(R.string.outstanding_overdue_value_format), overdueDisplayValue)
    }
  }

  /**
   * Shows the spending card in its empty state: the total and year are set, and the list, the
   * show-more toggle and the pie are all hidden behind the empty label.
   */
  override fun showOverdueAmount(year: String, zeroSpendingDisplayValue: String) {

    if(isAdded) {

      requireView().findViewById<LinearLayout>(ViewIds.spending_sketch)!!.visibility = View.GONE
      requireView().findViewById<RelativeLayout>(ViewIds.spending_block)!!.visibility = View.VISIBLE

      requireView().findViewById<CustomFontTextView>(ViewIds.spending_for_year)!!.text = String.format(getString(R.string.for_year_format), year)
      requireView().findViewById<CustomFontTextView>(ViewIds.spending_main_value)!!.text = zeroSpendingDisplayValue
      requireView().findViewById<CustomFontTextView>(ViewIds.spending_empty_label)!!.visibility = View.VISIBLE
      requireView().findViewById<SpendingChartList>(ViewIds.spending_chart_list)!!.visibility = View.GONE
      requireView().findViewById<CustomFontTextView>(ViewIds.spending_show_more)!!.visibility = View.GONE
      requireView().findViewById<PieChart>(ViewIds.spending_chart)!!.visibility = View.GONE
    }
  }

  /**
   * Fills the spending card. The list is reset to its collapsed four-item view each time new data
   * arrives. The show-more toggle appears only when there are more than four categories: five
   * categories show it, four hide it. The pie takes the separate values and colors lists, not the
   * sorted category list.
   */
  override fun showProfitLossChart(year: String, spendingSumDisplayValue: String, spendingNonIncreasingOrder: List<Category2>, currencySymbol: String, spendingCategoriesValues: MutableList<Float>, spendingCategoriesColors: MutableList<Int>) {

    if(isAdded) {
      requireView().findViewById<LinearLayout>(ViewIds.spending_sketch)!!.visibility = View.GONE
      requireView().findViewById<RelativeLayout>(ViewIds.spending_block)!!.visibility = View.VISIBLE
      requireView().findViewById<CustomFontTextView>(ViewIds.spending_empty_label)!!.visibility = View.GONE

      requireView().findViewById<CustomFontTextView>(ViewIds.spending_for_year)!!.text =
          String.format(getString(R.string.for_year_format), year)
      requireView().findViewById<CustomFontTextView>(ViewIds.spending_main_value)!!.text = spendingSumDisplayValue

      if (spendingNonIncreasingOrder.size > 4) {
        requireView().findViewById<CustomFontTextView>(ViewIds.spending_show_more)!!.visibility = View.VISIBLE
      } else {
        requireView().findViewById<CustomFontTextView>(ViewIds.spending_show_more)!!.visibility = View.GONE
      }

      requireView().findViewById<SpendingChartList>(ViewIds.spending_chart_list)!!.visibility = View.VISIBLE
      requireView().findViewById<SpendingChartList>(ViewIds.spending_chart_list)!!.setLessCount(4)
      requireView().findViewById<SpendingChartList>(ViewIds.spending_chart_list)!!.setItems(spendingNonIncreasingOrder, currencySymbol)
      requireView().findViewById<SpendingChartList>(ViewIds.spending_chart_list)!!.collapse()

      requireView().findViewById<PieChart>(ViewIds.spending_chart)!!.visibility = View.VISIBLE
      requireView().findViewById<PieChart>(ViewIds.spending_chart)!!.clear()
      // The previous chart data is cleared first so that the new PieData fully replaces it;
      // createSpendingPieData also rewrites spendingCategoriesColors in place.
      requireView().findViewById<PieChart>(ViewIds.spending_chart)!!.data =
          createSpendingPieData(spendingCategoriesValues, spendingCategoriesColors)
    }
  }

  /**
   * Writes into the host activity's views, not this fragment's, and formats the count together
   * with the percent symbol string.
   */
  override fun showTripCount(tripCount: Int) {
    val view = requireActivity()
    view.findViewById<SummaryChartView>(R.id.unreviewed_trips_bar).setTripsTaken(tripCount)
    view.findViewById<TextView>(R.id.percent_of_trips_reviewed).text =
        String.format(view.getString(R.string.value_with_percent), tripCount, view.getString(R.string.percent_symbol))
  }

  override fun showTripSummary(currencySymbol: String, potentialDeduction: String) {
    requireActivity().findViewById<TextView>(R.id.potential_deduction).text =
            String.format(getString(R.string.value_with_percent), currencySymbol, potentialDeduction)
  }

  override fun showTripList() {
    val act = activity
    if (act is ToolbarActivity<*>) {
      act.setTitleResource(R.string.dashboard)
      act.setMenuVisible(false)
    }
  }

  override fun setAvatarVisible(visible: Boolean) {
    requireView().findViewById<LinearLayout>(ViewIds.first_time_creation_promo_container).visibility = if (visible) View.VISIBLE else View.GONE
  }

  /**
   * Resets the trip summary widgets to zero: the percent text shows "0", the bar is reset, and the
   * potential deduction shows "0.00" with the given currency code.
   */
  override fun showAvatarUrl(currencyCode: String) {

    val view = requireActivity()
    view.findViewById<TextView>(R.id.percent_of_trips_reviewed).text =
        String.format(view.getString(R.string.value_with_percent), "0", view.getString(R.string.percent_symbol))
    view.findViewById<SummaryChartView>(R.id.unreviewed_trips_bar).reset()

    showTripSummary(currencyCode, "0.00")
  }

  /**
   * Fills the profit card and draws the monthly series. profitLossList must not be empty:
   * Collections.max and Collections.min throw NoSuchElementException on an empty list.
   */
  override fun showExpenseChart(year: String, income: String, expenses: String,
                                totalProfit: String, profitLossList: MutableList<Float>) {

    if(isAdded) {
      requireView().findViewById<LinearLayout>(ViewIds.profit_sketch)!!.visibility = View.GONE
      requireView().findViewById<RelativeLayout>(ViewIds.profit_block)!!.visibility = View.VISIBLE

      requireView().findViewById<CustomFontTextView>(ViewIds.profit_empty_label)!!.visibility = View.GONE

      requireView().findViewById<CustomFontTextView>(ViewIds.profit_for_year)!!.text =
          String.format(getString(R.string.for_year_format), year)
      requireView().findViewById<CustomFontTextView>(ViewIds.profit_main_value)!!.text = totalProfit

      requireView().findViewById<CustomFontTextView>(ViewIds.profit_income_value)!!.text =
          String.format(getString(R.string.total_profit_income_format), income)
      requireView().findViewById<CustomFontTextView>(ViewIds.profit_expenses_value)!!.text =
          String.format(getString(R.string.total_profit_expenses_format), expenses)

      requireView().findViewById<LineChart>(ViewIds.total_profit_chart)!!.clear()

      // Clamping the maximum at 0 or above and the minimum at 0 or below keeps zero inside the y
      // range, so the zero line is always visible.
      val maxAmount = Math.max(0f, Collections.max(profitLossList))
      val minAmount = Math.min(0f, Collections.min(profitLossList))
      // Padding is a tenth of the full span, but never less than 10. For [-30, 120] the span is
      // 150, so the padding is 15 and the axis runs from -45 to 135. For [5, 3] the span is 5, so
      // the padding is 10 and the axis runs from -10 to 15.
      val axisOffset = Math.max((Math.abs(minAmount) + maxAmount) / 10, 10f)

      requireView().findViewById<LineChart>(ViewIds.total_profit_chart)!!.xAxis.setAxisMaximum(profitLossList.size.toFloat() - 0.5f)

      requireView().findViewById<LineChart>(ViewIds.total_profit_chart)!!.axisLeft.setAxisMaximum(maxAmount + axisOffset)
      requireView().findViewById<LineChart>(ViewIds.total_profit_chart)!!.axisLeft.setAxisMinimum(minAmount - axisOffset)

      requireView().findViewById<LineChart>(ViewIds.total_profit_chart)!!.data = createProfitLineData(profitLossList)
    }
  }

  override fun setProfitLossVisible(visible: Boolean) {
    view?.findViewById<View>(ViewIds.mileage_tracking_off_banner)?.visibility = if (visible) View.VISIBLE else View.GONE
  }

  override fun setExpensesVisible(visible: Boolean) {
    LocationPermissionModalActivity.start(activity as Activity, visible)
  }

  override fun showUserName(year: String) {
    requireActivity().findViewById<TextView>(R.id.mileage_year).text = year
  }

  /**
   * Drives the swipe-refresh spinner, and does nothing once the view is gone.
   */
  override fun setTripsVisible(visible: Boolean) {

    view?.findViewById<SwipeRefreshLayout>(ViewIds.swipe_refresh)?.isRefreshing = visible
  }

  override fun setRefreshing(refreshing: Boolean) {
    requireView().findViewById<View>(ViewIds.mileage_promo).visibility = if (refreshing) View.VISIBLE else View.GONE
  }

  override fun setOutstandingVisible(visible: Boolean) {
    requireView().findViewById<View>(ViewIds.mileage_summary).visibility = if (visible) View.VISIBLE else View.GONE
  }
}
