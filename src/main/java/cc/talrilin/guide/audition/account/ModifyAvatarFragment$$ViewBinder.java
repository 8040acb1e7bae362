/*
 * Binds the three option rows of ModifyAvatarFragment's layout to the fragment's fields and sends
 * their clicks to the fragment's onClick. bind finds each view by id through the Finder, casts it
 * into the matching field, keeps it in the unbinder and installs a debouncing click listener. The
 * returned InnerUnbinder undoes all of this and may be used only once.
 */
package cc.talrilin.guide.audition.account;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cc.talrilin.guide.audition.R;

public class ModifyAvatarFragment$$ViewBinder<T extends ModifyAvatarFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The description string names the field and method in the error raised when no view with this
    // id exists in the source.
    view = finder.findRequiredView(source, R.id.tv_take_photo, "field 'tvTakePhoto' and method 'onClick'");
    target.tvTakePhoto = finder.castView(view, R.id.tv_take_photo, "field 'tvTakePhoto'");
    // The unbinder keeps its own reference so that it can remove the listener even after the
    // fragment's field has been cleared.
    unbinder.tvTakePhotoView = view;
    // DebouncingOnClickListener drops rapid repeated clicks, so a double tap does not call onClick
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_album, "field 'tvAlbum' and method 'onClick'");
    target.tvAlbum = finder.castView(view, R.id.tv_album, "field 'tvAlbum'");
    unbinder.tvAlbumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onClick'");
    target.tvCancel = finder.castView(view, R.id.tv_cancel, "field 'tvCancel'");
    unbinder.tvCancelView = view;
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

  protected static class InnerUnbinder<T extends ModifyAvatarFragment> implements Unbinder {
    private T target;

    View tvTakePhotoView;

    View tvAlbumView;

    View tvCancelView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is set to null after the first unbind, so a second call fails here instead of
      // clearing the views again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * For each view, the listener is detached before the fragment field is nulled, which releases
     * both the view's hold on the fragment and the fragment's hold on the view.
     */
    protected void unbind(T target) {
      tvTakePhotoView.setOnClickListener(null);
      target.tvTakePhoto = null;
      tvAlbumView.setOnClickListener(null);
      target.tvAlbum = null;
      tvCancelView.setOnClickListener(null);
      target.tvCancel = null;
    }
  }
}
