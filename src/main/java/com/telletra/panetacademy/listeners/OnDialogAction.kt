/*
 * Single-method callback that hands a Dialog to its implementer on close.
 */
package com.telletra.panetacademy.listeners

import android.app.Dialog

interface OnDialogAction {
    fun onClose(dialog: Dialog)
}
