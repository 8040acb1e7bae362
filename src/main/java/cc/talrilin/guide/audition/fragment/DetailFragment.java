/*
 * Shows a tabbed list inside a WebView. Selecting a tab swaps the loaded page and the bottom
 * publish bar, links tapped in the page open native detail or game screens, and the publish button
 * opens either login or a publish screen. The tabs are built only after a POST to the game-switch
 * endpoint answers, and that answer decides whether the third tab is shown. The WebViewClient
 * callbacks share one error flag that swaps the page for an error text. Detail screens opened for
 * a result reload the page when they return RESULT_OK.
 */
package cc.talrilin.guide.audition.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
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
import cc.talrilin.guide.audition.account.AccountManager;
import cc.talrilin.guide.audition.account.UserLoginActivity;
import cc.talrilin.guide.audition.bean.CommonResultBean;
import cc.talrilin.guide.audition.bean.CurrentUserBean;
import cc.talrilin.guide.audition.detail.AnswerDetailActivity;
import cc.talrilin.guide.audition.detail.GameDetailActivity;
import cc.talrilin.guide.audition.detail.PublishPostActivity;
import cc.talrilin.guide.audition.detail.PublishQuestionActivity;
import cc.talrilin.guide.audition.httpCallback.CommonResultCallback;
import cc.talrilin.guide.audition.requestApi.UrlConfig;
import cc.talrilin.guide.audition.utils.Constant;
import cc.talrilin.guide.audition.utils.WebViewUtil;
import cc.talrilin.guide.audition.view.ProgressDialog;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 获取帖子页面
 */
public class DetailFragment extends Fragment {

    @BindView(R.id.nav_tab)
    CommonTabLayout navTab;
    @BindView(R.id.tv_web_err)
    TextView tvWebErr;
    @BindView(R.id.web_view)
    WebView webView;
    @BindView(R.id.tv_publish)
    TextView tvPublish;
    @BindView(R.id.rl_bottom)
    RelativeLayout rlBottom;
    @BindView(R.id.rl_web_view)
    RelativeLayout rlWebView;

    /**
     * Set in onAttach by casting the host, so attaching this fragment to any other Activity throws
     * ClassCastException; it supplies resources, intents and the progress dialog.
     */
    private MainActivity mActivity;
    /**
     * Titles in tab order: community, answer, game list; the switch callback may drop the last
     * one.
     */
    private String[] mTabTitles;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = (MainActivity) activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_detail, container, false);

        // Binding must come before initData, which uses navTab, webView and the other bound views.
        ButterKnife.bind(this, view);
        initData();
        return view;
    }

    private void initData() {
        // The titles must exist before initTab, because its callback reads mTabTitles when the
        // request completes.
        mTabTitles = new String[]{getString(R.string.nav_community),
                getString(R.string.nav_answer), getString(R.string.nav_talrilin)};

        // The tab data arrives asynchronously, so the tab layout has no tabs until the callback's
        // onAfter runs, while the WebView is already loading below.
        initTab();

        navTab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Drops the back/forward entries of the previous tab's pages before the new tab's
                // URL loads.
                webView.clearHistory();
                String url;
                // Position 0 loads community with the "post" label, 1 loads questions with the
                // "publish" label, and any other position (the game list) hides the bottom bar.
                if (position == 0) {
                    url = UrlConfig.mH5MainCommunity;
                    rlBottom.setVisibility(View.VISIBLE);
                    tvPublish.setText(mActivity.getResources().getString(R.string.nav_post));
                } else if (position == 1) {
                    url = UrlConfig.mH5MainQuestion;
                    rlBottom.setVisibility(View.VISIBLE);
                    tvPublish.setText(mActivity.getResources().getString(R.string.nav_publish));
                } else {
                    url = UrlConfig.mH5GameList;
                    rlBottom.setVisibility(View.GONE);
                }
                webView.loadUrl(url);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        WebViewUtil.initWebView(webView);
        // Starts on the community page, which matches tab 0 being selected first.
        webView.loadUrl(UrlConfig.mH5MainCommunity);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {

            // Reset at each page start and set by either onReceivedError; onPageFinished reads it
            // to decide whether to reveal the page.
            boolean isErr;

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean b = true;
                Log.e("UrlLoading", "url===" + url);

                // The checks run in order, so a URL that contains both the question-list URL and
                // the H5 domain stays in this WebView; other domain URLs open the answer detail,
                // and everything else opens the game detail.
                if (url.contains(UrlConfig.mH5MainQuestion)) {
                    webView.loadUrl(url);
                    b = false;
                } else if (url.contains(UrlConfig.mUrlH5Domain)) {
                    //帖子详情
                    int tabIndex = navTab.getCurrentTab() == 0 ? 1 : 0;
                    // tab_index is 1 when the current tab is 0, and 0 otherwise; for example, on
                    // the answer tab (1) it sends 0.
                    Intent intent = new Intent(mActivity, AnswerDetailActivity.class);
                    intent.putExtra("tab_index", tabIndex);
                    intent.putExtra("web_url", url);
                    // This request code is matched in onActivityResult, which reloads the list when
                    // the detail screen returns RESULT_OK.
                    startActivityForResult(intent, Constant.REQUEST_ANSWER_OPERATION);
                } else {
                    //游戏
                    Intent intent = new Intent(mActivity, GameDetailActivity.class);
                    intent.putExtra("web_url", url);
                    startActivity(intent);
                }

                // true keeps the WebView on its current page because a native screen took the
                // link; only question-list URLs return false.
                return b;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Every page start shows the dialog and onPageFinished hides it.
                ProgressDialog.showProgressDialog(mActivity);
                isErr = false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                ProgressDialog.hideProgressDialog(mActivity);
                // If automatic image loading is off, it is turned on once a page finishes, so
                // later pages load images directly.
                if (!webView.getSettings().getLoadsImagesAutomatically()) {
                    webView.getSettings().setLoadsImagesAutomatically(true);
                }

                //当page 加载成功时
                if (!isErr) {
                    tvWebErr.setVisibility(View.GONE);
                    rlWebView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Raising the flag here keeps onPageFinished from revealing the failed page again.
                isErr = true;
                tvWebErr.setVisibility(View.VISIBLE);
                rlWebView.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // A failed image or script leaves the page shown; only the page itself counts.
                if (!request.isForMainFrame()) {
                    return;
                }
                // Both onReceivedError overloads are overridden because older and newer platform
                // versions call different ones; both share the same handling for the page itself.
                isErr = true;
                tvWebErr.setVisibility(View.VISIBLE);
                rlWebView.setVisibility(View.GONE);
            }
        });
    }

    @OnClick(R.id.tv_publish)
    public void onClick() {
        // A null current user means nobody is logged in.
        CurrentUserBean userBean = AccountManager.getCurrentUser();
        if (userBean == null) {
            //未登录
            Intent intent = new Intent(mActivity, UserLoginActivity.class);
            // REQUEST_LOGIN is not handled in onActivityResult, so logging in does not reload the
            // page.
            startActivityForResult(intent, Constant.REQUEST_LOGIN);
        } else {
            Intent intent;
            // Tab 0 opens the post screen, and any other tab opens the question screen.
            int tab = navTab.getCurrentTab();
            if (tab == 0) {
                //发帖
                intent = new Intent(mActivity, PublishPostActivity.class);
            } else {
                //提问
                intent = new Intent(mActivity, PublishQuestionActivity.class);
            }
            // Started without a request code, so publishing does not reach onActivityResult and
            // does not reload the page.
            startActivity(intent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // These two codes trigger a reload, and only when the result is RESULT_OK; a cancelled
        // screen leaves the page as it is.
        if ((requestCode == Constant.REQUEST_PUBLISH_OR_POST
                || requestCode == Constant.REQUEST_ANSWER_OPERATION) && resultCode == Activity.RESULT_OK) {
            // Reload keeps the current URL, and the cleared history stops back navigation to the
            // stale copy.
            webView.clearHistory();
            webView.reload();
        }
    }

    /**
     * Holds one tab's title and its icon resource ids for CommonTabLayout; the switch callback
     * passes 0 for both icons.
     */
    public class TabEntity implements CustomTabEntity {
        public String title;
        public int selectedIcon;
        public int unSelectedIcon;

        public TabEntity(String title, int selectedIcon, int unSelectedIcon) {
            this.title = title;
            this.selectedIcon = selectedIcon;
            this.unSelectedIcon = unSelectedIcon;
        }

        @Override
        public String getTabTitle() {
            return title;
        }

        @Override
        public int getTabSelectedIcon() {
            return selectedIcon;
        }

        @Override
        public int getTabUnselectedIcon() {
            return unSelectedIcon;
        }

    }

    private void initTab() {
        //发起请求，获取是否展示最后一个导航页
        Map<String, String> params = new HashMap<>();
        params.put("ver", "1.0");
        OkHttpUtils.post()
                .url(UrlConfig.mGameSwitch)
                .params(params)
                .build()
                .execute(mTabSwitchCallback);
    }

    /**
     * A single instance serves every initTab call, so mCode and mResult persist between requests.
     * parseStatusCode, onError and onResponse only record the outcome, and onAfter builds the tabs
     * from those fields.
     */
    private CommonResultCallback mTabSwitchCallback = new CommonResultCallback() {

        private int mCode;
        private CommonResultBean mResult;

        @Override
        public void onAfter() {
            super.onAfter();
            boolean isShow;
            // The third tab is hidden only when the HTTP code is 200, the body status is 200 and
            // the content is exactly "0". For example, content "1" shows three tabs, and a network
            // error (mCode 404) also shows three.
            if (mCode == 200) {//接口请求成功
                if (mResult != null && mResult.getStatus() == 200 && "0".equals(mResult.getContent()))
                    isShow = false;
                else
                    isShow = true;
            } else {//接口请求失败，默认展示所有页面
                isShow = true;
            }

            ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
            int len;

            // With the three titles, len is 3 when shown and 2 when the game list is hidden; the
            // last title is the one dropped.
            if (isShow)
                len = mTabTitles.length;
            else
                len = mTabTitles.length - 1;

            for (int i = 0; i < len; i++) {
                tabEntities.add(new DetailFragment.TabEntity(mTabTitles[i], 0, 0));
            }

            navTab.setTabData(tabEntities);
        }

        @Override
        public void parseStatusCode(int code) {
            this.mCode = code;
        }

        @Override
        public void onError(Call call, Exception e) {
            // 404 marks failure, so onAfter falls back to showing all tabs.
            this.mCode = 404;
        }

        @Override
        public void onResponse(CommonResultBean response) {
            this.mResult = response;
        }
    };
}
