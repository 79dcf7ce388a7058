// Stand-in for the spinner date picker library's SpinnerDatePickerDialogBuilder, which no registry
// serves: gathers the settings ProfileFragment chains and builds the DatePickerDialog.
package com.tsongkha.spinnerdatepicker

import android.content.Context
import android.view.ContextThemeWrapper
import java.util.Calendar

/**
 * Builds the dialog around Android's own DatePicker in the platform's spinner style instead of the
 * library's own spinner widget, so showDaysOfMonth(false) hides the day column only when the
 * platform layout has a view with the id "day", and otherwise does nothing.
 */
class SpinnerDatePickerDialogBuilder {
    private var baseContext: Context? = null
    private var listener: DatePickerDialog.OnDateSetListener? = null
    private var themeResId = 0
    private var showTitle = true
    private var showDaysOfMonth = true
    private var defaultDate: Calendar = Calendar.getInstance()
    private var minDate: Calendar? = null
    private var maxDate: Calendar? = null

    fun context(context: Context): SpinnerDatePickerDialogBuilder = apply { baseContext = context }

    fun callback(callback: DatePickerDialog.OnDateSetListener?): SpinnerDatePickerDialogBuilder =
        apply { listener = callback }

    /** A style resource laid over the context's theme for the dialog and its spinners. */
    fun spinnerTheme(spinnerTheme: Int): SpinnerDatePickerDialogBuilder = apply { themeResId = spinnerTheme }

    fun showTitle(showTitle: Boolean): SpinnerDatePickerDialogBuilder = apply { this.showTitle = showTitle }

    fun showDaysOfMonth(showDaysOfMonth: Boolean): SpinnerDatePickerDialogBuilder =
        apply { this.showDaysOfMonth = showDaysOfMonth }

    /** Months are 0-based, like java.util.Calendar, here and in minDate and maxDate. */
    fun defaultDate(year: Int, monthOfYear: Int, dayOfMonth: Int): SpinnerDatePickerDialogBuilder =
        apply { defaultDate = day(year, monthOfYear, dayOfMonth) }

    fun maxDate(year: Int, monthOfYear: Int, dayOfMonth: Int): SpinnerDatePickerDialogBuilder =
        apply { maxDate = day(year, monthOfYear, dayOfMonth) }

    fun minDate(year: Int, monthOfYear: Int, dayOfMonth: Int): SpinnerDatePickerDialogBuilder =
        apply { minDate = day(year, monthOfYear, dayOfMonth) }

    fun build(): DatePickerDialog {
        val base = checkNotNull(baseContext) { "context(...) must be set before build()" }
        val context = if (themeResId != 0) ContextThemeWrapper(base, themeResId) else base
        val picker = DatePicker(context)
        picker.setBounds(minDate?.timeInMillis, maxDate?.timeInMillis)
        picker.updateDate(
            defaultDate.get(Calendar.YEAR),
            defaultDate.get(Calendar.MONTH),
            defaultDate.get(Calendar.DAY_OF_MONTH)
        )
        picker.setDaysOfMonthShown(showDaysOfMonth)
        return DatePickerDialog(context, picker, listener, showTitle)
    }

    private fun day(year: Int, monthOfYear: Int, dayOfMonth: Int): Calendar {
        val calendar = Calendar.getInstance()
        calendar.clear()
        calendar.set(year, monthOfYear, dayOfMonth)
        return calendar
    }
}
