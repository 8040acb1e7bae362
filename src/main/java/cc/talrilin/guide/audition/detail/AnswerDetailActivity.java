/*
 * Shows one page, given by the web_url extra, in a WebView whose page title is copied into
 * tvTitle; the view swaps to an error text when the main page fails to load. Pages call into the
 * activity through TalrilinBridge, registered as talrilinBridge. A reply request opens the login
 * screen while mUserBean is null; otherwise it opens ReplyActivity with the tab_index value and a
 * question or community post URL. onActivityResult refreshes mUserBean after a successful login
 * and reloads the page after a successful login or reply. Leaving through the back button or
 * system back reports RESULT_OK.
 */
package cc.talrilin.guide.audition.detail;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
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
import cc.talrilin.guide.audition.account.AccountManager;
import cc.talrilin.guide.audition.account.UserLoginActivity;
import cc.talrilin.guide.audition.bean.CurrentUserBean;
import cc.talrilin.guide.audition.requestApi.UrlConfig;
import cc.talrilin.guide.audition.utils.Constant;
import cc.talrilin.guide.audition.utils.DialogUtil;
import cc.talrilin.guide.audition.utils.WebViewUtil;
import cc.talrilin.guide.audition.view.ProgressDialog;

import com.umeng.analytics.MobclickAgent;

public class AnswerDetailActivity extends BaseActivity {

	@BindView(R.id.btn_back)
    ImageButton btnBack;
	@BindView(R.id.tv_title)
    TextView tvTitle;
	@BindView(R.id.web_view)
    WebView webView;
	@BindView(R.id.tv_web_err)
    TextView tvWebErr;

	public static final String WEB_URL = "web_url";
    
	/**
	 * Read in initWidget and again after a successful login; the bridge checks it for null to
	 * choose between the login and reply screens.
	 */
	private CurrentUserBean mUserBean;//User用户
    
    private String mUrl;
    
    public static final String TAB_INDEX = "tab_index";
    private int mTabType;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //开启硬件加速
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        mUrl = getIntent().getStringExtra(WEB_URL);
        // Defaults to 0 when the extra is absent, and is only passed on to ReplyActivity as
        // reply_type.
        mTabType = getIntent().getIntExtra(TAB_INDEX, 0);
        // The layout must be set and bound before initWidget, which uses webView, tvTitle and
        // tvWebErr.
        setContentView(R.layout.activity_answer_detail);
        ButterKnife.bind(this);
        initWidget();
    }

    @Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
        MobclickAgent.onPause(this);
	}

    private void initWidget() {
        
        mUserBean = AccountManager.getCurrentUser();
        
        WebViewUtil.initWebView(webView);
        
        // Registering before loadUrl makes talrilinBridge visible to the first page loaded.
        webView.addJavascriptInterface(new TalrilinBridge() , "talrilinBridge");
        
        webView.loadUrl(mUrl);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                tvTitle.setText(title);
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            // Per-load flag: onPageStarted clears it, either onReceivedError sets it, and
            // onPageFinished reads it so a failed page stays hidden behind the error text.
            boolean isErr;

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                ProgressDialog.showProgressDialog(AnswerDetailActivity.this);
                isErr = false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                ProgressDialog.hideProgressDialog(AnswerDetailActivity.this);
                // If automatic image loading is off when a page finishes, it is switched on here.
                if (!webView.getSettings().getLoadsImagesAutomatically()) {
                    webView.getSettings().setLoadsImagesAutomatically(true);
                }
                if (!isErr) {
                    tvWebErr.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // This older four-argument callback is the main-page error path, so it always
                // switches to the error text.
                super.onReceivedError(view, errorCode, description, failingUrl);
                isErr = true;
                tvWebErr.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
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
    }
    
    /**
	 * Js交互
	 */
	public class TalrilinBridge {

		@JavascriptInterface
		public void replyQuestionByIdAndReplyId(String questionId, String floorId) {
			// A null mUserBean means no user was cached, so the page's reply request turns into a
			// login request with REQUEST_LOGIN.
			if (mUserBean == null) {
				Intent intent = new Intent(AnswerDetailActivity.this, UserLoginActivity.class);
				startActivityForResult(intent, Constant.REQUEST_LOGIN);
			} else {
				// This method and replyBBsByIdAndReplyId differ only in reply_url: the question
				// post URL here and the community post URL below.
				Intent intent = new Intent(AnswerDetailActivity.this, ReplyActivity.class);
				intent.putExtra("reply_type", mTabType);//Tab 类型
				intent.putExtra("reply_url", UrlConfig.mUrlQuestionPost);//链接
				intent.putExtra("reply_cid", questionId);//问答详情id
				intent.putExtra("reply_floor_id", floorId);//楼层
				startActivityForResult(intent, Constant.REQUEST_REPLY);
			}
		}

		@JavascriptInterface
		public void replyBBsByIdAndReplyId(String questionId, String floorId) {
			if (mUserBean == null) {
				Intent intent = new Intent(AnswerDetailActivity.this, UserLoginActivity.class);
				startActivityForResult(intent, Constant.REQUEST_LOGIN);
			} else {
				Intent intent = new Intent(AnswerDetailActivity.this, ReplyActivity.class);
				intent.putExtra("reply_type", mTabType);//Tab 类型
				intent.putExtra("reply_url", UrlConfig.mUrlCommunityPost);//链接
				intent.putExtra("reply_cid", questionId);//详情id
				intent.putExtra("reply_floor_id", floorId);//楼层
				startActivityForResult(intent, Constant.REQUEST_REPLY);
			}
		}

		// Js调用原生登录
		@JavascriptInterface
		public void nativeLogin() {
			// Opens login without checking mUserBean, so it also runs when a user is already
			// cached.
			Intent intent = new Intent(AnswerDetailActivity.this, UserLoginActivity.class);
			startActivityForResult(intent, Constant.REQUEST_LOGIN);
		}
		
		@JavascriptInterface
		public void showImage(String url) {
			// A null or empty url is ignored without any dialog.
			if (!TextUtils.isEmpty(url)) {
				// JavascriptInterface methods are called off the main thread, so the dialog is
				// posted to the UI thread.
				AnswerDetailActivity.this.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// 显示图片dialog
						DialogUtil.showLargeImageDialog(AnswerDetailActivity.this, url);
					}
				});
			}
		}

	}

    @OnClick(R.id.btn_back)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                // Returns RESULT_OK to the starting activity, the same result as onBackPressed.
                setResult(RESULT_OK);
                finish();
                break;
        }
    }
    
    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK acts; a cancelled login or reply leaves the page and mUserBean unchanged.
        if (requestCode == Constant.REQUEST_LOGIN && resultCode == RESULT_OK) {
        	//登录返回
            mUserBean = AccountManager.getCurrentUser();
            webView.reload();
        } else if(requestCode == Constant.REQUEST_REPLY && resultCode == RESULT_OK) {
        	//发表返回
            webView.clearHistory();
            // After a reply, the back-forward history is cleared and the page reloads.
            webView.reload();
        }
    }
    
}
