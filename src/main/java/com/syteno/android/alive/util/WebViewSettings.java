package com.syteno.android.alive.util;

import android.annotation.SuppressLint;
import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class WebViewSettings {

    @SuppressLint("SetJavaScriptEnabled")
    public static void setupWebSettings(WebView webView) {
        WebSettings webSettings = webView.getSettings();

        webSettings.setJavaScriptEnabled(true);

        // Web view의 캐시 모드 설정
        // LOAD_NO_CACHE
        // - 캐시하지 않고 네트워크에서 원본 데이터 로드
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // 웹뷰가 처음 시작하거나 다시 시작할 때 기본 확대/축소비율을 설정
        webSettings.setLoadWithOverviewMode(true);

        // Together with overview mode, this makes pages follow their viewport meta tag and open
        // zoomed out to fit the screen width.
        webSettings.setUseWideViewPort(true);

        // 안드로이드 빌트인줌 컨트롤 사용여부 설정, setSupportZoom(true) 줌 기능을 사용할 수 있는지 설정
        webSettings.setBuiltInZoomControls(false);

        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setAllowFileAccess(true);
        // 자바 스크립트의 window.open을 허용
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);

        // 사용자 제스처 없이 미디어 재생 허용
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        }

        // displayZoomControls 설정
        webSettings.setDisplayZoomControls(false);
        // ContentResolver를 통한 콘텐츠 접근 허용
        webSettings.setAllowContentAccess(true);
    }

}
