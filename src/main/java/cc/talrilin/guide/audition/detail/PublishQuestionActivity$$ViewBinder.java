/*
 * Binds the publish-question screen's views from its layout into the activity's fields. It also
 * routes clicks on the back button and the publish label to the activity's onClick. bind looks up,
 * casts and assigns each required view, then returns an unbinder that keeps the two clickable
 * views so their listeners can be removed along with every field reference.
 */
package cc.talrilin.guide.audition.detail;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cc.talrilin.guide.audition.R;

/**
 * T is bounded by the activity, so the field assignments and onClick calls compile against its
 * package-visible members.
 */
public class PublishQuestionActivity$$ViewBinder<T extends PublishQuestionActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails when the id is absent from the layout, and the description string
    // names the field and method for that failure message.
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    unbinder.btnBackView = view;
    // Both clickable views get a debouncing listener that forwards the clicked view, so onClick
    // can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_publish_question, "field 'tvPublishQuestion' and method 'onClick'");
    target.tvPublishQuestion = finder.castView(view, R.id.tv_publish_question, "field 'tvPublishQuestion'");
    unbinder.tvPublishQuestionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The four remaining views have no click handler, so only the field is set and the unbinder
    // keeps no reference to them.
    view = finder.findRequiredView(source, R.id.et_question_title, "field 'etQuestionTitle'");
    target.etQuestionTitle = finder.castView(view, R.id.et_question_title, "field 'etQuestionTitle'");
    view = finder.findRequiredView(source, R.id.et_question_content, "field 'etQuestionContent'");
    target.etQuestionContent = finder.castView(view, R.id.et_question_content, "field 'etQuestionContent'");
    view = finder.findRequiredView(source, R.id.tv_remain_number, "field 'tvRemainNumber'");
    target.tvRemainNumber = finder.castView(view, R.id.tv_remain_number, "field 'tvRemainNumber'");
    view = finder.findRequiredView(source, R.id.gv_picture, "field 'gvPicture'");
    target.gvPicture = finder.castView(view, R.id.gv_picture, "field 'gvPicture'");
    return unbinder;
  }

  /**
   * Protected, so a subclass can override it to return a subclass of InnerUnbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends PublishQuestionActivity> implements Unbinder {
    private T target;

    /**
     * Held only so unbind can clear its click listener.
     */
    View btnBackView;

    View tvPublishQuestionView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind call finds target already null and throws instead of clearing twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Removes both listeners as well as nulling the fields, so the views no longer call back into
     * the activity once its references are gone.
     */
    protected void unbind(final T target) {
      btnBackView.setOnClickListener(null);
      target.btnBack = null;
      tvPublishQuestionView.setOnClickListener(null);
      target.tvPublishQuestion = null;
      target.etQuestionTitle = null;
      target.etQuestionContent = null;
      target.tvRemainNumber = null;
      target.gvPicture = null;
    }
  }
}
