/*
 * Animates one slot reel of four stacked image views. Each step slides the views up by one slot in
 * 50 ms, copies each symbol id one view up, and resets the offsets. setRandomValue drives a spin
 * by restarting itself from its animation-end listener, counting steps in oldValue until that
 * count equals numRoll. It then reports the final id through eventEnd. setImage keeps each view's
 * drawable and tag in step, and the three getters read those tags back.
 */
package com.teltenix.hustmeback

import android.animation.Animator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView

// Symbol ids stored in the reel image tags
const val IN_YAN = 11

const val BLUE_PAW = 10

const val GREEN_PAW = 9

const val COINS = 8

const val RED_SYMBOL = 7

const val GREEN_SYMBOL = 6

const val BOTLE = 5

const val A = 4

const val K = 3

const val Q = 2

const val J = 1

const val TEN = 0

class SlotFrame : FrameLayout {

    /**
     * Steps completed in the current spin. It is compared with numRoll at each animation end and
     * reset to 0 when the spin finishes, so one spin must end before another starts.
     */
    internal var oldValue = 0
    /**
     * Last id passed to setImage. After each step it holds the id just placed on nextImage.
     */
    internal var lastResult = 0
    /**
     * Must be set through setEventEnd before a spin's final step ends, or reading this lateinit
     * property throws.
     */
    internal lateinit var eventEnd: EventEnd

    fun setEventEnd(eventEnd: EventEnd) {
        this.eventEnd = eventEnd
    }

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context)
    }

    private fun init(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.slot_image_scroll, this)
        findViewById<ImageView>(R.id.nextImage).translationY = height.toFloat()
    }

    /**
     * image is the id loaded onto nextImage when this step ends. numRoll counts extra steps, so a
     * spin runs numRoll + 1 steps. For example, with numRoll 2, steps ending with oldValue 0 and 1
     * restart, and the third step ends with oldValue 2 and reports.
     */
    fun setRandomValue(image: Int, numRoll: Int) {
        initTag()

        // Negated bottom edge of topImage, used as the upward move of the top and centre views.
        // For example, it is -100 if topImage ends 100 pixels down.
        val remainedHeightImageTop = -findViewById<ImageView>(R.id.topImage).bottom.toFloat()

        // bottomImage moves up by centreImage's top. nextImage starts that far below its layout
        // spot and slides to 0, taking bottomImage's place.
        val translateYCentre = -findViewById<ImageView>(R.id.centreImage).top.toFloat()
        val translateYNext = findViewById<ImageView>(R.id.centreImage).top.toFloat()

        startAnimation(remainedHeightImageTop, translateYCentre)
        findViewById<ImageView>(R.id.nextImage).translationY = translateYNext
        findViewById<ImageView>(R.id.nextImage)
            .animate()
            .translationY(0F)
            .setDuration(50)
            .setListener(object : Animator.AnimatorListener {
                override fun onAnimationEnd(animation: Animator) {
                    // Shift every symbol one slot up the reel
                    if (findViewById<ImageView>(R.id.centreImage)!!.tag != null) {
                        lastResult =
                            setImage(
                                findViewById(R.id.topImage),
                                findViewById<ImageView>(R.id.centreImage).tag.toString().toInt()
                            )
                    }
                    if (findViewById<ImageView>(R.id.bottomImage)!!.tag != null) {
                        lastResult =
                            setImage(
                                findViewById(R.id.centreImage),
                                findViewById<ImageView>(R.id.bottomImage).tag.toString().toInt()
                            )
                    }
                    if (findViewById<ImageView>(R.id.nextImage)!!.tag != null) {
                        lastResult =
                            setImage(
                                findViewById(R.id.bottomImage),
                                findViewById<ImageView>(R.id.nextImage).tag.toString().toInt()
                            )
                    }
                    // The views snap back to their layout positions, now showing the shifted ids,
                    // so the next step starts from the same geometry. nextImage already ended at
                    // 0.
                    findViewById<ImageView>(R.id.centreImage).translationY = 0F
                    findViewById<ImageView>(R.id.topImage).translationY = 0F
                    findViewById<ImageView>(R.id.bottomImage).translationY = 0F
                    if (oldValue != numRoll) {
                        // Restarts with a random id in 0..SPIN_TYPE and then puts this step's
                        // image on nextImage. As a result, each random id reaches nextImage only
                        // when the step it started ends.
                        setRandomValue((0..SPIN_TYPE).random(), numRoll)
                        oldValue++
                        lastResult = setImage(findViewById(R.id.nextImage), image)

                    } else {
                        // Final step: the counter is cleared for the next spin and the reel views
                        // move once more without a listener. The listener then gets image % 6 (for
                        // example, id 9 gives 3) together with numRoll.
                        lastResult = 0
                        oldValue = 0
                        lastResult = setImage(findViewById(R.id.nextImage), image)
                        startAnimation(remainedHeightImageTop, translateYCentre)
                        eventEnd.eventEnd(image % 6, numRoll)
                    }
                }

                override fun onAnimationCancel(animation: Animator) {}

                override fun onAnimationRepeat(animation: Animator) {}

                override fun onAnimationStart(animation: Animator) {}
            })
            .start()
    }

    /**
     * Gives untagged views a starting id (TEN, GREEN_SYMBOL, GREEN_PAW) so the shift in
     * onAnimationEnd and the getters have values. topImage is tagged only by that shift.
     */
    private fun initTag() {
        if (findViewById<ImageView>(R.id.centreImage)!!.tag == null) {
            findViewById<ImageView>(R.id.centreImage)!!.tag = 0
        }
        if (findViewById<ImageView>(R.id.bottomImage)!!.tag == null) {
            findViewById<ImageView>(R.id.bottomImage)!!.tag = 6
        }
        if (findViewById<ImageView>(R.id.nextImage)!!.tag == null) {
            findViewById<ImageView>(R.id.nextImage)!!.tag = 9
        }
    }

    /**
     * Moves only topImage, centreImage and bottomImage; nextImage is animated by setRandomValue
     * itself.
     */
    private fun startAnimation(remainedHeightImageTop: Float, translateYCentre: Float) {
        findViewById<ImageView>(R.id.topImage).animate().translationY(remainedHeightImageTop)
            .setDuration(50).start()
        findViewById<ImageView>(R.id.centreImage).animate().translationY(remainedHeightImageTop)
            .setDuration(50).start()
        findViewById<ImageView>(R.id.bottomImage).animate().translationY(translateYCentre)
            .setDuration(50).start()
    }

    /**
     * Ids outside 0..11 leave the drawable unchanged but are still stored as the tag, and a null
     * view throws. Returns value unchanged so callers can record it in lastResult.
     */
    fun setImage(currentImage: ImageView?, value: Int): Int {
        // Each id, 0 to SPIN_TYPE, has its drawable here, and the tag keeps the id.
        when (value) {
            TEN -> {
                currentImage!!.setImageResource(R.drawable.ten)
            }
            J -> {
                currentImage!!.setImageResource(R.drawable.j)
            }
            Q -> {
                currentImage!!.setImageResource(R.drawable.q)
            }
            K -> {
                currentImage!!.setImageResource(R.drawable.k)
            }
            A -> {
                currentImage!!.setImageResource(R.drawable.a)
            }
            BOTLE -> {
                currentImage!!.setImageResource(R.drawable.botle)
            }
            GREEN_SYMBOL -> {
                currentImage!!.setImageResource(R.drawable.green_symbol)
            }
            RED_SYMBOL -> {
                currentImage!!.setImageResource(R.drawable.red_symbol)
            }
            COINS -> {
                currentImage!!.setImageResource(R.drawable.coins_slot)
            }
            GREEN_PAW -> {
                currentImage!!.setImageResource(R.drawable.green_paws)
            }
            BLUE_PAW -> {
                currentImage!!.setImageResource(R.drawable.blue_paws)
            }
            IN_YAN -> {
                currentImage!!.setImageResource(R.drawable.in_yan)
            }
        }
        currentImage!!.tag = value
        return value
    }

    /**
     * The three getters read centreImage, bottomImage and nextImage in that order. The cast throws
     * if the tag is missing or not an Int.
     */
    fun getValueTop(): Int =
        findViewById<ImageView>(R.id.centreImage).tag as Int

    fun getValueCentre(): Int =
        findViewById<ImageView>(R.id.bottomImage).tag as Int

    fun getValueBottom(): Int =
        findViewById<ImageView>(R.id.nextImage).tag as Int
}
