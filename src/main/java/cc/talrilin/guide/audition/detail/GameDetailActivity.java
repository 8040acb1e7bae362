/*
 * Shows one web page in a WebView under a title bar whose back button finishes the activity.
 * onCreate reads the address before inflating, binds the views, and then calls initWidget.
 * initWidget configures the WebView, installs a chrome client that copies each page title into
 * tvTitle, and installs a client that shows a progress dialog for each load and swaps the page for
 * the error text when the main page fails. It starts the load last. Analytics sessions follow
 * onResume and onPause.
 */
package cc.talrilin.guide.audition.detail;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.talrilin.guide.audition.BaseActivity;
import cc.talrilin.guide.audition.R;
import cc.talrilin.guide.audition.utils.WebViewUtil;
import cc.talrilin.guide.audition.view.ProgressDialog;

import com.umeng.analytics.MobclickAgent;

/**
 * @description: 游戏详情网页，地址由 Intent 的 WEB_URL 传入，标题取网页标题。
 */
public class GameDetailActivity extends BaseActivity {

    /**
     * Key of the Intent extra that getPageUrl reads.
     */
    public static final String WEB_URL = "web_url";

    @BindView(R.id.btn_back)
    ImageButton btnBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.web_view)
    WebView webView;
    @BindView(R.id.tv_web_err)
    TextView tvWebErr;

    /**
     * Read once in onCreate and loaded once in initWidget; null if the Intent has no such extra.
     */
    private String mUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //开启硬件加速
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        // Read before the layout is set; because getPageUrl is protected, a subclass can override
        // it to supply another address.
        mUrl = getPageUrl();
        setContentView(R.layout.activity_game_detail);
        // Must follow setContentView, since binding looks the views up in the inflated layout.
        ButterKnife.bind(this);
        // Runs after binding because it uses webView, tvTitle and tvWebErr.
        initWidget();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The analytics calls pair with onPause below so the library can time each visit to this
        // screen.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * The page to show: the WEB_URL extra.
     */
    protected String getPageUrl() {
        return getIntent().getStringExtra(WEB_URL);
    }

    private void initWidget() {
        // This also switches automatic image loading off; the client below switches it back on
        // when a page finishes.
        WebViewUtil.initWebView(webView);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Called again each time the page reports a new title, so the bar follows
                // navigation inside the WebView.
                tvTitle.setText(title);
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            // Per-load error flag. onPageStarted resets it, either error callback sets it, and
            // onPageFinished reads it so that a failed load keeps the error text in view.
            boolean isErr;

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The dialog opens on every page start and closes in onPageFinished.
                ProgressDialog.showProgressDialog(GameDetailActivity.this);
                isErr = false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                ProgressDialog.hideProgressDialog(GameDetailActivity.this);
                // The check means the setting is written only once, on the first finished page.
                if (!webView.getSettings().getLoadsImagesAutomatically()) {
                    webView.getSettings().setLoadsImagesAutomatically(true);
                }
                // Example: if the main page fails, isErr is true at this point, so the error text
                // stays shown and the WebView stays hidden.
                if (!isErr) {
                    tvWebErr.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                isErr = true;
                tvWebErr.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // The default implementation forwards main-frame errors to the older overload
                // above, so on newer systems both run and set the same state.
                super.onReceivedError(view, request, error);
                // A failed image or script leaves the page shown; only the page itself counts.
                if (!request.isForMainFrame()) {
                    return;
                }
                isErr = true;
                tvWebErr.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
            }
        });

        // Called after both clients are installed so the first load's callbacks reach them.
        webView.loadUrl(mUrl);
    }

    @OnClick(R.id.btn_back)
    public void onClick(View view) {
        // Only btn_back is bound to this method, so other ids do nothing.
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
        }
    }
}
