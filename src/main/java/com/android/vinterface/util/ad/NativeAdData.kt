/*
 * Wraps one AdInfo built from the ADParam's params and forwards the content accessors to it, so
 * callers set and read native ad text, images, media view, render type and raw data through this
 * object. Registration callbacks passed as Kotlin lambdas are adapted into AdListeners interfaces
 * before being stored on the AdInfo. The video lifecycle methods look up the media listener on
 * each call and notify it only when one is set.
 */
package com.android.vinterface.util.ad

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.core.ad.model.AdInfo
import app.core.ad.model.AdListeners
import app.core.ad.model.AdViewHolder
import app.strings.decoder.core.impl.StringDecoder
import app.strings.decoder.core.impl.StringDecoder2

class NativeAdData internal constructor(val context: Context, val adParam: ADParam){
    /**
     * Created once at construction; every accessor below reads and writes this same instance, so a
     * value set through one method is what the matching getter later returns from the AdInfo.
     */
    private val nativeAdData : AdInfo = AdInfo(context,adParam.getADParams())

    //广告类型
    companion object {
        // @JvmStatic lets Java code read these constants as static getters on NativeAdData instead
        // of going through Companion.
        @JvmStatic
        val Ad_Render_Type_Model = StringDecoder2.decode(byteArrayOf(), 113)
        @JvmStatic
        val Ad_Render_Type_SignleImg = StringDecoder.decode(byteArrayOf(), 140)
    }

    /**
     * Returns the constructor's adParam under a second name; it does not consult the AdInfo.
     */
    val aDParam: ADParam
        get() = adParam

    val nativeADData: AdInfo get()  {
        return nativeAdData
    }

    /**
     * 单图广告（小图）
     */
    fun getIconUrl(): String {
       return nativeAdData.getIconUrl()
    }

    /**
     * 标题
     */
    fun setTittle(tittle: String){
        nativeAdData.setTittle(tittle)
    }

    /**
     * 描述
     */
    fun setDesc(desc: String){
        nativeAdData.setDesc(desc)
    }

    /**
     * 大图广告
     */
    fun getBigBitmap(): Bitmap {
      return nativeAdData.getBigBitmap()
    }

    /**
     * 大图广告 imageList.get(url)
     */
    fun setImageList(imageList:List<String>){
       nativeAdData.setImageList(imageList)
    }

    /**
     * 大图广告 imageList.get(url)
     */
    fun getImageList(): List<String> {
       return nativeAdData.getImageList()
    }

    /**
     * 小图bitmap数据
     */
    fun setIconBitmapUrl(iconBitmapUrl: String) {
        nativeAdData.setIconBitmapUrl(iconBitmapUrl)
    }

    /**
     * 设置视频内容View
     */
    fun setMediaView(mMediaView: View) {
        nativeAdData.setMediaView(mMediaView)
    }

    /**
     * 设置广告类型
     */
    fun setRenderType(renderType: String) {
        nativeAdData.setRenderType(renderType)
    }

    /**
     * 设置平台logo小图标
     */
    fun setAdLogo(logo: Bitmap){
        nativeAdData.setAdLogo(logo)
    }

    /**
     * 获取视频对象
     */
    fun getMediaView(): View? {
      return nativeAdData.getMediaView()
    }


    /**
     * 获取原始数据
     */
    fun getData(): Any {
      return nativeAdData.getData()
    }

    /**
     * 设置原始数据
     */
    fun setData(data: Any){
        nativeAdData.setData(data)
    }


    /**
     * 注册广告视图  自定义外部Native广告模板
     */
    fun setRegisterListener(registerListener: (container: ViewGroup, clickableViews: List<View>,params: FrameLayout.LayoutParams) -> Unit) {
        // Adapts the lambda into a RegisterAd object, so when the AdInfo calls registerAd the
        // container, clickable views and layout params reach the lambda unchanged.
        nativeAdData.setRegisterListener(object : AdListeners.RegisterAd{
            override fun registerAd(
                container: ViewGroup,
                clickableViews: List<View>,
                params: FrameLayout.LayoutParams
            ) {
                registerListener(container, clickableViews,params)
            }
        })
    }

    /**
     * 注册广告视图  自定义外部Native广告模板
     */
    fun setRegisterViewListener(registerViewListener:  (view: View, clickableViews: List<View>, layoutParams: FrameLayout.LayoutParams) -> Unit) {
        nativeAdData.setRegisterViewListener(object :AdListeners.RegisterViewAd{
            override fun registerAd(
                container: AdViewHolder,
                clickableViews: List<View>,
                params: FrameLayout.LayoutParams
            ) {
                // Unwraps the AdViewHolder to its view, so the lambda receives a plain View rather
                // than the holder.
                registerViewListener(container.view, clickableViews,params)
            }
        })

    }

    /**
     * 设置按钮文字
     */
    fun setButtonText(buttonText: String) {
        nativeAdData.setButtonText(buttonText)
    }

    fun getDesc():String {
       return nativeAdData.getDesc()
    }

    /**
     * Fetched from the AdInfo on every call, so the video methods below always notify whichever
     * listener is current at that moment.
     */
    fun getMediaListener(): AdListeners.AdConfig? {
        return nativeAdData.getMediaListener()
    }

    fun onVideoLoad(){
        // The safe call means that when no media listener is set the event is dropped without
        // error; the other video methods behave the same way.
        getMediaListener()?.onVideoLoad()
    }

    /**
     * The error code and message are passed through to the listener as given, with no checking or
     * mapping.
     */
    fun onVideoError(errorCode: Int, errorMsg:String){
        getMediaListener()?.onVideoError(errorCode,errorMsg)
    }

    fun onVideoAdStartPlay(){
        getMediaListener()?.onVideoAdStartPlay()
    }

    fun onVideoAdPaused(){
        getMediaListener()?.onVideoAdPaused()
    }

    fun onVideoAdContinuePlay() {
        getMediaListener()?.onVideoAdContinuePlay()
    }

    fun onVideoAdComplete() {
        getMediaListener()?.onVideoAdComplete()
    }
}
