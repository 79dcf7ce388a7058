/*
 * Checks an email against Android's built-in email address pattern, which rejects
 * "adam.example.com".
 */
package utils

import android.util.Patterns

object Validator {
    fun isValidEmail(email: String): Boolean = Patterns.EMAIL_ADDRESS.matcher(email).matches()
}
