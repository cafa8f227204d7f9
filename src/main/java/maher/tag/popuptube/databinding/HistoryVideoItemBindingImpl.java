/*
 * Implements the history row binding: it maps the inflated views into typed fields, records
 * pending changes in a two-bit dirty mask, and on each rebind copies the entry's thumbnail, title
 * and description into the row. setVideo and invalidateAll set bits and call requestRebind, which
 * schedules executeBindings. That method takes and clears the mask under a lock, reads the entry,
 * then calls the text and image adapters.
 */
package maher.tag.popuptube.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import maher.tag.popuptube.R;

public class HistoryVideoItemBindingImpl extends HistoryVideoItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot 4 holds the delete button, which is reached by id rather than by a binding tag.
        sViewsWithIds.put(R.id.delete, 4);
    }
    // views
    @NonNull
    private final androidx.cardview.widget.CardView mboundView0;

    public HistoryVideoItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the row and returns 5 views indexed by slot: 0 card root, 1 image, 2
        // title, 3 channel text, 4 delete button.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private HistoryVideoItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageButton) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (androidx.cardview.widget.CardView) bindings[0];
        // Clears the binding tags the layout placed on the bound views; setRootTag then stores
        // this binding on the root so the library can find it again from that view.
        this.mboundView0.setTag(null);
        this.videoChannel.setTag(null);
        this.videoImage.setTag(null);
        this.videoTitle.setTag(null);
        setRootTag(root);
        // Forces a full first pass, so the row is written once even before setVideo is called,
        // with all values null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so the all-ones start value is dropped and 0x2 alone
                // stands for refresh everything.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 1 is the only accepted variable, and any other id returns false. A value that is not
        // a VideoEntity throws ClassCastException.
        if (1 == variableId) {
            setVideo((maher.tag.popuptube.data.local.database.VideoEntity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVideo(@Nullable maher.tag.popuptube.data.local.database.VideoEntity Video) {
        this.mVideo = Video;
        synchronized(this) {
            // Bit 0x1 records the new entry. If 0x2 is still pending, the mask becomes 0x3 and a
            // single rebind covers both.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes and clears the mask under the same lock the setters use, so a setVideo during
            // this pass sets a fresh bit and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String videoVideoDesc = null;
        maher.tag.popuptube.data.local.database.VideoEntity video = mVideo;
        java.lang.String videoVideoTitle = null;
        java.lang.String videoVideoThumb = null;

        // Either bit (mask 0x3) rewrites all three views; with only one input there is no finer
        // tracking.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null entry the three strings stay null, and the adapters below receive
                // null.
                if (video != null) {
                    // read video.videoThumb
                    videoVideoThumb = video.getVideoThumb();
                    // read video.videoTitle
                    videoVideoTitle = video.getVideoTitle();
                    // read video.videoDesc
                    videoVideoDesc = video.getVideoDesc();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            // The channel text view is given the entry's description, not a channel name.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.videoChannel, videoVideoDesc);
            maher.tag.popuptube.adapter.BindingAdapterKt.bindImage(this.videoImage, videoVideoThumb);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.videoTitle, videoVideoTitle);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): video
        flag 1 (0x2L): null
    flag mapping end*/
}
