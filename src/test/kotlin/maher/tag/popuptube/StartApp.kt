package maher.tag.popuptube

import android.graphics.Bitmap
import android.graphics.Canvas
import android.webkit.WebView
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Starts the app here, where Robolectric is the host: MainActivity with the overlay permission
 * granted and the app's URL settings on the YouTube stand-in. Saves a picture of the main screen
 * as target/main-screen.png and prints what the screen shows. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartApp {

    @Test
    fun start() {
        resetApp()
        val activity = launchMain().get()
        val screen = activity.window.decorView
        val picture = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        screen.draw(Canvas(picture))
        File("target/main-screen.png").outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }

        val menu = activity.find<BottomNavigationView>(R.id.nav_view).menu
        println("YouTube stand-in: ${standIn.apiUrl}, ${standIn.suggestUrl}, ${standIn.oembedUrl}")
        println("Web view (Home): ${shadowOf(activity.find<WebView>(R.id.web_view)).lastLoadedUrl}")
        println("Tabs: ${(0 until menu.size()).map { menu.getItem(it).title }}, selected: ${menu.findItem(R.id.navigation_home).title}")
        println("Texts on screen: ${screen.texts().filter { it.isNotBlank() }}")
        println("Picture of the main screen: target/main-screen.png (${picture.width}x${picture.height})")
    }
}
