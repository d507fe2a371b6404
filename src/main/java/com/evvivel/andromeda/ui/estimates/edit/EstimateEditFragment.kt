/*
 * Runs the estimate and proposal editing screen as the view half of a presenter pair. The
 * presenter, set through setPresenter, pushes data in through the EstimateModifyActions overrides.
 * User input goes back out as presenter calls from text watchers, section listeners, dialogs, menu
 * items and activity results. onCreate injects dependencies, onViewCreated attaches listeners, and
 * onResume gives the presenter its defaults before calling start. setEditable decides whether rich
 * notes and terms sections are inflated, and their presence then decides where notes and terms
 * text is shown. Request codes 1, 2, 4, 5 and 6 sent to other activities are routed back to
 * presenter calls in onActivityResult.
 */
package com.evvivel.andromeda.ui.estimates.edit

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import com.afollestad.materialdialogs.MaterialDialog
import com.bumptech.glide.Glide
import com.evvivel.andromeda.R
import com.evvivel.andromeda.global.EvviVelApplication
import com.evvivel.andromeda.ui.attachments.common.FullScreenAttachmentActivity
import com.evvivel.andromeda.ui.client.edit.ClientCreateActivity
import com.evvivel.andromeda.ui.client.list.ClientListPickerActivity
import com.evvivel.andromeda.ui.common.BaseFragment
import com.evvivel.andromeda.ui.common.ToolbarActivity
import com.evvivel.andromeda.ui.common.list.HeaderFooterAdapter
import com.evvivel.andromeda.ui.estimates.common.AddSectionView
import com.evvivel.andromeda.ui.estimates.common.SectionEstimateClientOnlyDateView
import com.evvivel.andromeda.ui.estimates.lines.LineItemsFragment
import com.evvivel.andromeda.ui.estimates.lines.LineItemsPresenter
import com.evvivel.andromeda.ui.invoice.SectionNotesTermsView
import com.evvivel.andromeda.ui.item.list.ItemListActivity
import com.evvivel.andromeda.ui.launch.LaunchActivity
import com.evvivel.andromeda.ui.line.edit.LineEditActivity
import com.evvivel.andromeda.util.AppUtils
import com.evvivel.andromeda.util.NetworkUtils
import com.evvivel.andromeda.util.NumberInputTextWatcher
import com.evvivel.andromeda.util.RatingPromptHelper
import com.evvivel.andromeda.util.SnackbarUtils
import com.evvivel.andromeda.util.UiUtils
import com.evvivel.andromeda.util.extensions.onCheckedChange
import com.evvivel.andromeda.util.extensions.onClick
import com.evvivel.andromeda.util.extensions.onTextChange
import com.evvivel.andromeda.view.AddDottedBorderButton
import com.evvivel.andromeda.view.CustomFontButton
import com.evvivel.andromeda.view.CustomFontEditText
import com.evvivel.andromeda.view.CustomFontTextView
import com.evvivel.andromeda.view.RichEditorToolbar
import com.evvivel.andromeda.view.RichSectionView
import com.evvivel.andromeda.view.TextInputEditTextNoAutofill
import com.evvivel.andromeda.view.attachments.AttachmentsLayout
import com.evvivel.core_db.model.AttachmentModel
import com.evvivel.core_db.model.EstimateModel
import com.evvivel.core_db.model.LineModel
import com.evvivel.core_db.model.SectionTextModel
import app.data.ViewIds
import app.di.DependencyProvider
import app.format.BigDecimalUtils
import app.format.StringUtils
import app.abilities.SessionManager
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import java.math.BigDecimal
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import javax.inject.Inject

/**
 * Implements the callbacks the presenter drives (EstimateModifyActions) and receives attachment
 * taps once onResume registers it on the attachments layout.
 */
class EstimateEditFragment : BaseFragment(), EstimateModifyActions, AttachmentsLayout.OnAttachmentClickListener {

  /**
   * Filled by the injection in onCreate and read only in onResume, so it must not be touched
   * before onCreate has run.
   */
  @Inject lateinit var sessionManager: SessionManager

  /**
   * Every use goes through ?., so any user action or lifecycle call made before setPresenter is
   * dropped without error.
   */
  private var presenter: EstimateEditView? = null
  /**
   * Read by onPrepareOptionsMenu to enable the save item; only setSendEnabled changes it, and that
   * call also invalidates the menu so the new value is picked up.
   */
  private var saveEnabled = false
  /**
   * Stays null until setIssueDate or a date pick fills it; showDatePicker falls back to today when
   * it is still null.
   */
  private var issueDate: Calendar? = null
  /**
   * Non-null only while the discount dialog's positive handler is working, so messages raised
   * during validation appear on the dialog instead of behind it.
   */
  private var activeDialog: MaterialDialog? = null
  /**
   * Both rich sections stay null until setEditable(true) inflates the stub; showNotes and
   * showSignature use that null check to choose between the rich and plain views.
   */
  private var notesSection: RichSectionView? = null
  private var termsSection: RichSectionView? = null
  /**
   * Holds the text form of the last discount passed to showTotal, used to prefill the discount
   * dialog.
   */
  private var discountText: String = ""
  /**
   * The last recorded heights let each layout listener scroll once per real height change instead
   * of on every layout pass with the same size.
   */
  private var lastTopHeight = 0f
  private var lastBottomHeight = 0f
  private var lastNotesHeight = 0f
  private var lastTermsHeight = 0f
  /**
   * Set by bottomAddListener and cleared by the bottom container's layout listener once it has
   * scrolled the new section into view.
   */
  private var scrollPending = false
  /**
   * Mirrors the last setEditable flag; setSubject reads it to word the number-conflict dialog.
   */
  private var isProposal = false

  /**
   * Takes a ready CharSequence, unlike showMessage, which takes a string resource. The let branch
   * returns Unit, which is non-null, so the run fallback runs only when no dialog is active.
   */
  private fun showSnackbar(message: CharSequence) {
    // Show message on top of the active dialog, or on the content view when there is none
    activeDialog?.let { showMessageOnView(it.view, message) }
      ?: run {
        // When the fragment is detached the message is silently dropped.
        if (activity != null) {
          val view = requireActivity().findViewById<View>(android.R.id.content)
          showMessageOnView(view, message)
        }
      }
  }

  /**
   * Keeps the number field in a form accepted by StringUtils.isValidCodeFormat by reverting any
   * edit that breaks that format, and forwards the field's final text to the presenter after each
   * change.
   */
  private fun setupEstimateNoInput() {
    requireView().findViewById<CustomFontEditText>(ViewIds.estimate_no_input).addTextChangedListener(object : TextWatcher {
      // Holds the last value that passed the format check before an edit, so a revert always goes
      // back to a valid value.
      private lateinit var previousText: CharSequence

      // The text is captured only while it is still valid, so an invalid intermediate value never
      // becomes the restore target.
      override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        if (StringUtils.isValidCodeFormat(s)) {
          previousText = s.toString()
        }
      }

      // Only blank or whitespace-only text disables sending. Non-blank text returns early and
      // never re-enables sending from here. Characters up to and including the space character
      // count as whitespace.
      override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        if (s.toString().trim { it <= ' ' }.isNotEmpty()) {
          return
        }

        setSendEnabled(false)
      }

      // setText inside afterTextChanged runs this watcher again. Because the restored value is
      // valid, that second pass does not revert again. For example, if an edit makes the value
      // fail the check, the field goes back to its previous text and the error built from that
      // text is shown.
      override fun afterTextChanged(s: Editable) {
        if (!StringUtils.isValidCodeFormat(s)) {
          val errorString: String = StringUtils.buildInvoiceLimitError(resources, previousText, false)
          requireView().findViewById<CustomFontEditText>(ViewIds.estimate_no_input).setText(previousText)
          showSnackbar(errorString)
        }
        // A lone space is cleared; this setText also goes back through the watcher with empty
        // text.
        if (s.toString() == " ") {
          requireView().findViewById<CustomFontEditText>(ViewIds.estimate_no_input).setText("")
        }

        // Runs after any revert or clearing, so the presenter's setNotes receives what is actually
        // left in the field, on every change.
        presenter?.setNotes(requireView().findViewById<CustomFontEditText>(ViewIds.estimate_no_input).text.toString())
      }
    })
  }

  /**
   * Shared by every rich section, including notes and terms: the formatting toolbar is visible
   * only while the section that fires this listener has focus.
   */
  private val focusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
    val toolbar = requireView().findViewById<RichEditorToolbar>(ViewIds.rich_section_toolbar)
    toolbar.visibility = if (hasFocus) View.VISIBLE else View.GONE
  }

  /**
   * Scrolls the page when the bottom container grows, either to follow a focused section as its
   * text grows or, once, to reveal a section the user has just added.
   */
  private fun setupBottomSectionsListener() {
    requireView().findViewById<LinearLayout>(ViewIds.bottom_sections_container).addOnLayoutChangeListener { _, _, _, _, bottom, _, _, _, oldBottom ->
      if (requireView().findViewById<LinearLayout>(ViewIds.bottom_sections_container).childCount == 0) return@addOnLayoutChangeListener
      for (index in 0 until requireView().findViewById<LinearLayout>(ViewIds.bottom_sections_container).childCount) {
        // The cast needs every child to be a RichSectionView; renderSections only adds views of
        // that type.
        val section = requireView().findViewById<LinearLayout>(ViewIds.bottom_sections_container).getChildAt(index) as RichSectionView
        val totalHeight = requireView().findViewById<LinearLayout>(ViewIds.bottom_sections_container).height
        when {
          // A focused section that grows scrolls the page by exactly the growth, and the new
          // container height is stored.
          section.hasFocus() -> lastBottomHeight = scrollIfLayoutChanged(
            requireView().findViewById(ViewIds.bottom_sections_container),
            lastBottomHeight,
            bottom,
            oldBottom
          )
          // After an add, the first pass where the container height is positive, differs from the
          // last recorded height and the bottom grew scrolls by container y plus height minus the
          // last child's height. For example, y 800, height 600 and last section 150 give a scroll
          // of 1250 pixels.
          scrollPending && totalHeight > 0 && lastBottomHeight != totalHeight.toFloat() && bottom > oldBottom -> {
            val lastSection = requireView().findViewById<LinearLayout>(ViewIds.bottom_sections_container).getChildAt(
              requireView().findViewById<LinearLayout>(ViewIds.bottom_sections_container).childCount - 1
            ) as RichSectionView
            requireView().findViewById<ScrollView>(ViewIds.content).scrollBy(0,
              requireView().findViewById<LinearLayout>(ViewIds.bottom_sections_container).y.toInt() + requireView().findViewById<LinearLayout>(ViewIds.bottom_sections_container).height - lastSection.height)
            // Storing the height and clearing the flag make the add-scroll happen at most once per
            // add.
            lastBottomHeight = totalHeight.toFloat()
            scrollPending = false
          }
          else -> Unit
        }
      }
    }
  }

  /**
   * Sets scrollPending before asking the presenter for the new section, so the layout pass caused
   * by the new section finds the flag already set.
   */
  private val bottomAddListener = object : AddSectionView.AddSectionListener {
    override fun onSectionAdded(type: String, heading: String) {
      scrollPending = true
      // "bottom" tells the presenter which of the two section lists receives the section.
      presenter?.showPrompt(type, "bottom", heading)
      val container = requireView().findViewById<LinearLayout>(ViewIds.bottom_sections_container)
      // Whatever section is last in the container at this moment gets the keyboard; if the
      // container is empty, nothing is focused.
      if (container.childCount > 0) {
        (container.getChildAt(container.childCount - 1) as RichSectionView).showKeyboard()
      }
    }
  }

  /**
   * Same as the bottom listener but with only the focused-section branch; there is no
   * pending-scroll step for added top sections.
   */
  private fun setupTopSectionsListener() {
    requireView().findViewById<LinearLayout>(ViewIds.top_sections_container).addOnLayoutChangeListener { _, _, _, _, bottom, _, _, _, oldBottom ->
      if (requireView().findViewById<LinearLayout>(ViewIds.top_sections_container).childCount == 0) return@addOnLayoutChangeListener
      for (index in 0 until requireView().findViewById<LinearLayout>(ViewIds.top_sections_container).childCount) {
        val section = requireView().findViewById<LinearLayout>(ViewIds.top_sections_container).getChildAt(index) as RichSectionView
        if (section.hasFocus()) {
          lastTopHeight = scrollIfLayoutChanged(requireView().findViewById(ViewIds.top_sections_container), lastTopHeight, bottom, oldBottom)
        }
      }
    }
  }

  /**
   * Null or empty input gives the default invoice text color resource. Other input goes to
   * Color.parseColor, which accepts forms such as "#RRGGBB" (for example "#FF0000" becomes opaque
   * red) and throws IllegalArgumentException on strings it cannot read.
   */
  private fun parseSectionColor(colorHex: String?): Int {
    return if (colorHex.isNullOrEmpty()) {
      ContextCompat.getColor(requireContext(), R.color.default_invoice_text_color)
    } else {
      Color.parseColor(colorHex)
    }
  }

  /**
   * Returns the height the caller should store. It scrolls only when the view has a positive
   * height that differs from lastHeight and its bottom moved down. For example, bottom 900,
   * oldBottom 860, height 400 and lastHeight 360 scroll by 40 and return 400; a later pass at
   * height 400 returns 400 without scrolling.
   */
  private fun scrollIfLayoutChanged(view: LinearLayout, lastHeight: Float, bottom: Int, oldBottom: Int): Float {
    val newHeight = view.height
    if (newHeight > 0 && lastHeight != newHeight.toFloat() && bottom > oldBottom) {
      requireView().findViewById<ScrollView>(ViewIds.content).scrollBy(0, bottom - oldBottom)
      return newHeight.toFloat()
    }
    return lastHeight
  }

  /**
   * Rebuilds the container from scratch for each call, so the list passed in fully replaces what
   * was shown before.
   */
  private fun renderSections(container: LinearLayout, sections: List<SectionTextModel>, accentColor: Int) {
    container.removeAllViews()
    val layoutParams = LinearLayout.LayoutParams(
      LinearLayout.LayoutParams.MATCH_PARENT,
      LinearLayout.LayoutParams.WRAP_CONTENT
    ).apply {
      // The dimension resource is in pixels and is truncated to an int for the margin.
      bottomMargin = requireContext().resources.getDimension(R.dimen.margin_padding_size_medium).toInt()
    }
    sections.forEach { section ->
      val sectionView = RichSectionView(requireContext()).apply {
        // Only sections whose type equals "custom" get an editable heading.
        setHeadingEditable("custom" == section.type)
        setRemovable(true)
        setEnabled(true)
        // The stored title goes through the presenter for localization; with no presenter the
        // heading is null.
        heading = presenter?.getLocalizedString(section.title)
        content = section.body
        setAccentColor(accentColor)
        // The model is kept as a tag so the change and remove listeners can map a view back to its
        // SectionTextModel.
        setTag(R.id.payload_section, section)
        setOnSectionChangedListener(sectionChangedListener)
        setOnRemoveSectionListener(removeSectionListener)
      }
      // Registering with the shared toolbar lets its formatting actions reach this section.
      requireView().findViewById<RichEditorToolbar>(ViewIds.rich_section_toolbar).addListener(sectionView)
      sectionView.onFocusChangeListener = focusChangeListener
      container.addView(sectionView, layoutParams)
    }
  }

  // RichSectionView reports (view, content, heading).
  private val sectionChangedListener = object : RichSectionView.OnSectionChangedListener {
    // Sends the section's model together with the edited content and heading to the presenter's
    // showTax.
    override fun onSectionChanged(section: RichSectionView, content: String?, heading: String?) {
      presenter?.showTax(section.getTag(R.id.payload_section) as SectionTextModel, content, heading)
    }
  }

  private val removeSectionListener = object : RichSectionView.OnRemoveSectionListener {
    override fun onRemoveRequested(section: RichSectionView) {
      // Only the model is passed to the presenter's setTax; the view itself is not removed here.
      presenter?.setTax(section.getTag(R.id.payload_section) as SectionTextModel)
    }
  }

  /**
   * Same flow as bottomAddListener for the top list, except scrollPending is not set.
   */
  private val topAddListener = object : AddSectionView.AddSectionListener {
    override fun onSectionAdded(type: String, heading: String) {
      presenter?.showPrompt(type, "top", heading)
      val container = requireView().findViewById<LinearLayout>(ViewIds.top_sections_container)
      if (container.childCount >= 1) {
        // switch focus to the just added section
        (container.getChildAt(container.childCount - 1) as RichSectionView).showKeyboard()
      }
    }
  }

  /**
   * Recolors the fixed headers, separator and plain terms view, along with every rich section
   * currently shown, to the given color.
   */
  private fun applyAccentColor(@ColorInt color: Int) {
    requireView().findViewById<CustomFontTextView>(ViewIds.billed_to_header).setTextColor(color)
    requireView().findViewById<CustomFontTextView>(ViewIds.item_no_header).setTextColor(color)
    requireView().findViewById<CustomFontTextView>(ViewIds.date_of_issue_header).setTextColor(color)
    requireView().findViewById<CustomFontTextView>(ViewIds.reference_header).setTextColor(color)
    requireView().findViewById<CustomFontTextView>(ViewIds.line_total_header).setTextColor(color)
    requireView().findViewById<CustomFontTextView>(ViewIds.description_header).setTextColor(color)
    requireView().findViewById<CustomFontTextView>(ViewIds.amount_due_header_small).setTextColor(color)
    requireView().findViewById<View>(ViewIds.header_separator).setBackgroundColor(color)
    requireView().findViewById<SectionNotesTermsView>(ViewIds.plain_terms_view).setAccentColor(color)
    requireView().findViewById<TextView>(ViewIds.header_pricing_text).setTextColor(color)

    // The instance check skips any child that is not a RichSectionView, unlike the layout
    // listeners, which cast directly.
    for (index in 0 until requireView().findViewById<LinearLayout>(ViewIds.top_sections_container).childCount) {
      val child = requireView().findViewById<LinearLayout>(ViewIds.top_sections_container).getChildAt(index)
      if (child is RichSectionView) {
        child.setAccentColor(color)
      }
    }
    for (index in 0 until requireView().findViewById<LinearLayout>(ViewIds.bottom_sections_container).childCount) {
      val child = requireView().findViewById<LinearLayout>(ViewIds.bottom_sections_container).getChildAt(index)
      if (child is RichSectionView) {
        child.setAccentColor(color)
      }
    }
    // The rich notes and terms sections exist only after setEditable(true); before that these
    // calls do nothing.
    notesSection?.setAccentColor(color)
    termsSection?.setAccentColor(color)
  }

  private fun showAddLineButton() {
    // Uses view? so the call does nothing once the view is destroyed.
    view?.run {
      findViewById<View>(R.id.add_line)?.visibility = View.VISIBLE
    }
  }

  private fun setupClickListeners() {
    requireView().findViewById<AddDottedBorderButton>(ViewIds.client_picker).onClick {
      // A tap on the client picker goes to the presenter's showSaved.
      presenter?.showSaved()
    }
    requireView().findViewById<AddDottedBorderButton>(ViewIds.add_line).onClick {
      if (activity != null) {
        val intent = ItemListActivity.createIntent(requireActivity()).apply {
          // The "ARG_CURRENCY" extra is filled from the presenter's getSectionTitle, which is null
          // without a presenter. Request code 1 comes back through onActivityResult to
          // presenter.openLine.
          putExtra("ARG_CURRENCY", presenter?.getSectionTitle())
        }
        startActivityForResult(intent, 1)
      }
    }
    // The disabled_view overlay is shown by setDiscountEnabled(true); tapping it shows an
    // explanatory titled dialog.
    requireView().findViewById<View>(ViewIds.disabled_view).onClick {
      if (isAdded && context != null) {
        UiUtils.showTitledDialog(
          context, R.string.signature_on_enable_sign_at_accepted_expense_error, R.string.signature_proposal_accepted,
          R.string.action_okay, null, null, null
        )
      }
    }
    requireView().findViewById<AppCompatButton>(ViewIds.delete_button).onClick {
      confirmDelete()
    }
    requireView().findViewById<CustomFontButton>(ViewIds.add_discount_button).onClick {
      showDiscountDialog()
    }
    requireView().findViewById<CustomFontTextView>(ViewIds.date_of_issue_input).onClick {
      showDatePicker()
    }
  }

  /**
   * The dialog can be closed only with its buttons. The positive button dismisses it only when the
   * entered percent passes both the 100 cap and the presenter's validateRate.
   */
  private fun showDiscountDialog() {
    if (context == null) return

    // Inclusive upper limit: exactly 100 is allowed, while 100.01 triggers the too-large message.
    val maxPercentageValue = BigDecimal("100")

    val builder = MaterialDialog.Builder(requireContext())
      .title(R.string.estimate_set_discount_text)
      .customView(R.layout.dialog_invoice_add_discount_percent, false)
      .positiveText(R.string.positive_continue)
      .negativeText(R.string.cancel)
      .cancelable(false)
      .onPositive { dialog, _ ->
        activeDialog = dialog

        // An empty field or text that parseDecimal cannot read counts as zero.
        var discount = BigDecimal.ZERO
        if (dialog.getCustomView() != null) {
          val discountEditText: TextInputEditTextNoAutofill = dialog.getCustomView()!!.findViewById(R.id.input_discount)
          discount = if (!discountEditText.text.isNullOrEmpty()) {
            // Parse text to BigDecimal
            BigDecimalUtils.parseDecimal(discountEditText.text!!.toString()) ?: BigDecimal.ZERO
          } else {
            BigDecimal.ZERO
          }
        }

        // For example, entering "150" shows the error and leaves the dialog open, while "12.5" is
        // passed to validateRate and the dialog closes only if that returns true.
        if (discount > maxPercentageValue) {
          showMessage(R.string.discount_percent_too_large)
        } else if(presenter?.validateRate(discount) == true) {
          dialog.dismiss()
          activeDialog = null
        }
      }
      .onNegative { dialog, _ ->
        dialog.dismiss()
        activeDialog = null
      }

    val materialDialog = builder.show()

    // The custom view is filled and focused 100 milliseconds after show, not straight away.
    Handler(Looper.getMainLooper()).postDelayed({
      // Show keyboard
      val dialogView = materialDialog.getCustomView()
      val editText = dialogView?.findViewById<EditText>(R.id.input_discount)
      editText?.apply {
        requestFocus()
        setText(if(BigDecimalUtils.parseDecimal(discountText) == BigDecimal.ZERO) "" else discountText)
        // The number watcher is attached after the prefill, so the prefilled text does not pass
        // through it.
        addTextChangedListener(NumberInputTextWatcher(editText))
        AppUtils.showKeyboard(context, this@EstimateEditFragment.view)
      }
    }, 100)
  }

  /**
   * The single path both message helpers use to show a snackbar.
   */
  private fun showMessageOnView(view: View, message: CharSequence) {
    SnackbarUtils.showMessage(view, message)
  }

  private fun showDatePicker() {
    if (isAdded) {
      if (issueDate == null) {
        // Start with today
        issueDate = Calendar.getInstance()
      }
      // The picker's month is zero-based like Calendar's, so it goes straight into
      // GregorianCalendar. The resulting time is midnight of the chosen day in the default time
      // zone, and its milliseconds go to the presenter's setClientId.
      val listener = DatePickerDialog.OnDateSetListener { _, y, m, d ->
        issueDate = GregorianCalendar(y, m, d)
        presenter?.setClientId(issueDate!!.timeInMillis)
      }
      DatePickerDialog.newInstance(
        listener,
        issueDate!![Calendar.YEAR],
        issueDate!![Calendar.MONTH],
        issueDate!![Calendar.DAY_OF_MONTH]
      ).apply {
        vibrate(false)

        // The dialog is shown only while an activity is attached.
        this@EstimateEditFragment.activity?.let { show(it.fragmentManager, "onDateOfIssueClick") }
      }
    }
  }

  /**
   * true selects the proposal layout: pricing header and add-section buttons shown, plain terms
   * hidden, proposal wording, and the rich notes and terms sections inflated. false selects the
   * estimate layout.
   */
  override fun setEditable(editable: Boolean) {
    isProposal = editable
    // Header visibilities
    requireView().findViewById<TextView>(ViewIds.header_pricing_text).visibility = if (editable) View.VISIBLE else View.GONE
    requireView().findViewById<AddSectionView>(ViewIds.add_top_section_button).visibility = if (editable) View.VISIBLE else View.GONE
    requireView().findViewById<AddSectionView>(ViewIds.add_bottom_section_button).visibility = if (editable) View.VISIBLE else View.GONE
    requireView().findViewById<SectionNotesTermsView>(ViewIds.plain_terms_view).visibility = if (!editable) View.VISIBLE else View.GONE

    requireView().findViewById<SectionEstimateClientOnlyDateView>(ViewIds.section_estimate_client_only_date_view).setProposal(editable)
    // Dynamic labels
    requireView().findViewById<CustomFontTextView>(ViewIds.item_no_header).text =
      if (editable) getString(R.string.proposal_no) else getString(R.string.estimate_estimate_no)
    requireView().findViewById<CustomFontTextView>(ViewIds.date_of_issue_header).text =
      if (editable) getString(R.string.proposal_date) else getString(R.string.estimate_date_of_issue)
    requireView().findViewById<AppCompatButton>(ViewIds.delete_button).text =
      if (editable) getString(R.string.delete_proposal) else getString(R.string.estimate_delete)

    // A ViewStub leaves the hierarchy once inflated, so a later call finds null and the rich
    // sections are inflated only once.
    if (editable) {
      // Inflate rich terms section stub
      val stub = requireView().findViewById<ViewStub>(ViewIds.rich_terms_section_stub)
      if (stub != null) {
        val inflated = stub.inflate()
        // The notes and terms sections are fixed: they cannot be removed and their headings cannot
        // be edited. Edits go to their own listeners and not to the shared section listener.
        notesSection = inflated.findViewById(R.id.section_notes)
        notesSection!!.apply {
          setEnabled(true)
          setRemovable(false)
          setHeadingEditable(false)
          onFocusChangeListener = focusChangeListener
          setOnSectionChangedListener(notesChangedListener)
          requireView().findViewById<RichEditorToolbar>(ViewIds.rich_section_toolbar).addListener(this)
        }
        termsSection = inflated.findViewById(R.id.section_terms)
        termsSection!!.apply {
          setEnabled(true)
          setRemovable(false)
          setHeadingEditable(false)
          onFocusChangeListener = focusChangeListener
          setOnSectionChangedListener(termsChangedListener)
          requireView().findViewById<RichEditorToolbar>(ViewIds.rich_section_toolbar).addListener(this)
        }
      }
    }
  }

  /**
   * Rich notes edits reach the same presenter call, setTitle, as the plain notes field in
   * onViewCreated.
   */
  private val notesChangedListener = object : RichSectionView.OnSectionChangedListener {
    override fun onSectionChanged(section: RichSectionView, content: String?, heading: String?) {
      presenter?.setTitle(content)
    }
  }

  /**
   * Rich terms edits reach the same presenter call, showMessage, as the plain terms field in
   * onViewCreated.
   */
  private val termsChangedListener = object : RichSectionView.OnSectionChangedListener {
    override fun onSectionChanged(section: RichSectionView, content: String?, heading: String?) {
      presenter?.showMessage(content)
    }
  }

  override fun setLoading(isLoading: Boolean) {
    requireView().findViewById<View>(ViewIds.enable_signature_block).visibility = if (isLoading) View.VISIBLE else View.GONE
  }

  override fun setDiscountEnabled(enabled: Boolean) {
    // The overlay and the switch move in opposite directions: when the overlay is visible, the
    // signature switch is disabled. Both calls use view?, so they do nothing without a view.
    view?.findViewById<View>(ViewIds.disabled_view)?.visibility = if (enabled) View.VISIBLE else View.GONE
    view?.findViewById<SwitchCompat>(ViewIds.enable_signature_switch)?.isEnabled = !enabled
  }

  override fun save() {
    if (activity != null) {
      // Request code 2 returns a client id that onActivityResult passes to the presenter's
      // showLineError.
      ClientListPickerActivity.startForResult(requireActivity(),this, 2)
    }
  }

  override fun setIssueDate(date: Date) {
    // A fresh calendar is set to the given date so the date picker later opens on that day.
    issueDate = GregorianCalendar()
    issueDate?.time = date
  }

  override fun showPayments(sections: List<SectionTextModel>, accentColor: String?) {
    // Fills the top sections container, using the given hex color or the default color when it is
    // null or empty.
    renderSections(
      requireView().findViewById(ViewIds.top_sections_container),
      sections,
      parseSectionColor(accentColor)
    )
  }

  override fun showReference(reference: String) {
    requireView().findViewById<CustomFontEditText>(ViewIds.reference_input).setText(reference)
  }

  override fun setReadOnly(isReadOnly: Boolean) {
    // The delete button is visible when the flag is true.
    requireView().findViewById<AppCompatButton>(ViewIds.delete_button).visibility = if (isReadOnly) View.VISIBLE else View.GONE
  }

  /**
   * Only while attached: shows the rating prompt, sets RESULT_OK with an intent carrying the
   * estimate and "ARG_NO_EDIT_LOCK" set to true, then finishes the host activity.
   */
  override fun bindEstimate(estimate: EstimateModel) {
    if (isAdded && activity != null) {
      RatingPromptHelper(context).showRatingPrompt()

      requireActivity().setResult(
        Activity.RESULT_OK,
        LaunchActivity.intentFactory2.createIntent(requireActivity())
          .apply {
            putExtra("ARG_ESTIMATE", estimate)
            putExtra("ARG_NO_EDIT_LOCK", true)
          })
      requireActivity().finish()
    }
  }

  override fun showClientName(clientName: String) {
    requireView().findViewById<AddDottedBorderButton>(ViewIds.client_picker).setPrimaryText(clientName)
  }

  override fun showDiscount(discount: String) {
    requireView().findViewById<CustomFontTextView>(ViewIds.discount).text = discount
  }

  override fun showAddress(street: String, city: String, state: String, zipCode: String, country: String) {
    requireView().findViewById<AddDottedBorderButton>(ViewIds.client_picker).run {
      setAddress(street)
      setCityState(city, state)
      setCountryZipCode(country, zipCode)
    }
  }

  override fun onCreateClicked() {
    UiUtils.showDialog(context, R.string.change_deleted_client, R.string.OK, null, null, null)
  }

  /**
   * Black text replaces the placeholder color that onBackPressed2 applies.
   */
  override fun setClientName(client: String) {
    requireView().findViewById<CustomFontTextView>(ViewIds.text_client).text = client
    if (context != null) {
      requireView().findViewById<CustomFontTextView>(ViewIds.text_client).setTextColor(ContextCompat.getColor(requireContext(), android.R.color.black))
    }
  }

  /**
   * Shows the number conflict for num. The positive button calls the presenter's showEmptyState
   * and the negative calls hideKeyboard. The wording depends on isProposal, so setEditable should
   * already have run.
   */
  override fun setSubject(num: String) {
    if (activity != null) {
      val resolveLabelResId = getNumberResolveLabel(isProposal)
      val alertDialog = AlertDialog.Builder(requireActivity()).create()
      alertDialog.setMessage(getString(if (isProposal) R.string.proposal_create_proposal_number_conflict else R.string.estimate_create_estimate_number_conflict, num))
      alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,
        getString(R.string.action_invoice_number_resolve_automatically),
        { _, _ -> presenter?.showEmptyState() })
      alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
        getString(resolveLabelResId),
        { _, _ -> presenter?.hideKeyboard() })
      alertDialog.show()
      // The buttons exist only after show(). The positive button's params, given weight 10, are
      // assigned to both buttons so they take equal shares of their row.
      val btnPositive = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE)
      val btnNegative = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE)
      val layoutParams = btnPositive.layoutParams as LinearLayout.LayoutParams
      layoutParams.weight = 10.0f
      btnPositive.layoutParams = layoutParams
      btnNegative.layoutParams = layoutParams
    }
  }
    /**
     * Picks the proposal or estimate label for the negative button.
     */
    private fun getNumberResolveLabel(isProposal: Boolean): Int {
      return when(isProposal) {
        true -> R.string.proposal_action_number_resolve_manually
        false -> R.string.estimate_action_number_resolve_manually
      }
    }

    override fun setSaveEnabled(isEnabled: Boolean) {
  }

  override fun showCurrency(amountDue: String) {
    requireView().findViewById<CustomFontTextView>(ViewIds.amount_due_input_small).text = amountDue
  }

  override fun showEstimate(estimate: EstimateModel, status: String) {
  }

  override fun showAddLine() {
    if (isAdded && context != null) {
        requireView().findViewById<CustomFontTextView>(ViewIds.text_sign_date).text = String.format(getString(R.string.signature_date_format), getString(R.string.signature_date_placeholder))
        requireView().findViewById<CustomFontTextView>(ViewIds.text_sign_date).setTextColor(ContextCompat.getColor(requireContext(), R.color.signature_placeholder_text))
    }
  }

  override fun setEditable2(isEditable: Boolean) {
    requireView().findViewById<View>(ViewIds.signature_block).visibility = if (isEditable) View.VISIBLE else View.GONE
  }

  /**
   * Each call builds a new LineItemsFragment for the given lines and swaps it into line_list.
   */
  override fun showLines(lines: List<LineModel>) {
    val itemFragment = LineItemsFragment.newInstance(true)
    itemFragment.setItemClickListener(object : HeaderFooterAdapter.ItemClickListener<LineModel> {
      override fun onItemClick(line: LineModel) {
        // Only offer edit and remove when no expense is set on the line
        if (line.expenseId == null || line.expenseId!! <= 0) {
          // The dialog appears only for lines without a positive expenseId. Both callbacks capture
          // the tapped line, one passing it to removeLine and the other to addLine.
          UiUtils.showDialog(context, R.string.invoice_edit_line, R.string.action_edit, R.string.action_remove,  { presenter?.removeLine(line) }, { presenter?.addLine(line) })
        }
      }
    })
    // The LineItemsPresenter is built with the new fragment and the lines; this class does not
    // keep a reference to it.
    LineItemsPresenter(itemFragment, lines)
    // Replacing the child fragment drops any earlier line list, so repeated calls do not stack
    // fragments. A ScrollView holds one child: the old list's view goes before the new one comes.
    requireView().findViewById<ScrollView>(ViewIds.line_list).removeAllViews()
    // commitNow attaches the fragment before this method returns, so the list is in place as soon
    // as the call ends.
    childFragmentManager.beginTransaction().replace(requireView().findViewById<ScrollView>(ViewIds.line_list).id, itemFragment).commitNow()
  }

  /**
   * The given code is used as the activity's result code, and then hideProgress closes the screen.
   */
  override fun removeSection(requestCode: Int) {
    activity?.setResult(requestCode)
    hideProgress()
  }

  override fun setDirty(isDirty: Boolean) {
    requireView().findViewById<View>(ViewIds.signature_padding_placeholder).visibility = if (isDirty) View.VISIBLE else View.GONE
  }

  override fun setTax(tax: String) {
    requireView().findViewById<CustomFontTextView>(ViewIds.tax).text = tax
  }

  /**
   * Hides the keyboard, then leaves the screen: inside LaunchActivity by a back press, otherwise
   * by finishing the host activity.
   */
  override fun hideProgress() {
    AppUtils.hideKeyboard(context, view)
    if (isAdded && activity != null) {
      if (activity is LaunchActivity) {
        requireActivity().onBackPressed()
      } else {
        requireActivity().finish()
      }
    }
  }

  /**
   * Together with showAddLine, fills text_sign_date: this method inserts the real date in black,
   * while showAddLine inserts the placeholder in the placeholder color.
   */
  override fun setFooter(date: String) {
    if (isAdded && context != null) {
      requireView().findViewById<CustomFontTextView>(ViewIds.text_sign_date).text = String.format(getString(R.string.signature_date_format), date)
      requireView().findViewById<CustomFontTextView>(ViewIds.text_sign_date).setTextColor(ContextCompat.getColor(requireContext(), android.R.color.black))
    }
  }

  /**
   * Resets text_client to its placeholder text and color, which setClientName later replaces.
   */
  override fun onBackPressed2() {
    if (isAdded && context != null) {
      requireView().findViewById<CustomFontTextView>(ViewIds.text_client).text = getString(R.string.signature_client_placeholder)
      requireView().findViewById<CustomFontTextView>(ViewIds.text_client).setTextColor(ContextCompat.getColor(requireContext(), R.color.signature_placeholder_text))
    }
  }

  override fun showMessage(stringId: Int) {
    // Show message on top of the active dialog, or on the content view when there is none
    activeDialog?.let { showMessageOnView(it.view, getString(stringId)) }
      ?: run {
        // When the fragment is detached the message is silently dropped.
        if (activity != null) {
          val view = requireActivity().findViewById<View>(android.R.id.content)
          showMessageOnView(view, getString(stringId))
        }
      }
  }

  override fun setTaxEnabled(isEnabled: Boolean) {
    requireView().findViewById<View>(ViewIds.delete_btn_padding_placeholder).visibility = if (isEnabled) View.VISIBLE else View.GONE
  }

  override fun showTaxes(attachments: List<AttachmentModel>) {
    requireView().findViewById<AttachmentsLayout>(ViewIds.attachments_layout).setAttachments(attachments)
  }

  override fun setDiscountInPercent(inPercent: Boolean) {
    // The client picker's enabled state follows the flag directly.
    requireView().findViewById<AddDottedBorderButton>(ViewIds.client_picker).isEnabled = inPercent
  }

  override fun setCurrency(signature: String) {
    requireView().findViewById<CustomFontTextView>(ViewIds.text_signature).text = signature
  }

  override fun setTaxInclusive(isTaxInclusive: Boolean) {
    requireView().findViewById<SwitchCompat>(ViewIds.enable_signature_switch).setChecked(isTaxInclusive)
  }

  override fun setStatus(companyName: String) {
    requireView().findViewById<AddDottedBorderButton>(ViewIds.client_picker).setSecondaryText(companyName)
  }

  override fun clearDueDate() {
    val message: String = getString(R.string.estimate_change_client_with_expenes_message)
    // Confirming calls save(), which opens the client picker under request code 2.
    UiUtils.showMessageDialog(context, message, R.string.action_change, R.string.cancel,  { save() }, null)
  }

  override fun load() {
    // The discard button calls the presenter's hideProgress; keep editing only closes the dialog.
    UiUtils.showDialog(activity, R.string.invoice_create_discard_changes, R.string.action_keep_editing, R.string.action_discard, null, { presenter?.hideProgress() })
  }

  /**
   * The stored flag takes effect the next time the menu is prepared; invalidateOptionsMenu forces
   * that immediately while the fragment is added.
   */
  override fun setSendEnabled(enabled: Boolean) {
    saveEnabled = enabled
    if (isAdded) {
      activity?.invalidateOptionsMenu()
    }
  }

  override fun refresh() {
    if (activity != null) {
      // Request code 5 is handled the same way as code 2: the returned client id goes to
      // showLineError.
      ClientCreateActivity.startForResult(requireActivity(), this, 5)
    }
  }

  /**
   * Null leaves the current colors unchanged, and an empty string falls back to the default color
   * through parseSectionColor.
   */
  override fun showDescription(colorHex: String?) {
    colorHex?.let { hex ->
      applyAccentColor(parseSectionColor(hex))
    }
  }

  /**
   * Only RESULT_OK results whose intent has extras are routed. Request code 3, used by selectLine,
   * has no branch, and super is called in every case.
   */
  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    if (resultCode == Activity.RESULT_OK && data!!.extras != null) {
      when (requestCode) {
        1 -> presenter?.openLine(data.extras!!["ARG_ITEM_ID"] as LineModel)
        2 -> {
          // getInt gives 0 when "ARG_CLIENT_ID" is missing.
          val clientId = data.extras!!.getInt("ARG_CLIENT_ID")
          presenter?.showLineError(clientId)
        }
        4 -> {
          val field = data.extras!!["ARG_LINE"] as LineModel
          presenter?.editLine(field)
        }
        6 -> {
          // -1 stands in when the removal index extra is missing; the value goes unchanged to
          // setSelectedPosition.
          val attachmentId = data.getIntExtra("ATTACHMENT_TO_REMOVE_INDEX_EXTRA", -1)
          presenter?.setSelectedPosition(attachmentId)
        }
        5 -> {
          val id =  data.extras!!.getInt("ARG_CLIENT_ID")
          presenter?.showLineError(id)
        }
      }
    }
    super.onActivityResult(requestCode, resultCode, data)
  }

  override fun showFooter(dateOfIssue: String) {
    requireView().findViewById<CustomFontTextView>(ViewIds.date_of_issue_input).text = dateOfIssue
  }

  override fun showDeposits(sections: List<SectionTextModel>, accentColor: String?) {
    renderSections(
      requireView().findViewById(ViewIds.bottom_sections_container),
      sections,
      parseSectionColor(accentColor)
    )
  }

  /**
   * Shows terms text in the rich terms section when setEditable(true) has created it, otherwise in
   * the plain terms view.
   */
  override fun showSignature(terms: String) {
    val section = termsSection
    if (section != null) {
      section.content = terms
      // While the terms section has focus and grows, the page scrolls by the growth once for each
      // new height. This listener is added on every call with a non-null section.
      section.addOnLayoutChangeListener { _, _, _, _, bottom, _, _, _, oldBottom ->
        val height = section.height
        if (section.hasFocus() && lastTermsHeight != height.toFloat() && bottom > oldBottom) {
          requireView().findViewById<ScrollView>(ViewIds.content).scrollBy(0, bottom - oldBottom)
          lastTermsHeight = height.toFloat()
        }
      }
    } else {
      requireView().findViewById<SectionNotesTermsView>(ViewIds.plain_terms_view).setTermsText(terms)
    }
  }

  override fun showHeader(amountDueHeader: String) {
    requireView().findViewById<CustomFontTextView>(ViewIds.amount_due_header_small).text = amountDueHeader
  }

  override fun showTotal(discount: BigDecimal) {
    // The stored text prefills the next discount dialog.
    discountText = BigDecimalUtils.formatCurrencyAmount(discount)

    // Show the discount percentage on the button once greater than zero
    if(discount > BigDecimal.ZERO) {
      // A positive discount becomes the button label: the formatted amount, the percent_symbol
      // string, a space, then the discount string. Zero or negative values restore the
      // set-discount prompt.
      requireView().findViewById<CustomFontButton>(ViewIds.add_discount_button).text = String.format("%s%s %s", discountText, resources.getText(R.string.percent_symbol), resources.getText(R.string.discount))
    } else {
      requireView().findViewById<CustomFontButton>(ViewIds.add_discount_button).text = resources.getText(R.string.estimate_set_discount_text)
    }
  }

  override fun onAttachmentClick(attachmentTypeId: Int) {
    // The tapped attachment's type id goes to the presenter's showCurrency.
    presenter?.showCurrency(attachmentTypeId)
  }

    /**
     * Must run before user input is expected; until it does, every presenter call in this class
     * does nothing.
     */
    override fun setPresenter(presenter: EstimateEditView) {
      this.presenter = presenter
    }

    override fun setSubtotal(subtotal: String) {
      requireView().findViewById<CustomFontTextView>(ViewIds.subtotal).text = subtotal
    }

  /**
   * Mirrors showSignature for notes: rich notes section when inflated, plain view otherwise, with
   * the same scroll rule on growth.
   */
  override fun showNotes(notes: String) {
    val section = notesSection
    if (section != null) {
      section.content = notes

      section.addOnLayoutChangeListener { _, _, _, _, bottom, _, _, _, oldBottom ->
        val height = section.height
        if (section.hasFocus() && bottom > oldBottom && lastNotesHeight != height.toFloat()) {
          requireView().findViewById<ScrollView>(ViewIds.content).scrollBy(0, bottom - oldBottom)
          lastNotesHeight = height.toFloat()
        }
      }
    } else {
      requireView().findViewById<SectionNotesTermsView>(ViewIds.plain_terms_view).setNoteText(notes)
    }
  }

    /**
     * A non-null value loads the image through Glide with the application context and shows the
     * logo; null hides it. The view becomes visible even if no activity is attached to run the
     * load.
     */
    override fun showPaymentTerms(imageToShow: String?) {
    if (imageToShow != null) {
      if (activity != null) {
        Glide.with(requireActivity().applicationContext).load(imageToShow).into(requireView().findViewById<ImageView>(ViewIds.logo_image))
      }
        requireView().findViewById<ImageView>(ViewIds.logo_image).visibility = View.VISIBLE
      } else {
        requireView().findViewById<ImageView>(ViewIds.logo_image).visibility = View.GONE
      }
    }

    override fun showDueDate(estimateNo: String) {
    // setText also runs the number field's watcher from setupEstimateNoInput, so the presenter's
    // setNotes receives this value too.
    requireView().findViewById<CustomFontEditText>(ViewIds.estimate_no_input).setText(estimateNo)
  }

  override fun moveLine(position: Int) {
    // Both callbacks use the same position: one goes to showSection and the other to showProgress.
    UiUtils.showDialog(context, R.string.change_this_client, R.string.action_edit, R.string.action_change,  { presenter?.showSection(position) }, { presenter?.showProgress() })
  }

  override fun addCustomLine(mediaType: String, imagePath: String, lineId: Int) {
     // Request code 6 returns a removal index that onActivityResult passes to setSelectedPosition.
     startActivityForResult(FullScreenAttachmentActivity.createEditIntent(requireActivity(), mediaType, imagePath, lineId),  6)
  }

  override fun updateLine(line: LineModel) {
    // Request code 4 returns the edited line, which onActivityResult passes to editLine.
    startActivityForResult(LineEditActivity.createIntent(context, line), 4)
  }

  override fun setPosition(position: Int) {
    requireView().findViewById<AttachmentsLayout>(ViewIds.attachments_layout).removeAttachment(position)
  }

  override fun setShowDiscount(hasAttachments: Boolean) {
    requireView().findViewById<LinearLayout>(ViewIds.attachments_block).visibility = if (hasAttachments) View.VISIBLE else View.GONE
  }

  override fun selectLine(position: Int) {
    if (activity != null) {
      // Uses request code 3, which onActivityResult does not route.
      ClientCreateActivity.startEdit(requireActivity(), position, 3, true)
    }
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    return inflater.inflate(R.layout.fragment_estimate_create, container, false)
  }

  /**
   * Checks the network before anything else, then asks for confirmation worded by the
   * "key_proposal" argument. requireArguments throws if the fragment was not created through
   * newInstance.
   */
  fun confirmDelete() {
    if (!NetworkUtils.isNetworkAvailable(EvviVelApplication.instance)) {
      showMessage(R.string.error_action_failed_no_network)
      return
    }
    val dialogMessage: Int = if(requireArguments().getBoolean("key_proposal")) R.string.proposal_delete_confirm_message else R.string.estimate_delete_confirm_message
    UiUtils.showDialog(
      context, dialogMessage, R.string.action_delete, R.string.action_cancel,
       { presenter?.onDelete() }, null)
  }

  /**
   * Has an effect only when the host activity is a ToolbarActivity.
   */
  override fun setTitle(@StringRes titleId: Int) {
    (activity as? ToolbarActivity<*>)?.setToolbarTitle(getString(titleId))
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Injection runs before onResume, the only place that reads sessionManager.
    DependencyProvider.getComponent().injectEstimateEditSection(this)

    setHasOptionsMenu(true)
  }

  override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
    inflater.inflate(R.menu.invoice_create, menu)
  }

  /**
   * Save goes to the presenter's showDatePicker and home goes to finishScreen; both report the
   * item as handled.
   */
  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    return when (item.itemId) {
      R.id.save -> {
        presenter?.showDatePicker()
        true
      }
      android.R.id.home -> {
        presenter?.finishScreen()
        true
      }
      else -> super.onOptionsItemSelected(item)
    }
  }

  override fun onPrepareOptionsMenu(menu: Menu) {
    super.onPrepareOptionsMenu(menu)

    val item = menu.findItem(R.id.save)
    // The save item's enabled state is taken again from saveEnabled every time the menu is
    // prepared.
    item?.isEnabled = saveEnabled
  }

  override fun onResume() {
    super.onResume()

    // The attachment listener is registered again on every resume.
    requireView().findViewById<AttachmentsLayout>(ViewIds.attachments_layout).setOnAttachmentClickListener(this)
    // The amount-due header and default currency are handed to the presenter before start(), so
    // they are already set when start runs.
    presenter?.setAmountDueHeader(getString(R.string.estimate_amount_due))
    presenter?.setPoNumber(sessionManager.defaultCurrency)
    presenter?.start()
  }

  /**
   * All watchers and listeners are attached here, before onResume calls presenter.start, so the
   * first data the presenter pushes already goes through them.
   */
  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    requireView().findViewById<AddDottedBorderButton>(ViewIds.add_line).visibility = View.VISIBLE
    setupEstimateNoInput()
    requireView().findViewById<AddSectionView>(ViewIds.add_top_section_button).setOnAddSectionListener(topAddListener)
    requireView().findViewById<AddSectionView>(ViewIds.add_bottom_section_button).setOnAddSectionListener(bottomAddListener)
    setupTopSectionsListener()
    setupBottomSectionsListener()

    // The plain reference, notes and terms fields forward each change, and the signature switch
    // forwards each checked change.
    requireView().findViewById<CustomFontEditText>(ViewIds.reference_input).onTextChange { presenter?.setReference(it) }
    requireView().findViewById<AppCompatEditText>(ViewIds.notes_input).onTextChange { presenter?.setTitle(it) }
    requireView().findViewById<AppCompatEditText>(ViewIds.terms_input).onTextChange { presenter?.showMessage(it) }
    requireView().findViewById<SwitchCompat>(ViewIds.enable_signature_switch).onCheckedChange { presenter?.setSaveEnabled(it) }

    showAddLineButton()
    setupClickListeners()
  }

  /**
   * newInstance stores "key_proposal", which confirmDelete reads to word its confirmation.
   */
  companion object FACTORY {
    fun newInstance(isProposal: Boolean): EstimateEditFragment {
      val fragment = EstimateEditFragment()
      fragment.arguments = Bundle().apply {
        putBoolean("key_proposal", isProposal)
      }
      return fragment
    }
  }
}
