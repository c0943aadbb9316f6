package app.dialog;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.content.ColorResolver;
import app.content.ThemeHolder;
import app.core.FMSApplication;
import app.core.AppLog;

import com.zalnolin.fmslib.ui.FMSBadge;
import com.zalnolin.fmslib.ui.FMSTextView;

import org.sccm.mobl.R;

/**
 * Button holding one centered child view, tinted with tintColor and drawn at half alpha while
 * disabled.
 */
public final class ToolbarButton extends TitledLayout
{
	public final Context context;
	public int tintColor;
	public View contentView;

	/**
	 * Read once when the class loads and shared by all buttons.
	 */
	public static final int defaultTintColor;
	static {
		FMSApplication application = FMSApplication.getInstance();
		Object lock = ThemeHolder.lock;
		defaultTintColor = ColorResolver.getColor(application, R.color.fmsTintColor);
	}

	/**
	 * Standard constructor used also for creating the spacer item.
	 *
	 * @param context a pointer to the Context.
	 */
	public ToolbarButton(Context context)
	{
		super(context, null, 0);
		this.context = context;
		this.tintColor = defaultTintColor;
		setLayoutParams(new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

		// If the subView was already inflated put it into its correct position.
		if (this.getChildCount() == 1)
		{
			centerContent();
		}
	}

	public static ToolbarButton createSpacer(Context context)
	{
		ToolbarButton spacer = new ToolbarButton(context, new View(context));
		// Zero width with weight 1, so spacers split the leftover row width equally; the height is
		// 40 pixels.
		spacer.setLayoutParams(new LinearLayout.LayoutParams(0, 40, 1f));
		return spacer;
	}

	/**
	 * Ensures the sub-view is positioned in the center of this button.
	 */
	public final void centerContent()
	{
		// Only the first child is centered; with no children nothing changes.
		final View subView = getChildAt(0);
		if (subView != null)
		{
			final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			subView.setLayoutParams(layoutParams);
		}
	}

	/**
	 *
	 * @param subView the subView.
	 * @param color the color.
	 */
	public final void applyTint(View subView, int color)
	{
		int tint;
		if (!isEnabled())
		{
			// Halve the alpha when disabled.
			tint = (color & 0x00FFFFFF) | (((color >> 1) & 0x7F000000));
		}
		else
		{
			tint = color;
		}
		if (subView instanceof ImageView)
		{
			((ImageView) subView).setColorFilter(tint, PorterDuff.Mode.SRC_IN);
		}
		else if (subView instanceof FMSBadge)
		{
			final FMSBadge badge = (FMSBadge) subView;
			// Badge text is recolored only while showBadge is set.
			if (badge.showBadge)
				badge.setTextColor(tint);
		}
		else if (subView instanceof TextView)
		{
			((TextView) subView).setTextColor(tint);
		}
		else if (subView instanceof ViewGroup)
		{
			final ViewGroup viewGroup = ((ViewGroup) subView);
			final int length = viewGroup.getChildCount();
			for (int i = 0; i < length; i++)
			{
				// Children receive the original color, not tint, so the alpha is halved once per
				// leaf, not once per nesting level.
				applyTint(viewGroup.getChildAt(i), color);
			}
		}
		else if (subView != null)
		{
			AppLog.verbose("Attempt was made to set the color of a FMSBarButtonItem with a subView of type " +
					subView.getClass().getCanonicalName());
		}
	}

	/**
	 * Sets the content description of the contents of the button.
	 *
	 * @param contentDescription the contentDescription.
	 */
	public void setContentDescription(String contentDescription)
	{
		// Does nothing until content has been set.
		if (contentView != null)
		{
			contentView.setContentDescription(contentDescription);
		}
	}

	/**
	 * Updates the contents of the button with drawable image.
	 * 
	 * @param drawable a drawable object.
	 */
	public void setDrawable(Drawable drawable)
	{
		removeAllViews();
		final ImageView imageView = new ImageView(context);
		addView(imageView);
		contentView = imageView;
		centerContent();
		imageView.setImageDrawable(drawable);
		// Uses tintColor as is; the disabled alpha applies only after setEnabled or setTintColor
		// runs.
		imageView.setColorFilter(tintColor, PorterDuff.Mode.SRC_IN);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(imageView.getLayoutParams());
		layoutParams.leftMargin = (int) getResources().getDimension(R.dimen.fmsToolbarButtonMargin);
		layoutParams.rightMargin = (int) getResources().getDimension(R.dimen.fmsToolbarButtonMargin);
		layoutParams.topMargin = (int) getResources().getDimension(R.dimen.fmsToolbarButtonMargin);
		layoutParams.bottomMargin = (int) getResources().getDimension(R.dimen.fmsToolbarButtonMargin);
		imageView.setLayoutParams(layoutParams);
	}
	
	/**
	 * {@inheritDoc}.
	 *
	 * @param enabled «true» to enable the view for user interactivity, «false» to disable it.
	 */
	@Override // This will redraw all sub-views with modified color.
	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
		// Reapplies the current color so the half-alpha tint is added or removed to match the new
		// state.
		setTintColor(tintColor);
	}

	/**
	 * Sets the tint color and reflect that on all sub-views as well.
	 *
	 * @param color the tint color.
	 */
	public void setTintColor(int color)
	{
		tintColor = color;
		applyTint(contentView, color);
	}

	/**
	 * Convenience constructor to add a drawable as subview.
	 *
	 * @param context a pointer to the Context.
	 * @param drawable a drawable object.
	 * @param listener a click listener to be associated with the toolbar button.
	 */
	public ToolbarButton(Context context, Drawable drawable, ClickDebouncer listener)
	{
		this(context);
		setDrawable(drawable);
		setOnClickListener(listener);
		setEnabled(true);
	}

	/**
	 * Convenience constructor to add a view as sub-view.
	 *
	 * @param context a pointer to the Context.
	 * @param subView the subView.
	 */
	public ToolbarButton(Context context, View subView)
	{
		this(context);
		// A view can have only one parent, and addView throws IllegalStateException if it already
		// has one.
		final ViewParent viewParent = subView.getParent();
		if (viewParent instanceof ViewGroup)
		{
			((ViewGroup) viewParent).removeView(subView);
		}
		addView(subView);
		contentView = subView;
		centerContent();
	}

	/**
	 * Convenience constructor to add text as subView with a click listener.
	 *
	 * @param context a pointer to the application context.
	 * @param title the title.
	 * @param listener a click listener to be associated with the toolbar button.
	 */
	public ToolbarButton(Context context, String title, ClickDebouncer listener)
	{
		this(context);
		final FMSTextView textView = new FMSTextView(context, null);
		addView(textView);
		contentView = textView;
		centerContent();
		textView.setText(title);
		// setEnabled below reapplies tintColor, which equals defaultTintColor after this(context).
		textView.setTextColor(defaultTintColor);
		setOnClickListener(listener);
		setEnabled(true);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(textView.getLayoutParams());
		params.leftMargin = (int) getResources().getDimension(R.dimen.fmsToolbarButtonMargin);
		params.rightMargin = (int) getResources().getDimension(R.dimen.fmsToolbarButtonMargin);
		params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		textView.setLayoutParams(params);
	}
}
