/*
 * Shows the user's own published questions in a WebView and adds an edit mode for them. The edit
 * button toggles a bottom operation bar and calls page JavaScript functions to enter or leave
 * selection, select all, reselect or delete. Any non-empty link tapped in the page opens
 * AnswerDetailActivity instead of navigating. The page callbacks share an error flag that swaps
 * the WebView for an error text.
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

/**
 * 个人发布页面
 */
public class PublishFragment extends Fragment {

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
        // The cast means attaching this fragment to any Activity other than MainActivity throws
        // ClassCastException.
        mActivity = (MainActivity) activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);

        // Binding must precede initWidget, which uses tvTitle and webView.
        ButterKnife.bind(this, view);
        initWidget();
        return view;
    }

    private void initWidget() {
        tvTitle.setText(mActivity.getResources().getString(R.string.user_publish));

        WebViewUtil.initWebView(webView);
        webView.loadUrl(UrlConfig.mH5MyPublishQuestion);
        webView.setWebViewClient(new WebViewClient() {
            // Reset at page start and raised by either onReceivedError; onPageFinished shows the
            // page only while it is false.
            boolean isErr;

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // An empty URL opens nothing, but true is still returned, so the WebView never
                // navigates on its own.
                if (!TextUtils.isEmpty(url)) {
                    // 跳到个人发布的问答详情
                    Intent intent = new Intent(mActivity, AnswerDetailActivity.class);
                    intent.putExtra("web_url", url);
                    startActivity(intent);
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                ProgressDialog.showProgressDialog(mActivity);
                isErr = false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                ProgressDialog.hideProgressDialog(mActivity);
                if (!webView.getSettings().getLoadsImagesAutomatically()) {
                    webView.getSettings().setLoadsImagesAutomatically(true);
                }

                if (!isErr) {
                    tvWebErr.setVisibility(View.GONE);
                    // The WebView itself is hidden and shown here, since no wrapper layout is
                    // bound.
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
        // Each case matches one of the four ids wired in @OnClick; the JavaScript names must match
        // functions defined by the loaded page.
        switch (view.getId()) {
            case R.id.tv_edit:
                //编辑模式
                changeEditMode();
                break;

            case R.id.tv_select_all:
                //全选
                webView.loadUrl("javascript:chackbox()");
                break;

            case R.id.tv_delete:
                //删除选择项
                webView.loadUrl("javascript:deletes()");
                // Delete also ends edit mode on the native side by restoring the edit label and
                // hiding the bar.
                tvEdit.setText(getResources().getString(R.string.nav_edit));
                rlOperation.setVisibility(View.GONE);
                rlOperation.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.bottom_exit));
                break;

            case R.id.tv_reelect:
                //重新选择
                webView.loadUrl("javascript:rechack()");
                break;

            default:
                break;
        }
    }

    private void changeEditMode() {
        // The bar's visibility is the only record of edit mode. On the first tap the bar is gone,
        // so the label becomes cancel, the bar slides in and edit() runs; the next tap reverses
        // this and calls restart().
        if (rlOperation.getVisibility() == View.VISIBLE) {
            //当前是编辑模式
            tvEdit.setText(mActivity.getResources().getString(R.string.nav_edit));
            rlOperation.setVisibility(View.GONE);
            rlOperation.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.bottom_exit));
            //退出编辑模式
            webView.loadUrl("javascript:restart()");
        } else {
            //当前不是编辑模式
            tvEdit.setText(mActivity.getResources().getString(R.string.nav_cancel));
            rlOperation.setVisibility(View.VISIBLE);
            rlOperation.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.bottom_enter));
            //进入编辑模式
            webView.loadUrl("javascript:edit()");
        }
    }
}
