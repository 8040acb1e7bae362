/*
 * Binds MoreSettingActivity's back button and protocol row to its fields. Each gets a debouncing
 * listener that calls the activity's onClick. Both views are kept in the unbinder. unbind detaches
 * their listeners and nulls the fields. A second call throws IllegalStateException.
 */
package cc.talrilin.guide.audition.account;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cc.talrilin.guide.audition.R;

public class MoreSettingActivity$$ViewBinder<T extends MoreSettingActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    unbinder.btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // rlProtocol is a whole row, so a tap anywhere in it reaches the activity's onClick.
    view = finder.findRequiredView(source, R.id.rl_protocol, "field 'rlProtocol' and method 'onClick'");
    target.rlProtocol = finder.castView(view, R.id.rl_protocol, "field 'rlProtocol'");
    unbinder.rlProtocolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends MoreSettingActivity> implements Unbinder {
    private T target;

    View btnBackView;

    View rlProtocolView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Nulling target after the first unbind makes this check fail on a repeat call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      btnBackView.setOnClickListener(null);
      target.btnBack = null;
      rlProtocolView.setOnClickListener(null);
      // The row's listener is removed through the saved view before the field is cleared.
      target.rlProtocol = null;
    }
  }
}
