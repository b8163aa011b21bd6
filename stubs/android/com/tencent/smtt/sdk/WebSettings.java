/*
 * Stand-in for Tencent X5's com.tencent.smtt.sdk.WebSettings (the X5 browser core is not rebuilt): hands
 * every setting on to the platform android.webkit.WebSettings of the WebView. It extends that class so that
 * our X5 WebView (an android.webkit.WebView) can return it from getSettings(); the nested LayoutAlgorithm,
 * PluginState and RenderPriority the code names are the platform's. The application-cache setters were
 * removed from the platform (API 33); X5 still has them, so here they are kept and do nothing.
 */
package com.tencent.smtt.sdk;

@SuppressWarnings("deprecation")
public class WebSettings extends android.webkit.WebSettings {

    /**
     * Every method below forwards to this system object only. X5's class sends each call to its
     * own browser core when that core is loaded and falls back to the system settings otherwise.
     */
    private final android.webkit.WebSettings mWebSettings;

    WebSettings(android.webkit.WebSettings webSettings) {
        mWebSettings = webSettings;
    }

    public void setAppCacheEnabled(boolean flag) {
    }

    public void setAppCacheMaxSize(long appCacheMaxSize) {
    }

    public void setAppCachePath(String appCachePath) {
    }

    // Everything below hands on to the platform settings.

    @Override
    public void setNavDump(boolean value) {
        mWebSettings.setNavDump(value);
    }

    @Override
    public boolean getNavDump() {
        return mWebSettings.getNavDump();
    }

    @Override
    public void setSupportZoom(boolean value) {
        mWebSettings.setSupportZoom(value);
    }

    @Override
    public boolean supportZoom() {
        return mWebSettings.supportZoom();
    }

    @Override
    public void setMediaPlaybackRequiresUserGesture(boolean value) {
        mWebSettings.setMediaPlaybackRequiresUserGesture(value);
    }

    @Override
    public boolean getMediaPlaybackRequiresUserGesture() {
        return mWebSettings.getMediaPlaybackRequiresUserGesture();
    }

    @Override
    public void setBuiltInZoomControls(boolean value) {
        mWebSettings.setBuiltInZoomControls(value);
    }

    @Override
    public boolean getBuiltInZoomControls() {
        return mWebSettings.getBuiltInZoomControls();
    }

    @Override
    public void setDisplayZoomControls(boolean value) {
        mWebSettings.setDisplayZoomControls(value);
    }

    @Override
    public boolean getDisplayZoomControls() {
        return mWebSettings.getDisplayZoomControls();
    }

    @Override
    public void setAllowFileAccess(boolean value) {
        mWebSettings.setAllowFileAccess(value);
    }

    @Override
    public boolean getAllowFileAccess() {
        return mWebSettings.getAllowFileAccess();
    }

    @Override
    public void setAllowContentAccess(boolean value) {
        mWebSettings.setAllowContentAccess(value);
    }

    @Override
    public boolean getAllowContentAccess() {
        return mWebSettings.getAllowContentAccess();
    }

    @Override
    public void setLoadWithOverviewMode(boolean value) {
        mWebSettings.setLoadWithOverviewMode(value);
    }

    @Override
    public boolean getLoadWithOverviewMode() {
        return mWebSettings.getLoadWithOverviewMode();
    }

    @Override
    public void setEnableSmoothTransition(boolean value) {
        mWebSettings.setEnableSmoothTransition(value);
    }

    @Override
    public boolean enableSmoothTransition() {
        return mWebSettings.enableSmoothTransition();
    }

    @Override
    public void setUseWebViewBackgroundForOverscrollBackground(boolean value) {
        mWebSettings.setUseWebViewBackgroundForOverscrollBackground(value);
    }

    @Override
    public boolean getUseWebViewBackgroundForOverscrollBackground() {
        return mWebSettings.getUseWebViewBackgroundForOverscrollBackground();
    }

    @Override
    public void setSaveFormData(boolean value) {
        mWebSettings.setSaveFormData(value);
    }

    @Override
    public boolean getSaveFormData() {
        return mWebSettings.getSaveFormData();
    }

    @Override
    public void setSavePassword(boolean value) {
        mWebSettings.setSavePassword(value);
    }

    @Override
    public boolean getSavePassword() {
        return mWebSettings.getSavePassword();
    }

    @Override
    public void setTextZoom(int value) {
        mWebSettings.setTextZoom(value);
    }

    @Override
    public int getTextZoom() {
        return mWebSettings.getTextZoom();
    }

    @Override
    public void setAcceptThirdPartyCookies(boolean value) {
        mWebSettings.setAcceptThirdPartyCookies(value);
    }

    @Override
    public boolean getAcceptThirdPartyCookies() {
        return mWebSettings.getAcceptThirdPartyCookies();
    }

    @Override
    public void setDefaultZoom(android.webkit.WebSettings.ZoomDensity value) {
        mWebSettings.setDefaultZoom(value);
    }

    @Override
    public android.webkit.WebSettings.ZoomDensity getDefaultZoom() {
        return mWebSettings.getDefaultZoom();
    }

    @Override
    public void setLightTouchEnabled(boolean value) {
        mWebSettings.setLightTouchEnabled(value);
    }

    @Override
    public boolean getLightTouchEnabled() {
        return mWebSettings.getLightTouchEnabled();
    }

    @Override
    public void setUserAgent(int value) {
        mWebSettings.setUserAgent(value);
    }

    @Override
    public int getUserAgent() {
        return mWebSettings.getUserAgent();
    }

    @Override
    public void setUseWideViewPort(boolean value) {
        mWebSettings.setUseWideViewPort(value);
    }

    @Override
    public boolean getUseWideViewPort() {
        return mWebSettings.getUseWideViewPort();
    }

    @Override
    public void setSupportMultipleWindows(boolean value) {
        mWebSettings.setSupportMultipleWindows(value);
    }

    @Override
    public boolean supportMultipleWindows() {
        return mWebSettings.supportMultipleWindows();
    }

    @Override
    public void setLayoutAlgorithm(android.webkit.WebSettings.LayoutAlgorithm value) {
        mWebSettings.setLayoutAlgorithm(value);
    }

    @Override
    public android.webkit.WebSettings.LayoutAlgorithm getLayoutAlgorithm() {
        return mWebSettings.getLayoutAlgorithm();
    }

    @Override
    public void setStandardFontFamily(java.lang.String value) {
        mWebSettings.setStandardFontFamily(value);
    }

    @Override
    public java.lang.String getStandardFontFamily() {
        return mWebSettings.getStandardFontFamily();
    }

    @Override
    public void setFixedFontFamily(java.lang.String value) {
        mWebSettings.setFixedFontFamily(value);
    }

    @Override
    public java.lang.String getFixedFontFamily() {
        return mWebSettings.getFixedFontFamily();
    }

    @Override
    public void setSansSerifFontFamily(java.lang.String value) {
        mWebSettings.setSansSerifFontFamily(value);
    }

    @Override
    public java.lang.String getSansSerifFontFamily() {
        return mWebSettings.getSansSerifFontFamily();
    }

    @Override
    public void setSerifFontFamily(java.lang.String value) {
        mWebSettings.setSerifFontFamily(value);
    }

    @Override
    public java.lang.String getSerifFontFamily() {
        return mWebSettings.getSerifFontFamily();
    }

    @Override
    public void setCursiveFontFamily(java.lang.String value) {
        mWebSettings.setCursiveFontFamily(value);
    }

    @Override
    public java.lang.String getCursiveFontFamily() {
        return mWebSettings.getCursiveFontFamily();
    }

    @Override
    public void setFantasyFontFamily(java.lang.String value) {
        mWebSettings.setFantasyFontFamily(value);
    }

    @Override
    public java.lang.String getFantasyFontFamily() {
        return mWebSettings.getFantasyFontFamily();
    }

    @Override
    public void setMinimumFontSize(int value) {
        mWebSettings.setMinimumFontSize(value);
    }

    @Override
    public int getMinimumFontSize() {
        return mWebSettings.getMinimumFontSize();
    }

    @Override
    public void setMinimumLogicalFontSize(int value) {
        mWebSettings.setMinimumLogicalFontSize(value);
    }

    @Override
    public int getMinimumLogicalFontSize() {
        return mWebSettings.getMinimumLogicalFontSize();
    }

    @Override
    public void setDefaultFontSize(int value) {
        mWebSettings.setDefaultFontSize(value);
    }

    @Override
    public int getDefaultFontSize() {
        return mWebSettings.getDefaultFontSize();
    }

    @Override
    public void setDefaultFixedFontSize(int value) {
        mWebSettings.setDefaultFixedFontSize(value);
    }

    @Override
    public int getDefaultFixedFontSize() {
        return mWebSettings.getDefaultFixedFontSize();
    }

    @Override
    public void setLoadsImagesAutomatically(boolean value) {
        mWebSettings.setLoadsImagesAutomatically(value);
    }

    @Override
    public boolean getLoadsImagesAutomatically() {
        return mWebSettings.getLoadsImagesAutomatically();
    }

    @Override
    public void setBlockNetworkImage(boolean value) {
        mWebSettings.setBlockNetworkImage(value);
    }

    @Override
    public boolean getBlockNetworkImage() {
        return mWebSettings.getBlockNetworkImage();
    }

    @Override
    public void setBlockNetworkLoads(boolean value) {
        mWebSettings.setBlockNetworkLoads(value);
    }

    @Override
    public boolean getBlockNetworkLoads() {
        return mWebSettings.getBlockNetworkLoads();
    }

    @Override
    public void setJavaScriptEnabled(boolean value) {
        mWebSettings.setJavaScriptEnabled(value);
    }

    @Override
    public void setAllowUniversalAccessFromFileURLs(boolean value) {
        mWebSettings.setAllowUniversalAccessFromFileURLs(value);
    }

    @Override
    public void setAllowFileAccessFromFileURLs(boolean value) {
        mWebSettings.setAllowFileAccessFromFileURLs(value);
    }

    @Override
    public void setPluginsEnabled(boolean value) {
        mWebSettings.setPluginsEnabled(value);
    }

    @Override
    public void setPluginState(android.webkit.WebSettings.PluginState value) {
        mWebSettings.setPluginState(value);
    }

    @Override
    public void setDatabasePath(java.lang.String value) {
        mWebSettings.setDatabasePath(value);
    }

    @Override
    public void setGeolocationDatabasePath(java.lang.String value) {
        mWebSettings.setGeolocationDatabasePath(value);
    }

    @Override
    public void setDatabaseEnabled(boolean value) {
        mWebSettings.setDatabaseEnabled(value);
    }

    @Override
    public void setDomStorageEnabled(boolean value) {
        mWebSettings.setDomStorageEnabled(value);
    }

    @Override
    public boolean getDomStorageEnabled() {
        return mWebSettings.getDomStorageEnabled();
    }

    @Override
    public java.lang.String getDatabasePath() {
        return mWebSettings.getDatabasePath();
    }

    @Override
    public boolean getDatabaseEnabled() {
        return mWebSettings.getDatabaseEnabled();
    }

    @Override
    public void setGeolocationEnabled(boolean value) {
        mWebSettings.setGeolocationEnabled(value);
    }

    @Override
    public boolean getJavaScriptEnabled() {
        return mWebSettings.getJavaScriptEnabled();
    }

    @Override
    public boolean getAllowUniversalAccessFromFileURLs() {
        return mWebSettings.getAllowUniversalAccessFromFileURLs();
    }

    @Override
    public boolean getAllowFileAccessFromFileURLs() {
        return mWebSettings.getAllowFileAccessFromFileURLs();
    }

    @Override
    public boolean getPluginsEnabled() {
        return mWebSettings.getPluginsEnabled();
    }

    @Override
    public android.webkit.WebSettings.PluginState getPluginState() {
        return mWebSettings.getPluginState();
    }

    @Override
    public void setJavaScriptCanOpenWindowsAutomatically(boolean value) {
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(value);
    }

    @Override
    public boolean getJavaScriptCanOpenWindowsAutomatically() {
        return mWebSettings.getJavaScriptCanOpenWindowsAutomatically();
    }

    @Override
    public void setDefaultTextEncodingName(java.lang.String value) {
        mWebSettings.setDefaultTextEncodingName(value);
    }

    @Override
    public java.lang.String getDefaultTextEncodingName() {
        return mWebSettings.getDefaultTextEncodingName();
    }

    @Override
    public void setUserAgentString(java.lang.String value) {
        mWebSettings.setUserAgentString(value);
    }

    @Override
    public java.lang.String getUserAgentString() {
        return mWebSettings.getUserAgentString();
    }

    @Override
    public void setNeedInitialFocus(boolean value) {
        mWebSettings.setNeedInitialFocus(value);
    }

    @Override
    public void setRenderPriority(android.webkit.WebSettings.RenderPriority value) {
        mWebSettings.setRenderPriority(value);
    }

    @Override
    public void setCacheMode(int value) {
        mWebSettings.setCacheMode(value);
    }

    @Override
    public int getCacheMode() {
        return mWebSettings.getCacheMode();
    }

    @Override
    public void setMixedContentMode(int value) {
        mWebSettings.setMixedContentMode(value);
    }

    @Override
    public int getMixedContentMode() {
        return mWebSettings.getMixedContentMode();
    }

    @Override
    public void setVideoOverlayForEmbeddedEncryptedVideoEnabled(boolean value) {
        mWebSettings.setVideoOverlayForEmbeddedEncryptedVideoEnabled(value);
    }

    @Override
    public boolean getVideoOverlayForEmbeddedEncryptedVideoEnabled() {
        return mWebSettings.getVideoOverlayForEmbeddedEncryptedVideoEnabled();
    }

    @Override
    public void setOffscreenPreRaster(boolean value) {
        mWebSettings.setOffscreenPreRaster(value);
    }

    @Override
    public boolean getOffscreenPreRaster() {
        return mWebSettings.getOffscreenPreRaster();
    }

    @Override
    public void setSafeBrowsingEnabled(boolean value) {
        mWebSettings.setSafeBrowsingEnabled(value);
    }

    @Override
    public boolean getSafeBrowsingEnabled() {
        return mWebSettings.getSafeBrowsingEnabled();
    }

    @Override
    public void setDisabledActionModeMenuItems(int value) {
        mWebSettings.setDisabledActionModeMenuItems(value);
    }

    @Override
    public int getDisabledActionModeMenuItems() {
        return mWebSettings.getDisabledActionModeMenuItems();
    }
}
