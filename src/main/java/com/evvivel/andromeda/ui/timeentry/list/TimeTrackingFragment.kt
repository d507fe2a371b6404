/*
 * Hosts the time-tracking screen: a day-by-day ViewPager2, buttons for the previous and next day,
 * a floating timer card and onboarding hints. The fragment only displays state; a presenter,
 * delivered through onResult, owns the current date. The pager's page callback and the day buttons
 * send date changes to the presenter. The presenter pushes back the date label, the onboarding
 * visibility and the page to show. onResume creates the presenter if there is none and starts it,
 * and onStop stops it.
 */
package com.evvivel.andromeda.ui.timeentry.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.evvivel.andromeda.R
import com.evvivel.andromeda.ui.common.BottomNavigationActivity
import com.evvivel.andromeda.ui.common.ToolbarActivity
import com.evvivel.andromeda.ui.launch.LaunchActivity
import com.evvivel.andromeda.ui.timeentry.timer.TimerFloatingFragment
import com.evvivel.andromeda.ui.timeentry.timer.TimerFloatingPresenterImpl
import com.evvivel.andromeda.util.extensions.bindOnClick
import org.joda.time.DateTime

class TimeTrackingFragment : Fragment(),
    BottomNavigationActivity.OnBottomTabSelectedListener, TimeTrackingView {

    companion object {
        /**
         * Attaches an empty argument bundle to the new fragment.
         */
        fun newInstance(): TimeTrackingFragment? {
            return TimeTrackingFragment().also {
                val args = Bundle()
                it.arguments = args
            }
        }
    }

    private lateinit var pagerAdapter: TimeEntryDayPagerAdapter
    /**
     * Null until onResult delivers a presenter, either from the presenter's constructor or through
     * onResume.
     */
    private var presenter: TimeTrackingPresenterContract? = null

    override fun onResult(presenter: TimeTrackingPresenterContract) {
        this.presenter = presenter
    }

    override fun onTabChanged(tabIndex: Int) {
        // On tab index 3, scrolls the content to the top after 200 ms. The view is looked up again
        // inside the delayed action because it may be gone by then.
        if (tabIndex == 3) {
            val nestedScrollView = view?.findViewById<NestedScrollView>(R.id.contentScrollView)
            if (nestedScrollView != null) {
                nestedScrollView.postDelayed({
                    view?.findViewById<NestedScrollView>(R.id.contentScrollView)
                        ?.fullScroll(View.FOCUS_UP)
                }, 200)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_time_tracking, container, false)

    override fun onResume() {
        super.onResume()

        // Only a LaunchActivity host can build the presenter. Under any other host, the fragment
        // finishes that activity and returns without starting anything.
        if (presenter == null) {
            if (activity !is LaunchActivity) {
                activity?.finish()
                return
            }
            val launchActivity = activity as LaunchActivity
            onResult(launchActivity.createTimeTrackingPresenter(this))
        }

        // In TimeTrackingPresenter, start moves the pager to the stored date and checks whether
        // onboarding should show.
        presenter?.start()

        if (activity is ToolbarActivity<*>) {
            (activity as? ToolbarActivity<*>)?.apply {
                setMenuVisible(false)
                setTitleResource(R.string.time_tracking_list_title)
                setProgressVisible(true)
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Lets the presenter cancel its coroutine work. A later onResume calls start again on the
        // same presenter.
        presenter?.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The adapter is set up only when the fragment has an activity. The page callback below is
        // registered either way.
        activity?.let {
            pagerAdapter = TimeEntryDayPagerAdapter(it)
            requireView().findViewById<ViewPager2>(R.id.view_pager).adapter = pagerAdapter
        }

        with(requireView().findViewById<ViewPager2>(R.id.view_pager)) {
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    // Every page selection, whether by swipe or through showDate, becomes the
                    // presenter's date through the adapter's mapping from position to date.
                    presenter?.setDate(TimeEntryDayPagerAdapter.getDateForPosition(position))
                }
            })
        }

        // The floating timer card under the day pager; its presenter attaches itself to it.
        val timerCard = TimerFloatingFragment.newInstance()
        TimerFloatingPresenterImpl(requireContext(), timerCard)
        childFragmentManager.beginTransaction().replace(R.id.timer_floating_container, timerCard).commit()

        requireView().apply {
            // The buttons act only through the presenter, which changes its date and then calls
            // showDate to move the pager.
            findViewById<ImageView>(R.id.previous_day_button).bindOnClick {
                presenter?.previousDay()
            }

            findViewById<ImageView>(R.id.next_day_button).bindOnClick {
                presenter?.nextDay()
            }
        }
    }

    /**
     * Both onboarding layouts share one visibility. Without a view, this does nothing.
     */
    override fun setOnboardingVisible(visible: Boolean) {
        val onBoardingVisibility = if (visible) View.VISIBLE else View.GONE
        view?.findViewById<RelativeLayout>(R.id.on_boarding_total)?.visibility = onBoardingVisibility
        view?.findViewById<RelativeLayout>(R.id.on_boarding_time)?.visibility = onBoardingVisibility
    }

    override fun setTodayText(text: String) {
        // Uses requireView, so this and showDate must be called only while the fragment's view
        // exists.
        requireView().findViewById<TextView>(R.id.today_text).text = text
    }

    override fun showDate(date: DateTime) =
        requireView().findViewById<ViewPager2>(R.id.view_pager).setCurrentItem(TimeEntryDayPagerAdapter.getPositionForDate(date))
}
