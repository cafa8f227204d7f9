/*
 * Declares the typed handle for the suggested video row: six view references, one remote video
 * item variable, and static factories that inflate the suggestion row layout or attach to an
 * existing one. Every factory ends in ViewDataBinding.inflateInternal or bind with that layout id.
 * The library returns the concrete subclass, which fills the fields and writes the item's data
 * into them on each rebind. The item is supplied through setVideo and read back with getVideo.
 */
package maher.tag.popuptube.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import maher.tag.popuptube.R;
import maher.tag.popuptube.data.remote.model.VideoItem;

public abstract class SuggestVideoItemBinding extends ViewDataBinding {

  /**
   * Receives the item's duration string after it passes through the formatVideoTime adapter.
   */
  @NonNull
  public final TextView duration;

  /**
   * Found by id only, like videoImageContainer; the concrete binding never writes to either of
   * these views.
   */
  @NonNull
  public final TextView nowPlaying;

  @NonNull
  public final TextView videoChannel;

  @NonNull
  public final ImageView videoImage;

  @NonNull
  public final FrameLayout videoImageContainer;

  @NonNull
  public final TextView videoTitle;

  /**
   * Holds the item last passed to setVideo. It may be null, and then the bound texts and the image
   * source become null on the next rebind.
   */
  @Bindable
  protected VideoItem mVideo;

  protected SuggestVideoItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView duration, TextView nowPlaying, TextView videoChannel, ImageView videoImage,
      FrameLayout videoImageContainer, TextView videoTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.duration = duration;
    this.nowPlaying = nowPlaying;
    this.videoChannel = videoChannel;
    this.videoImage = videoImage;
    this.videoImageContainer = videoImageContainer;
    this.videoTitle = videoTitle;
  }

  public abstract void setVideo(@Nullable VideoItem video);

  @Nullable
  public VideoItem getVideo() {
    return mVideo;
  }

  /**
   * Uses the app-wide default binding component held by DataBindingUtil.
   */
  @NonNull
  public static SuggestVideoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Takes an explicit binding component, whereas the overloads without one pass the default.
   */
  @Deprecated
  @NonNull
  public static SuggestVideoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<SuggestVideoItemBinding>inflateInternal(inflater, R.layout.suggest_video_item, root, attachToRoot, component);
  }

  @NonNull
  public static SuggestVideoItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SuggestVideoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<SuggestVideoItemBinding>inflateInternal(inflater, R.layout.suggest_video_item, null, false, component);
  }

  /**
   * The view must be the root of the suggestion row layout, since the library matches it against
   * that layout id.
   */
  @NonNull
  public static SuggestVideoItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SuggestVideoItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (SuggestVideoItemBinding)bind(component, view, R.layout.suggest_video_item);
  }
}
