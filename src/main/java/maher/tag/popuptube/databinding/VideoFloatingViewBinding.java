/*
 * Holds the views of the video_floating_view layout: close, full-screen, hide and repeat buttons,
 * drag areas, a loading bar, a logo, a suggestions list, an up-next section and the player views.
 * inflate builds the view tree, optionally adds it to a parent, and hands the root to bind. bind
 * looks up twelve children by id in a fixed order and stops at the first absent one, throwing with
 * its name. Otherwise it passes them all, with the cast root, to the private constructor.
 */
package maher.tag.popuptube.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import maher.tag.popuptube.R;
import maher.tag.popuptube.player.views.YouTubePlayerView;

public final class VideoFloatingViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageButton actionClose;

  @NonNull
  public final AppCompatImageButton actionFullScreen;

  @NonNull
  public final AppCompatImageButton actionHide;

  @NonNull
  public final AppCompatImageButton actionRepeat;

  @NonNull
  public final LinearLayout dragView;

  @NonNull
  public final ProgressBar loadingProgress;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final FrameLayout logoDragView;

  /**
   * Same object as rootView and getRoot(); it is the root itself, not a looked-up child.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final RecyclerView suggestRecycler;

  @NonNull
  public final LinearLayout upNextLayout;

  @NonNull
  public final FrameLayout youtubePlayerLayout;

  @NonNull
  public final YouTubePlayerView youtubePlayerView;

  /**
   * Private, so bind is the only way to build an instance, and each field has already passed its
   * null check.
   */
  private VideoFloatingViewBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageButton actionClose, @NonNull AppCompatImageButton actionFullScreen,
      @NonNull AppCompatImageButton actionHide, @NonNull AppCompatImageButton actionRepeat,
      @NonNull LinearLayout dragView, @NonNull ProgressBar loadingProgress,
      @NonNull ImageView logo, @NonNull FrameLayout logoDragView, @NonNull LinearLayout root,
      @NonNull RecyclerView suggestRecycler, @NonNull LinearLayout upNextLayout,
      @NonNull FrameLayout youtubePlayerLayout, @NonNull YouTubePlayerView youtubePlayerView) {
    this.rootView = rootView;
    this.actionClose = actionClose;
    this.actionFullScreen = actionFullScreen;
    this.actionHide = actionHide;
    this.actionRepeat = actionRepeat;
    this.dragView = dragView;
    this.loadingProgress = loadingProgress;
    this.logo = logo;
    this.logoDragView = logoDragView;
    this.root = root;
    this.suggestRecycler = suggestRecycler;
    this.upNextLayout = upNextLayout;
    this.youtubePlayerLayout = youtubePlayerLayout;
    this.youtubePlayerView = youtubePlayerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoFloatingViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout params from, so the root's
    // layout attributes take effect only once a caller adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoFloatingViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the layout root itself even when a parent is given; the attach
    // is done next so that bind gets the root, not the parent.
    View root = inflater.inflate(R.layout.video_floating_view, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoFloatingViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.action_close;
      AppCompatImageButton actionClose = ViewBindings.findChildViewById(rootView, id);
      if (actionClose == null) {
        break missingId;
      }

      id = R.id.action_full_screen;
      AppCompatImageButton actionFullScreen = ViewBindings.findChildViewById(rootView, id);
      if (actionFullScreen == null) {
        break missingId;
      }

      id = R.id.action_hide;
      AppCompatImageButton actionHide = ViewBindings.findChildViewById(rootView, id);
      if (actionHide == null) {
        break missingId;
      }

      id = R.id.action_repeat;
      AppCompatImageButton actionRepeat = ViewBindings.findChildViewById(rootView, id);
      if (actionRepeat == null) {
        break missingId;
      }

      id = R.id.drag_view;
      LinearLayout dragView = ViewBindings.findChildViewById(rootView, id);
      if (dragView == null) {
        break missingId;
      }

      id = R.id.loading_progress;
      ProgressBar loadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgress == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.logo_drag_view;
      FrameLayout logoDragView = ViewBindings.findChildViewById(rootView, id);
      if (logoDragView == null) {
        break missingId;
      }

      // Not searched for by id; the root view is cast directly, so a root that is not a
      // LinearLayout throws ClassCastException here before the remaining lookups run.
      LinearLayout root = (LinearLayout) rootView;

      id = R.id.suggest_recycler;
      RecyclerView suggestRecycler = ViewBindings.findChildViewById(rootView, id);
      if (suggestRecycler == null) {
        break missingId;
      }

      id = R.id.up_next_layout;
      LinearLayout upNextLayout = ViewBindings.findChildViewById(rootView, id);
      if (upNextLayout == null) {
        break missingId;
      }

      id = R.id.youtube_player_layout;
      FrameLayout youtubePlayerLayout = ViewBindings.findChildViewById(rootView, id);
      if (youtubePlayerLayout == null) {
        break missingId;
      }

      id = R.id.youtube_player_view;
      YouTubePlayerView youtubePlayerView = ViewBindings.findChildViewById(rootView, id);
      if (youtubePlayerView == null) {
        break missingId;
      }

      // Argument order must match the constructor. Several arguments share a type (four image
      // buttons, four LinearLayouts, two FrameLayouts), so swapping any of them still compiles but
      // binds the wrong view.
      return new VideoFloatingViewBinding((LinearLayout) rootView, actionClose, actionFullScreen,
          actionHide, actionRepeat, dragView, loadingProgress, logo, logoDragView, root,
          suggestRecycler, upNextLayout, youtubePlayerLayout, youtubePlayerView);
    }
    // For example, if action_close is found but action_full_screen is not, id still holds
    // action_full_screen, the message names it, and the later views are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
