/*
 * Binds the detail fragment's six views from the inflated layout by id into its fields, and routes
 * the publish view's click to the fragment's onClick. The returned unbinder keeps that clicked
 * view so it can later null every field and detach the listener. bind must finish before the
 * fragment touches any field, and unbind may run only once.
 */
package cc.talrilin.guide.audition.fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cc.talrilin.guide.audition.R;

import com.flyco.tablayout.CommonTabLayout;

public class DetailFragment$$ViewBinder<T extends DetailFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws when the id is missing from the layout, and the quoted text names
    // the field in that error.
    view = finder.findRequiredView(source, R.id.nav_tab, "field 'navTab'");
    target.navTab = finder.castView(view, R.id.nav_tab, "field 'navTab'");
    view = finder.findRequiredView(source, R.id.tv_web_err, "field 'tvWebErr'");
    target.tvWebErr = finder.castView(view, R.id.tv_web_err, "field 'tvWebErr'");
    view = finder.findRequiredView(source, R.id.web_view, "field 'webView'");
    target.webView = finder.castView(view, R.id.web_view, "field 'webView'");
    view = finder.findRequiredView(source, R.id.tv_publish, "field 'tvPublish' and method 'onClick'");
    target.tvPublish = finder.castView(view, R.id.tv_publish, "field 'tvPublish'");
    // The raw view is stored so the listener can be cleared during unbind, after target.tvPublish
    // has already been nulled.
    unbinder.tvPublishView = view;
    // The debouncing listener drops clicks that arrive in quick succession, so one tap leads to
    // one onClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_bottom, "field 'rlBottom'");
    target.rlBottom = finder.castView(view, R.id.rl_bottom, "field 'rlBottom'");
    view = finder.findRequiredView(source, R.id.rl_web_view, "field 'rlWebView'");
    target.rlWebView = finder.castView(view, R.id.rl_web_view, "field 'rlWebView'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends DetailFragment> implements Unbinder {
    private T target;

    View tvPublishView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first unbind, so a second call throws instead of touching the
      // fragment again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.navTab = null;
      target.tvWebErr = null;
      target.webView = null;
      tvPublishView.setOnClickListener(null);
      target.tvPublish = null;
      target.rlBottom = null;
      target.rlWebView = null;
    }
  }
}
