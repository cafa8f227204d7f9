/*
 * View binding for the more screen, giving typed, non-null handles to a check box, a radio group,
 * three text views and the top banner container. inflate builds the layout and hands the root to
 * bind, which looks each child up in a fixed order: auto_play, rate, settings, share,
 * top_banner_view, video_size. The first id not found stops the lookup and is reported by resource
 * name in a NullPointerException, so a layout missing both rate and share reports only rate.
 */
package maher.tag.popuptube.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import maher.tag.popuptube.R;

/**
 * Typed handles for the fragment_more layout. Its root must be a LinearLayout and every listed
 * child must exist, or bind throws.
 */
public final class FragmentMoreBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatCheckBox autoPlay;

  @NonNull
  public final TextView rate;

  @NonNull
  public final TextView settings;

  @NonNull
  public final TextView share;

  @NonNull
  public final FrameLayout topBannerView;

  @NonNull
  public final RadioGroup videoSize;

  private FragmentMoreBinding(@NonNull LinearLayout rootView, @NonNull AppCompatCheckBox autoPlay,
      @NonNull TextView rate, @NonNull TextView settings, @NonNull TextView share,
      @NonNull FrameLayout topBannerView, @NonNull RadioGroup videoSize) {
    this.rootView = rootView;
    this.autoPlay = autoPlay;
    this.rate = rate;
    this.settings = settings;
    this.share = share;
    this.topBannerView = topBannerView;
    this.videoSize = videoSize;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so inflate returns it rather than the parent; a null parent
    // with attachToParent true fails on addView.
    View root = inflater.inflate(R.layout.fragment_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMoreBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets every failed lookup exit with id still naming the view that was
    // missing.
    missingId: {
      id = R.id.auto_play;
      // The check box must be an AppCompatCheckBox in the layout; the lookup assigns it to that
      // type without a check.
      AppCompatCheckBox autoPlay = ViewBindings.findChildViewById(rootView, id);
      if (autoPlay == null) {
        break missingId;
      }

      id = R.id.rate;
      TextView rate = ViewBindings.findChildViewById(rootView, id);
      if (rate == null) {
        break missingId;
      }

      id = R.id.settings;
      TextView settings = ViewBindings.findChildViewById(rootView, id);
      if (settings == null) {
        break missingId;
      }

      id = R.id.share;
      TextView share = ViewBindings.findChildViewById(rootView, id);
      if (share == null) {
        break missingId;
      }

      id = R.id.top_banner_view;
      FrameLayout topBannerView = ViewBindings.findChildViewById(rootView, id);
      if (topBannerView == null) {
        break missingId;
      }

      id = R.id.video_size;
      RadioGroup videoSize = ViewBindings.findChildViewById(rootView, id);
      if (videoSize == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other root type throws ClassCastException after all
      // six children were found.
      return new FragmentMoreBinding((LinearLayout) rootView, autoPlay, rate, settings, share,
          topBannerView, videoSize);
    }
    // getResourceName yields the package:id/entry form, for example ending in id/video_size when
    // the radio group is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
