// Stand-in for the spinner date picker library's DatePickerDialog, which no registry serves: an
// Android AlertDialog showing a DatePicker with OK and Cancel; OK hands the date to the listener.
package com.tsongkha.spinnerdatepicker

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import java.text.DateFormat
import java.util.Calendar

class DatePickerDialog internal constructor(
    context: Context,
    private val datePicker: DatePicker,
    private val listener: OnDateSetListener?,
    showTitle: Boolean
) : AlertDialog(context), DialogInterface.OnClickListener {

    interface OnDateSetListener {
        /** monthOfYear is 0-based, like java.util.Calendar. */
        fun onDateSet(dialog: DatePicker?, year: Int, monthOfYear: Int, dayOfMonth: Int)
    }

    init {
        setView(datePicker)
        setButton(DialogInterface.BUTTON_POSITIVE, context.getString(android.R.string.ok), this)
        setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(android.R.string.cancel), this)
        if (showTitle) {
            updateTitle()
            datePicker.onDateChanged = { updateTitle() }
        }
    }

    override fun onClick(dialog: DialogInterface?, which: Int) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // Makes a number typed into a spinner count before the date is read.
            datePicker.clearFocus()
            listener?.onDateSet(datePicker, datePicker.year, datePicker.month, datePicker.dayOfMonth)
        } else {
            cancel()
        }
    }

    private fun updateTitle() {
        val date = Calendar.getInstance()
        date.clear()
        date.set(datePicker.year, datePicker.month, datePicker.dayOfMonth)
        setTitle(DateFormat.getDateInstance(DateFormat.LONG).format(date.time))
    }
}
