/*
 * Shows one web page in a WebView, taking the address and the toolbar title from intent extras
 * under the URL_WEBSITE and TITLE_PAGE keys. A chrome client copies load progress into a progress
 * bar. A view client keeps http and https navigation inside the WebView and hands every other
 * scheme to an external app through ACTION_VIEW. All setup happens in onCreate, and the page is
 * loaded last, after both clients and the settings are in place, so the first load already reports
 * progress and routes links.
 */
package com.telletra.panetacademy.ui.web_view

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.webkit.URLUtil
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.annotation.RequiresApi
import com.telletra.panetacademy.R
import com.telletra.panetacademy.base.BaseActivity
import com.telletra.panetacademy.utils.Constants
import kotlinx.android.synthetic.main.activity_webview.*

class WebViewActivity: BaseActivity() {
    // Stays null until onCreate reads the extras; the final load asserts it non-null, so a caller
    // that leaves out URL_WEBSITE makes that load throw.
    var webUrl: String?= null
    var namePage:   String?= null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_webview)
        ivBack.visibility = View.VISIBLE
        ivMenu.visibility = View.GONE

        val extras = intent.extras
        if (extras != null) {
            webUrl = extras.getString(Constants.GlobalVar.URL_WEBSITE)
            namePage=  extras.getString(Constants.GlobalVar.TITLE_PAGE)
        }
        // With no extras, or no title extra, the title is set to null and shows as empty.
        tvTitle.text = namePage
        ivBack.setOnClickListener { onBackPressed() }

        web.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {

                // The bar hides once a load reaches 100 and shows again when a later load reports
                // less: progress 30, 100, then 15 for the next link gives visible, gone, visible.
                // Checking the current visibility first means it is set only when it actually
                // changes.
                progressLY.progress = newProgress
                if (progressLY.visibility == View.VISIBLE && newProgress == 100) {
                    progressLY.visibility = View.GONE
                }else if (progressLY.visibility == View.GONE && newProgress < 100){
                    progressLY.visibility = View.VISIBLE
                }
            }
        }
        web.settings.loadsImagesAutomatically = true
        web.settings.javaScriptEnabled = true
        web.settings.allowFileAccess = true

        // Scrollbars are drawn over the page content instead of taking space at its edge.
        web.scrollBarStyle = WebView.SCROLLBARS_INSIDE_OVERLAY

        web.webViewClient = object : WebViewClient() {

            // Newer platform versions call this request-based overload and older ones call the
            // String overload below; both apply the same rule.
            @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                val url = request!!.url.toString()
                // Returning false lets the WebView load http and https addresses itself.
                if(URLUtil.isNetworkUrl(url)) {
                    return false
                }
                // Any other scheme, such as mailto: or tel:, goes to an external app; if no app
                // handles it, the error is logged and a toast is shown.
                try
                {
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.data = Uri.parse(url)
                    startActivity(intent)
                }
                catch (ex: ActivityNotFoundException)
                {
                    Log.e("AndroiRide", ex.toString())
                    Toast.makeText(this@WebViewActivity, "Appropriate app not found", Toast.LENGTH_LONG).show()
                }

                // True stops the WebView from loading the non-network URL itself, whether or not
                // an app was found.
                return true
            }

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                if(URLUtil.isNetworkUrl(url)) {

                    return false
                }

                try
                {
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.data = Uri.parse(url)
                    startActivity(intent)
                }
                catch (ex: ActivityNotFoundException)
                {
                    Log.e("AndroiRide", ex.toString())
                    Toast.makeText(this@WebViewActivity, "Appropriate app not found", Toast.LENGTH_LONG).show()
                }


                return true
            }

        }

        /*============================================
                For WebView Render & Reload
        ============================================*/
        web.loadUrl(webUrl!!)
    }

}
