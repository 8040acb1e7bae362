/*
 * Binds ModifyPwdActivity's back button, three password boxes and submit button to its fields.
 * Only the back and submit buttons get debouncing listeners that call the activity's onClick, and
 * only those two are kept in the unbinder. bind returns an InnerUnbinder, whose unbind detaches
 * the two listeners and nulls all five fields. The unbinder works once; after that its target is
 * null and a further call throws IllegalStateException.
 */
package cc.talrilin.guide.audition.account;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cc.talrilin.guide.audition.R;

public class ModifyPwdActivity$$ViewBinder<T extends ModifyPwdActivity> implements ViewBinder<T> {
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
    // The three password boxes need no listener, so they are only looked up and cast into their
    // fields, in the order old, new, confirm.
    view = finder.findRequiredView(source, R.id.et_old_password, "field 'etOldPassword'");
    target.etOldPassword = finder.castView(view, R.id.et_old_password, "field 'etOldPassword'");
    view = finder.findRequiredView(source, R.id.et_new_password, "field 'etNewPassword'");
    target.etNewPassword = finder.castView(view, R.id.et_new_password, "field 'etNewPassword'");
    view = finder.findRequiredView(source, R.id.et_confirm_password, "field 'etConfirmPassword'");
    target.etConfirmPassword = finder.castView(view, R.id.et_confirm_password, "field 'etConfirmPassword'");
    // The submit button is bound last; like the back button it routes clicks through the
    // activity's shared onClick.
    view = finder.findRequiredView(source, R.id.btn_modify_password, "field 'btnModifyPassword' and method 'onClick'");
    target.btnModifyPassword = finder.castView(view, R.id.btn_modify_password, "field 'btnModifyPassword'");
    unbinder.btnModifyPasswordView = view;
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

  protected static class InnerUnbinder<T extends ModifyPwdActivity> implements Unbinder {
    private T target;

    View btnBackView;

    View btnModifyPasswordView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Because target is cleared after the first run, a repeated unbind is reported instead of
      // touching null views.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      btnBackView.setOnClickListener(null);
      target.btnBack = null;
      target.etOldPassword = null;
      target.etNewPassword = null;
      target.etConfirmPassword = null;
      // The listener is removed through the saved view, since target.btnModifyPassword is nulled
      // right after.
      btnModifyPasswordView.setOnClickListener(null);
      target.btnModifyPassword = null;
    }
  }
}
