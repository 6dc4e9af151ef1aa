/*
 * onCreate binds the layout and makes the bound toolbar the action bar, with an up arrow that
 * closes the screen. It then creates the progress dialog, starts the page load with the dialog
 * shown, and last attaches the WebViewClient that hides the dialog. initVariable must run before
 * loadUrl, because loadUrl configures and shows the dialog that initVariable creates.
 */
package com.ralbebex.radiofoorti.activities;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;

import com.ralbebex.radiofoorti.R;
import com.ralbebex.radiofoorti.databinding.ActivityPrivacyPolicyBinding;

/**
 * Shows the page whose URL is passed in the KEY_PRIVACY_POLICY_URL extra. A blocking progress
 * dialog stays up until the page finishes loading or the screen is destroyed.
 */
public class PrivacyPolicyActivity extends AppCompatActivity {

    private Toolbar toolbar;

    public static final String KEY_PRIVACY_POLICY_URL = "KEY_PRIVACY_POLICY_URL";

    private ActivityPrivacyPolicyBinding mBinding;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_privacy_policy);
        // setupToolbar must run before the navigation listener below, which uses the toolbar field
        // this call fills.
        setupToolbar(mBinding.toolbarPrivacyPolicy.getId());
        setStatusBar();

        toolbar.setNavigationOnClickListener(view -> finish());

        initVariable();
        loadUrl();

        // onPageFinished arrives later through the main thread, so attaching the client after the
        // load has started still catches it. Setting a client also keeps followed links inside
        // this WebView.
        mBinding.webViewRouteRealignment.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                progressDialog.dismiss();
            }

        });
    }

    private void initVariable() {
        progressDialog = new ProgressDialog(PrivacyPolicyActivity.this);
    }

    /**
     * The toolbar is looked up only on the first call, while the field is still null; later calls
     * reuse it.
     */
    private void setupToolbar(final int toolbarId) {
        if (toolbar == null) {
            toolbar = findViewById(toolbarId);
            toolbar.setTitleTextColor(Color.WHITE);
        }

        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }

        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.baseline_arrow_back_24);
        }
    }

    private void loadUrl() {
        // JavaScript is enabled before loadUrl so the setting applies to the page being loaded.
        mBinding.webViewRouteRealignment.getSettings().setJavaScriptEnabled(true);
        mBinding.webViewRouteRealignment.loadUrl(getIntent().getStringExtra(KEY_PRIVACY_POLICY_URL));

        progressDialog.setMessage(getString(R.string.text_please_wait));
        // The dialog is not cancelable, so the back key cannot close it; only the page finishing
        // or onDestroy removes it.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    protected void onDestroy() {
        // The page may still be loading, so onPageFinished has not dismissed the dialog yet.
        progressDialog.dismiss();
        super.onDestroy();
    }

    private void setStatusBar() {
        // The light status bar flag draws dark icons, which stay visible against the white colour
        // set next.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        getWindow().setStatusBarColor(Color.parseColor("#ffffff"));
    }
}
