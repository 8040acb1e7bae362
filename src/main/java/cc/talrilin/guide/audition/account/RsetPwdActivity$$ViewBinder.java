/*
 * Wires the activity's two password fields and its back and modify-password buttons to views found
 * under the given source, and routes both button clicks to the activity's single onClick. bind
 * returns an InnerUnbinder that keeps the two button views so that unbind can later null the
 * fields and detach both listeners. unbind works only once; a second call throws.
 */
package cc.talrilin.guide.audition.account;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cc.talrilin.guide.audition.R;

public class RsetPwdActivity$$ViewBinder<T extends RsetPwdActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.et_new_password, "field 'etNewPassword'");
    target.etNewPassword = finder.castView(view, R.id.et_new_password, "field 'etNewPassword'");
    view = finder.findRequiredView(source, R.id.et_confirm_password, "field 'etConfirmPassword'");
    target.etConfirmPassword = finder.castView(view, R.id.et_confirm_password, "field 'etConfirmPassword'");
    // The description names the target method rather than a field, because this view is only used
    // to attach a listener.
    view = finder.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    // The target has no field for this button, so the unbinder keeps the view itself; unbind needs
    // it to remove the listener.
    unbinder.btnBackView = view;
    // Both buttons forward to the same onClick, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_modify_password, "method 'onClick'");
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

  protected static class InnerUnbinder<T extends RsetPwdActivity> implements Unbinder {
    private T target;

    View btnBackView;

    View btnModifyPasswordView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first unbind, so this guard makes a repeat call fail loudly
      // instead of touching cleared bindings.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      this.target = null;
    }

    /**
     * Clears the activity's view references and detaches the listeners so that clicks after
     * unbinding no longer reach the activity.
     */
    protected void unbind(T target) {
      target.etNewPassword = null;
      target.etConfirmPassword = null;

      btnBackView.setOnClickListener(null);
      btnModifyPasswordView.setOnClickListener(null);
    }
  }
}
