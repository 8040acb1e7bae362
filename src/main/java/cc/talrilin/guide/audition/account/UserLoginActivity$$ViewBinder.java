/*
 * Binds UserLoginActivity's views and click handlers. bind looks up each required view in the
 * source and stores it in the activity's field. Clickable views also get a debouncing listener
 * that forwards the click to the activity's onClick. Those views are kept in an InnerUnbinder so
 * that unbind can later detach the listeners and clear the activity's fields. bind needs the
 * layout to exist already, and the returned unbinder can be used only once.
 */
package cc.talrilin.guide.audition.account;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cc.talrilin.guide.audition.R;

public class UserLoginActivity$$ViewBinder<T extends UserLoginActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with an error built from this description string if the layout lacks
    // the id. A renamed id therefore shows up at bind time rather than as a null later on.
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    unbinder.btnBackView = view;
    // The debouncing listener drops rapid repeat taps, so one burst of taps calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_register, "field 'tvRegister' and method 'onClick'");
    target.tvRegister = finder.castView(view, R.id.tv_register, "field 'tvRegister'");
    unbinder.tvRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_login_email, "field 'etLoginEmail'");
    target.etLoginEmail = finder.castView(view, R.id.et_login_email, "field 'etLoginEmail'");
    view = finder.findRequiredView(source, R.id.et_login_password, "field 'etLoginPassword'");
    target.etLoginPassword = finder.castView(view, R.id.et_login_password, "field 'etLoginPassword'");
    view = finder.findRequiredView(source, R.id.tv_login, "field 'tvLogin' and method 'onClick'");
    target.tvLogin = finder.castView(view, R.id.tv_login, "field 'tvLogin'");
    unbinder.tvLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The forgot-password view has no activity field, so the unbinder's reference is the only
    // handle used to remove its listener.
    view = finder.findRequiredView(source, R.id.tv_forget_pwd, "method 'onClick'");
    unbinder.tvForgetPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  /**
   * Subclasses can override this to supply an unbinder that clears extra bindings; bind fills in
   * whatever instance it returns.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends UserLoginActivity> implements Unbinder {
    private T target;

    View btnBackView;

    View tvRegisterView;

    View tvLoginView;

    View tvForgetPwdView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second call throws, because target is set to null after the first unbind completes.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Only the four views with listeners are stored here; the two edit texts only need their
     * activity fields nulled.
     */
    protected void unbind(T target) {
      btnBackView.setOnClickListener(null);
      target.btnBack = null;
      tvRegisterView.setOnClickListener(null);
      target.tvRegister = null;
      target.etLoginEmail = null;
      target.etLoginPassword = null;
      tvLoginView.setOnClickListener(null);
      target.tvLogin = null;
      tvForgetPwdView.setOnClickListener(null);
    }
  }
}
