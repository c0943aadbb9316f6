/*
 * Base activity that tracks which instance is in the foreground, keeps resume/pause and start/stop
 * counters on the application object, and classifies the window width into a size class kept in a
 * static field. onCreate logs the physical screen diagonal and, if sizeClass is still 0, fills it
 * from getSizeClass: 1 for windows narrower than 641dp and 2 otherwise. getSizeClass reads the
 * window bounds in a way chosen by API level, converts the width to dp and compares it to that
 * threshold. onResume also dispatches a telemetry event when the app's importance becomes
 * foreground.
 */
package app.dialog

import android.content.res.Configuration
import android.graphics.Point
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.WindowManager
import androidx.activity.b_2
import app.analytics.TelemetryEventDispatcher
import app.core.FMSApplication
import app.core.AppLog
import app.dispatch.BaseActivity
import app.insets.WindowInsetsCompatHelper
import imaging.ProxyWrapper
import app.support.MessageBuilder
import app.viewcompat.InsetsBuilderImpl
import app.window.WindowSizeHelper
import java.lang.reflect.InvocationTargetException
import java.util.LinkedHashMap
import java.util.Locale
import org.sccm.mobl.Application

abstract class FMSActivity : BaseActivity() {
    companion object {
        /**
         * Set only when no activity holds it and cleared only by the same instance, so one
         * activity pausing never clears another instance's entry.
         */
        @JvmField var foregroundActivity: FMSActivity? = null
        /**
         * 0 means not yet computed; onCreate stores 1 or 2 from getSizeClass, so after the first
         * onCreate it is never 0.
         */
        @JvmField var sizeClass = 0
    }

    fun computeScreenDiagonal(): Double {
        val p = Point()
        windowManager.defaultDisplay.getRealSize(p)
        val dm = resources.displayMetrics
        // Each pixel count divided by the matching dpi gives inches; 1080x2340 at 400dpi on both
        // axes gives sqrt(2.7² + 5.85²), about 6.4 inches.
        val dx = Math.pow((p.x / dm.xdpi).toDouble(), 2.0)
        val dy = Math.pow((p.y / dm.ydpi).toDouble(), 2.0)
        return Math.sqrt(dx + dy)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val app = FMSApplication.getInstance()
        AppLog.info(String.format(Locale.ENGLISH, "FMSActivity.onCreate: Computed screen size is %.1f\"", computeScreenDiagonal()))
        if (sizeClass == 0) {
            // getSizeClass returns 0 below 641dp, which maps to 1; any other result maps to 2.
            sizeClass = if (getSizeClass() != 0) 2 else 1
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        val app = FMSApplication.getInstance()
    }

    override fun onPause() {
        val app = FMSApplication.getInstance()
        // importance counts pauses and previousImportance counts resumes, so the logged check is
        // true only while resumes outnumber pauses; one resume followed by this pause gives 1 > 1,
        // false.
        app.importance++
        val runnable = b_2(16, app)
        // Handler() binds to this thread's Looper; the runnable runs 500 ms after the pause.
        val handler = Handler()
        handler.postDelayed(runnable, 500L)
        AppLog.info("application is in foreground: " + (app.previousImportance > app.importance))
        super.onPause()
        if (foregroundActivity == this) {
            foregroundActivity = null
        }
    }

    override fun onResume() {
        if (foregroundActivity == null) {
            foregroundActivity = this
        }
        super.onResume()

        val app = FMSApplication.getInstance()
        app.previousImportance++
        val importance = app.getAppImportance()
        // 100 is the value the log line names IMPORTANCE_FOREGROUND. startupCount keeps the last
        // value dispatched, so consecutive resumes while it is already 100 send no further event.
        if (importance == 100 && importance != app.startupCount) {
            AppLog.info("APPLICATION IN STATE: IMPORTANCE_FOREGROUND")
            app.startupCount = importance
            TelemetryEventDispatcher.dispatchEvent("FMSApplicationDidBecomeActiveNotification", LinkedHashMap<String, Any>())
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {

        val app = FMSApplication.getInstance()
        super.onSaveInstanceState(outState)
    }

    override fun onStart() {

        val app = FMSApplication.getInstance() as Application
        // pendingRequests counts starts and activityCount counts stops; the visibility log in
        // onStop is true while starts outnumber stops.
        app.pendingRequests++
        super.onStart()
    }

    override fun onStop() {

        val app = FMSApplication.getInstance() as Application
        app.activityCount++
        AppLog.info("test: application is visible: " + (app.pendingRequests > app.activityCount))
        super.onStop()
    }

    fun getSizeClass(): Int {
        val bounds = Rect()
        // Bounds come from the window metrics on API 30+, from the hidden windowConfiguration via
        // reflection on API 29, from WindowSizeHelper on API 28, and from the display rectangle on
        // older releases.
        if (Build.VERSION.SDK_INT >= 30) {
            val wm = getSystemService(WindowManager::class.java)
            val metrics = wm.currentWindowMetrics
            bounds.set(metrics.bounds)
        } else if (Build.VERSION.SDK_INT >= 29) {
            val config = resources.configuration
            try {
                val cfgClass = Configuration::class.java
                // Each of the four reflection failures is logged and falls back to
                // WindowSizeHelper, so the method still yields bounds when the hidden field or
                // getter is absent.
                val field = cfgClass.getDeclaredField("windowConfiguration")
                field.setAccessible(true)
                val windowConfig = field.get(config)
                val method = windowConfig.javaClass.getDeclaredMethod("getBounds")
                val boundsObj = method.invoke(windowConfig)
                bounds.set(boundsObj as Rect)
            } catch (e: NoSuchFieldException) {
                Log.w("c", e)
                bounds.set(WindowSizeHelper.computeWindowBounds(this))
            } catch (e: NoSuchMethodException) {
                Log.w("c", e)
                bounds.set(WindowSizeHelper.computeWindowBounds(this))
            } catch (e: IllegalAccessException) {
                Log.w("c", e)
                bounds.set(WindowSizeHelper.computeWindowBounds(this))
            } catch (e: InvocationTargetException) {
                Log.w("c", e)
                bounds.set(WindowSizeHelper.computeWindowBounds(this))
            }
        } else if (Build.VERSION.SDK_INT >= 28) {
            bounds.set(WindowSizeHelper.computeWindowBounds(this))
        } else {
            bounds.set(0, 0, 0, 0)
            val display = windowManager.defaultDisplay
            // getRectSize leaves out the navigation bar; outside multi-window mode its height is
            // added back on whichever edge then matches the real screen size.
            display.getRectSize(bounds)
            if (!isInMultiWindowMode) {
                val screenSize = Point()
                display.getRealSize(screenSize)
                val res = resources
                val navBarResId = res.getIdentifier("navigation_bar_height", "dimen", "android")
                val navBarHeight = if (navBarResId > 0) res.getDimensionPixelSize(navBarResId) else 0
                var height = bounds.bottom + navBarHeight
                // Example: bottom 2214 plus a 126px bar equals a real height of 2340, so bottom
                // becomes 2340; if neither edge matches, the bounds stay as reported.
                if (height == screenSize.y) {
                    bounds.bottom = height
                } else {
                    height = bounds.right + navBarHeight
                    if (height == screenSize.x) {
                        bounds.right = height
                    }
                }
            }
        }

        val compat = if (Build.VERSION.SDK_INT >= 30) {
            if (Build.VERSION.SDK_INT < 30) {
                throw Exception("Incompatible SDK version")
            }
            WindowInsetsCompatHelper.instance.computeInsets(this)
        } else {
            (ProxyWrapper(10).delegate as InsetsBuilderImpl).build()
        }

        val left = bounds.left
        val top = bounds.top
        val right = bounds.right
        val bottom = bounds.bottom
        // Inverted bounds, with left past right or top past bottom, throw IllegalArgumentException
        // carrying both values.
        if (left > right) {
            throw IllegalArgumentException(
                MessageBuilder.concat("Left must be less than or equal to right, left: ", left, ", right: ", right).toString()
            )
        }
        if (top > bottom) {
            throw IllegalArgumentException(
                MessageBuilder.concat("top must be less than or equal to bottom, top: ", top, ", bottom: ", bottom).toString()
            )
        }
        // 641dp and wider counts as the large size class
        return if (Rect(left, top, right, bottom).width() / resources.displayMetrics.density < 641.0f) 0 else 1
    }
}
