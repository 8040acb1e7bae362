/*
 * Connects a ReplyActivity to its layout. bind finds three required views by id and casts them
 * into the activity's fields. It also hooks the back and publish buttons to the activity's single
 * onClick handler through debouncing listeners. It returns an InnerUnbinder that keeps both button
 * views, so that unbind can later null the fields and detach the listeners. Each bind's unbinder
 * can be used only once.
 */
package cc.talrilin.guide.audition.detail;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cc.talrilin.guide.audition.R;

public class ReplyActivity$$ViewBinder<T extends ReplyActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created first so each button view can be recorded on it as soon as it is
    // found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails when the id is absent from source, and the description string names
    // the member in that error.
    view = finder.findRequiredView(source, R.id.et_question_content, "field 'etQuestionContent'");
    target.etQuestionContent = finder.castView(view, R.id.et_question_content, "field 'etQuestionContent'");
    view = finder.findRequiredView(source, R.id.tv_remain_number, "field 'tvRemainNumber'");
    target.tvRemainNumber = finder.castView(view, R.id.tv_remain_number, "field 'tvRemainNumber'");
    view = finder.findRequiredView(source, R.id.gv_picture, "field 'gvPicture'");
    target.gvPicture = finder.castView(view, R.id.gv_picture, "field 'gvPicture'");
    view = finder.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    // Button views are kept only on the unbinder, not on the activity, so unbind can reach them to
    // clear their listeners.
    unbinder.btnBackView = view;
    // Both buttons forward to the same target.onClick, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_publish_question, "method 'onClick'");
    unbinder.tvPublishQuestionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  /**
   * A subclass can override this protected factory to supply its own InnerUnbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends ReplyActivity> implements Unbinder {
    View btnBackView;

    View tvPublishQuestionView;

    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first call, so a second unbind throws instead of clearing
      // twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.etQuestionContent = null;
      target.tvRemainNumber = null;
      target.gvPicture = null;

      // The anonymous listeners capture target, so removing them drops the views' references to
      // the activity.
      btnBackView.setOnClickListener(null);

      tvPublishQuestionView.setOnClickListener(null);
    }
  }
}
