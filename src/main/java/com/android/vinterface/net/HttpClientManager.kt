/*
 * Wraps a shared HTTP engine's asynchronous GET and POST calls and hands only the response body to
 * the caller's HttpClient.HttpCallback, passing the caller's tag through to each engine request.
 */
package com.android.vinterface.net

import app.core.base.cache.http.HttpCallbacks
import app.core.base.cache.http.HttpEngine
import app.net.core.event.http.Response2
import kotlin.jvm.JvmStatic

object HttpClientManager {

    @JvmStatic
    fun getDataAsync(url: String, tag: String, httpCallback: HttpClient.HttpCallback) {
        HttpEngine.getInstance().getAsync(url, null, object : HttpCallbacks.Callback2() {
            override fun onRequestFinish(response: Response2?) {
                // A missing response is still reported, as null, so the caller's callback runs
                // whether or not a response arrives.
                if (null == response) {
                    httpCallback.onRequestFinish(null)
                    return
                }
                httpCallback.onRequestFinish(response.data)
            }
        }, tag)
    }


    @JvmStatic
    fun postDataAsync(url: String, tag: String, httpCallback: HttpClient.HttpCallback) {
        // The POST sends an empty string as its body, so only the url and tag vary between calls.
        HttpEngine.getInstance().postStringAsync(url, "", object : HttpCallbacks.Callback2() {
            override fun onRequestFinish(response: Response2?) {
                if (null == response) {
                    httpCallback.onRequestFinish(null)
                    return
                }
                httpCallback.onRequestFinish(response.data)
            }
        }, tag)
    }

}
