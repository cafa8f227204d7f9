/*
 * Stand-in for androidx.viewbinding.ViewBinding of the data-binding runtime, which no registry
 * here serves. Only the member the app's bindings use.
 */
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
