/*
 * Binds the views of a UserInfoActivity layout to the activity's fields and sends clicks on seven
 * of them to its single onClick handler. bind looks up each view by id in source through the
 * Finder, casts it to the field's type and stores it on the target. For clickable views it also
 * keeps the view on the unbinder and attaches a debouncing click listener. The returned unbinder
 * holds the target until unbind clears those listeners and nulls every field, and a second unbind
 * call throws.
 */
package cc.talrilin.guide.audition.account;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cc.talrilin.guide.audition.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Generic over T so the same binder also serves subclasses of UserInfoActivity.
 */
public class UserInfoActivity$$ViewBinder<T extends UserInfoActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so each clickable view can be recorded on it as it is bound;
    // unbind needs those references to remove the listeners after the target's fields are nulled.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView treats the id as mandatory: if source has no such view, binding stops with
    // an error that uses this description string.
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    // castView checks the view against the field's type and reports a mismatch using the field
    // description, so a layout that changes a widget type fails here at bind time.
    target.btnBack = (ImageButton) finder.castView(view, R.id.btn_back, "field 'btnBack'");
    unbinder.btnBackView = view;
    // DebouncingOnClickListener ignores clicks that arrive before the previous one has been
    // handled, so a fast double tap does not open two screens or send two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every clickable view routes to the same method, which tells them apart by view id.
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_avatar, "field 'imgAvatar' and method 'onClick'");
    target.imgAvatar = (CircleImageView) finder.castView(view, R.id.img_avatar, "field 'imgAvatar'");
    unbinder.imgAvatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Display-only views get no listener and are not kept on the unbinder; unbind just nulls their
    // fields.
    view = finder.findRequiredView(source, R.id.tv_user_emil, "field 'tvUserEmil'");
    target.tvUserEmil = (TextView) finder.castView(view, R.id.tv_user_emil, "field 'tvUserEmil'");
    view = finder.findRequiredView(source, R.id.rl_user_email, "field 'rlUserEmail'");
    target.rlUserEmail = (RelativeLayout) finder.castView(view, R.id.rl_user_email, "field 'rlUserEmail'");
    view = finder.findRequiredView(source, R.id.tv_user_nickname, "field 'tvUserNickname'");
    target.tvUserNickname = (TextView) finder.castView(view, R.id.tv_user_nickname, "field 'tvUserNickname'");
    view = finder.findRequiredView(source, R.id.rl_user_nickname, "field 'rlUserNickname' and method 'onClick'");
    target.rlUserNickname = (RelativeLayout) finder.castView(view, R.id.rl_user_nickname, "field 'rlUserNickname'");
    unbinder.rlUserNicknameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_user_gender, "field 'tvUserGender'");
    target.tvUserGender = (TextView) finder.castView(view, R.id.tv_user_gender, "field 'tvUserGender'");
    view = finder.findRequiredView(source, R.id.rl_user_gender, "field 'rlUserGender' and method 'onClick'");
    target.rlUserGender = (RelativeLayout) finder.castView(view, R.id.rl_user_gender, "field 'rlUserGender'");
    unbinder.rlUserGenderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_user_signature, "field 'tvUserSignature'");
    target.tvUserSignature = (TextView) finder.castView(view, R.id.tv_user_signature, "field 'tvUserSignature'");
    view = finder.findRequiredView(source, R.id.rl_user_signature, "field 'rlUserSignature' and method 'onClick'");
    target.rlUserSignature = (RelativeLayout) finder.castView(view, R.id.rl_user_signature, "field 'rlUserSignature'");
    unbinder.rlUserSignatureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_logout, "field 'btnLogout' and method 'onClick'");
    target.btnLogout = (Button) finder.castView(view, R.id.btn_logout, "field 'btnLogout'");
    unbinder.btnLogoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_modify_password, "field 'tvModifyPassword' and method 'onClick'");
    target.tvModifyPassword = (TextView) finder.castView(view, R.id.tv_modify_password, "field 'tvModifyPassword'");
    unbinder.tvModifyPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  /**
   * Protected factory so a subclass binder can supply its own InnerUnbinder subtype.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Keeps the target plus each view that received a listener; the view fields are package-visible
   * so bind can fill them in.
   */
  protected static class InnerUnbinder<T extends UserInfoActivity> implements Unbinder {
    /**
     * Non-null from construction until unbind; null marks the bindings as already cleared.
     */
    private T target;

    View btnBackView;

    View imgAvatarView;

    View rlUserNicknameView;

    View rlUserGenderView;

    View rlUserSignatureView;

    View btnLogoutView;

    View tvModifyPasswordView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A repeated unbind is treated as a caller error rather than ignored.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      // The fields are cleared while target is still set, and only then is the reference dropped
      // so the unbinder no longer holds the activity.
      unbind(target);
      target = null;
    }

    /**
     * Overridable hook that follows the same order as bind; listeners are removed through the
     * stored views because the matching target fields are nulled alongside.
     */
    protected void unbind(T target) {
      btnBackView.setOnClickListener(null);
      target.btnBack = null;

      imgAvatarView.setOnClickListener(null);
      target.imgAvatar = null;
      target.tvUserEmil = null;
      target.rlUserEmail = null;
      target.tvUserNickname = null;
      rlUserNicknameView.setOnClickListener(null);
      target.rlUserNickname = null;
      target.tvUserGender = null;
      rlUserGenderView.setOnClickListener(null);
      target.rlUserGender = null;
      target.tvUserSignature = null;
      rlUserSignatureView.setOnClickListener(null);
      target.rlUserSignature = null;
      btnLogoutView.setOnClickListener(null);
      target.btnLogout = null;
      tvModifyPasswordView.setOnClickListener(null);
      target.tvModifyPassword = null;
    }
  }
}
