/*
 * Hosts the main screen, where a WebView shows mobile YouTube pages, a bottom bar swaps between
 * that WebView and the library or settings fragments, a search box offers live suggestions, and
 * Unity interstitial and rewarded ads are loaded and shown. Three paths start playback: a watch
 * URL visited in the WebView, a link entered in AddUrlDialog, or a YouTube link found on the
 * clipboard at resume. Each path sets currentVideoId and isPlayList and then calls
 * playVideoFromUrl. That method either asks MainViewModel for playlist items, or starts
 * MediaPlayerService at once and requests oEmbed details and related videos. The LiveData
 * observers registered in onCreate forward each result to the service as a further intent, then
 * reset the value so it is handled only once.
 */
package maher.tag.popuptube.ui.main

import android.Manifest
import android.app.ProgressDialog
import android.content.ClipboardManager
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings.LOAD_DEFAULT
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.core.app.ActivityCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider

import com.google.android.material.snackbar.Snackbar
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.unity3d.ads.IUnityAdsInitializationListener
import com.unity3d.ads.IUnityAdsLoadListener
import com.unity3d.ads.IUnityAdsShowListener
import com.unity3d.ads.UnityAds
import com.unity3d.ads.UnityAdsShowOptions

import maher.tag.popuptube.R
import maher.tag.popuptube.adapter.SuggestItemAdapter
import maher.tag.popuptube.data.local.PrefHelper
import maher.tag.popuptube.data.remote.ApiRequestStatus
import maher.tag.popuptube.data.remote.REGION
import maher.tag.popuptube.data.remote.RemoteInit
import maher.tag.popuptube.data.remote.YOUTUBE_KEY_ALTERNATIVE
import maher.tag.popuptube.data.remote.YOUTUBE_KEY_CONTENT
import maher.tag.popuptube.data.remote.YOUTUBE_KEY_PLAYLIST
import maher.tag.popuptube.data.remote.YOUTUBE_KEY_RELATE
import maher.tag.popuptube.data.remote.testMode
import maher.tag.popuptube.data.remote.unityGameID
import maher.tag.popuptube.databinding.ActivityMainBinding
import maher.tag.popuptube.service.MediaPlayerService
import maher.tag.popuptube.ui.dialog.AddUrlDialog
import maher.tag.popuptube.ui.dialog.UpdateDialog
import maher.tag.popuptube.ui.library.LibraryFragment
import maher.tag.popuptube.ui.settings.SettingsFragment
import maher.tag.popuptube.util.AppUtilites
import maher.tag.popuptube.util.YoutubeHelper

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Acts as its own listener for URLs added in the dialog, for suggestion row clicks and for Unity
 * Ads initialization, so those callbacks all run against this activity's shared fields.
 */
class MainActivity : AppCompatActivity(), AddUrlDialog.AddCutomYoutubeUrlListener,
    SuggestItemAdapter.OnSuggestClickListener, IUnityAdsInitializationListener {

    private val TAG = "MainActivity"

    private lateinit var viewModel: MainViewModel
    private lateinit var binding: ActivityMainBinding
    /**
     * Clipboard text that last opened the add-URL dialog. onResume compares against it so the same
     * clipboard content does not reopen the dialog on every resume, and the fab passes it to the
     * dialog as the prefilled value.
     */
    private var copiedUrl: String = ""
    private lateinit var clipboardManager: ClipboardManager
    private lateinit var suggestAdapter: SuggestItemAdapter
    /**
     * Latest suggestion list, replaced whole by each successful response. onSuggestItemClicked
     * reads it by adapter position, so it must stay in step with what was submitted to
     * suggestAdapter.
     */
    private var suggests: ArrayList<String> = ArrayList()
    private var selectedQuery = ""
    /**
     * Holds a single video id or a playlist id, depending on isPlayList. Both fields are always
     * set together just before playVideoFromUrl reads them.
     */
    private var currentVideoId = ""
    private var isPlayList = false
    /**
     * Shown while a playlist request is LOADING and dismissed on every other status change.
     */
    private var progressDialog: ProgressDialog? = null
    private lateinit var remoteConfig: FirebaseRemoteConfig
    /**
     * Last URL passed to navigateWebView, kept even when the load itself was skipped.
     * Pull-to-refresh reloads it, and each bottom-bar selection clears it to an empty string
     * before loading a new page.
     */
    private var youtubeUrl = ""


    ///// unity ///////
    private val adInterstitialAUnitId = "Interstitial_Android"
    private val adRewardedAUnitId = "Rewarded_Android"
    /**
     * Shows the interstitial as soon as it finishes loading, so each successful loadInterstitialAd
     * call leads directly to a show attempt.
     */
    private val adInterstitialLoadListener: IUnityAdsLoadListener =
        object : IUnityAdsLoadListener {
            override fun onUnityAdsAdLoaded(placementId: String) {
                UnityAds.show(
                    this@MainActivity,
                    adInterstitialAUnitId,
                    UnityAdsShowOptions(),
                    adInterstitialShowListener
                )
            }

            override fun onUnityAdsFailedToLoad(
                placementId: String, error:
                UnityAds.UnityAdsLoadError, message: String
            ) {
                Log.e(
                    "UnityAdsPopupTube",
                    "Unity Ads failed to load ad for " + placementId + " with error: [" + error + "] " + message
                )
            }
        }
    /**
     * Writes ad code 1 both when the ad starts and when it completes. The value then stays under
     * the threshold of 3 that loadInterstitialAd checks.
     */
    private val adInterstitialShowListener: IUnityAdsShowListener =
        object : IUnityAdsShowListener {
            override fun onUnityAdsShowFailure(
                placementId: String, error:
                UnityAds.UnityAdsShowError, message: String
            ) {
                Log.e(
                    "UnityAdsPopupTube",
                    "Unity Ads failed to show ad for " + placementId + " with error: [" + error + "] " + message
                )
            }

            override fun onUnityAdsShowStart(placementId: String) {
                PrefHelper.setAdCode(this@MainActivity, 1)
                Log.v("UnityAdsPopupTube", "onUnityAdsShowStart: " + placementId)
            }

            override fun onUnityAdsShowClick(placementId: String) {
                Log.v("UnityAdsPopupTube", "onUnityAdsShowClick: " + placementId)
            }

            override fun onUnityAdsShowComplete(
                placementId: String, state:
                UnityAds.UnityAdsShowCompletionState
            ) {
                PrefHelper.setAdCode(this@MainActivity, 1)
                Log.v("UnityAdsPopupTube", "onUnityAdsShowComplete: " + placementId)
            }
        }

    /**
     * Same handling as the interstitial show listener, but writes the separate rewarded code,
     * which loadRewardedAd only accepts above 6.
     */
    private val adRewardedShowListener: IUnityAdsShowListener =
        object : IUnityAdsShowListener {
            override fun onUnityAdsShowFailure(
                placementId: String, error:
                UnityAds.UnityAdsShowError, message: String
            ) {
                Log.e(
                    "UnityAdsPopupTube",
                    "Unity Ads failed to show ad for " + placementId + " with error: [" + error + "] " + message
                )
            }

            override fun onUnityAdsShowStart(placementId: String) {
                PrefHelper.setRewardedAdCode(this@MainActivity, 1)
                Log.v("UnityAdsPopupTube", "onUnityAdsShowStart: " + placementId)
            }

            override fun onUnityAdsShowClick(placementId: String) {
                Log.v("UnityAdsPopupTube", "onUnityAdsShowClick: " + placementId)
            }

            override fun onUnityAdsShowComplete(
                placementId: String, state:
                UnityAds.UnityAdsShowCompletionState
            ) {
                PrefHelper.setRewardedAdCode(this@MainActivity, 1)
                Log.v("UnityAdsPopupTube", "onUnityAdsShowComplete: " + placementId)
            }
        }
    /**
     * Shows the rewarded ad as soon as it loads. Load failures are only logged.
     */
    private val adRewardedLoadListener: IUnityAdsLoadListener =
        object : IUnityAdsLoadListener {
            override fun onUnityAdsAdLoaded(placementId: String) {
                UnityAds.show(
                    this@MainActivity,
                    adRewardedAUnitId,
                    UnityAdsShowOptions(),
                    adRewardedShowListener
                )
            }

            override fun onUnityAdsFailedToLoad(
                placementId: String, error:
                UnityAds.UnityAdsLoadError, message: String
            ) {
                Log.e(
                    "UnityAdsPopupTube",
                    "Unity Ads failed to load ad for " + placementId + " with error: [" + error + "] " + message
                )
            }
        }

    /**
     * Loads, and through the load listener shows, an interstitial only when the stored code is at
     * least 3. The fab writes 2 and a shown ad writes 1, so neither write alone is enough to pass
     * this check.
     */
    private fun loadInterstitialAd() {
        if (PrefHelper.getAdCode(this) >= 3) {
            UnityAds.load(adInterstitialAUnitId, adInterstitialLoadListener)
        }
    }

    /**
     * Strictly greater than 6: a stored code of 7 loads a rewarded ad, while 6 does not.
     */
    private fun loadRewardedAd() {
        if (PrefHelper.getRewardedAdCode(this) > 6) {
            UnityAds.load(adRewardedAUnitId, adRewardedLoadListener)
        }
    }


    ///// unity ///////


    override fun onCreate(savedInstanceState: Bundle?) {


        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView<ActivityMainBinding>(
            this,
            R.layout.activity_main
        )

        // Initialization is asynchronous, and onInitializationComplete then attempts both ad
        // loads.
        UnityAds.initialize(applicationContext, unityGameID, testMode, this)


        // Copies the API keys from resources into shared globals, and the user's country into
        // REGION, before the ViewModel exists or any page or suggestion request runs.
        YOUTUBE_KEY_CONTENT = getString(R.string.youtube_key_content)
        YOUTUBE_KEY_RELATE = getString(R.string.youtube_key_relate)
        YOUTUBE_KEY_PLAYLIST = getString(R.string.youtube_key_playlist)
        YOUTUBE_KEY_ALTERNATIVE = getString(R.string.youtube_key_alternative)
        REGION = AppUtilites.getUserCountry(this)
        viewModel = ViewModelProvider(this)[MainViewModel::class.java]
        clipboardManager = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager

        suggestAdapter = SuggestItemAdapter(this)
        binding.suggest.adapter = suggestAdapter

        progressDialog = ProgressDialog(this)
        progressDialog!!.setMessage(getString(R.string.loading_playlist))

        // Every bottom-bar selection first hides the suggestions, spinner and error view and
        // clears the WebView history, so pages from the previous tab are not left behind for back
        // presses.
        binding.navView.setOnItemSelectedListener { item: MenuItem ->

            binding.suggest.visibility = View.GONE
            binding.progressLayout.visibility = View.GONE
            binding.errorView.visibility = View.GONE
            youtubeUrl = ""
            binding.webView.clearHistory()

            when (item.getItemId()) {

                R.id.navigation_home -> {
                    binding.swipeRefresh.visibility = View.VISIBLE
                    binding.navHostFragment.visibility = View.GONE
                    navigateWebView("https://m.youtube.com/")

                }

                R.id.navigation_trend -> {
                    binding.swipeRefresh.visibility = View.VISIBLE
                    binding.navHostFragment.visibility = View.GONE
                    navigateWebView("https://m.youtube.com/feed/trending")

                }

                // A new fragment is created on each selection and replaces whatever the container
                // held. The WebView is only hidden, so its loaded page stays in place.
                R.id.navigation_library -> {
                    binding.swipeRefresh.visibility = View.GONE
                    binding.navHostFragment.visibility = View.VISIBLE
                    supportFragmentManager
                        .beginTransaction()
                        .replace(R.id.nav_host_fragment, LibraryFragment())
                        .commit()
                }

                R.id.navigation_settings -> {
                    binding.swipeRefresh.visibility = View.GONE
                    binding.navHostFragment.visibility = View.VISIBLE
                    supportFragmentManager
                        .beginTransaction()
                        .replace(R.id.nav_host_fragment, SettingsFragment())
                        .commit()
                }
            }
            true
        }

        binding.webView.webViewClient = MyWebViewClient()
        binding.webView.getSettings().setJavaScriptEnabled(true)
        binding.webView.getSettings().setCacheMode(LOAD_DEFAULT)
        // Setting the selected item fires the listener above, and this loads the home page. It
        // comes after the WebViewClient assignment so the first page load's callbacks reach
        // MyWebViewClient.
        binding.navView.selectedItemId = R.id.navigation_home
        remoteConfig = FirebaseRemoteConfig.getInstance()



        // Writes ad code 2 and asks the ViewModel to open the dialog. The dialog is shown by the
        // openPasteDialogStatus observer, not here.
        binding.fab.setOnClickListener {
            PrefHelper.setAdCode(this, 2)
            viewModel.setPasteDialogStatus(1)
        }

        // After showing the dialog, resets the status to 0 so a repeated delivery of the value 1
        // does not open a second dialog.
        viewModel.openPasteDialogStatus.observe(this) { integer ->
            if (integer == 1) {
                AddUrlDialog.getInstance(copiedUrl)
                    .show(supportFragmentManager, "Add Url Dialog")
                viewModel.setPasteDialogStatus(0)
            }
        }


        // Related videos reach the service as a queue through ACTION_LOAD_LIST, after playback was
        // already started by playVideoFromUrl.
        viewModel.relatedList.observe(this) { listVideoModel ->
            if (listVideoModel != null) {
                val intent = Intent(this@MainActivity, MediaPlayerService::class.java)
                intent.putParcelableArrayListExtra("list", ArrayList(listVideoModel.items))
                intent.action = MediaPlayerService.ACTION_LOAD_LIST

                // From Android O onward a background start needs startForegroundService. The same
                // branch is repeated for every service intent in this class.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startForegroundService(intent)
                } else {
                    startService(intent)
                }

                // reset so the same value is not handled again
                viewModel.resetRelatedList()
            }
        }

        // Playlist results start playback of the first item at position 0 and send the full item
        // list along as the queue.
        viewModel.youtubeListData.observe(this) { videoModel ->
            if (videoModel != null) {
                val items = videoModel.items
                val videoItem = items!![0]
                // start player service
                val intent = Intent(this@MainActivity, MediaPlayerService::class.java)
                intent.putExtra("video_id", videoItem.id.toString())
                intent.putExtra("video_title", videoItem.snippet?.title)
                intent.putExtra("video_desc", videoItem.snippet?.channelTitle)
                intent.putExtra("video_thumb", videoItem.snippet?.thumbnails?.medium?.url)
                intent.putExtra("without_data", false)
                intent.putParcelableArrayListExtra("list", ArrayList(items))
                intent.putExtra("playing_pos", 0)
                intent.action = MediaPlayerService.ACTION_MEDIA_PLAY


                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startForegroundService(intent)
                } else {
                    startService(intent)
                }

                // reset so the same value is not handled again
                viewModel.resetYoutubeList()
            }
        }

        // Supplies title, channel and thumbnail for a video that playVideoFromUrl started with
        // without_data set to true. Null fields are sent as empty strings.
        viewModel.youtubeOembedVideoDetails.observe(this) { videoOembedModel ->
            if (videoOembedModel != null) {
                val intent = Intent(this@MainActivity, MediaPlayerService::class.java)
                intent.putExtra("video_title", videoOembedModel.title ?: "")
                intent.putExtra("video_desc", videoOembedModel.author_name ?: "")
                intent.putExtra("video_thumb", videoOembedModel.thumbnail_url ?: "")
                intent.action = MediaPlayerService.ACTION_LOAD_MEDIA

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startForegroundService(intent)
                } else {
                    startService(intent)
                }


                // reset so the same value is not handled again
                viewModel.resetYoutubeVideo()
            }
        }


        // Dismisses on every status and reshows only for LOADING, so SUCCESS or ERROR leave the
        // dialog hidden, and ERROR also shows a snackbar.
        viewModel.youtubeListDataStatus.observe(this) { apiRequestStatus ->
            progressDialog?.dismiss()
            if (apiRequestStatus == ApiRequestStatus.LOADING) {
                progressDialog?.show()
            }

            if (apiRequestStatus == ApiRequestStatus.ERROR) {
                Snackbar.make(binding.container, R.string.failed_to_get_playlist, Snackbar.LENGTH_LONG).show()
            }
        }

        binding.swipeRefresh.setProgressViewOffset(true, 0, 200)
        // Reloads youtubeUrl directly rather than through navigateWebView, so the reload is not
        // skipped when the WebView already shows that page.
        binding.swipeRefresh.setOnRefreshListener {
            binding.webView.loadUrl(youtubeUrl)
        }

        binding.search.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Clears the typed text and shows the submitted query as the hint, then loads the
            // results page with the query URI-encoded, so spaces and symbols survive in the URL.
            override fun onQueryTextSubmit(query: String?): Boolean {
                selectedQuery = query ?: ""
                binding.suggest.visibility = View.GONE
                binding.swipeRefresh.visibility = View.VISIBLE
                binding.navHostFragment.visibility = View.GONE
                binding.search.setQuery("", false)
                binding.search.queryHint = selectedQuery
                navigateWebView("https://m.youtube.com/results?search_query=" + Uri.encode(selectedQuery))
                AppUtilites.hideKeyBoard(this@MainActivity, binding.root)

                return true
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                // Suggestions are fetched only from the third character onward. Shorter text,
                // including null, hides the list instead.
                if ((newText?.length ?: 0) > 2) {
                    getSuggestSearch(newText ?: "")
                } else {
                    binding.suggest.visibility = View.GONE
                }

                return true
            }

        })

        // Passes forced = true because the failed URL usually equals webView.url, and
        // navigateWebView would otherwise skip the reload.
        binding.retry.setOnClickListener {
            binding.retry.visibility = View.GONE
            binding.errorView.visibility = View.GONE
            navigateWebView(binding.webView.url ?: "", true)
        }


        // With a minimum interval of 3600 seconds, a fetch within an hour of the last one uses the
        // cached values and does not contact the server.
        val configSettings = FirebaseRemoteConfigSettings.Builder()
            .setMinimumFetchIntervalInSeconds(3600)
            .build()
        remoteConfig.setConfigSettingsAsync(configSettings)
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)

        checkForUpdates()

        // Back first returns from library or settings to home, then walks WebView history, and
        // only finishes the activity when neither applies.
        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    if (binding.navView.selectedItemId == R.id.navigation_library || binding.navView.selectedItemId == R.id.navigation_settings) {
                        binding.navView.selectedItemId = R.id.navigation_home
                    } else if (binding.webView.canGoBack()) {
                        binding.webView.goBack()
                    } else {
                        finish()
                    }
                }
            }
        )


    }

    /**
     * On Android M and later, a missing overlay permission opens PermissionActivity and skips the
     * clipboard and notification steps for this resume. Before M, those steps always run.
     */
    override fun onResume() {
        super.onResume()

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                val permissionIntent = Intent(this, PermissionActivity::class.java)
                startActivity(permissionIntent)
            } else {
                val copiedText = AppUtilites.paste(clipboardManager)
                if (copiedText.isNotEmpty()) {
                    if (copiedText.contains("youtu") && copiedText != copiedUrl) {
                        copiedUrl = copiedText
                        AddUrlDialog.getInstance(copiedUrl)
                            .show(supportFragmentManager, "Add Url Dialog")
                        // Also resets the paste status here, so a pending value of 1 cannot open a
                        // second dialog through the observer.
                        viewModel.setPasteDialogStatus(0)
                    }
                }

                // request notification permission
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    if (ActivityCompat.checkSelfPermission(
                            this,
                            Manifest.permission.POST_NOTIFICATIONS
                        ) != PackageManager.PERMISSION_GRANTED
                    ) {

                        // Requests notification permission with request code 1 on Android 13 and
                        // later, each time this resume path finds it not granted.
                        requestPermissions(
                            arrayOf<String>(Manifest.permission.POST_NOTIFICATIONS),
                            1
                        );
                    }
                }

            }
        } else {
            val copiedText = AppUtilites.paste(clipboardManager)
            if (copiedText.isNotEmpty()) {
                if (copiedText.contains("youtu") && copiedText != copiedUrl) {
                    copiedUrl = copiedText
                    AddUrlDialog.getInstance(copiedUrl)
                        .show(supportFragmentManager, "Add Url Dialog")
                    viewModel.setPasteDialogStatus(0)
                }
            }

            // request notification permission
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (ActivityCompat.checkSelfPermission(
                        this,
                        Manifest.permission.POST_NOTIFICATIONS
                    ) != PackageManager.PERMISSION_GRANTED
                ) {

                    requestPermissions(
                        arrayOf<String>(Manifest.permission.POST_NOTIFICATIONS),
                        1
                    );
                }
            }
        }

        // Runs on every resume, and a load only happens once the stored rewarded code exceeds 6.
        loadRewardedAd();
    }

    /**
     * Shows the suggestion list at once, then fills it when the response arrives. The body is read
     * as a list whose element 1 is the list of strings: ["cat", ["cats", "cat videos"]] gives
     * suggests = ["cats", "cat videos"].
     */
    private fun getSuggestSearch(query: String) {
        binding.suggest.visibility = View.VISIBLE
        RemoteInit.suggestionsService.getSuggestSearh("firefox", REGION, "yt", query)
            .enqueue(object : Callback<Any> {
                override fun onResponse(call: Call<Any>, response: Response<Any>) {
                    val items = response.body() as List<*>?
                    if (items != null && items.size > 1) {
                        suggests = ArrayList(items[1] as List<String>)
                        suggestAdapter.submitList(suggests)
                    }
                }

                // On failure the list stays visible with the previous suggestions.
                override fun onFailure(call: Call<Any>, th: Throwable) {
                }
            })
    }

    /**
     * Follows the same steps as a submitted query. An index outside suggests is caught and only
     * printed.
     */
    override fun onSuggestItemClicked(pos: Int) {
        try {
            selectedQuery = suggests[pos]
            binding.suggest.visibility = View.GONE
            binding.swipeRefresh.visibility = View.VISIBLE
            binding.navHostFragment.visibility = View.GONE
            binding.search.setQuery("", false)
            binding.search.queryHint = selectedQuery
            navigateWebView("https://m.youtube.com/results?search_query=" + Uri.encode(selectedQuery))
            AppUtilites.hideKeyBoard(this, binding.root)
        } catch (ex: IndexOutOfBoundsException) {
            ex.printStackTrace()
        }
    }

    /**
     * Entry point from AddUrlDialog. isList picks the playlist path in playVideoFromUrl.
     */
    override fun onUrlAdded(isList: Boolean, youtube_id: String) {
        currentVideoId = youtube_id
        isPlayList = isList
        playVideoFromUrl()
    }


    /**
     * Shows UpdateDialog when the fetched "version" value is greater than 62: 63 shows it and 62
     * does not. force_update is passed through to the dialog, and a failed fetch shows nothing.
     */
    private fun checkForUpdates() {
        remoteConfig.fetchAndActivate()
            .addOnCompleteListener(this) { task ->
                if (task.isSuccessful) {
                    val newVersion = remoteConfig.getLong("version")
                    val isForced = remoteConfig.getBoolean("force_update")

                    if (newVersion > 62L) {
                        // the new version is available
                        UpdateDialog.getInstance(isForced).show(supportFragmentManager, "UPDATE DIALOG")
                    }
                }
            }
    }

    /**
     * Inner class so its callbacks can reach binding and the activity's playback fields.
     */
    private inner class MyWebViewClient : WebViewClient() {

        /**
         * Watch pages are not kept open: the WebView goes back to the list page, and the extracted
         * id is played through the service. A URL that yields no id plays an empty id. Shorts
         * pages only show a toast and stay loaded.
         */
        override fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean) {
            super.doUpdateVisitedHistory(view, url, isReload)
            if (url != null && url.contains("/watch?v")) {
                view?.goBack()
                val videoId = YoutubeHelper.extractVideoIdFromUrl(url)
                currentVideoId = videoId ?: ""
                isPlayList = false

                playVideoFromUrl()
            } else if (url != null && url.contains("/shorts/")) {
                Toast.makeText(
                    applicationContext,
                    R.string.shorts_not_supported,
                    Toast.LENGTH_SHORT
                )
                    .show()
            }
        }

        /**
         * Ends both the loading overlay and the pull-to-refresh spinner, whichever of them started
         * the load.
         */
        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)

            binding.progressLayout.visibility = View.GONE
            binding.swipeRefresh.isRefreshing = false
        }

        /**
         * This overload also reports errors for subresources, not just the main page. Only a main
         * page's timeout, connect and host lookup codes show the retry view; other errors are
         * ignored.
         */
        override fun onReceivedError(
            view: WebView?,
            request: WebResourceRequest?,
            error: WebResourceError?
        ) {
            if (request?.isForMainFrame == true && error != null && (error.errorCode == ERROR_TIMEOUT || error.errorCode == ERROR_CONNECT || error.errorCode == ERROR_HOST_LOOKUP)) {
                binding.retry.visibility = View.VISIBLE
                binding.errorView.visibility = View.VISIBLE
            }
        }

        /**
         * This older overload has no request to check, so any connect, timeout or host lookup
         * error shows the retry view.
         */
        @Deprecated("Deprecated in Java")
        override fun onReceivedError(
            view: WebView?,
            errorCode: Int,
            description: String?,
            failingUrl: String?
        ) {
            if (errorCode == ERROR_CONNECT || errorCode == ERROR_TIMEOUT || errorCode == ERROR_HOST_LOOKUP) {
                binding.retry.visibility = View.VISIBLE
                binding.errorView.visibility = View.VISIBLE
            }
        }

    }

    /**
     * Records url as youtubeUrl before deciding whether to load it.
     */
    private fun navigateWebView(url: String, forced: Boolean = false) {
        youtubeUrl = url;
        // Skips loading when the WebView already shows this exact URL, so reselecting home while
        // on home keeps the page as it is. Passing forced reloads it anyway.
        if (forced || binding.webView.url != url) {
            binding.progressLayout.visibility = View.VISIBLE
            binding.webView.loadUrl(url)
        }
    }

    /**
     * Tries the interstitial ad first. This is only a load request, so playback setup below does
     * not wait for it.
     */
    private fun playVideoFromUrl() {
        loadInterstitialAd()

        // For a playlist, nothing is started here: the youtubeListData observer starts the service
        // once the items arrive.
        if (isPlayList) {
            // get the paylist
            viewModel.getPlaylistItems(currentVideoId)
        } else {
            // start player service
            val intent = Intent(this, MediaPlayerService::class.java)
            intent.putExtra("video_id", currentVideoId)
            intent.putExtra("without_data", true)
            intent.action = MediaPlayerService.ACTION_MEDIA_PLAY

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The service starts with only the id. Details and related videos follow as
                // separate intents from the observers once the two requests below complete.
                applicationContext?.startForegroundService(intent)
            } else {
                applicationContext?.startService(intent)
            }

            // get data oembed
            viewModel.getYoutubeOembedVideoDetails(currentVideoId)

            // get the related youtube video
            viewModel.getRelatedYoutubeVideo(currentVideoId)
        }
    }

    /**
     * Ad loads wait for this callback because Unity Ads must be initialized before UnityAds.load
     * is used.
     */
    override fun onInitializationComplete() {
        loadInterstitialAd()
        loadRewardedAd()

    }

    /**
     * Initialization failure is ignored, so no ads load during this session.
     */
    override fun onInitializationFailed(
        error: UnityAds.UnityAdsInitializationError,
        message: String
    ) {
    }


}
