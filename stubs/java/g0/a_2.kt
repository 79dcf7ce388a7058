// Stand-in for the video-stream extractor's listener, which no registry serves (its obfuscated
// name a_2 is kept, as DetailLectureActivity calls it): told the streams found, or the failure.
package g0

interface a_2 {
    fun onSuccess(video: g_2)
    fun onFailure(throwable: Throwable)
}
