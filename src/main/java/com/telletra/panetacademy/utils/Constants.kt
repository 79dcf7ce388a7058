/*
 * Holds shared keys and codes in nested objects, so that screens, intents, shared preferences, API
 * calls and push handling all use the same spellings and numbers. The nested objects only group
 * names and have no behaviour. WebViewActivity reads its page address and title extras by the
 * URL_WEBSITE and TITLE_PAGE keys defined here.
 */
package com.telletra.panetacademy.utils

object Constants {
    object GlobalVar {
        /*===============================
                  Global Var
        ===============================*/
        var ENGLISH: String = "en"
        /**
         * The var entries are mutable properties, not compile-time constants: reassigning one
         * changes what every later reader sees, while const val values are copied into calling
         * code at compile time.
         */
        var ARABIC: String = "ar"

        var SUPPLIER: String = "supplier"
        var CONTRACTOR: String = "contractor"
        /**
         * Presence flags are the strings "0" and "1", not integers, so comparisons must use the
         * string form.
         */
        const val ABSENCE = "0"
        const val PRESENCE = "1"

        @JvmField
        var Position: Int = -1
        const val COURSE_NAME = "COURSE_NAME"
        const val COURSE_ID = "COURSE_ID"
        const val LECTURE_ID = "LECTURE_ID"
        const val DOCTOR_NAME = "DOCTOR_NAME"


        /**
         * The status codes are the distinct integers 0 to 4; the list order doesn't match the
         * numeric order, so compare results against these names, not the numbers.
         */
        const val STATUS_SUCCESSFULLY = 1
        const val STATUS_NOT_ADDED = 2
        const val STATUS_EXIST_AT_DATABASE = 3
        const val STATUS_YOU_HAVE_NO_AUTHORITY = 0

        const val STATUS_NOT_EXIST_AT_DATABASE = 4

        /*===============================
                  Global Intent_Extra
         ===============================*/
        var EDIT_SUPPLIER: String = "EDIT_SUPPLIER"
        /**
         * The sender must put the page address and title under these exact keys, because
         * WebViewActivity reads them back by the same keys.
         */
        var URL_WEBSITE: String = "URL_WEBSITE"
        var TITLE_PAGE: String = "TITLE_PAGE"
        var OBJECT_CHAT: String = "OBJECT_CHAT"
        const val COURSE_ID_WITH_PARAMS = "COURSE_ID_WITH_PARAMS"

    }

    object GlobalFragment {
        const val KEY_FRAGMENT_TYPE = "key-fragment-type"
        const val KEY_FRAGMENT_HOME = "KEY_FRAGMENT_HOME"
        const val KEY_FRAGMENT_MENU = "KEY_FRAGMENT_MENU"
        const val KEY_FRAGMENT_COURSES = "KEY_FRAGMENT_COURSES"
        const val KEY_FRAGMENT_RESULT_COURSES = "KEY_FRAGMENT_RESULT_COURSES"
        const val KEY_FRAGMENT_RESULT_LECTURES = "KEY_FRAGMENT_RESULT_LECTURES"
        const val KEY_FRAGMENT_ABOUT = "KEY_FRAGMENT_ABOUT"
        const val KEY_FRAGMENT_CONTACT_US = "KEY_FRAGMENT_CONTACT_US"
        const val KEY_FRAGMENT_PROFILE = "KEY_FRAGMENT_PROFILE"
    }

    object ConstantsKeys {
    }

    object KeyForApi {
        const val FRONTEND_GALLERY_ID = "frontend_gallery_id"
    }

    object IntentKeys {
        const val JOB = "JOB"
    }

    object SharedPrefKeys {
        /*===============================
                Key for shared pref
        ===============================*/
        const val USER_TOKEN = "USER_TOKEN"
        const val FCM_TOKEN = "FCM_TOKEN"
        const val ISLOGGED = "ISLOGGED"
        const val SETTINGS = "SETTINGS"
        /**
         * The stored key text differs from the constant's name, so preference reads must go
         * through the constant and not a retyped name.
         */
        const val ABOUT_US = "ABOUTUS"
        const val TERMS = "TERMS"
        const val USER_COURSES = "USER_COURSES"
        const val USERLOGINRESULT = "USERLOGINRESULT"
    }

    /**
     * These push status codes run from 1 to 3; no zero value is defined.
     */
    object FCM {
        const val STATUS_ACTIVE_EMAIL = 1
        const val STATUS_ACTIVE_ACCOUNT = 2
        const val STATUS_REJECT_ACCOUNT = 3
    }

}
