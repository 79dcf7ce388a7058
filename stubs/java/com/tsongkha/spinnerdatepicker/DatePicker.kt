// Stand-in for the spinner date picker library's DatePicker, which no registry serves: a frame
// around Android's own DatePicker, put in spinner mode by the platform's Widget.Holo.DatePicker
// style (datePickerMode spinner) and kept within the bounds its builder gives.
package com.tsongkha.spinnerdatepicker

import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout

class DatePicker @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val picker = android.widget.DatePicker(context, null, 0, android.R.style.Widget_Holo_DatePicker)

    /** Told of every change of the date, by the user or by updateDate. */
    internal var onDateChanged: (() -> Unit)? = null

    val year: Int
        get() = picker.year

    /** 0-based, like java.util.Calendar. */
    val month: Int
        get() = picker.month

    val dayOfMonth: Int
        get() = picker.dayOfMonth

    init {
        @Suppress("DEPRECATION")
        picker.setCalendarViewShown(false)
        @Suppress("DEPRECATION")
        picker.setSpinnersShown(true)
        picker.init(picker.year, picker.month, picker.dayOfMonth) { _, _, _, _ -> onDateChanged?.invoke() }
        addView(picker, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    /** Bounds in milliseconds; set them before the date, which the picker then keeps within. */
    internal fun setBounds(minDate: Long?, maxDate: Long?) {
        if (minDate != null) picker.minDate = minDate
        if (maxDate != null) picker.maxDate = maxDate
    }

    internal fun updateDate(year: Int, monthOfYear: Int, dayOfMonth: Int) {
        picker.updateDate(year, monthOfYear, dayOfMonth)
    }

    /**
     * Android has no public switch for the day spinner: this hides the view with the platform id
     * "day" when the spinner layout has one, and does nothing otherwise.
     */
    internal fun setDaysOfMonthShown(shown: Boolean) {
        val id = Resources.getSystem().getIdentifier("day", "id", "android")
        if (id != 0) picker.findViewById<View>(id)?.visibility = if (shown) View.VISIBLE else View.GONE
    }
}
