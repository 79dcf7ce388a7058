// Stand-in for the video-stream extractor library's listener, which no registry serves: told the
// streams found, or the failure.
package uk.breedrapps.vimeoextractor

interface OnVimeoExtractionListener {
    fun onSuccess(video: VimeoVideo)
    fun onFailure(throwable: Throwable)
}
