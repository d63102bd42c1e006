/*
 * Shows one of two bundled HTML pages from the app's assets, with the page chosen by the
 * "from_this_to_next" extra. A value of 1 loads user.html and 2 loads layer.html, each with its
 * own title; any other value sets neither the title nor the page.
 */
package com.obsavio.findroom.ui.activity;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.obsavio.findroom.R;
import com.obsavio.findroom.ui.BaseActivity;

/**
 * 用户服务协议和隐私政策
 */
public class WebViewActivity extends BaseActivity {
    private int status = 0;
    private String htmlUrl;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        // Defaults to 0 when the extra is absent, which matches neither branch below.
        status =  getIntent().getIntExtra("from_this_to_next",0);
        TextView title = findViewById(R.id.top_bar_title);
        if (status == 1){
            title.setText(R.string.user_service_lay);
            htmlUrl="file:///android_asset/user.html";
        }else if (status == 2){
            title.setText(R.string.user_permission);
            htmlUrl="file:///android_asset/layer.html";
        }
       findViewById(R.id.top_bar_back).setOnClickListener(v -> finish());
        WebView webView = findViewById(R.id.webview);
        // 设置 WebView 的设置
        WebSettings webSettings = webView.getSettings();
        // 启用 JavaScript
        webSettings.setJavaScriptEnabled(true);
        // 加载网页文件
        webView.loadUrl(htmlUrl);
        // 设置 WebViewClient 以处理网页加载、错误等事件
        webView.setWebViewClient(new WebViewClient());
    }
}
