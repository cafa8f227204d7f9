/*
 * Abstract data-binding class for the main activity layout. It holds final, non-null references to
 * the layout's views, set once through the constructor by the generated ActivityMainBindingImpl,
 * which casts them out of its id-mapped slots. The static inflate and bind methods go through
 * ViewDataBinding with the default binding component, so every instance is the concrete subclass.
 * Code that needs a view from the main screen reads these fields rather than searching the view
 * tree again.
 */
package maher.tag.popuptube.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import maher.tag.popuptube.R;

/**
 * Binding for the activity_main layout. It exposes eleven views and has no variables.
 */
public abstract class ActivityMainBinding extends ViewDataBinding {

  /**
   * Root of the layout; the implementation passes slot 0 of its mapped bindings here.
   */
  @NonNull
  public final CoordinatorLayout container;

  @NonNull
  public final LinearLayout errorView;

  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final FrameLayout navHostFragment;

  @NonNull
  public final BottomNavigationView navView;

  @NonNull
  public final FrameLayout progressLayout;

  @NonNull
  public final Button retry;

  @NonNull
  public final SearchView search;

  @NonNull
  public final RecyclerView suggest;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final WebView webView;

  /**
   * _localFieldCount is how many observable fields the binding tracks; the implementation passes
   * 0.
   */
  protected ActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CoordinatorLayout container, LinearLayout errorView, FloatingActionButton fab,
      FrameLayout navHostFragment, BottomNavigationView navView, FrameLayout progressLayout,
      Button retry, SearchView search, RecyclerView suggest, SwipeRefreshLayout swipeRefresh,
      WebView webView) {
    // The base constructor must run before any field is assigned, as Java requires, and stores the
    // root and component.
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.errorView = errorView;
    this.fab = fab;
    this.navHostFragment = navHostFragment;
    this.navView = navView;
    this.progressLayout = progressLayout;
    this.retry = retry;
    this.search = search;
    this.suggest = suggest;
    this.swipeRefresh = swipeRefresh;
    this.webView = webView;
  }

  /**
   * Inflates activity_main for the given parent; with attachToRoot false the parent only supplies
   * layout params and the caller attaches the root.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<ActivityMainBinding>inflateInternal(inflater, R.layout.activity_main, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * No parent at all, so layout params from the root's own XML are not resolved against a
   * container.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<ActivityMainBinding>inflateInternal(inflater, R.layout.activity_main, null, false, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Wraps an already inflated view instead of inflating a new one.
   */
  @NonNull
  public static ActivityMainBinding bind(@NonNull View view) {
    // The view must come from activity_main, otherwise the cast fails.
    return (ActivityMainBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_main);
  }
}
