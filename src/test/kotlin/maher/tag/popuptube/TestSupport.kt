package maher.tag.popuptube

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import maher.tag.popuptube.data.local.PrefHelper
import maher.tag.popuptube.data.local.database.MyRoomDatabase
import maher.tag.popuptube.service.MediaPlayerService
import maher.tag.popuptube.ui.main.MainActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSettings
import youtube.StandInServer

private var standInPort = 0
private var server: StandInServer? = null

/** The YouTube stand-in, named in the app's URL settings before their first use; one port for the run. */
val standIn: StandInServer
    get() = server ?: StandInServer(standInPort).useSettings().also {
        server = it
        standInPort = it.apiUrl.substringAfterLast(':').substringBefore('/').toInt()
    }

fun stopStandIn() {
    server?.close()
    server = null
}

val app: Application get() = RuntimeEnvironment.getApplication()

/**
 * Retrofit answers on Android's main thread when the VM calls itself Dalvik, and on its own
 * threads otherwise; the host here is a JVM, so its platform is read once under Android's name.
 */
private val mainThreadCallbacks by lazy {
    val vm = System.getProperty("java.vm.name")
    System.setProperty("java.vm.name", "Dalvik")
    Class.forName("retrofit2.Platform")
    System.setProperty("java.vm.name", vm)
}

/** Drops what the app keeps in statics, which outlive one test's application. */
fun resetApp() {
    mainThreadCallbacks
    stopStandIn()
    standIn
    FirebaseRemoteConfig.serverValues.clear()
    PrefHelper::class.java.getDeclaredField("mSharedPreferences").apply { isAccessible = true }.set(PrefHelper, null)
    MyRoomDatabase::class.java.getDeclaredField("INSTNACE").apply { isAccessible = true }.run {
        (get(null) as MyRoomDatabase?)?.close()
        set(null, null)
    }
}

fun launchMain(canDrawOverlays: Boolean = true): ActivityController<MainActivity> {
    ShadowSettings.setCanDrawOverlays(canDrawOverlays)
    return Robolectric.buildActivity(MainActivity::class.java).setup().also { idle() }
}

/** Runs the main looper until the condition holds: the app's requests are answered on other threads. */
fun idle(timeoutMs: Long = 200, condition: () -> Boolean = { false }) {
    val end = System.currentTimeMillis() + timeoutMs
    do {
        ShadowLooper.idleMainLooper()
        if (condition()) return
        Thread.sleep(20)
    } while (System.currentTimeMillis() < end)
}

/** Hands every service intent the app started to one MediaPlayerService, created on the first. */
class PlayerHost {
    var controller: ServiceController<MediaPlayerService>? = null
    val service get() = controller!!.get()
    val floating get() = MediaPlayerService::class.java.getDeclaredField("mFloatingView")
        .apply { isAccessible = true }.get(service) as View

    fun deliver(expected: Int = 1): List<Intent> {
        val intents = mutableListOf<Intent>()
        idle(10_000) {
            generateSequence { shadowOf(app).nextStartedService }.forEach { intent ->
                intents += intent
                val c = controller ?: Robolectric.buildService(MediaPlayerService::class.java, intent).create()
                    .also { controller = it }
                c.withIntent(intent).startCommand(0, 1)
            }
            intents.size >= expected
        }
        idle()
        return intents
    }
}

/** The list's rows after a layout pass. */
fun RecyclerView.rows(): List<View> {
    measure(0, 0)
    layout(0, 0, 1000, 3000)
    return (0 until adapter!!.itemCount).map { findViewHolderForAdapterPosition(it)!!.itemView }
}

fun <T : View> View.find(id: Int): T = findViewById(id)
fun <T : View> Activity.find(id: Int): T = findViewById(id)

/** Every text shown under the view, depth first. */
fun View.texts(): List<String> = if (visibility != View.VISIBLE) emptyList() else when (this) {
    is TextView -> listOf(text.toString())
    is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
    else -> emptyList()
}
