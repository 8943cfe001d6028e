/*
 * Handles a video player's WebView. It logs each loaded resource, routes vast-scheme navigation to
 * the player and lets WebViewUtils answer resource requests. It also calls the initialization
 * listener when a page finishes and removes the player's view when its render process dies. Each
 * callback catches throwables and logs them through StabilityHelper, so a failure inside a handler
 * is not thrown back into the WebView.
 */
package com.renlarix.videoplayer

import android.net.Uri
import android.os.Build
import android.util.Log
import android.view.ViewGroup
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.annotation.RequiresApi

import com.renlarix.sdk.StabilityHelper
import com.renlarix.sdk.exception.ExceptionHandlingStrategy
import com.renlarix.sdk.exception.handleExceptions
import com.renlarix.sdk.logging.HttpRequestTracker
import com.renlarix.sdk.utils.WebViewUtils
import com.renlarix.videoplayer.model.VastError

internal class VideoPlayerWebViewClient(
    private val webView: WebView,
    private val player: VideoPlayer,
    private val initializationListener: () -> Unit,
) : WebViewClient() {
    override fun onLoadResource(view: WebView?, url: String) {
        try {
            HttpRequestTracker.logHttpRequest(url)
        } catch (e: Throwable) {
            StabilityHelper.logException(this, e)
        }
        super.onLoadResource(view, url)
    }

    override fun onRenderProcessGone(
        view: WebView?,
        detail: RenderProcessGoneDetail?
    ): Boolean {
        // The only way to deal with this situation is to remove this web view,
        // since it can't be rendered anymore.

        Log.w("Video Player", "WebView Render Process has gone.")
        // Only the player's current web view is torn down. Returning true for any view tells the
        // framework the crash was handled, so the app process is not killed.
        if (view !== player.webView) {
            return true
        }

        handleExceptions(ExceptionHandlingStrategy.LogAndIgnore) {
            player.webView?.apply {
                (parent as? ViewGroup)?.removeView(this)
            }

            // These run after the view is detached. Any throwable here is logged and ignored, so
            // true is still returned.
            player.controller.sendErrorEvent(VastError.GENERAL_PLAYBACK_FAILURE)
            player.onVideoError()
        }

        return true
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun shouldInterceptRequest(
        view: WebView?,
        request: WebResourceRequest?
    ): WebResourceResponse? {
        if (request == null) {
            return null
        }
        return try {
            WebViewUtils.shouldInterceptRequest(webView.context, request.url)
        } catch (e: Throwable) {
            StabilityHelper.logException(this, e)
            super.shouldInterceptRequest(view, request)
        }
    }

    @Deprecated("Deprecated in Java")
    @Suppress("OverridingDeprecatedMember")
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        try {
            val uri = Uri.parse(url)
            // Only vast-scheme URLs are consumed as bridge calls to the player, and every other
            // URL gets the base class decision. A parse or bridge failure still returns true, so
            // that URL is not loaded.
            val shouldOverride = uri.scheme == "vast"
            if (!shouldOverride) {
                return super.shouldOverrideUrlLoading(view, url)
            }
            player.handleVastBridgeCall(uri)
        } catch (e: Throwable) {
            StabilityHelper.logException(this, e)
        }
        return true
    }

    override fun onPageFinished(view: WebView, url: String) {
        try {
            initializationListener()
        } catch (e: Throwable) {
            StabilityHelper.logException(this, e)
        }
        super.onPageFinished(view, url)
    }

    @Deprecated("Deprecated in Java")
    @Suppress("OverridingDeprecatedMember")
    override fun shouldInterceptRequest(view: WebView?, url: String?): WebResourceResponse? {
        return try {
            WebViewUtils.shouldInterceptRequest(webView.context, Uri.parse(url))
        } catch (e: Throwable) {
            StabilityHelper.logException(this, e)
            super.shouldInterceptRequest(view, url)
        }
    }
}
