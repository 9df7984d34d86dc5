/*
 * Shows a sliding prompt banner with one of two contents: a progress bar with optional text, or an
 * error with an optional retry button. showMessage and showError fill the layout and slide it in,
 * and hide and the delayed runnables slide it out. isProgressShown records whether a prompt is up,
 * and while one is, showMessage queues its text in promptQueue. When a slide-out ends, the first
 * queued message is shown for 500 ms, which works through the queue one message at a time.
 */
package com.almefen.gps.navigation.map.location.route.measurement.views.progress_prompt

import android.animation.Animator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.os.Handler
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.almefen.gps.navigation.map.location.route.R

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar

class ProgressPromptView : LinearLayout {
    constructor(context: Context) : super(context)
    constructor(
        context: Context,
        attrs: AttributeSet
    ) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) :
        super(context, attrs, defStyleAttr)

    init {
        init()
    }

    class PromptQueueItem(val type: TYPE, val text: String?) {
        enum class TYPE {
            ERROR,
            SHOW
        }
    }

    /**
     * Backed by an insertion-ordered set, so firstOrNull returns the oldest entry. Items compare
     * by identity, so the same text can be queued twice, and tryRemoveItemFromQueue drops every
     * entry with matching text.
     */
    val promptQueue: MutableSet<PromptQueueItem> = mutableSetOf()
    private fun tryRemoveItemFromQueue(text: String?) {
        promptQueue.removeAll {
            it.text == text
        }
    }

    @SuppressLint("WrongConstant")
    private fun init() {
        View.inflate(context, R.layout.progress_prompt_view, this)
        findViewById<TextView>(R.id.actionButton).typeface =
            Typeface.createFromAsset(context.assets, "fonts/Roboto-Medium.ttf")
        findViewById<LinearLayout>(R.id.mainLayout).visibility =
            GONE
        // Runs the slide-out with no delay and zero duration, and only if the view is already on
        // screen.
        hide(0)
    }

    private val hideHandler = Handler()
    private val errorHideRunnable = Runnable { hideAnim(0, 500) }
    var lastShownAt: Long = 0
    var isProgressShown: Boolean = false
    /**
     * Keeps a prompt up for at least 2000 ms after lastShownAt. If it was shown 500 ms ago, it
     * waits the remaining 1500 ms and then slides out over 1000 ms; after more than 2000 ms it
     * slides out at once.
     */
    private val hideRunnable = Runnable {
        val lasted = System.currentTimeMillis() - lastShownAt
        if (lasted > 2000) {
            hideDelayed(0, 1000)
        } else {
            hideDelayed(2000 - lasted, 1000)
        }
    }

    @SuppressLint("WrongConstant")
    fun showError(text: String, retryButtonText: String? = null, onClickListener: OnClickListener? = null) {
        // A prompt already on screen is dropped first, so the error replaces it instead of being
        // queued.
        if (isProgressShown) {
            hide(0)
        }
        this.isProgressShown = true
        // Stops a pending hide from an earlier hide() or error so it cannot cut this error short.
        hideHandler.removeCallbacks(hideRunnable)
        hideHandler.removeCallbacks(errorHideRunnable)
        findViewById<SmoothProgressBar>(R.id.progressBar).visibility =
            GONE
        findViewById<View>(R.id.bottomDivider).visibility =
            VISIBLE
        findViewById<View>(R.id.actionButton).visibility =
            VISIBLE
        lastShownAt = System.currentTimeMillis()

        findViewById<RelativeLayout>(R.id.promptLayout).visibility =
            VISIBLE
        findViewById<TextView>(R.id.promptTextView).text = text
        // The retry button appears only when both its text and its listener are given.
        if (retryButtonText != null && onClickListener != null) {
            findViewById<TextView>(R.id.actionButton).text = retryButtonText
            findViewById<TextView>(R.id.actionButton).setOnClickListener(onClickListener)
        } else {
            findViewById<TextView>(R.id.actionButton).visibility =
                GONE
        }
        // Queued messages with the same text are dropped, since that text is now on screen.
        tryRemoveItemFromQueue(text)
        showAnim(0, ANIMATION_DURATION)
        // Errors disappear on their own after 5000 ms and slide out over 500 ms.
        hideHandler.postDelayed(errorHideRunnable, 5000)
    }

    @SuppressLint("WrongConstant")
    fun showMessage(text: String? = null, timeToDisappear: Long = Long.MAX_VALUE) {
        // While any prompt is up, the message waits in the queue and is shown when the current one
        // slides out.
        if (isProgressShown) {
            promptQueue.add(PromptQueueItem(PromptQueueItem.TYPE.SHOW, text))
            return
        }
        this.isProgressShown = true
        hideHandler.removeCallbacks(hideRunnable)
        findViewById<SmoothProgressBar>(R.id.progressBar).visibility =
            VISIBLE
        findViewById<View>(R.id.bottomDivider).visibility =
            GONE
        findViewById<View>(R.id.actionButton).visibility =
            GONE
        lastShownAt = System.currentTimeMillis()

        val promptLayout = findViewById<RelativeLayout>(R.id.promptLayout)
        // With null text only the progress bar is shown.
        if (text == null) {
            promptLayout.visibility =
                GONE
        } else {
            promptLayout.visibility =
                VISIBLE
            findViewById<TextView>(R.id.promptTextView).text = text
        }
        tryRemoveItemFromQueue(text)
        showAnim(0, ANIMATION_DURATION)
        // Long.MAX_VALUE means the message stays until hide or a later error. Any other value is
        // the delay before a 500 ms slide-out.
        if (timeToDisappear != Long.MAX_VALUE) {
            hideAnim(timeToDisappear, 500)
        }
    }

    private fun showAnim(timeToDelay: Long, duration: Int) {
        YoYo.with(Techniques.SlideInDown).withListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {
            }

            override fun onAnimationEnd(animation: Animator?) {
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            // mainLayout starts out GONE, so it is made visible 5 ms after the slide-in starts.
            override fun onAnimationStart(animation: Animator?) {
                Handler().postDelayed({
                    findViewById<LinearLayout>(R.id.mainLayout).visibility =
                        VISIBLE
                }, 5)
            }
        }).duration(duration.toLong()).delay(timeToDelay).playOn(this)
    }

    val ANIMATION_DURATION = 1000;
    private fun hide(duration: Int) {
        hideDelayed(duration.toLong(), 0)
    }

    private fun hideAnim(timeToDelay: Long, duration: Int) {
        YoYo.with(Techniques.SlideOutUp).duration(duration.toLong()).withListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {
            }

            override fun onAnimationEnd(animation: Animator?) {
                isProgressShown = false
                findViewById<LinearLayout>(R.id.mainLayout).visibility = GONE
                // Queued SHOW items are replayed with a 500 ms lifetime, and showMessage removes
                // them from the queue by text. Each finished slide-out therefore moves the queue
                // on by one.
                val item = promptQueue.firstOrNull()
                if (item != null) {
                    when (item.type) {
                        PromptQueueItem.TYPE.SHOW -> showMessage(item.text, 500)
                        else -> {}
                    }
                }
            }

            // A cancelled slide-out resets the state but does not replay the queue.
            override fun onAnimationCancel(animation: Animator?) {
                isProgressShown = false
                findViewById<LinearLayout>(R.id.mainLayout).visibility =
                    GONE
            }

            override fun onAnimationStart(animation: Animator?) {
            }
        }).delay(timeToDelay).playOn(this)
    }

    /**
     * Each call cancels hideRunnable and posts it again 500 ms later, so a burst of calls leads to
     * a single hide.
     */
    fun hide() {
        hideHandler.removeCallbacks(hideRunnable)
        hideHandler.postDelayed(hideRunnable, 500)
    }

    fun hideDelayed(duration: Long, durationAnim: Int) {
        // isShown requires the view and all its ancestors to be visible and attached. Otherwise no
        // animation runs, and isProgressShown stays as it is.
        if (isShown) {
            hideAnim(duration, durationAnim)
        }
    }

}
