/*
 * Attaches a ValidCodeActivity to its layout. bind finds the et_email field and two clickable
 * views (btn_back and tv_send_email) in source, and stores the field on the target. Clicks on both
 * views go through a debouncing listener to target.onClick. The returned InnerUnbinder keeps both
 * clicked views so unbind can remove their listeners and clear etEmail.
 */
package cc.talrilin.guide.audition.account;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cc.talrilin.guide.audition.R;

public class ValidCodeActivity$$ViewBinder<T extends ValidCodeActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.et_email, "field 'etEmail'");
    target.etEmail = finder.castView(view, R.id.et_email, "field 'etEmail'");
    // btn_back is bound only for its click, so the view is kept on the unbinder rather than on the
    // target, letting unbind detach its listener later.
    view = finder.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    unbinder.btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_send_email, "method 'onClick'");
    unbinder.tvSendEmailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends ValidCodeActivity> implements Unbinder {
    private T target;

    View btnBackView;

    View tvSendEmailView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // The first unbind nulls target, so any second call ends here with an exception.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.etEmail = null;

      btnBackView.setOnClickListener(null);
      tvSendEmailView.setOnClickListener(null);
    }
  }
}
