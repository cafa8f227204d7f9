/*
 * Runs a foreground service that shows a draggable floating video player over other apps and
 * drives it from intents, notification buttons and player callbacks. onCreate inflates the
 * overlay, sizes the player from a stored preference, adds the window, registers a screen on/off
 * receiver and goes foreground with a media notification. ACTION_MEDIA_PLAY intents supply the
 * video id, metadata, suggested list and playing position, and onReady loads the stored id once
 * the player exists. Player state changes refresh the notification and, when a video ends, either
 * repeat it, advance through the suggested list or switch to full screen. Each newly loaded video
 * is written to the Room repository on an IO coroutine, and the companion flag SERVICE_RUNNING is
 * shared by every path that starts or stops playback.
 */
package maher.tag.popuptube.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.PixelFormat
import android.net.Uri
import android.os.Build
import android.os.IBinder
import android.util.DisplayMetrics
import android.util.Log
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageButton
import androidx.core.app.NotificationCompat
import androidx.recyclerview.widget.RecyclerView

import java.util.Date

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import maher.tag.popuptube.R
import maher.tag.popuptube.adapter.VideosSuggestedAdapter
import maher.tag.popuptube.data.local.PrefHelper
import maher.tag.popuptube.data.local.database.DatabaseRepository
import maher.tag.popuptube.data.local.database.MyRoomDatabase
import maher.tag.popuptube.data.local.database.VideoEntity
import maher.tag.popuptube.data.remote.model.VideoItem
import maher.tag.popuptube.player.PlayerConstants
import maher.tag.popuptube.player.YouTubePlayer
import maher.tag.popuptube.player.listeners.YouTubePlayerFullScreenListener
import maher.tag.popuptube.player.listeners.YouTubePlayerListener
import maher.tag.popuptube.player.views.YouTubePlayerView
import maher.tag.popuptube.util.RecyclerViewClickListener

/**
 * Implements the player, full-screen and list-click listener interfaces so the player view and the
 * suggested-list adapter all call back into this one object; most fields stay null until onCreate
 * and initViews fill them.
 */
class MediaPlayerService : Service(), YouTubePlayerListener, YouTubePlayerFullScreenListener,
        RecyclerViewClickListener {

    /**
     * Container whose layout params are swapped between playerWidth and the screen-based size on
     * full-screen changes; the hide button sets it to GONE.
     */
    private var playerUi: FrameLayout? = null
    /**
     * Shown in place of the player while it is hidden; it can be dragged, and a double tap on it
     * brings the player back.
     */
    private var logoFrameLayout: FrameLayout? = null

    private var youTubePlayerView: YouTubePlayerView? = null
    /**
     * Null until onReady, so every play, pause or load made through it before then is silently
     * skipped by the safe calls.
     */
    private var youTubePlayer: YouTubePlayer? = null

    /**
     * Set only from onStateChange (PLAYING or PAUSED); it decides what ACTION_PLAY_PAUSE does and
     * which icon and label the notification shows.
     */
    private var isPlaying: Boolean = false
    private var close: AppCompatImageButton? = null
    private var maximize: AppCompatImageButton? = null
    private var hide: AppCompatImageButton? = null
    private var repeat: AppCompatImageButton? = null
    /**
     * Toggled by the repeat button; while true, an ENDED state seeks back to 0 instead of moving
     * to the next video.
     */
    private var isRepeat: Boolean = false

    private var loadingProgress: ProgressBar? = null

    /**
     * Assigned first thing in onCreate; onStartCommand and onDestroy read it and assume onCreate
     * has run.
     */
    private lateinit var mFloatingView: View
    private lateinit var mWindowManager: WindowManager

    private var screenOnOffReceiver: BroadcastReceiver? = null

    private var notificationManager: NotificationManager? = null
    /**
     * Replaced by a new builder on every showNotification call, so nothing from an earlier build
     * carries over.
     */
    private var notification: NotificationCompat.Builder? = null

    //fullscreen views
    private var upNextLayout: LinearLayout? = null
    private var suggestedRecyclerView: RecyclerView? = null
    private var suggestedAdapter: VideosSuggestedAdapter? = null
    /**
     * Replaced on every ACTION_LOAD_LIST and ACTION_MEDIA_PLAY, and becomes null when the intent
     * has no "list" extra; playingPos indexes into it.
     */
    private var suggestedMediaList: ArrayList<VideoItem>? = null

    //broadcast actions
    companion object {
        const val ACTION_PLAY_PAUSE = "maher.tag.popuptube.PLAY_PAUSE"
        const val ACTION_STOP = "maher.tag.popuptube.STOP"
        const val ACTION_HIDE = "maher.tag.popuptube.HIDE"
        const val ACTION_MEDIA_PLAY = "maher.tag.popuptube.MEDIA_PLAY"
        const val ACTION_LOAD_LIST = "maher.tag.popuptube.LOAD_LIST"
        const val ACTION_LOAD_MEDIA = "maher.tag.popuptube.LOAD_MEDIA"

        /**
         * Lives in the companion, so it is shared across the whole process; it is set true by
         * ACTION_MEDIA_PLAY and onReady, and false on stop, destroy, or when loadYoutubeVideo
         * finds no item.
         */
        var SERVICE_RUNNING = false
    }

    //video size
    private var playerWidth: Int = 0

    /**
     * The job is the parent of every database insert; cancelling it in onDestroy cancels any
     * insert still pending.
     */
    private val job = Job()
    private val coroutineScope = CoroutineScope(job + Dispatchers.IO)

    private var repository: DatabaseRepository? = null

    private var isFullScreen = false

    private val backGroundColor: Int = Color.parseColor("#5f000000")

    /**
     * These defaults are overwritten in onCreate; screenHeight then holds half the usable height
     * and is used as the full-screen player height.
     */
    private var screenWidth = 200
    private var screenHeight = 400

    /**
     * The same id is used for startForeground, notify and cancel, so there is only ever one
     * notification and each rebuild replaces it.
     */
    private var notificationID = 126070

    private var youtubeVideoTitle = ""
    private var youtubeVideoMsg = ""
    private var youtubeVideoThumb = ""
    private var youtubeVideoID = ""
    private var defaultVideoTitle = ""
    private var defaultVideoMsg = ""
    /**
     * -1 means no list item is playing; nextVideo increments from it, so from -1 the next load is
     * position 0.
     */
    private var playingPos = -1

    override fun onBind(intent: Intent): IBinder {
        throw UnsupportedOperationException("Not yet implemented")
    }

    /**
     * The steps run in a fixed order: views are found and wired before the window is added, and
     * the channel is created before startForeground posts a notification on that channel id.
     */
    override fun onCreate() {
        super.onCreate()

        val inflater = LayoutInflater.from(this)
        mFloatingView = inflater.inflate(R.layout.video_floating_view, null, false)

        // Maps the stored size type to a width dimension: 1 small, 2 default, 3 large, and any
        // other value falls back to default.
        val playerSizeType = PrefHelper.getVideoSizeType(this)
        val playerSize: Int = when (playerSizeType) {
            1 -> {
                R.dimen.youtube_width_small
            }
            2 -> {
                R.dimen.youtube_width_default
            }
            3 -> {
                R.dimen.youtube_width_large
            }
            else -> {
                R.dimen.youtube_width_default
            }
        }
        // The width in pixels is reused by initViews and again when full screen is left, so both
        // give the player the same normal size.
        playerWidth = resources.getDimensionPixelSize(playerSize)

        youTubePlayerView = mFloatingView.findViewById(R.id.youtube_player_view)
        //init fullscreen views
        suggestedRecyclerView = mFloatingView.findViewById(R.id.suggest_recycler)
        upNextLayout = mFloatingView.findViewById(R.id.up_next_layout)
        suggestedAdapter = VideosSuggestedAdapter(this)
        suggestedRecyclerView?.adapter = suggestedAdapter


        // Registers this service for player events and full-screen changes; onReady and the
        // full-screen callbacks depend on these registrations.
        youTubePlayerView?.addYouTubePlayerListener(this)
        youTubePlayerView?.addFullScreenListener(this)
        youTubePlayerView?.enableBackgroundPlayback(true)

        mWindowManager = getSystemService(WINDOW_SERVICE) as WindowManager
        notificationManager =
                getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager


        //screen on off manager
        registerBroadcastReceiver()

        // Full-screen mode uses the full usable width and half the usable height; for example a
        // 1080 by 2280 usable area gives a 1080 by 1140 player.
        screenWidth = getScreenWidth(mWindowManager)
        screenHeight = getScreenHeight(mWindowManager) / 2

        // TYPE_APPLICATION_OVERLAY is the overlay type from Android O onward, and TYPE_PHONE is
        // used below it; FLAG_NOT_FOCUSABLE keeps key input going to the app underneath, and
        // WRAP_CONTENT sizes the window to the floating view.
        val params = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT
            )
        } else {
            WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT
            )
        }

        // The drag listeners set up in initViews write x and y into this same params object, so it
        // must be the instance passed to addView and updateViewLayout.
        initViews(params, mWindowManager, mFloatingView)

        // addView throws BadTokenException when the system refuses the overlay window; stopSelf
        // only asks for shutdown, so onCreate keeps running, and onDestroy checks the view's
        // parent before removing it.
        try {
            mWindowManager.addView(mFloatingView, params)
        } catch (e: WindowManager.BadTokenException) {
            Toast.makeText(this, "Cannot create popup video", Toast.LENGTH_SHORT).show()
            stopSelf()
        }

        //notification
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel =
                    NotificationChannel("PopupTube-channel", "PopupTube", NotificationManager.IMPORTANCE_DEFAULT)
            channel.description = "Notification Channel for PopupTube"
            channel.setSound(null, null)
            channel.enableLights(false)
            channel.enableVibration(false)
            notificationManager?.createNotificationChannel(channel)
        }

        // These defaults stand in whenever an intent or a list item has no title or description.
        defaultVideoTitle = getString(R.string.default_title)
        defaultVideoMsg = getString(R.string.default_msg)

        // At this point the title and text fields are still empty, so the first notification has
        // no video details; later state changes rebuild it.
        startForeground(notificationID, showNotification())

        //DB
        val database = MyRoomDatabase.getInstance(applicationContext)
        // The repository is ready before any onStartCommand runs, because the system calls
        // onStartCommand only after onCreate returns.
        repository = DatabaseRepository(database.videoDao())
    }

    /**
     * Dispatches on the intent action; a null intent or an unknown action does nothing.
     * START_NOT_STICKY means the system does not recreate the service after killing it.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {

        when (intent?.action) {
            // Decides from isPlaying, which changes only when the player reports a new state, so
            // two quick taps can both send the same command.
            ACTION_PLAY_PAUSE -> {
                if (isPlaying) youTubePlayer?.pause()
                else youTubePlayer?.play()
            }

            // Sent when the notification body is tapped: it makes the whole floating view visible,
            // resumes playback and leaves full screen if needed.
            ACTION_HIDE -> {
                mFloatingView.visibility = View.VISIBLE
                youTubePlayer?.play()
                if (isFullScreen) youTubePlayerView?.exitFullScreen()
            }

            // Sent by the notification's close action; the cleanup itself happens in onDestroy.
            ACTION_STOP -> {
                notificationManager?.cancel(notificationID)
                SERVICE_RUNNING = false
                stopSelf()
            }

            ACTION_LOAD_LIST -> {

                if (!SERVICE_RUNNING) {
                    SERVICE_RUNNING = false
                    stopSelf()
                }

                // Android 13 (TIRAMISU) adds the class-typed overload; older versions use the
                // untyped call, which was later deprecated.
                suggestedMediaList = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    intent?.getParcelableArrayListExtra("list", VideoItem::class.java)
                } else {
                    intent?.getParcelableArrayListExtra("list")
                }

                // A missing or empty list leaves the adapter's items unchanged, although the field
                // has already been replaced.
                suggestedMediaList?.let {
                    if (it.isNotEmpty()) {
                        suggestedAdapter?.loadItems(it, playingPos)
                    }
                }
            }

            // Updates only the title, description and thumbnail; the saved entity uses whatever
            // youtubeVideoID was loaded earlier.
            ACTION_LOAD_MEDIA -> {

                if (!SERVICE_RUNNING) {
                    SERVICE_RUNNING = false
                    stopSelf()
                }

                youtubeVideoTitle = intent?.getStringExtra("video_title") ?: defaultVideoTitle
                youtubeVideoMsg = intent?.getStringExtra("video_desc") ?: defaultVideoMsg
                youtubeVideoThumb = intent?.getStringExtra("video_thumb") ?: ""

                showNotification()

                //save to DB
                val video = VideoEntity(youtubeVideoID,
                        youtubeVideoTitle, youtubeVideoMsg,
                        youtubeVideoThumb, Date().time)
                // Runs on the IO dispatcher so the Room insert does not block the main thread.
                coroutineScope.launch {
                    repository?.insert(video)
                }
            }

            // This is the main entry for playing a video: it stores the id and metadata, the
            // suggested list and the playing position, then loads the video or leaves that to
            // onReady.
            ACTION_MEDIA_PLAY -> {
                SERVICE_RUNNING = true

                youtubeVideoID = intent?.getStringExtra("video_id") ?: ""
                youtubeVideoTitle = intent?.getStringExtra("video_title") ?: defaultVideoTitle
                youtubeVideoMsg = intent?.getStringExtra("video_desc") ?: defaultVideoMsg
                youtubeVideoThumb = intent?.getStringExtra("video_thumb") ?: ""
                // When without_data is true, the database insert at the end is skipped.
                val withoutData = intent?.getBooleanExtra("without_data", false) ?: false

                suggestedMediaList = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    intent?.getParcelableArrayListExtra("list", VideoItem::class.java)
                } else {
                    intent?.getParcelableArrayListExtra("list")
                }
                // A missing playing_pos becomes -1, meaning no list item is marked as playing.
                playingPos = intent?.getIntExtra("playing_pos", -1) ?: -1

                // If the player is not ready yet, youTubePlayer is null and nothing loads here;
                // onReady later loads the id stored above.
                if (SERVICE_RUNNING) {
                    youTubePlayer?.pause()
                    youTubePlayer?.loadVideo(youtubeVideoID, 0f)
                }
                suggestedMediaList?.let {
                    if (it.isNotEmpty()) {
                        suggestedAdapter?.loadItems(it, playingPos)
                    }
                }

                // A history record is written only when the sender did not set without_data.
                if (!withoutData) {
                    //save to DB
                    val video = VideoEntity(youtubeVideoID,
                            youtubeVideoTitle, youtubeVideoMsg,
                            youtubeVideoThumb, Date().time)
                    coroutineScope.launch {
                        repository?.insert(video)
                    }
                }
            }
        }
        return START_NOT_STICKY
    }

    /**
     * Keeps the player for later commands and loads the id that the most recent ACTION_MEDIA_PLAY
     * stored.
     */
    override fun onReady(youTubePlayer: YouTubePlayer) {
        this.youTubePlayer = youTubePlayer
        youTubePlayer.loadVideo(youtubeVideoID, 0f)
        SERVICE_RUNNING = true
    }

    /**
     * The spinner is hidden on every state change, and only the BUFFERING branch shows it again.
     */
    override fun onStateChange(youTubePlayer: YouTubePlayer, state: PlayerConstants.PlayerState) {

        loadingProgress?.visibility = View.GONE

        when (state) {
            PlayerConstants.PlayerState.UNKNOWN -> {
            }
            PlayerConstants.PlayerState.PLAYING -> {
                isPlaying = true
                //show notification
                showNotification()
            }
            PlayerConstants.PlayerState.PAUSED -> {
                isPlaying = false
                //show notification
                showNotification()
            }
            // On end, repeat restarts from 0; otherwise the auto-play preference chooses between
            // loading the next list item and full screen, which shows the up-next list.
            PlayerConstants.PlayerState.ENDED -> {
                //next video
                if (isRepeat) {
                    youTubePlayer.seekTo(0f)
                } else {
                    if (PrefHelper.isAutoPlayVideos(this)) {
                        nextVideo()
                    } else {
                        youTubePlayerView?.enterFullScreen()
                    }
                }

            }
            PlayerConstants.PlayerState.BUFFERING -> {
                loadingProgress?.visibility = View.VISIBLE
            }
            PlayerConstants.PlayerState.VIDEO_CUED -> {
            }
            else -> {
            }
        }
    }

    override fun onPlaybackQualityChange(
            youTubePlayer: YouTubePlayer,
            playbackQuality: PlayerConstants.PlaybackQuality
    ) = Unit

    override fun onPlaybackRateChange(
            youTubePlayer: YouTubePlayer,
            playbackRate: PlayerConstants.PlaybackRate
    ) = Unit

    /**
     * Errors are only logged; playback state and the notification are left as they are.
     */
    override fun onError(youTubePlayer: YouTubePlayer, error: PlayerConstants.PlayerError) {
        Log.e("onError", error.name)
    }

    override fun onApiChange(youTubePlayer: YouTubePlayer) = Unit

    /**
     * Each reported video id adds one to the stored ad code and copies the result into the
     * rewarded ad code; for example, a stored 4 becomes 5 in both.
     */
    override fun onVideoId(youTubePlayer: YouTubePlayer, videoId: String) {
        var adCode = PrefHelper.getAdCode(this)
        PrefHelper.setAdCode(this, ++adCode)
        PrefHelper.setRewardedAdCode(this, adCode)
    }

    /**
     * Resets the metadata to the defaults because only an id is known; playingPos, the database
     * and the notification are not changed here.
     */
    override fun onExternalVideoClicked(videoId: String) {
        youtubeVideoID = videoId
        youtubeVideoTitle = defaultVideoTitle
        youtubeVideoMsg = defaultVideoMsg
        youtubeVideoThumb = ""

        youTubePlayer?.pause()
        youTubePlayer?.loadVideo(youtubeVideoID, 0f)
    }

    override fun onVideoDuration(youTubePlayer: YouTubePlayer, duration: Float) = Unit

    override fun onVideoLoadedFraction(youTubePlayer: YouTubePlayer, loadedFraction: Float) = Unit

    override fun onCurrentSecond(youTubePlayer: YouTubePlayer, second: Float) = Unit

    /**
     * Resizes the player container to screenWidth by screenHeight, and shows the up-next list
     * scrolled to the playing item, but only when a list is loaded.
     */
    override fun onYouTubePlayerEnterFullScreen() {
        isFullScreen = true

        val videoParams = playerUi?.layoutParams
        videoParams?.let {
            it.height = screenHeight
            it.width = screenWidth
        }
        playerUi?.layoutParams = videoParams
        maximize?.setImageResource(R.drawable.ic_fullscreen_exit)
        suggestedMediaList?.let {
            if (it.isNotEmpty()) {
                upNextLayout?.visibility = View.VISIBLE
                //scroll to playing video position
                if (playingPos > -1) {
                    suggestedRecyclerView?.scrollToPosition(playingPos)
                }
            }
        }
    }

    /**
     * Restores the normal width with new LinearLayout params, which assumes the container's parent
     * is a LinearLayout.
     */
    override fun onYouTubePlayerExitFullScreen() {
        isFullScreen = false
        maximize?.setImageResource(R.drawable.ic_fullscreen)
        upNextLayout?.visibility = View.GONE

        val newParams = LinearLayout.LayoutParams(
                playerWidth,
                ViewGroup.LayoutParams.WRAP_CONTENT
        )
        playerUi?.layoutParams = newParams
    }

    /**
     * Finds the overlay's controls and wires their click and touch handling; the touch listeners
     * capture params and mWindowManager so they can move the window.
     */
    private fun initViews(params: WindowManager.LayoutParams, mWindowManager: WindowManager,
                          mFloatingView: View) {
        playerUi = mFloatingView.findViewById(R.id.youtube_player_layout)
        logoFrameLayout = mFloatingView.findViewById(R.id.logo_drag_view)
        val dragPlayerView = mFloatingView.findViewById<LinearLayout>(R.id.drag_view)
        loadingProgress = mFloatingView.findViewById(R.id.loading_progress)
        close = mFloatingView.findViewById(R.id.action_close)
        maximize = mFloatingView.findViewById(R.id.action_full_screen)
        hide = mFloatingView.findViewById(R.id.action_hide)
        repeat = mFloatingView.findViewById(R.id.action_repeat)

        // isFullScreen is not changed here; the onYouTubePlayerEnterFullScreen and
        // onYouTubePlayerExitFullScreen callbacks update it.
        maximize?.setOnClickListener {
            if (isFullScreen) {
                youTubePlayerView?.exitFullScreen()
            } else {
                youTubePlayerView?.enterFullScreen()
            }

        }
        // SERVICE_RUNNING is cleared in onDestroy, which stopSelf leads to, and not in this
        // listener.
        close?.setOnClickListener {
            notificationManager?.cancel(notificationID)
            stopSelf()
        }
        // The overlay window stays attached; only the player and the up-next list hide, leaving
        // the small logo view as the visible part.
        hide?.setOnClickListener {
            playerUi?.visibility = View.GONE
            upNextLayout?.visibility = View.GONE
            logoFrameLayout?.visibility = View.VISIBLE

            Toast.makeText(
                    applicationContext, R.string.player_hidden_double_click,
                    Toast.LENGTH_LONG
            ).show()
        }
        // The message depends on the state before the toggle: turning repeat on tints the icon
        // white and shows repeat_message, and turning it off tints it grey and shows
        // no_repeat_message.
        repeat?.setOnClickListener {
            var message = R.string.no_repeat_message
            if (isRepeat) {
                repeat?.setColorFilter(Color.parseColor("#7f7f7f"))
                message = R.string.no_repeat_message
            } else {
                repeat?.setColorFilter(Color.WHITE)
                message = R.string.repeat_message
            }
            isRepeat = !isRepeat
            Toast.makeText(applicationContext, message, Toast.LENGTH_SHORT).show()
        }

        // drag position shared by the player and the logo view
        var initialX = 0
        // ACTION_DOWN records the window origin and the raw touch point, and each ACTION_MOVE adds
        // the finger's offset to that origin.
        var initialY = 0
        var initialTouchX = 0f
        var initialTouchY = 0f

        // Raw screen coordinates are used so the offset stays correct while the window moves under
        // the finger; for example, x 100 with a down at rawX 500 and a move to rawX 560 gives x
        // 160.
        dragPlayerView.setOnTouchListener(object : View.OnTouchListener {

            override fun onTouch(view: View?, event: MotionEvent?): Boolean {
                if (event == null) return false
                when (event.action) {

                    MotionEvent.ACTION_DOWN -> {
                        initialX = params.x
                        initialY = params.y
                        initialTouchX = event.rawX
                        initialTouchY = event.rawY
                        return true
                    }
                    MotionEvent.ACTION_MOVE -> {
                        params.x = initialX + (event.rawX - initialTouchX).toInt()
                        params.y = initialY + (event.rawY - initialTouchY).toInt()

                        mWindowManager.updateViewLayout(mFloatingView, params)

                        return true
                    }
                }
                // Other actions, such as ACTION_UP, are not consumed.
                return false
            }
        })

        // Every event goes to the gesture detector first, so a double tap restores the player
        // while single drags still move the window; returning true on ACTION_DOWN keeps the rest
        // of the gesture coming to this view.
        logoFrameLayout?.setOnTouchListener(object : View.OnTouchListener {
            private val gestureDetector =
                    GestureDetector(applicationContext, object : GestureDetector.SimpleOnGestureListener() {
                        override fun onDoubleTapEvent(e: MotionEvent): Boolean {
                            playerUi?.visibility = View.VISIBLE
                            logoFrameLayout?.visibility = View.GONE
                            return super.onDoubleTapEvent(e)
                        }
                    })

            override fun onTouch(view: View?, event: MotionEvent?): Boolean {
                if (event == null) return false
                gestureDetector.onTouchEvent(event)
                when (event.action) {

                    MotionEvent.ACTION_DOWN -> {
                        initialX = params.x
                        initialY = params.y
                        initialTouchX = event.rawX
                        initialTouchY = event.rawY
                        return true
                    }
                    MotionEvent.ACTION_MOVE -> {
                        params.x = initialX + (event.rawX - initialTouchX).toInt()
                        params.y = initialY + (event.rawY - initialTouchY).toInt()

                        mWindowManager.updateViewLayout(mFloatingView, params)

                        return true
                    }
                }
                return false
            }
        })

        // Gives the player its preferred width from the start; its height follows the content.
        val videoParams = LinearLayout.LayoutParams(
                playerWidth,
                ViewGroup.LayoutParams.WRAP_CONTENT
        )
        playerUi?.layoutParams = videoParams
    }

    /**
     * On Android R and later, the system-bar insets are subtracted from the window bounds; for
     * example, 1080 bounds with no side insets give 1080. Older versions read the display metrics.
     */
    @Suppress("deprecation")
    private fun getScreenWidth(windowManager: WindowManager): Int {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val windowMetrics = windowManager.currentWindowMetrics
            val insets = windowMetrics.windowInsets.getInsetsIgnoringVisibility(
                    WindowInsets
                            .Type
                            .systemBars()
            )
            windowMetrics.bounds.width() - insets.left - insets.right
        } else {
            val size = DisplayMetrics()
            windowManager.defaultDisplay.getMetrics(size)
            size.widthPixels
        }
    }

    /**
     * Same approach for height; for example, 2400 bounds minus a top inset of 80 and a bottom
     * inset of 40 gives 2280, which onCreate halves to 1140.
     */
    @Suppress("deprecation")
    private fun getScreenHeight(windowManager: WindowManager): Int {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val windowMetrics = windowManager.currentWindowMetrics
            val insets = windowMetrics.windowInsets.getInsetsIgnoringVisibility(
                    WindowInsets
                            .Type
                            .systemBars()
            )
            windowMetrics.bounds.height() - insets.top - insets.bottom
        } else {
            val size = DisplayMetrics()
            windowManager.defaultDisplay.getMetrics(size)
            size.heightPixels
        }
    }

    /**
     * lastPos is the last valid index, or -1 for a null or empty list. With 5 items, lastPos is 4:
     * playingPos 2 loads item 3, while playingPos 4 or an empty list switches to full screen.
     */
    private fun nextVideo() {
        val lastPos = (suggestedMediaList?.size ?: 0) - 1
        if (lastPos >= 0) {
            if (playingPos < lastPos) {
                loadYoutubeVideo(++playingPos)
                return
            }
        }
        youTubePlayerView?.enterFullScreen()
    }

    /**
     * pos must be a valid index of the list. A null list or a null item at pos runs the else
     * branch, which clears SERVICE_RUNNING and stops the service.
     */
    private fun loadYoutubeVideo(pos: Int) {
        playingPos = pos
        suggestedMediaList?.get(pos)?.let {
            // Copies the item's details into the fields that showNotification and the database
            // record read.
            youtubeVideoID = it.id.toString()
            youtubeVideoTitle = it.snippet?.title ?: defaultVideoTitle
            youtubeVideoMsg = it.snippet?.channelTitle ?: defaultVideoMsg
            youtubeVideoThumb = it.snippet?.thumbnails?.medium?.url ?: ""

            youTubePlayer?.pause()
            youTubePlayer?.loadVideo(youtubeVideoID, 0f)

            //show notification
            startForeground(notificationID, showNotification())

            // Moves the adapter's playing highlight to the newly loaded position.
            if (!(suggestedMediaList.isNullOrEmpty())) {
                suggestedAdapter?.setPlaylingPos(playingPos)
            }

            // Each list-driven load is also recorded with the current time.
            coroutineScope.launch {
                //save to DB
                val video = VideoEntity(youtubeVideoID,
                        youtubeVideoTitle, youtubeVideoMsg,
                        youtubeVideoThumb, Date().time)
                repository?.insert(video)
            }

        } ?: run {
            SERVICE_RUNNING = false
            stopSelf()
        }
    }

    /**
     * A tap on a suggested item plays that item and makes it the current list position.
     */
    override fun onItemClickListener(pos: Int) {
        loadYoutubeVideo(pos)
    }

    /**
     * Cancels and then reposts the notification under the same id, and returns the built
     * notification so startForeground can use it.
     */
    private fun showNotification(): Notification? {
        notificationManager?.cancel(notificationID)

        val pendingIntentPlay =
                Intent(this@MediaPlayerService, MediaPlayerService::class.java).let { intent ->
                    intent.action = ACTION_PLAY_PAUSE
                    // Each action has its own request code, and FLAG_IMMUTABLE satisfies the
                    // explicit mutability flag that Android S and later require for
                    // PendingIntents.
                    PendingIntent.getService(this, 106071, intent, PendingIntent.FLAG_UPDATE_CURRENT
                            or PendingIntent.FLAG_IMMUTABLE)
                }

        val pendingIntentStop =
                Intent(this@MediaPlayerService, MediaPlayerService::class.java).let { intent ->
                    intent.action = ACTION_STOP
                    PendingIntent.getService(this, 106072, intent, PendingIntent.FLAG_UPDATE_CURRENT
                            or PendingIntent.FLAG_IMMUTABLE)
                }

        val pendingIntentHide =
                Intent(this@MediaPlayerService, MediaPlayerService::class.java).let { intent ->
                    intent.action = ACTION_HIDE
                    PendingIntent.getService(this, 106073, intent, PendingIntent.FLAG_UPDATE_CURRENT
                            or PendingIntent.FLAG_IMMUTABLE)
                }



        notification = NotificationCompat.Builder(this, "PopupTube-channel")

        notification?.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)

        notification?.setSmallIcon(R.mipmap.ic_launcher)

        // The icon and label reflect isPlaying at build time, which is why each state change
        // rebuilds the notification.
        notification?.addAction(
                if (isPlaying) R.drawable.baseline_pause_black_24dp else
                    R.drawable.baseline_play_arrow_black_24dp,
                if (isPlaying) getString(R.string.pause) else getString(R.string.play), pendingIntentPlay
        )

        notification?.addAction(
                R.drawable.baseline_close_black_24dp,
                getString(R.string.close), pendingIntentStop
        )

        // Compact-view indices 0 and 1 are play/pause and close, in the order the actions were
        // added.
        notification?.setStyle(
                androidx.media.app.NotificationCompat.MediaStyle()
                        .setShowActionsInCompactView(0, 1)
        )

        notification?.setContentTitle(youtubeVideoTitle)
        notification?.setContentText(youtubeVideoMsg)
        // A tap on the notification sends ACTION_HIDE, which shows the popup and plays.
        notification?.setContentIntent(pendingIntentHide)

        // An ongoing notification cannot be swiped away, so it stays until cancel is called or the
        // service stops.
        notification?.setOngoing(true)

        val notify: Notification? = notification?.build()

        notificationManager?.notify(notificationID, notify)
        return notify
    }

    /**
     * Pauses playback when the screen turns off and resumes it when the screen turns on. The
     * receiver is registered on the application context, so onDestroy must unregister it there.
     */
    private fun registerBroadcastReceiver() {
        val intentFilter = IntentFilter()
        intentFilter.addAction(Intent.ACTION_SCREEN_ON)
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF)
        screenOnOffReceiver = object : BroadcastReceiver() {
            override fun onReceive(
                    context: Context,
                    intent: Intent
            ) {
                when (intent.action) {
                    //when Screen On
                    Intent.ACTION_SCREEN_ON -> youTubePlayer?.play()
                    Intent.ACTION_SCREEN_OFF -> youTubePlayer?.pause()
                    else -> {
                    }
                }
            }
        }
        applicationContext.registerReceiver(screenOnOffReceiver, intentFilter)
    }

    private fun openYoutubeIntent(id: String) {
        val appIntent = Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:$id"))
        val webIntent =
                Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=$id"))
        appIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        webIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        try {
            startActivity(appIntent)
        } catch (ex: ActivityNotFoundException) {
            startActivity(webIntent)
        }
    }

    /**
     * Releases the player, removes the window if it was attached, unregisters the receiver, drops
     * foreground state and then cancels pending database work.
     */
    override fun onDestroy() {
        SERVICE_RUNNING = false
        notificationManager?.cancel(notificationID)
        youTubePlayerView?.release()
        // A refused overlay was never added, so there is no window to remove.
        if (mFloatingView.parent != null) mWindowManager.removeView(mFloatingView)
        applicationContext.unregisterReceiver(screenOnOffReceiver)
        // The integer STOP_FOREGROUND_REMOVE flag exists from Android N; older versions use the
        // boolean overload, which also removes the notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            stopForeground(STOP_FOREGROUND_REMOVE)
        } else {
            stopForeground(true)
        }
        job.cancel()
        super.onDestroy()
    }
}
