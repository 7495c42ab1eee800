/*
 * Boots the real MainActivity under Robolectric with native graphics so the window actually draws
 * pixels. It waits until the semantics tree holds some text, lets the test clock run on, then
 * renders the decor view into a PNG and lists every text found by a recursive walk of the tree.
 */
package com.zalveren.merchant

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onRoot
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The start in the Robolectric host (README's start command): MainActivity through MerchantApp
 * and the real component, the first screen left to settle, a screenshot written to
 * target/screenshot.png and the texts on screen printed.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppLauncher {
    /**
     * createAndroidComposeRule launches the activity itself, so the app's own setContent runs
     * rather than content set by the test.
     */
    @get:Rule val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun launch() {
        // Polls for up to 30 seconds until any text appears; the unmerged tree exposes each
        // child's text rather than merged parents.
        compose.waitUntil(30_000) { texts(compose.onRoot(useUnmergedTree = true).fetchSemanticsNode()).isNotEmpty() }
        // Moves the test clock two seconds so time-based effects settle before the capture.
        compose.mainClock.advanceTimeBy(2_000)
        compose.waitForIdle()
        val file = File("target/screenshot.png")
        // Drawing a view must happen on the UI thread; the bitmap takes the decor view's measured
        // size and the path is relative to the working directory.
        compose.runOnUiThread {
            val view = compose.activity.window.decorView
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        println("Screenshot: ${file.absolutePath}")
        println("Texts on screen:")
        texts(compose.onRoot(useUnmergedTree = true).fetchSemanticsNode()).forEach { println("  $it") }
    }

    /**
     * Depth-first, parent before children: each node contributes its Text values, then its
     * EditableText if present.
     */
    private fun texts(node: SemanticsNode): List<String> =
        (node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            listOfNotNull(node.config.getOrNull(SemanticsProperties.EditableText)?.text)) +
            node.children.flatMap { texts(it) }
}
