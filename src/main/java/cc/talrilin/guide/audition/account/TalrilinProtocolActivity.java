/*
 * Only the page address differs from GameDetailActivity: getPageUrl is overridden and everything
 * else is inherited.
 */
package cc.talrilin.guide.audition.account;

import cc.talrilin.guide.audition.detail.GameDetailActivity;
import cc.talrilin.guide.audition.requestApi.UrlConfig;

/**
 * @description: 用户协议界面：GameDetailActivity 的网页界面，显示 UrlConfig.mUrlProtocol。
 */
public class TalrilinProtocolActivity extends GameDetailActivity {

    @Override
    protected String getPageUrl() {
        return UrlConfig.mUrlProtocol;
    }
}
