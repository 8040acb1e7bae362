/*
 * Connects MainActivity's annotated view fields and its onClick handler to the views of the
 * inflated layout, then returns an InnerUnbinder that can undo both. bind looks up each required
 * view by id through the Finder, casts and stores the ones that back a field, and wraps onClick in
 * a debouncing listener for the clickable ones. Views that get a listener are also kept in the
 * unbinder, because unbind must clear those listeners as well as null the target's fields.
 */
package cc.talrilin.guide.audition;

import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import de.hdodenhof.circleimageview.CircleImageView;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // Created first so each clickable view can be recorded on it as it is found; a subclass may
    // override createUnbinder to supply its own unbinder.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails rather than returning null when the id is absent. The description
    // names the field and method that need the view, for the failure message.
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar' and method 'onClick'");
    target.ivAvatar = finder.castView(view, R.id.iv_avatar, "field 'ivAvatar'");
    unbinder.avatarView = view;
    // All clickable views route to the same target.onClick, which tells them apart by view id; the
    // debouncing wrapper suppresses a rapid repeat click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_id, "field 'tvId'");
    target.tvId = finder.castView(view, R.id.tv_id, "field 'tvId'");
    view = finder.findRequiredView(source, R.id.ll_info, "field 'llInfo'");
    target.llInfo = finder.castView(view, R.id.ll_info, "field 'llInfo'");
    view = finder.findRequiredView(source, R.id.tv_login, "field 'tvLogin' and method 'onClick'");
    target.tvLogin = finder.castView(view, R.id.tv_login, "field 'tvLogin'");
    unbinder.loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.drawer_layout, "field 'drawerLayout'");
    target.drawerLayout = finder.castView(view, R.id.drawer_layout, "field 'drawerLayout'");
    // From here on the views are bound only for clicks, so no target field is assigned and only
    // the unbinder keeps a reference.
    view = finder.findRequiredView(source, R.id.btn_setting, "method 'onClick'");
    unbinder.settingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_main, "method 'onClick'");
    unbinder.mainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_publish, "method 'onClick'");
    unbinder.publishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_receive, "method 'onClick'");
    unbinder.receiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_open_menu, "method 'onClick'");
    unbinder.openMenuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the target until unbind, plus each view given a click listener. Views bound only to
   * fields are not kept, since nulling the target's field is enough.
   */
  protected static class InnerUnbinder<T extends MainActivity> implements Unbinder {
    private T target;

    View avatarView;

    View loginView;

    View settingView;

    View mainView;

    View publishView;

    View receiveView;

    View openMenuView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first unbind, so a second call throws instead of touching a
      // cleared activity.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Each stored view is non-null here, because bind assigns all seven before it returns the
     * unbinder.
     */
    protected void unbind(T target) {
      avatarView.setOnClickListener(null);
      target.ivAvatar = null;
      target.tvName = null;
      target.tvId = null;
      target.llInfo = null;
      loginView.setOnClickListener(null);
      target.tvLogin = null;
      target.drawerLayout = null;
      settingView.setOnClickListener(null);
      mainView.setOnClickListener(null);
      publishView.setOnClickListener(null);
      receiveView.setOnClickListener(null);
      openMenuView.setOnClickListener(null);
    }
  }
}
