/*
 * Decides when to prompt the user to rate the app and builds the prompt dialog from a list of
 * options. Launch counts, event counts, the first-launch time and the reminder time are kept in a
 * private SharedPreferences file. checkLaunch counts launches and recordEvent counts events.
 * showIfNeeded compares those counts with the shared SnackbarConfig thresholds before calling
 * showRatingDialog. Each option button runs one action code, and codes that write the rateclicked
 * or dontshow flags stop all three entry points from doing anything unless the config is set to
 * always show. setSharedConfig must be called before any of them, because config is read with !!.
 */
package com.evvivel.andromeda.view

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Build
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import app.di.DependencyProvider
import api.request.ApiRequestManager
import app.format.Logger
import com.evvivel.andromeda.R
import java.security.InvalidParameterException
import javax.inject.Inject

/**
 *
 * [AppRater] class to prompt the user to rate the app through a dialog
 *
 */
class AppRater {
  /**
   * The dialog's header text and body text; while title is null, no title is set on the dialog.
   */
  private var title: String? = null
  private var message: String? = null
  /**
   * Buttons are added to the dialog in the order of this list.
   */
  private val options: MutableList<RatingOption> = mutableListOf()
  /**
   * Only recordRating reads this; without a listener, an option with action 1 throws.
   */
  private var listener: RatingListener? = null

  /**
   * Both constructors inject this before anything else runs; showRatingDialog skips the dialog
   * whenever it reports an account token.
   */
  @JvmField
  @Inject
  var ratingState: ApiRequestManager? = null

  constructor(listener: RatingListener) {
    DependencyProvider.getComponent().injectView(this)
    this.listener = listener
  }

  constructor() {
    DependencyProvider.getComponent().injectView(this)
  }

  /**
   * @return the list of available options in the rating dialog
   */
  fun getOptions(): List<RatingOption> {
    return options
  }

  fun setMessage(message: String?) {
    this.message = message
  }

  /**
   * Call once per app start. It increments launch_count and stores the first-launch time, and only
   * shows the dialog in always-show mode.
   */
  fun checkLaunch(context: Context) {
    val sharedPrefs = loadPreferences(context)
    if (!config!!.isAlwaysShow && (sharedPrefs.getBoolean("dontshow", false) || sharedPrefs.getBoolean("rateclicked", false))) {
      return
    }

    val editor = sharedPrefs.edit()
    // In always-show mode the dialog opens at once and the method returns before any counter is
    // changed, so this call writes nothing.
    if (config!!.isAlwaysShow) {
      showRatingDialog(context, editor)
      return
    }
    var launch_count = sharedPrefs.getLong("launch_count", 0)
    var date_firstLaunch = sharedPrefs.getLong("date_firstlaunch", 0)
    val date_reminder_pressed = sharedPrefs.getLong("date_reminder_pressed", 0)
    // With version tracking on, the first launch after a version change restarts the counts. For
    // example, a stored 0 and a current 12 set launch_count to 0, which then becomes 1 below, and
    // event_count to 0.
    if (config!!.isTrackVersion) {
      try {
        val versionCode = context.packageManager.getPackageInfo(context.packageName, 0).versionCode
        val lastVersionCode = sharedPrefs.getInt("versioncode", 0)
        if (lastVersionCode != versionCode) {
          launch_count = 0
          editor.putLong("event_count", 0)
        }
        editor.putInt("versioncode", versionCode)
      } catch (e: Exception) {
        e.message?.let {
          Logger.error(it)
        }
      }
    }

    launch_count++
    editor.putLong("launch_count", launch_count)

    // The first-launch time is written only once; it anchors the promptDays wait in showIfNeeded.
    if (date_firstLaunch == 0L) {
      date_firstLaunch = System.currentTimeMillis()
      editor.putLong("date_firstlaunch", date_firstLaunch)
    }

    // resetCounters sets this flag. While it stays set, every checkLaunch overwrites
    // launchesRequired in the in-memory shared config with storedVersion.
    if (sharedPrefs.getBoolean("update_launch_count", false)) {
      if (config!!.storedVersion != -1) {
        config!!.launchesRequired = config!!.storedVersion
      }
    }
    // apply updates the in-memory preferences at once and writes to disk in the background.
    editor.apply()
  }

  /**
   * Only reads the counters. Every threshold below must pass before the dialog is shown.
   */
  fun showIfNeeded(context: Context) {
    val sharedPrefs = loadPreferences(context)
    if (!config!!.isAlwaysShow && (sharedPrefs.getBoolean("dontshow", false) || sharedPrefs.getBoolean("rateclicked", false))) {
      return
    }

    val editor = sharedPrefs.edit()
    val launch_count = sharedPrefs.getLong("launch_count", 0)
    val event_count = sharedPrefs.getLong("event_count", 0)
    val date_firstLaunch = sharedPrefs.getLong("date_firstlaunch", 0)
    val date_reminder_pressed = sharedPrefs.getLong("date_reminder_pressed", 0)

    //  Wait at least n days before opening
    if (launch_count >= config!!.launchesRequired) {
      // With promptDays 3, the dialog can show 259,200,000 ms after the first-launch time.
      if (System.currentTimeMillis() >= date_firstLaunch + config!!.promptDays * 24 * 60 * 60 * 1000L) {
        if (event_count >= config!!.eventsRequired) {
          // If the user never chose "remind later", the dialog shows at once. Otherwise it waits
          // remindDays after that choice; with remindDays 1, that is 86,400,000 ms.
          if (date_reminder_pressed == 0L) {
            showRatingDialog(context, editor)
          } else {
            if (System.currentTimeMillis() >= date_reminder_pressed + config!!.remindDays * 24 * 60 * 60 * 1000L) {
              showRatingDialog(context, editor)
            }
          }
        }
      }
    }
  }

  /**
   * Passes the chosen option to the listener and marks the app as rated
   */
  private fun recordRating(som: SharedPreferences.Editor?, option: RatingOption) {
    // With no listener this throws before rateclicked is written, so the prompt can return.
    listener?.onRatingSelected(option.callbackText)
           ?: throw UnsupportedOperationException("You must implement AppRatingDialogListener interface.")
    // commit writes synchronously, and it also saves any other pending puts on this same editor.
    som?.let {
      it.putBoolean("rateclicked", true)
      it.commit()
    }
  }

  /**
   * Set "don't show again"
   */
  private fun setDontShowAgain(som: SharedPreferences.Editor?) {
    som?.let {
      it.putBoolean("dontshow", true)
      it.commit()
    }
  }

  /**
   * Open the play store.
   */
  private fun openStore(context: Context, som: SharedPreferences.Editor?) {
    // Tries the market URI first and falls back to the web page URL. rateclicked is written in
    // both cases, unless the fallback throws too.
    val marketUri = buildMarketUri(context)
    val marketIntent = Intent(Intent.ACTION_VIEW, marketUri)
    marketIntent.addFlags(getStoreFlags())
    try {
      context.startActivity(marketIntent)
    } catch (e: ActivityNotFoundException) {
      context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + context.packageName)))
    }

    som?.let {
      it.putBoolean("rateclicked", true)
      it.commit()
    }
  }

  /**
   * NO_HISTORY keeps the store activity off the back stack. On API 21 and above NEW_DOCUMENT is
   * added, and MULTIPLE_TASK goes with it to open the store in its own task.
   */
  private fun getStoreFlags(): Int =
      if (Build.VERSION.SDK_INT >= 21) {
        Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_NEW_DOCUMENT or Intent.FLAG_ACTIVITY_MULTIPLE_TASK
      } else {
        Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_MULTIPLE_TASK
      }

  /**
   * Resets the counters and the "don't show again" flag
   */
  private fun resetCounters(editor: SharedPreferences.Editor?) {
    // rateclicked is left unchanged. When storedVersion isn't -1 (its default is 0), the
    // update_launch_count flag makes the next checkLaunch replace launchesRequired.
    editor?.let {
      if (config!!.storedVersion != -1) {
        it.putBoolean("update_launch_count", true)
      }
      it.putBoolean("dontshow", false)
      it.putLong("launch_count", 0L)
      it.putLong("event_count", 0L)
      it.commit()
    }
  }

  /**
   * Stores the time when a user chose to be reminded later
   */
  private fun setRemindLater(editor: SharedPreferences.Editor?) {
    // showIfNeeded measures the remindDays wait from the time stored here.
    editor?.let {
      it.putLong("date_reminder_pressed", System.currentTimeMillis())
      it.commit()
    }
  }

  /**
   * Decides what should happen when a user taps on a rating option
   */
  private fun createOptionListener(option: RatingOption, context: Context, editor: SharedPreferences.Editor?, dialog: Dialog): View.OnClickListener {
    // Maps action codes to behaviour: 0 opens the store, 1 reports a rating, 2 opens another
    // rater's dialog, 3 resets the counters, 4 reminds later and 5 stops the prompt. The dialog is
    // dismissed only after the action returns, so a throwing action leaves it open.
    return View.OnClickListener {
      when (option.action) {
        0 -> openStore(context, editor)
        1 -> recordRating(editor, option)
        // The option must carry a rater, and that rater's dialog writes through this same editor.
        2 -> option.rater!!.showRatingDialog(context, editor)
        3 -> resetCounters(editor)
        4 -> setRemindLater(editor)
        5 -> setDontShowAgain(editor)
        else -> throw InvalidParameterException("Undefined parameter!")
      }
      dialog.dismiss()
    }
  }

  @SuppressLint("NewApi")
  private fun showRatingDialog(context: Context, editor: SharedPreferences.Editor?) {
    // Users with an account token never see the dialog.
    if (ratingState!!.hasAccountToken()) {
      return
    }

    val dialog = AppRaterDialog(context, context)
    if (title != null) {
      // A non-null title is hidden on releases starting with 1., 2.0 or 2.1, and on low- or
      // medium-density screens whose rotation reads 90 or 270. Everywhere else it is set as the
      // dialog title.
      if (Build.VERSION.RELEASE.startsWith("1.")) {
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
      } else if (Build.VERSION.RELEASE.startsWith("2.0")) {
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
      } else if (Build.VERSION.RELEASE.startsWith("2.1")) {
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
      } else if (context.getResources().displayMetrics.densityDpi == DisplayMetrics.DENSITY_LOW ||
          context.getResources().displayMetrics.densityDpi == DisplayMetrics.DENSITY_MEDIUM) {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = wm.defaultDisplay
        if (display.rotation == 90 || display.rotation == 270) {
          dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        } else {
          dialog.setTitle(title)
        }
      } else {
        dialog.setTitle(title)
      }
    }

    // Inflated with no parent. The layout root must be a LinearLayout that contains
    // vg_dynamic_buttons and txt_description.
    val container = LayoutInflater.from(context).inflate(R.layout.app_rating_dialog, null) as LinearLayout

    val vgDynamicButtons = container.findViewById<ViewGroup>(R.id.vg_dynamic_buttons)
    val tv = container.findViewById<TextView>(R.id.txt_description)
    tv.text = message

    //-- Make rating buttons
    for (option in options) {
      val button = AppCompatButton(context)
      button.text = option.label
      button.setOnClickListener(createOptionListener(option, context, editor, dialog))
      button.setTextColor(ContextCompat.getColor(context, config!!.accentColor))
      // The typed array must be recycled. If the attribute is missing, getResourceId returns the
      // fallback 0.
      val typedValue = context.obtainStyledAttributes(intArrayOf(R.attr.selectableItemBackground))
      button.setBackgroundResource(typedValue.getResourceId(0, 0))
      typedValue.recycle()
      // Converts 1 dp to pixels for the side margins; at density 2.0 that gives 2 px on each side.
      val pixel = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, context.getResources().displayMetrics)
      val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
      params.setMargins(pixel.toInt(), 0, pixel.toInt(), 0)
      button.layoutParams = params
      vgDynamicButtons.addView(button)
    }

    dialog.setContentView(container)
    dialog.show()
  }

  /**
   * An option can't be changed after it is built. action selects the behaviour in
   * createOptionListener.
   */
  class RatingOption {
    val label: String?
    val action: Int
    val rater: AppRater?
    val callbackText: String?

    private constructor(builder: RatingOptionBuilder) {
      this.label = builder.getLabel()
      this.action = builder.getAction()
      this.rater = builder.getRater()
      this.callbackText = builder.getCallbackText()
    }

    /**
     * By default action is 0, which opens the store, and rater and callbackText are null.
     */
    class RatingOptionBuilder {
      private var label: String? = null
      private var action: Int = 0
      private var rater: AppRater? = null
      private var callbackText: String? = null

      fun build() = RatingOption(this)

      fun setLabel(label: String?): RatingOptionBuilder {
        this.label = label
        return this
      }

      fun setAction(action: Int): RatingOptionBuilder {
        this.action = action
        return this
      }

      fun setRater(rater: AppRater?): RatingOptionBuilder {
        this.rater = rater
        return this
      }

      fun setCallbackText(callbackText: String?): RatingOptionBuilder {
        this.callbackText = callbackText
        return this
      }

      fun getLabel() = label

      fun getAction() = action

      fun getRater() = rater

      fun getCallbackText() = callbackText
    }
  }

  /**
   * Holds the prompt thresholds. All numeric builder defaults are 0, so any threshold left unset
   * is met at once.
   */
  class SnackbarConfig private constructor(builder: Builder) {
    @Transient val isAlwaysShow: Boolean = builder.isAlwaysShow()
    @Transient val isTrackVersion: Boolean = builder.isTrackVersion()
    @Transient val promptDays: Int = builder.getPromptDays()
    /**
     * This is a var because checkLaunch may overwrite it with storedVersion.
     */
    @Transient var launchesRequired: Int = builder.getLaunchesRequired()
    /**
     * A value of -1 turns off both the update_launch_count flag and the launchesRequired override.
     */
    @Transient val storedVersion: Int = builder.getStoredVersion()
    @Transient val eventsRequired: Int = builder.getEventsRequired()
    @Transient val remindDays: Int = builder.getRemindDays()
    /**
     * A color resource id, resolved through ContextCompat.getColor for the button text.
     */
    @Transient @ColorRes val accentColor: Int = builder.getAccentColor()

    class Builder {
      private var alwaysShow = false
      private var trackVersion = false
      private var promptDays = 0
      private var launchesRequired = 0
      private var storedVersion = 0
      private var eventsRequired = 0
      private var remindDays = 0
      private var accentColor = 0

      fun build() = SnackbarConfig(this)

      fun setAlwaysShow(alwaysShow: Boolean): Builder {
        this.alwaysShow = alwaysShow
        return this
      }

      fun setTrackVersion(trackVersion: Boolean): Builder {
        this.trackVersion = trackVersion
        return this
      }

      fun setEventsRequired(eventsRequired: Int): Builder {
        this.eventsRequired = eventsRequired
        return this
      }

      fun setLaunchesRequired(launchesRequired: Int): Builder {
        this.launchesRequired = launchesRequired
        return this
      }

      fun setStoredVersion(storedVersion: Int): Builder {
        this.storedVersion = storedVersion
        return this
      }

      fun setAccentColor(accentColor: Int): Builder {
        this.accentColor = accentColor
        return this
      }

      fun getRemindDays() = remindDays

      fun getPromptDays() = promptDays

      fun getEventsRequired() = eventsRequired

      fun getLaunchesRequired() = launchesRequired

      fun getStoredVersion() = storedVersion

      fun getAccentColor() = accentColor

      fun isAlwaysShow() = alwaysShow

      fun isTrackVersion() = trackVersion
    }
  }

  /**
   * Receives the callbackText of the option the user tapped, for options with action 1.
   */
  interface RatingListener {
    fun onRatingSelected(value: String?)
  }

  companion object AppRaterCompanion {
    /**
     * One config is shared by every AppRater instance. Outside code can only replace it through
     * setSharedConfig.
     */
    var config: SnackbarConfig? = null
      private set

    /**
     * A package name that contains ".debug" is cut off at that point, so "a.b.debug" gives the id
     * "a.b".
     */
    private fun buildMarketUri(context: Context): Uri {
      val packageName = context.packageName
      var uri: Uri
      if (packageName.indexOf(".debug") != -1) {
        uri = Uri.parse("market://details?id=" + context.packageName.substring(0, packageName.indexOf(".debug")) + "&hl=en")
      } else {
        uri = Uri.parse("market://details?id=" + context.packageName + "&hl=en")
      }
      return uri
    }

    /**
     * Mode 0 is MODE_PRIVATE. This is internal so that AppRaterDialog can reset the same file.
     */
    internal fun loadPreferences(context: Context): SharedPreferences =
        context.getSharedPreferences(context.packageName + ".appirater", 0)

    fun setSharedConfig(config: SnackbarConfig?) {
      this.config = config
    }

    /**
     * Records that the user has performed a significant event.
     */
    @JvmStatic
    fun recordEvent(context: Context) {
      // Uses the same gate as the other entry points. The event_count it increments is compared
      // with eventsRequired and is reset to 0 by a version change in checkLaunch.
      val prefs = loadPreferences(context)
      if (!config!!.isAlwaysShow && (prefs.getBoolean("dontshow", false) || prefs.getBoolean("rateclicked", false))) {
        return
      }

      var event_count = prefs.getLong("event_count", 0)
      ++event_count
      val editor = prefs.edit()
      editor.putLong("event_count", event_count).apply()
    }
  }
}
