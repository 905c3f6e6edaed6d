/*
 * Image button used to centre the map, whose icon and TalkBack description follow a
 * CenteringButtonType; it can pulse its scale, move within a RelativeLayout and hide itself for
 * the BOARDED ride status. setButtonType stores the type and swaps the drawable, and the
 * accessibility delegate set up in init reads the same field when node info is built. The
 * setVisibility override checks currentRideStatus on every call, so the stored status decides
 * whether any later show request takes effect. startPulsing and stopPulsing share animators that
 * are created on first use.
 */
package via.rider.components;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import ridewithvia.mts.maricopamet.R;

import via.rider.frontend.entity.ride.RideStatus;
import via.rider.infra.logging.ViaLogger;
import via.rider.model.CenteringButtonType;

/**
 * A button used to center the map.
 */
@Deprecated
public class CurrentLocationButton extends AppCompatImageView
{
	private static final ViaLogger logger = ViaLogger.getLogger(CurrentLocationButton.class);

	private RideStatus currentRideStatus;
	private CenteringButtonType buttonType = CenteringButtonType.LOCATION;
	private ObjectAnimator     pulseAnimator;
	private ObjectAnimator     hideAnimator;

	public CurrentLocationButton(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public CurrentLocationButton(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init();
	}


	private void init()
	{
		// The description is set each time an accessibility service asks for node info, taken from
		// whatever buttonType holds at that moment.
		ViewCompat.setAccessibilityDelegate(this,new AccessibilityDelegateCompat()
		{
			@Override
			public void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfoCompat info)
			{
				super.onInitializeAccessibilityNodeInfo(view, info);
				switch (buttonType)
				{
					case CAR:
						CurrentLocationButton.this.setContentDescription(getContext().getString(R.string.talkback_zoom_van_route));
						break;
					case LOCATION:
						CurrentLocationButton.this.setContentDescription(getContext().getString(R.string.talkback_zoom_my_location));
						break;
					case ROUTE:
						CurrentLocationButton.this.setContentDescription(getContext().getString(R.string.talkback_zoom_route));
						break;
				}

			}
		});
	}

	public void updateBottomMargin(int bottomMargin, boolean pullToParentBottom)
	{
		// The cast requires the button to sit in a RelativeLayout. Each branch removes the
		// opposite rule so the bottom anchor and the above-bar anchor never apply together.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) getLayoutParams();
		if (pullToParentBottom)
		{
			lp.removeRule(RelativeLayout.ABOVE);
			lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		}
		else
		{
			lp.addRule(RelativeLayout.ABOVE, R.id.bottomButtonsView);
			lp.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		}

		lp.bottomMargin = bottomMargin;
		setLayoutParams(lp);

		requestLayout();
	}

	public void startPulsing()
	{
		// If view gone, do not pulse
		if (getVisibility() == GONE) return;

		// Pulse animation with a 1 second duration, scaling down to 80%
		if (pulseAnimator == null)
		{
			// Scales from the current scale down to 0.8 and, with REVERSE and INFINITE, back again
			// once a second until cancelled.
			pulseAnimator = ObjectAnimator.ofPropertyValuesHolder(this, PropertyValuesHolder.ofFloat("scaleX", 0.8f), PropertyValuesHolder.ofFloat("scaleY", 0.8f));
			pulseAnimator.setDuration(1000);
			pulseAnimator.setRepeatCount(ValueAnimator.INFINITE);
			pulseAnimator.setRepeatMode(ValueAnimator.REVERSE);
		}

		// Starting only when not running keeps repeated calls from restarting the pulse mid-cycle.
		if (pulseAnimator != null && !pulseAnimator.isRunning())
		{
			logger.debug("Start pulsing");
			pulseAnimator.start();
		}
	}

	public void stopPulsing()
	{
		// Cancelling leaves the scale wherever the pulse stopped. The scale returns to 1:1 by a
		// 300 ms animation when the button was pulsing and is visible, and at once otherwise.
		boolean wasPulsing = false;
		if (pulseAnimator != null && pulseAnimator.isRunning())
		{
			pulseAnimator.cancel();
			wasPulsing = true;
		}

		// Init hide animator if null
		if (hideAnimator == null)
		{
			hideAnimator = ObjectAnimator.ofPropertyValuesHolder(this, PropertyValuesHolder.ofFloat("scaleX", 1f), PropertyValuesHolder.ofFloat("scaleY", 1f));
			hideAnimator.setDuration(300);
		}

		// If button was pulsing and is visible, start hide animation
		if (wasPulsing && getVisibility() == VISIBLE && hideAnimator != null && !hideAnimator.isRunning())
		{
			logger.debug("Stop pulsing");
			hideAnimator.start();
		}
		// Otherwise put it on default scale of 1:1
		else
		{
			setScaleX(1f);
			setScaleY(1f);
		}
	}

	public CenteringButtonType getButtonType()
	{
		return buttonType;
	}

	public void setButtonType(@NonNull CenteringButtonType buttonType)
	{
		this.buttonType = buttonType;

		switch (buttonType)
		{
			case LOCATION:
				setImageResource(R.drawable.bg_focus_map_btn_selector);
				break;
			case CAR:
				setImageResource(R.drawable.bg_van_map_btn_selector);
				break;
			case ROUTE:
				setImageResource(R.drawable.ic_focus_map_walking_path_selector);
				break;
		}
	}

	public void setCurrentRideStatus(RideStatus currentRideStatus)
	{
		// A null status only clears the field, unless the previous status was BOARDED. In that
		// case, as for every status other than ACCEPTED, the view is hidden first: BOARDED
		// followed by null hides it, ACCEPTED never does here.
		if (currentRideStatus == null && (this.currentRideStatus == null || !this.currentRideStatus.equals(RideStatus.BOARDED)))
		{
			this.currentRideStatus = currentRideStatus;
			return;
		}

		if (currentRideStatus != RideStatus.ACCEPTED)
		{
			// This runs before the field is updated, so the setVisibility override still sees the
			// previous status.
			setVisibility(GONE);
		}

		this.currentRideStatus = currentRideStatus;
	}

	@Override
	public void setVisibility(int visibility)
	{
		// While the stored status is BOARDED, every requested visibility becomes GONE, so callers
		// cannot show the button.
		super.setVisibility(currentRideStatus != null && currentRideStatus.equals(RideStatus.BOARDED) ? GONE : visibility);
	}
}
