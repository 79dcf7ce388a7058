/*
 * Plays a lecture video in a WebView by placing the video id from the starting Intent into a Vimeo
 * player embed, under a back-only toolbar titled with the course name. onCreate reads a login flag
 * from Hawk to show or hide the user's name views. It then reads the Intent extras and only
 * afterwards calls setupToolbar and setupWebView, because both use the fields those extras fill. A
 * WebChromeClient shows the loading layout while the page is below full progress and hides it at
 * 100.
 */
package com.telletra.panetacademy.ui.details_lecture_activity_wv

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.TextView
import com.telletra.panetacademy.R
import com.telletra.panetacademy.base.BaseActivity
import com.telletra.panetacademy.data.model.User
import com.orhanobut.hawk.Hawk
import kotlinx.android.synthetic.main.detail_lecture_activity_wv.*

class DetailLectureActivityWV : BaseActivity() {

    var videoIdWithParams = ""
    private var courseName = ""
    // The padding of 56.25% of the width (9/16) keeps a 16:9 box, and the iframe fills it
    // absolutely. The fixed parameters are joined with '&' ('&amp;' inside the attribute), so
    // videoId is inserted as-is ahead of them.
    fun buildVimeoHtml(videoId: String) =
        "<div style=\"padding:56.25% 0 0 0;position:relative;\"><iframe src=\"https://player.vimeo.com/video/${videoId}&amp;badge=0&amp;autopause=0&amp;player_id=0&amp;app_id=58479\" frameborder=\"0\" allow=\"autoplay; fullscreen; picture-in-picture\" allowfullscreen style=\"position:absolute;top:0;left:0;width:100%;height:100%;\" title=\"Part 10\"></iframe></div><script src=\"https://player.vimeo.com/api/player.js\"></script>"

    fun setupToolbar() {
        tvTitle.text = courseName
        ivMenu.visibility = View.GONE
        ivBack.visibility = View.VISIBLE
        ivBack.setOnClickListener { onBackPressed() }
    }


    @SuppressLint("SetJavaScriptEnabled")
    fun setupWebView() {
        wv_lecture.settings.javaScriptEnabled = true
        // Initial scale 1, together with overview mode and a wide viewport, lets the page lay out
        // at its own width and then zoom out to fit the screen.
        wv_lecture.setInitialScale(1)
        wv_lecture.settings.loadWithOverviewMode = true

        wv_lecture.settings.useWideViewPort = true

        wv_lecture.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                // Each branch checks the current visibility, so it acts only on a change. Progress
                // 30 shows a hidden overlay once, and progress 100 hides a visible one.
                if (loadingProgressLY.visibility == View.VISIBLE && newProgress == 100) {
                    loadingProgressLY.visibility = View.GONE
                } else if (loadingProgressLY.visibility == View.GONE && newProgress < 100) {
                    loadingProgressLY.visibility = View.VISIBLE
                }
            }
        }
        // The HTML is loaded as a data string rather than from a URL, so the iframe and player
        // script inside it fetch the video.
        wv_lecture.loadData(buildVimeoHtml(videoIdWithParams), "text/html", "UTF-8")
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.detail_lecture_activity_wv)

        if (!Hawk.get("ISLOGGED", false)) {
            clName.visibility = View.GONE
        } else {
            clName.visibility = View.VISIBLE

            // The stored User is read only in this branch, where ISLOGGED is true. The same full
            // name, prefixed with three spaces, goes into four text views.
            val userData: User = Hawk.get<User>("USERLOGINRESULT")


            val nameTv: TextView = findViewById(R.id.tvNameFirstSection)
            nameTv.text = "   " + "${userData.first_name} ${userData.last_name}"

            val nameTv2: TextView = findViewById(R.id.tvNameSecondSection)
            nameTv2.text = "   " + "${userData.first_name} ${userData.last_name}"


            val nameTv3: TextView = findViewById(R.id.tvNameFirstSection2)
            nameTv3.text = "   " + "${userData.first_name} ${userData.last_name}"

            val nameTv4: TextView = findViewById(R.id.tvNameSecondSection2)
            nameTv4.text = "   " + "${userData.first_name} ${userData.last_name}"

        }

        // These fields must be set before the two setup calls below, which read videoIdWithParams
        // and courseName.
        videoIdWithParams = intent.getStringExtra("COURSE_ID_WITH_PARAMS").toString()
        courseName = intent.getStringExtra("COURSE_NAME").toString()
        setupToolbar()
        setupWebView()
    }
}
