package com.teltenix.hustmeback

import android.os.Looper
import android.view.View
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class GameTest {
    private lateinit var activity: MainActivity
    private lateinit var fragment: BeastsFragment
    private lateinit var reels: List<SlotFrame>
    private var reelEnds = 0
    private var onReelEnd: (Int) -> Unit = {}

    @Before
    fun start() {
        SCORE = 1000; bet = 10; bonus = 1.0; countDown = 0
        activity = Device.start()
        fragment = Device.screen(activity) as BeastsFragment
        reels = listOf(R.id.image_left2, R.id.image_left1, R.id.image_centre, R.id.image_right1, R.id.image_right2)
            .map { activity.findViewById(it) }
        // Counts the reels' reports on their way to the fragment.
        val toFragment = object : EventEnd {
            override fun eventEnd(result: Int, count: Int) {
                fragment.eventEnd(result, count)
                reelEnds++
                onReelEnd(reelEnds)
            }
        }
        reels.forEach { it.setEventEnd(toFragment) }
    }

    private fun tap(id: Int) = activity.findViewById<View>(id).performClick()
    private fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()
    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    @Test
    fun betButtonsStepTheBet() {
        val steps = listOf(
            Triple(10, R.id.plus_button, 20), Triple(100, R.id.plus_button, 200), Triple(500, R.id.plus_button, 1000),
            Triple(1000, R.id.minus_button, 500), Triple(500, R.id.minus_button, 400),
            Triple(100, R.id.minus_button, 90), Triple(0, R.id.minus_button, 0), Triple(10, R.id.max_bet_button, SCORE)
        )
        for ((before, button, after) in steps) {
            bet = before
            tap(button)
            assertEquals("$before -> $after", after.toString(), text(R.id.bet_text))
        }
    }

    @Test
    fun spinTakesTheBetAndScoresTheLinesInView() {
        tap(R.id.spin_button)
        tap(R.id.spin_button) // while the reels turn
        assertEquals("990", text(R.id.point_text))
        assertTrue(Device.runUntil { reelEnds == 5 })
        val won = SCORE
        val bonusAfter = bonus
        assertEquals(won.toString(), text(R.id.point_text))
        assertEquals(bonusAfter.toString(), text(R.id.bonus_text))

        // Score again the seven lines (the row of each reel) of the values in view.
        val rows = reels.map { listOf(it.getValueTop(), it.getValueCentre(), it.getValueBottom()) }
        assertTrue(rows.toString(), rows.flatten().all { it in 0..SPIN_TYPE })
        SCORE = 990; bonus = 1.0
        listOf(
            listOf(0, 0, 0, 0, 0), listOf(1, 1, 1, 1, 1), listOf(2, 2, 2, 2, 2),
            listOf(2, 2, 1, 0, 0), listOf(0, 0, 1, 2, 2), listOf(0, 1, 2, 1, 0), listOf(2, 1, 0, 1, 2)
        ).forEach { line ->
            val v = line.mapIndexed { reel, row -> rows[reel][row] }
            fragment.getLineScore(v[0], v[1], v[2], v[3], v[4])
        }
        assertEquals(won, SCORE)
        assertEquals(bonusAfter, bonus, 0.0)

        // A new spin once the reels stop; auto spin tapped while it turns waits for it.
        tap(R.id.spin_button)
        tap(R.id.auto_spin_button)
        assertEquals(won - 10, SCORE)
    }

    @Test
    fun aBetOfNothingOrOverThePointsIsRefused() {
        for (refused in listOf(0, 1010)) {
            bet = refused
            tap(R.id.spin_button)
            assertEquals("You don't have enough points!", ShadowToast.getTextOfLatestToast())
            assertEquals(1000, SCORE)
        }
        idle(5000)
        assertEquals(0, reelEnds)
    }

    @Test
    fun autoSpinRepeatsUntilSpinIsTapped() {
        onReelEnd = { if (it == 6) tap(R.id.spin_button) } // during the second spin
        tap(R.id.auto_spin_button)
        assertTrue(Device.runUntil { reelEnds == 5 })
        val afterFirst = SCORE
        idle(1400)
        assertEquals(afterFirst, SCORE)
        assertTrue(Device.runUntil { reelEnds == 10 })
        idle(5000)
        assertEquals(10, reelEnds)
    }

    @Test
    fun leavingTheGameEndsAutoSpin() {
        tap(R.id.auto_spin_button)
        assertTrue(Device.runUntil { reelEnds == 5 })
        tap(R.id.info_button) // in the gap before the next spin
        idle(2000)
        activity.onBackPressedDispatcher.onBackPressed()
        tap(R.id.auto_spin_button)
        tap(R.id.info_button) // while the reels turn
        idle(5000)
        activity.onBackPressedDispatcher.onBackPressed()
        idle(100)
        val before = SCORE
        tap(R.id.spin_button)
        assertEquals(before - 10, SCORE)
    }

    @Test
    fun linesPayByTheirTablesAndPairsRaiseTheBonus() {
        fragment.getLineScore(IN_YAN, IN_YAN, IN_YAN, IN_YAN, IN_YAN)
        assertEquals(1000 + 10 * 100, SCORE)
        assertEquals("Congratulations! You won!", ShadowToast.getTextOfLatestToast())
        fragment.getLineScore(TEN, A, A, A, A) // a win right after a win
        assertEquals(2000 + 10 * 5, SCORE)

        bonus = 2.0
        fragment.getLineScore(TEN, K, K, K, J)
        assertEquals(2050 + 12, SCORE)

        bonus = 1.0
        fragment.getLineScore(BOTLE, BOTLE, TEN, J, Q)
        assertEquals(1.5, bonus, 0.0)
        assertEquals("1.5", text(R.id.bonus_text))

        bonus = 9.5
        fragment.getLineScore(BOTLE, BOTLE, TEN, J, Q)
        assertEquals(0.1, bonus, 0.0)
        assertEquals("You lost bonus!", ShadowToast.getTextOfLatestToast())
        assertEquals(2062, SCORE)
    }
}
