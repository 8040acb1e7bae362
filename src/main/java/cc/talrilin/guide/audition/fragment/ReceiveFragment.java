/*
 * Hosts a web page whose tapped links open in AnswerDetailActivity, plus an edit mode in which
 * native buttons drive selection and deletion by calling functions inside that page. After
 * onAttach stores the activity, onCreateView binds the view fields, and initWidget sets the title,
 * loads the page and installs a WebViewClient. That client shows a progress dialog while loading
 * and swaps the page for an error text when the main page fails. The edit button toggles an
 * operations bar whose visibility serves as the edit-mode state, and the bar's buttons load
 * javascript: URLs.
 */
package cc.talrilin.guide.audition.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.talrilin.guide.audition.MainActivity;
import cc.talrilin.guide.audition.R;
import cc.talrilin.guide.audition.detail.AnswerDetailActivity;
import cc.talrilin.guide.audition.requestApi.UrlConfig;
import cc.talrilin.guide.audition.utils.WebViewUtil;
import cc.talrilin.guide.audition.view.ProgressDialog;

public class ReceiveFragment extends Fragment {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_edit)
    TextView tvEdit;
    @BindView(R.id.tv_web_err)
    TextView tvWebErr;
    @BindView(R.id.web_view)
    WebView webView;
    @BindView(R.id.rl_operation)
    RelativeLayout rlOperation;

    private MainActivity mActivity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException unless the host is MainActivity; every later use of
        // the activity relies on this field.
        mActivity = (MainActivity) activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        ButterKnife.bind(this, view);
        // initWidget needs the fields that ButterKnife.bind has just filled, so it must come after
        // the bind.
        initWidget();
        return view;
    }

    private void initWidget() {
        tvTitle.setText(mActivity.getResources().getString(R.string.user_receive));

        WebViewUtil.initWebView(webView);

        webView.loadUrl(UrlConfig.mH5MyReplyQuestion);

        webView.setWebViewClient(new WebViewClient() {

            // Records whether the current load hit an error; it is reset when a page starts and
            // read when that page finishes.
            boolean isErr;

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!TextUtils.isEmpty(url)) {
                    // 跳转详情
                    Intent intent = new Intent(mActivity, AnswerDetailActivity.class);
                    intent.putExtra("web_url", url);
                    startActivity(intent);
                }
                // Returning true keeps the WebView on its page for every link; an empty URL is
                // swallowed and no screen is opened.
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                ProgressDialog.showProgressDialog(mActivity);
                isErr = false;
            }

            @Override
            public void onPageFinished(final WebView view, String url) {
                ProgressDialog.hideProgressDialog(mActivity);
                // 是否自动加载图片
                if (!webView.getSettings().getLoadsImagesAutomatically()) {
                    webView.getSettings().setLoadsImagesAutomatically(true);
                }

                // Only a load with no error brings the page back; after an error the error text
                // stays until a later load finishes cleanly.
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

    @OnClick({R.id.tv_edit, R.id.tv_select_all, R.id.tv_delete, R.id.tv_reelect})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_edit:
                changeEditMode();
                break;
            case R.id.tv_select_all:
                // Each javascript: URL runs a function that the loaded page must define.
                webView.loadUrl("javascript:chackbox()");
                break;
            case R.id.tv_delete:
                webView.loadUrl("javascript:deletes()");
                // Deleting also leaves edit mode, like the exit branch of changeEditMode but
                // without calling restart().
                tvEdit.setText(getResources().getString(R.string.nav_edit));
                rlOperation.setVisibility(View.GONE);
                rlOperation.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.bottom_exit));
                break;
            case R.id.tv_reelect:
                webView.loadUrl("javascript:rechack()");
                break;
            default:
                break;
        }
    }

    /**
     * 改变编辑模式
     */
    private void changeEditMode() {
        // The bar's visibility is the edit-mode flag: visible means editing, so this tap exits;
        // otherwise the tap enters edit mode and calls edit() in the page.
        if (rlOperation.getVisibility() == View.VISIBLE) {
            tvEdit.setText(mActivity.getResources().getString(R.string.nav_edit));
            rlOperation.setVisibility(View.GONE);
            rlOperation.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.bottom_exit));
            webView.loadUrl("javascript:restart()");
        } else {
            tvEdit.setText(mActivity.getResources().getString(R.string.nav_cancel));
            rlOperation.setVisibility(View.VISIBLE);
            rlOperation.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.bottom_enter));
            webView.loadUrl("javascript:edit()");
        }
    }
}
