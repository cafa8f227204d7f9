/*
 * Implements the player row binding: it maps the nine inflated views into typed fields, tracks
 * pending changes in a two-bit dirty mask, and on each rebind walks the video item's nested parts
 * to fill duration, title, channel, view count and thumbnail. setVideo and invalidateAll set mask
 * bits and call requestRebind, which schedules executeBindings. That method takes and clears the
 * mask under a lock, resolves each value through a chain of null checks, then calls the adapters.
 * Three of the views are kept only for direct access and are never written here.
 */
package maher.tag.popuptube.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import maher.tag.popuptube.R;

public class PlayerVideoItemBindingImpl extends PlayerVideoItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 6 to 8 are reached by id rather than by a binding tag, so no expression writes to
        // them and their tags are not cleared below.
        sViewsWithIds.put(R.id.video_image_container, 6);
        sViewsWithIds.put(R.id.playlists_view, 7);
        sViewsWithIds.put(R.id.playlist_count, 8);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public PlayerVideoItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Produces an array of 9 slots: 0 root, 1 image, 2 duration, 3 title, 4 channel, 5 view
        // count, 6 image container, 7 playlists view, 8 playlist count.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private PlayerVideoItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[8]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.FrameLayout) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[3]
            );
        // Only views that carried a binding tag are cleared here; the id-only views in slots 6 to
        // 8 are skipped.
        this.duration.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.videoChannel.setTag(null);
        this.videoImage.setTag(null);
        this.videoInfo.setTag(null);
        this.videoTitle.setTag(null);
        setRootTag(root);
        // Starts a full refresh, so the row is written once even before any item is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so the all-ones initial value is discarded and 0x2
                // alone means refresh everything.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Returns true from any setter or invalidateAll call until the next executeBindings
            // clears the mask.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 1 is the single accepted variable, and other ids return false. A value that is not a
        // VideoItem throws ClassCastException.
        if (1 == variableId) {
            setVideo((maher.tag.popuptube.data.remote.model.VideoItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVideo(@Nullable maher.tag.popuptube.data.remote.model.VideoItem Video) {
        this.mVideo = Video;
        synchronized(this) {
            // Bit 0x1 marks a new item. Combined with a pending 0x2 the mask is 0x3, which one
            // rebind still handles.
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
            // Takes the mask and resets it under the lock shared with the setters, so an update
            // during this pass sets a new bit and schedules another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String videoSnippetChannelTitle = null;
        java.lang.String videoStatisticsViewCount = null;
        maher.tag.popuptube.data.remote.model.Thumbnails videoSnippetThumbnails = null;
        java.lang.String videoSnippetTitle = null;
        maher.tag.popuptube.data.remote.model.Statistics videoStatistics = null;
        java.lang.String videoContentDetailsDuration = null;
        maher.tag.popuptube.data.remote.model.ContentDetails videoContentDetails = null;
        java.lang.String videoSnippetThumbnailsMediumUrl = null;
        maher.tag.popuptube.data.remote.model.VideoItem video = mVideo;
        maher.tag.popuptube.data.remote.model.Snippet videoSnippet = null;
        maher.tag.popuptube.data.remote.model.Medium videoSnippetThumbnailsMedium = null;

        // Any bit in 0x3 recomputes every value, because a single input leaves nothing finer to
        // track.
        if ((dirtyFlags & 0x3L) != 0) {



                if (video != null) {
                    // read video.contentDetails
                    videoContentDetails = video.getContentDetails();
                    // read video.snippet
                    videoSnippet = video.getSnippet();
                    // read video.statistics
                    videoStatistics = video.getStatistics();
                }


                // Each level is read only when its parent is non-null, so a missing part nulls
                // only the values beneath it. For example, an item with a snippet but no
                // thumbnails still gets its title and channel, while the image source stays null.
                if (videoContentDetails != null) {
                    // read video.contentDetails.duration
                    videoContentDetailsDuration = videoContentDetails.getDuration();
                }
                if (videoSnippet != null) {
                    // read video.snippet.channelTitle
                    videoSnippetChannelTitle = videoSnippet.getChannelTitle();
                    // read video.snippet.thumbnails
                    videoSnippetThumbnails = videoSnippet.getThumbnails();
                    // read video.snippet.title
                    videoSnippetTitle = videoSnippet.getTitle();
                }
                if (videoStatistics != null) {
                    // read video.statistics.viewCount
                    videoStatisticsViewCount = videoStatistics.getViewCount();
                }


                if (videoSnippetThumbnails != null) {
                    // read video.snippet.thumbnails.medium
                    videoSnippetThumbnailsMedium = videoSnippetThumbnails.getMedium();
                }


                // The image comes only from the medium thumbnail's url; no other thumbnail size is
                // read.
                if (videoSnippetThumbnailsMedium != null) {
                    // read video.snippet.thumbnails.medium.url
                    videoSnippetThumbnailsMediumUrl = videoSnippetThumbnailsMedium.getUrl();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            // All five adapters run together, and any value whose chain was broken is passed as
            // null.
            maher.tag.popuptube.adapter.BindingAdapterKt.formatVideoTime(this.duration, videoContentDetailsDuration);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.videoChannel, videoSnippetChannelTitle);
            maher.tag.popuptube.adapter.BindingAdapterKt.bindImage(this.videoImage, videoSnippetThumbnailsMediumUrl);
            maher.tag.popuptube.adapter.BindingAdapterKt.formatVideoView(this.videoInfo, videoStatisticsViewCount);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.videoTitle, videoSnippetTitle);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): video
        flag 1 (0x2L): null
    flag mapping end*/
}
