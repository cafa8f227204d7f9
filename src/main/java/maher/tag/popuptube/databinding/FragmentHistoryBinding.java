/*
 * View binding for the history screen, giving typed, non-null handles to the bottom banner
 * container, the delete-all button and the list. inflate builds the layout and always ends in
 * bind, which looks the children up in a fixed order and stops at the first one not found. The
 * failing id is turned into its resource name for the exception message, so the error names the
 * view the layout lacks.
 */
package maher.tag.popuptube.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import maher.tag.popuptube.R;

/**
 * Typed handles for the fragment_history layout. Its root must be a LinearLayout and every
 * listed child must exist, or bind throws.
 */
public final class FragmentHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout bottomBannerView;

  @NonNull
  public final Button deleteAll;

  @NonNull
  public final RecyclerView recycler;

  private FragmentHistoryBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout bottomBannerView, @NonNull Button deleteAll,
      @NonNull RecyclerView recycler) {
    this.rootView = rootView;
    this.bottomBannerView = bottomBannerView;
    this.deleteAll = deleteAll;
    this.recycler = recycler;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout's own root, which bind needs;
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHistoryBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of the labeled block with id still holding the id that was not
    // found.
    missingId: {
      id = R.id.bottom_banner_view;
      FrameLayout bottomBannerView = ViewBindings.findChildViewById(rootView, id);
      if (bottomBannerView == null) {
        break missingId;
      }

      id = R.id.delete_all;
      Button deleteAll = ViewBindings.findChildViewById(rootView, id);
      if (deleteAll == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      // The cast assumes the root is a LinearLayout; any other root throws ClassCastException even
      // though every child was found.
      return new FragmentHistoryBinding((LinearLayout) rootView, bottomBannerView, deleteAll,
          recycler);
    }
    // Turns the numeric id into its full resource name, in the package:id/entry form, for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
