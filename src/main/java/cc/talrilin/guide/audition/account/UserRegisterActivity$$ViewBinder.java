/*
 * Binds UserRegisterActivity's nine view fields and its click handling. bind looks up each
 * required view, stores it in the matching activity field, and gives the four clickable views a
 * debouncing listener that forwards to the activity's onClick. Those four views are also kept in
 * an InnerUnbinder. Its unbind detaches their listeners and nulls every field that bind set. The
 * unbinder can be used only once, and bind needs the inflated layout to be present in the source.
 */
package cc.talrilin.guide.audition.account;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cc.talrilin.guide.audition.R;

public class UserRegisterActivity$$ViewBinder<T extends UserRegisterActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // If the id is absent, findRequiredView fails with an error built from this description
    // string, which names both the field and the handler. A layout change that drops a view
    // therefore fails at bind time.
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    unbinder.btnBackView = view;
    // The debouncing listener drops rapid repeat taps, so a burst of taps reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_login, "field 'tvLogin' and method 'onClick'");
    target.tvLogin = finder.castView(view, R.id.tv_login, "field 'tvLogin'");
    unbinder.tvLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The four edit texts and the checkbox get only fields and no listener, so the unbinder keeps
    // no reference to them.
    view = finder.findRequiredView(source, R.id.et_nickname, "field 'etNickname'");
    target.etNickname = finder.castView(view, R.id.et_nickname, "field 'etNickname'");
    view = finder.findRequiredView(source, R.id.et_register_email, "field 'etRegisterEmail'");
    target.etRegisterEmail = finder.castView(view, R.id.et_register_email, "field 'etRegisterEmail'");
    view = finder.findRequiredView(source, R.id.et_register_password, "field 'etRegisterPassword'");
    target.etRegisterPassword = finder.castView(view, R.id.et_register_password, "field 'etRegisterPassword'");
    view = finder.findRequiredView(source, R.id.et_confirm_password, "field 'etConfirmPassword'");
    target.etConfirmPassword = finder.castView(view, R.id.et_confirm_password, "field 'etConfirmPassword'");
    view = finder.findRequiredView(source, R.id.tv_confirm_register, "field 'tvConfirmRegister' and method 'onClick'");
    target.tvConfirmRegister = finder.castView(view, R.id.tv_confirm_register, "field 'tvConfirmRegister'");
    unbinder.tvConfirmRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.chx_accept, "field 'chxAccept'");
    target.chxAccept = finder.castView(view, R.id.chx_accept, "field 'chxAccept'");
    // The protocol link is both a field and a click target, so its view is kept for listener
    // removal like the other clickable views.
    view = finder.findRequiredView(source, R.id.talrilin_protocol, "field 'talrilinProtocol' and method 'onClick'");
    target.talrilinProtocol = finder.castView(view, R.id.talrilin_protocol, "field 'talrilinProtocol'");
    unbinder.talrilinProtocolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  /**
   * Subclasses can override this to return an unbinder that also clears their own bindings; bind
   * fills in whatever instance is returned.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends UserRegisterActivity> implements Unbinder {
    private T target;

    View btnBackView;

    View tvLoginView;

    View tvConfirmRegisterView;

    View talrilinProtocolView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws, because target is set to null after the first call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Listeners are removed through the unbinder's own view references, and then all nine fields
     * are nulled, so the activity holds no bound views afterwards.
     */
    protected void unbind(T target) {
      btnBackView.setOnClickListener(null);
      target.btnBack = null;
      tvLoginView.setOnClickListener(null);
      target.tvLogin = null;
      target.etNickname = null;
      target.etRegisterEmail = null;
      target.etRegisterPassword = null;
      target.etConfirmPassword = null;
      tvConfirmRegisterView.setOnClickListener(null);
      target.tvConfirmRegister = null;
      target.chxAccept = null;
      talrilinProtocolView.setOnClickListener(null);
      target.talrilinProtocol = null;
    }
  }
}
