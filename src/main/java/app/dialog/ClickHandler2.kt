/*
 * Routes clicks for several unrelated screens through one listener, with the action code fixed at
 * construction deciding how target is cast and used. Code 0 runs the tapped bar item's action and
 * closes a dialog, code 1 toggles a document viewer's page counter, code 2 runs a Runnable, and
 * any other code closes a terms-of-service modal. A target whose type doesn't match its code fails
 * with ClassCastException on the first click.
 */
package app.dialog

import android.util.TypedValue
import android.view.View
import android.widget.RelativeLayout
import app.content.ColorResolver
import app.touchpoint.document.TouchpointDocument
import app.push.TaskRunnable
import com.zalnolin.touchpoint.fragments.DocumentViewerFragment
import com.zalnolin.touchpoint.fragments.TermsOfServiceFragment
import org.sccm.mobl.R

class ClickHandler2(val action: Int, val target: Any) : View.OnClickListener {

    override fun onClick(view: View) {
        // The action code selects which kind of target this listener serves
        when (action) {
            0 -> {
                val styledAlertDialog = target as StyledAlertDialog
                // The tapped view's tag must hold the BarItem; the dialog is dismissed whether or
                // not the item has an action.
                val item = view.tag as BarItem
                val listener = item.action
                listener?.onAction(item)
                styledAlertDialog.dismiss()
            }
            1 -> {
                val fragment = target as DocumentViewerFragment
                if (fragment.counterExpanded) {
                    fragment.collapseCounter()
                } else {
                    // Expand the counter to show detailed view
                    fragment.counterExpanded = true
                    val currentPosition = fragment.viewPager.currentItem
                    // Positions are shown 1-based: currentItem 2 with five documents gives "3/5".
                    val label = (currentPosition + 1).toString() + "/" + fragment.documents.size
                    fragment.counterText.text = label
                    fragment.counterText.visibility = View.VISIBLE

                    // Show detailed description
                    val document = fragment.documents[currentPosition] as TouchpointDocument
                    fragment.detailedDescription.text = document.detailedDescription()
                    fragment.detailedDescription.visibility = View.VISIBLE

                    val ctx = fragment.context
                    // Without a context the counter text and description are still shown, but the
                    // chevron image and the container height stay unchanged.
                    if (ctx != null) {
                        // Switch to the downward chevron
                        fragment.chevronButton.setImageDrawable(
                            ColorResolver.getDrawable(ctx, R.drawable.chevron_down)
                        )
                        // Set the container height to 60dp
                        val params = fragment.counterContainer.layoutParams as RelativeLayout.LayoutParams
                        // applyDimension converts 60dp to pixels for this display, for example
                        // 180px at density 3.0; toInt drops any fraction.
                        params.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60f, ctx.resources.displayMetrics).toInt()
                        fragment.counterContainer.layoutParams = params
                    }
                }
            }
            2 -> {
                val callback = target as Runnable
                callback.run()
            }
            else -> {
                val fragment = target as TermsOfServiceFragment
                fragment.dismissModal(true, TaskRunnable(6, fragment))
            }
        }
    }
}
