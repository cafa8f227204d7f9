/*
 * View binding for the search screen, giving typed, non-null handles to its search box, two lists,
 * paste and retry buttons, progress bar and error view with its image and text. inflate builds the
 * layout and always finishes through bind, which looks up the nine children in alphabetical order
 * of their ids and stops at the first one not found. That id is turned into its resource name and
 * thrown in a NullPointerException, so only the first absent view is named even when several are
 * missing. The finished binding holds each view for as long as the caller keeps it.
 */
package maher.tag.popuptube.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import maher.tag.popuptube.R;

/**
 * Typed handles for the fragment_search layout. Its root must be a LinearLayout and every listed
 * child must exist, or bind throws.
 */
public final class FragmentSearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView errorImage;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final LinearLayout errorView;

  @NonNull
  public final Button paste;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final Button retry;

  @NonNull
  public final SearchView search;

  @NonNull
  public final RecyclerView suggest;

  private FragmentSearchBinding(@NonNull LinearLayout rootView, @NonNull ImageView errorImage,
      @NonNull TextView errorText, @NonNull LinearLayout errorView, @NonNull Button paste,
      @NonNull ProgressBar progress, @NonNull RecyclerView recycler, @NonNull Button retry,
      @NonNull SearchView search, @NonNull RecyclerView suggest) {
    this.rootView = rootView;
    this.errorImage = errorImage;
    this.errorText = errorText;
    this.errorView = errorView;
    this.paste = paste;
    this.progress = progress;
    this.recycler = recycler;
    this.retry = retry;
    this.search = search;
    this.suggest = suggest;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the layout's own root comes back; with attachToParent true the parent
    // must be non-null for addView.
    View root = inflater.inflate(R.layout.fragment_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchBinding bind(@NonNull View rootView) {
    int id;
    // On any failed lookup the labeled block is left with id still holding the id that was not
    // found.
    missingId: {
      // The error image, text and container are separate lookups, so the container alone does not
      // satisfy the two views inside it.
      id = R.id.error_image;
      ImageView errorImage = ViewBindings.findChildViewById(rootView, id);
      if (errorImage == null) {
        break missingId;
      }

      id = R.id.error_text;
      TextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.error_view;
      LinearLayout errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.paste;
      Button paste = ViewBindings.findChildViewById(rootView, id);
      if (paste == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // recycler and suggest are two distinct RecyclerView ids; swapping them in the layout would
      // bind each to the other's field without an error.
      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.retry;
      Button retry = ViewBindings.findChildViewById(rootView, id);
      if (retry == null) {
        break missingId;
      }

      // This must be the AppCompat SearchView; the lookup assigns it to that type without a check.
      id = R.id.search;
      SearchView search = ViewBindings.findChildViewById(rootView, id);
      if (search == null) {
        break missingId;
      }

      id = R.id.suggest;
      RecyclerView suggest = ViewBindings.findChildViewById(rootView, id);
      if (suggest == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other root throws ClassCastException after all nine
      // children were found.
      return new FragmentSearchBinding((LinearLayout) rootView, errorImage, errorText, errorView,
          paste, progress, recycler, retry, search, suggest);
    }
    // getResourceName gives the package:id/entry form, for example ending in id/paste when that
    // button is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
