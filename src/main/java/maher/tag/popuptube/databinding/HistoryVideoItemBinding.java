/*
 * Declares the typed handle for the history list row: four view references, one local video entry
 * variable, and static factories that either inflate the row layout or attach to a row inflated
 * elsewhere. Every factory ends in ViewDataBinding.inflateInternal or bind with the history row
 * layout id. The data binding library then returns the concrete subclass, which fills these fields
 * and writes the entry's data into the views on each rebind. Callers supply the entry through
 * setVideo and read it back with getVideo.
 */
package maher.tag.popuptube.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import maher.tag.popuptube.R;
import maher.tag.popuptube.data.local.database.VideoEntity;

public abstract class HistoryVideoItemBinding extends ViewDataBinding {

  /**
   * Found by id only; the concrete binding never writes anything into this button.
   */
  @NonNull
  public final AppCompatImageButton delete;

  @NonNull
  public final TextView videoChannel;

  @NonNull
  public final ImageView videoImage;

  @NonNull
  public final TextView videoTitle;

  /**
   * Holds the entry last passed to setVideo. It is null until then, and null is accepted, which
   * leaves every bound text and the image source null on the next rebind.
   */
  @Bindable
  protected VideoEntity mVideo;

  protected HistoryVideoItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageButton delete, TextView videoChannel, ImageView videoImage,
      TextView videoTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.delete = delete;
    this.videoChannel = videoChannel;
    this.videoImage = videoImage;
    this.videoTitle = videoTitle;
  }

  public abstract void setVideo(@Nullable VideoEntity video);

  @Nullable
  public VideoEntity getVideo() {
    return mVideo;
  }

  /**
   * Passes the app-wide default component, which DataBindingUtil keeps and which may be null.
   */
  @NonNull
  public static HistoryVideoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Same as the overload above, but takes an explicit binding component instead of the default
   * one.
   */
  @Deprecated
  @NonNull
  public static HistoryVideoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<HistoryVideoItemBinding>inflateInternal(inflater, R.layout.history_video_item, root, attachToRoot, component);
  }

  @NonNull
  public static HistoryVideoItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static HistoryVideoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<HistoryVideoItemBinding>inflateInternal(inflater, R.layout.history_video_item, null, false, component);
  }

  /**
   * The view must be the root of the history row layout, since the library matches it against that
   * layout id.
   */
  @NonNull
  public static HistoryVideoItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static HistoryVideoItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (HistoryVideoItemBinding)bind(component, view, R.layout.history_video_item);
  }
}
