package com.pritero.escolasabatina_antiga

import android.os.Looper
import android.view.KeyEvent
import android.view.ViewGroup
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.pritero.escolasabatina_antiga.view.ui.DashboardActivity
import com.pritero.escolasabatina_antiga.view.ui.SplashActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The host's part, as a phone does it: launch the splash, follow it to the dashboard, tap, press Back. */
object AppHost {

    /** Runs the main looper, 100 ms of its clock at a time, until [done] holds (false after 20 s of real time). */
    fun runUntil(done: () -> Boolean): Boolean {
        val deadline = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (done()) return true
            Thread.sleep(10)
        }
        return false
    }

    /** Launches SplashActivity, waits until it starts the dashboard and finishes, and launches that. */
    fun launch(): DashboardActivity {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        check(runUntil { splash.isFinishing }) { "the splash never finished" }
        val intent = shadowOf(splash).nextStartedActivity
        return Robolectric.buildActivity(DashboardActivity::class.java, intent).setup().get()
    }

    fun pressBack(activity: DashboardActivity) {
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun tap(activity: DashboardActivity, cardId: Int) {
        activity.findViewById<CardView>(cardId).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The word on each card of the menu. */
    fun menuWords(activity: DashboardActivity): List<String> {
        val menu = activity.findViewById<ViewGroup>(R.id.fragment_container).getChildAt(0) as ViewGroup
        return (0 until menu.childCount).map { ((menu.getChildAt(it) as CardView).getChildAt(0) as TextView).text.toString() }
    }
}
