/*
 * Binds GenderSelectActivity's back button, three gender rows and their three check-mark images to
 * the activity's fields for ButterKnife. The back button and each row get a debouncing listener
 * that forwards to target.onClick, which then switches on the view id. The check images are bound
 * without listeners. The InnerUnbinder returned by bind keeps the four clickable views so unbind
 * can clear their listeners before nulling every field. A second unbind throws.
 */
package cc.talrilin.guide.audition.account;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cc.talrilin.guide.audition.R;

public class GenderSelectActivity$$ViewBinder<T extends GenderSelectActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created first so each clickable view can be recorded on it as soon as it is
    // found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    unbinder.btnBackView = view;
    // Debouncing drops rapid repeat clicks. Each row click here sends an update request, so this
    // limits duplicate requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Check images only show state, so just their field is set and nothing is stored on the
    // unbinder.
    view = finder.findRequiredView(source, R.id.iv_confirm_man, "field 'ivConfirmMan'");
    target.ivConfirmMan = finder.castView(view, R.id.iv_confirm_man, "field 'ivConfirmMan'");
    view = finder.findRequiredView(source, R.id.rl_gender_man, "field 'rlGenderMan' and method 'onClick'");
    target.rlGenderMan = finder.castView(view, R.id.rl_gender_man, "field 'rlGenderMan'");
    // Saved so unbind can remove this row's listener after the field is nulled.
    unbinder.manLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_confirm_woman, "field 'ivConfirmWoman'");
    target.ivConfirmWoman = finder.castView(view, R.id.iv_confirm_woman, "field 'ivConfirmWoman'");
    view = finder.findRequiredView(source, R.id.rl_gender_woman, "field 'rlGenderWoman' and method 'onClick'");
    target.rlGenderWoman = finder.castView(view, R.id.rl_gender_woman, "field 'rlGenderWoman'");
    unbinder.womanLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_confirm_secrecy, "field 'ivConfirmSecrecy'");
    target.ivConfirmSecrecy = finder.castView(view, R.id.iv_confirm_secrecy, "field 'ivConfirmSecrecy'");
    view = finder.findRequiredView(source, R.id.rl_gender_secrecy, "field 'rlGenderSecrecy' and method 'onClick'");
    target.rlGenderSecrecy = finder.castView(view, R.id.rl_gender_secrecy, "field 'rlGenderSecrecy'");
    unbinder.secrecyLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  /**
   * The factory is protected and not final, so a subclass binder can supply its own unbinder type.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends GenderSelectActivity> implements Unbinder {
    private T target;

    View btnBackView;

    View manLayoutView;

    View womanLayoutView;

    /**
     * One saved view for each of the four clickable views; the three images need none.
     */
    View secrecyLayoutView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first unbind, so calling it again fails here instead of
      // touching cleared fields.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Each listener is cleared before its field, through the saved view, since the field is nulled
     * in the same pass.
     */
    protected void unbind(T target) {
      btnBackView.setOnClickListener(null);
      target.btnBack = null;
      target.ivConfirmMan = null;
      manLayoutView.setOnClickListener(null);
      target.rlGenderMan = null;
      target.ivConfirmWoman = null;
      womanLayoutView.setOnClickListener(null);
      target.rlGenderWoman = null;
      target.ivConfirmSecrecy = null;
      secrecyLayoutView.setOnClickListener(null);
      target.rlGenderSecrecy = null;
    }
  }
}
