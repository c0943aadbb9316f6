/*
 * Builds an alert dialog from a fixed layout. Title and message are filled or hidden when the
 * dialog is constructed, actions are collected with addAction, and the buttons are laid out only
 * when show runs. The dialog's style number picks one of three button layouts in arrangeButtons: a
 * bottom sheet for 2, a horizontal pair when the style is not 1 and there are exactly two actions,
 * or a vertical list otherwise. Each action's own style number sets its button color through
 * styleButton. Because arrangeButtons reads the actions list at show time, actions must be added
 * before show.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import util.DimensionUtils
import org.sccm.mobl.R

class StyledAlertDialog(
    context: Context, val title: String?, val message: CharSequence?,
    val customView: View?,
    val style: Int
) : Dialog(context, R.style.FMSDialogStyleWhite) {
    companion object {
        const val DEFAULT_STYLE = 0
    }

    /**
     * Filled only through addAction and read in insertion order by arrangeButtons, so the first
     * added action takes the top or left button.
     */
    val actions = ArrayList<BarItem>()


    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.fms_ios_styled_dialog_layout)
        // Both button containers start hidden, and arrangeButtons later makes exactly one of them
        // visible.
        findViewById<View>(R.id.horizontalBtnContainer).visibility = View.GONE
        findViewById<View>(R.id.verticalBtnContainer).visibility = View.GONE

        val titleTV = findViewById<TextView>(R.id.tv_title)
        if (!TextUtils.isEmpty(title)) {
            titleTV.text = title
        } else {
            titleTV.visibility = View.GONE
        }

        val messageTV = findViewById<TextView>(R.id.tv_message)
        if (!TextUtils.isEmpty(message)) {
            messageTV.text = message
            // With a message but no title, the message gets the title's text size. Its left margin
            // is copied to every side as both margin and padding: a left margin of 20 px gives 20
            // px margins and 20 px padding all round.
            if (titleTV.visibility == View.GONE) {
                val layoutParams = messageTV.layoutParams as LinearLayout.LayoutParams
                val margin = layoutParams.leftMargin
                layoutParams.setMargins(margin, margin, margin, margin)
                messageTV.layoutParams = layoutParams
                messageTV.setPadding(margin, margin, margin, margin)
                // getDimension returns pixels, so the size unit must be COMPLEX_UNIT_PX to avoid
                // scaling it again.
                messageTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.context.resources.getDimension(R.dimen.fmsAlertControllerTitleTextSize))
            }
        } else {
            messageTV.visibility = View.GONE
        }
    }

    constructor(context: Context, titleId: Int, messageId: Int) : this(context, titleId, messageId, null) {
    }

    /**
     * Both resource ids are resolved to strings here, and the dialog style is fixed at 3.
     */
    constructor(context: Context, titleId: Int, messageId: Int, customView: View?)
            : this(context, context.resources.getString(titleId), context.resources.getString(messageId), customView, 3) {
    }

    constructor(context: Context, title: String?, message: CharSequence?, style: Int) : this(context, title, message, null, style) {
    }

    /**
     * Passes an empty message, so init hides the message view and only the title and custom view
     * show.
     */
    constructor(context: FragmentActivity, title: String?, customView: View?) : this(context, title, "", customView, 3) {
    }

    fun addAction(action: BarItem) {
        actions.add(action)
        // Links the action back to this dialog as its owner.
        action.owner = this
    }


    // Action styles: 3 is destructive, 2 is cancel, anything else is the default look
    fun styleButton(btn: Button, action: BarItem) {
        btn.text = action.title
        btn.tag = action

        if (action.style == 3) {
            btn.setTextColor(ContextCompat.getColor(context, R.color.fmsDestructiveDialogBtnColor))
        } else if (action.style == 2) {
            btn.setTextColor(ContextCompat.getColor(context, R.color.fmsCancelDialogBtnColor))
            btn.setTypeface(null, Typeface.BOLD)
        } else {
            btn.setTextColor(ContextCompat.getColor(context, R.color.fmsDefaultDialogBtnColor))
        }
        // An enabled action gets a fresh listener built with 0 and this dialog. A disabled one has
        // its listener removed, and a fixed color replaces the color its style chose.
        if (action.enabled) {
            btn.setOnClickListener(ClickHandler2(0, this))
        } else {
            btn.setOnClickListener(null)
            btn.setTextColor(0x50979797)
        }
    }

    fun arrangeButtons() {
        // Dialog style 2 shows the actions as a sheet at the bottom of the screen
        if (style == 2) {
            // window can be null, in which case the bottom gravity is skipped and only the layout
            // changes below apply.
            window?.apply {
                attributes = attributes.apply {
                    gravity = Gravity.BOTTOM
                }
            }
            val container = findViewById<View>(R.id.verticalBtnContainer)
            val mainLinearLayout = findViewById<View>(R.id.main_linear_layout)
            val mainLayout = findViewById<View>(R.id.main_layout)
            val displayMetrics = context.resources.displayMetrics
            // The sheet spans the full display width, with 15 dp inset on each side for the inner
            // layout.
            mainLayout.layoutParams = mainLayout.layoutParams.apply {
                width = displayMetrics.widthPixels
            }
            mainLinearLayout.layoutParams = (mainLinearLayout.layoutParams as RelativeLayout.LayoutParams).apply {
                width = RelativeLayout.LayoutParams.MATCH_PARENT
                marginEnd = DimensionUtils.dpToPx(context, 15.0f)
                marginStart = DimensionUtils.dpToPx(context, 15.0f)
            }


            var buttons: Array<Button> = arrayOf(
                    findViewById(R.id.button_0), findViewById(R.id.button_1), findViewById(R.id.button_2),
                    findViewById(R.id.button_3), findViewById(R.id.button_4))
            var separators: Array<View?> = arrayOf(null,
                    findViewById<View>(R.id.separator1), findViewById<View>(R.id.separator2), findViewById<View>(R.id.separator3),
                    null)
            // Up to five actions are shown. Slot 4 is the separate bottom button, and slots 0 and
            // 4 have no separator, so the first button and the bottom button never show one.
            val actionCount = actions.size.coerceAtMost(buttons.size)
            for (i in 0 until actionCount) {
                if (i == actionCount - 1) {
                    // A trailing cancel action goes into the separate bottom button
                    if (actions[i].style == 2) {
                        // A trailing cancel action moves into slot 4. With actions [A, B, Cancel],
                        // A and B fill button_0 and button_1, and Cancel goes to button_4 with 15
                        // dp above and below; slot 2's separator is cleared, so none appears after
                        // B.
                        buttons[i] = buttons[4]
                        separators[i] = null
                        buttons[i].layoutParams = (buttons[i].layoutParams as LinearLayout.LayoutParams).apply {
                            topMargin = DimensionUtils.dpToPx(context, 15.0f)
                            bottomMargin = DimensionUtils.dpToPx(context, 15.0f)
                        }
                    } else {
                        // When the last action is not a cancel, the 15 dp gap goes under the whole
                        // button container instead.
                        container.layoutParams = (container.layoutParams as LinearLayout.LayoutParams).apply {
                            bottomMargin = DimensionUtils.dpToPx(context, 15.0f)
                        }
                    }
                }
                val btn = buttons[i]
                val sep = separators[i]
                val action = actions[i]
                styleButton(btn, action)
                btn.visibility = View.VISIBLE
                if (sep != null) {
                    sep.visibility = View.VISIBLE
                }
            }
            // A bottom sheet closes on an outside touch, and its own background replaces the main
            // layout's, which is made transparent.
            setCanceledOnTouchOutside(true)
            container.visibility = View.VISIBLE
            container.background = ContextCompat.getDrawable(context, R.drawable.fms_ios_styled_dialog_bg)
            mainLinearLayout.setBackgroundResource(android.R.color.transparent)
            return
        }
        // Exactly two actions sit side by side unless the style is 1. Three actions, or style 1,
        // fall through to the vertical list.
        if (style != 1 && actions.size == 2) {
            val buttons = arrayOf<Button>(findViewById(R.id.button_0_horizontal), findViewById(R.id.button_1_horizontal))
            val actionCount = actions.size.coerceAtMost(buttons.size)
            for (i in 0 until actionCount) {
                val btn = buttons[i]
                val action = actions[i]
                styleButton(btn, action)
            }
            // The side-by-side layout ignores outside touches.
            setCanceledOnTouchOutside(false)

            findViewById<View>(R.id.horizontalBtnContainer).visibility = View.VISIBLE
            findViewById<View>(R.id.separator0).visibility = View.VISIBLE
        } else {
            // The vertical list has four slots, so a fifth or later action is not shown. Each
            // visible button also shows the separator above it, separator0 included.
            val buttons = arrayOf<Button>(findViewById(R.id.button_0), findViewById(R.id.button_1), findViewById(R.id.button_2), findViewById(R.id.button_3))
            val separators = arrayOf<View>(findViewById(R.id.separator0), findViewById(R.id.separator1), findViewById(R.id.separator2), findViewById(R.id.separator3))
            val actionCount = actions.size.coerceAtMost(buttons.size)
            for (i in 0 until actionCount) {
                val btn = buttons[i]
                val sep = separators[i]
                val action = actions[i]
                styleButton(btn, action)
                btn.visibility = View.VISIBLE
                sep.visibility = View.VISIBLE
            }
            // In the vertical list, only style 1 closes on an outside touch.
            setCanceledOnTouchOutside(style == 1)
            findViewById<View>(R.id.verticalBtnContainer).visibility = View.VISIBLE
        }
    }


    // The back key does not close this dialog
    override fun onBackPressed() {
    }

    override fun show() {
        var osCustomView: View? = null
        if (customView != null) {
            osCustomView = customView
            findViewById<View>(R.id.custom_view_container).visibility = View.VISIBLE
            // A view that already has a parent is not added again, for example on a second show,
            // because Android throws when a view with a parent is added to another group.
            if (osCustomView.parent == null) {
                (findViewById<View>(R.id.custom_view_container) as ViewGroup).addView(osCustomView)
            }
        }
        // Buttons are arranged before super.show so the layout is final when the dialog appears.
        arrangeButtons()
        setOnCancelListener(CancelHandler(3, this))
        // Runs after arrangeButtons, which may have made separator0 visible. With no custom view,
        // title or message, nothing sits above the buttons, so the top separator is hidden.
        if (osCustomView == null && (message == null || message.isEmpty()) && (title == null || title.isEmpty())) {
            findViewById<View>(R.id.separator0).visibility = View.GONE
        }
        super.show()
    }
}
