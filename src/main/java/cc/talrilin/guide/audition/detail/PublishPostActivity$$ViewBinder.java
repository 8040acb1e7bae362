/*
 * Connects PublishPostActivity's annotated view fields and its onClick handler to the inflated
 * layout, and undoes that connection on request. bind looks up each required view by resource id
 * through the Finder and casts it into the matching target field. For the six clickable views it
 * also records the view on an InnerUnbinder and attaches a DebouncingOnClickListener that forwards
 * to target.onClick. The returned InnerUnbinder keeps those six views so that unbind can detach
 * their listeners and null every field bind set. It can run only once, because a second call finds
 * target null and throws.
 */
package cc.talrilin.guide.audition.detail;

import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cc.talrilin.guide.audition.R;

public class PublishPostActivity$$ViewBinder<T extends PublishPostActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created first so each clickable view can be recorded on it as soon as it is
    // found. createUnbinder is a protected hook that a subclass can override to supply its own
    // InnerUnbinder.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The third argument is only descriptive text for the library to use in its failure message.
    // It names both the field and the onClick method because this one view serves both.
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    // Recorded so unbind can clear this listener later. Views without a click handler are never
    // recorded on the unbinder.
    unbinder.btnBackView = view;
    // Every listener in bind forwards the clicked view to the same target.onClick, which tells the
    // views apart by id. The debouncing base ignores clicks that arrive in rapid succession.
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
    // Text inputs and display-only views get just a field assignment, with no listener and no
    // unbinder entry.
    view = finder.findRequiredView(source, R.id.et_question_title, "field 'etQuestionTitle'");
    target.etQuestionTitle = finder.castView(view, R.id.et_question_title, "field 'etQuestionTitle'");
    view = finder.findRequiredView(source, R.id.et_question_content, "field 'etQuestionContent'");
    target.etQuestionContent = finder.castView(view, R.id.et_question_content, "field 'etQuestionContent'");
    view = finder.findRequiredView(source, R.id.tv_remain_number, "field 'tvRemainNumber'");
    target.tvRemainNumber = finder.castView(view, R.id.tv_remain_number, "field 'tvRemainNumber'");
    view = finder.findRequiredView(source, R.id.rl_game_label, "field 'rlGameLabel' and method 'onClick'");
    target.rlGameLabel = finder.castView(view, R.id.rl_game_label, "field 'rlGameLabel'");
    unbinder.rlGameLabelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_label_name, "field 'tvLabelName'");
    target.tvLabelName = finder.castView(view, R.id.tv_label_name, "field 'tvLabelName'");
    view = finder.findRequiredView(source, R.id.iv_right_arrow, "field 'ivRightArrow' and method 'onClick'");
    target.ivRightArrow = finder.castView(view, R.id.iv_right_arrow, "field 'ivRightArrow'");
    unbinder.ivRightArrowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.gv_picture, "field 'gvPicture'");
    target.gvPicture = finder.castView(view, R.id.gv_picture, "field 'gvPicture'");
    view = finder.findRequiredView(source, R.id.btn_drawer_back, "field 'btnDrawerBack' and method 'onClick'");
    target.btnDrawerBack = finder.castView(view, R.id.btn_drawer_back, "field 'btnDrawerBack'");
    unbinder.btnDrawerBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onClick'");
    target.btnConfirm = finder.castView(view, R.id.btn_confirm, "field 'btnConfirm'");
    unbinder.btnConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.drawer_layout, "field 'drawerLayout'");
    target.drawerLayout = finder.castView(view, R.id.drawer_layout, "field 'drawerLayout'");
    view = finder.findRequiredView(source, R.id.lv_tags, "field 'lvTags'");
    target.lvTags = finder.castView(view, R.id.lv_tags, "field 'lvTags'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds the target and the six click-wired views from the end of bind until unbind.
   */
  protected static class InnerUnbinder<T extends PublishPostActivity> implements Unbinder {
    private T target;

    View btnBackView;

    View tvPublishQuestionView;

    View rlGameLabelView;

    View ivRightArrowView;

    View btnDrawerBackView;

    View btnConfirmView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target doubles as the "still bound" flag. Null means unbind already ran, so a second call
      // fails instead of touching cleared fields.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      // Clearing runs before target is nulled because unbind(T) needs the target to null its
      // fields.
      unbind(target);
      target = null;
    }

    /**
     * Each stored view loses its listener before the matching field is nulled. The anonymous
     * listeners capture the target, so detaching them drops those references to the activity.
     */
    protected void unbind(T target) {
      btnBackView.setOnClickListener(null);
      target.btnBack = null;

      tvPublishQuestionView.setOnClickListener(null);
      target.tvPublishQuestion = null;
      target.etQuestionTitle = null;
      target.etQuestionContent = null;
      target.tvRemainNumber = null;

      rlGameLabelView.setOnClickListener(null);
      target.rlGameLabel = null;
      target.tvLabelName = null;

      ivRightArrowView.setOnClickListener(null);
      target.ivRightArrow = null;
      target.gvPicture = null;

      btnDrawerBackView.setOnClickListener(null);
      target.btnDrawerBack = null;

      btnConfirmView.setOnClickListener(null);
      target.btnConfirm = null;
      target.drawerLayout = null;
      target.lvTags = null;

    }
  }
}
