/*
 * Five-star rating control built from five inflated image views. Tapping a star sets the rating to
 * that star's position and notifies a listener. rating, hoverRating and readOnly come from XML
 * attributes and drive every redraw. applyRating paints the selected stars up to the rating and
 * resets the rest, while animateRating paints the same selected stars but returns an AnimatorSet
 * fading the unselected ones, which the caller must start. hoverRating only chooses between two
 * drawable sets, and each redrawn star also refreshes its own TalkBack description.
 */
package via.rider.components;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.DrawableRes;

import ridewithvia.mts.maricopamet.R;

import via.rider.RiderConsts;
import via.rider.StyleableIds;

public class CustomRatingBar extends LinearLayout
{

	private int     rating           = 0;
	private int     hoverRating      = 0;
	private boolean readOnly         = false;
	private OnRatingChangeListener ratingChangeListener;
	private ImageView              starOne;
	private ImageView              starTwo;
	private ImageView              starThree;
	private ImageView              starFour;
	private ImageView              starFive;
	/**
	 * Created during field initialisation, before the constructor calls readAttributes, so it
	 * exists when the stars are wired.
	 */
	private OnClickListener        starClickListener = this::onStarClick;

	public CustomRatingBar(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.readAttributes(attrs);
	}

	private void readAttributes(AttributeSet attrs)
	{
		if (attrs != null)
		{
			TypedArray arr = getContext().obtainStyledAttributes(attrs, StyleableIds.customRatingBar);
			// The attributes are read before inflation because applyRating at the end uses
			// hoverRating and readOnly.
			hoverRating = arr.getInteger(2, 0);
			readOnly = arr.getBoolean(0, false);
			rating = arr.getInteger(1, 0);
			arr.recycle();
		}

		View.inflate(getContext(), R.layout.custom_rating_bar, this);
		starOne = findViewById(R.id.ivRateOne);
		starTwo = findViewById(R.id.ivRateTwo);
		starThree = findViewById(R.id.ivRateThree);
		starFour = findViewById(R.id.ivRateFour);
		starFive = findViewById(R.id.ivRateFive);

		starOne.setOnClickListener(starClickListener);
		starTwo.setOnClickListener(starClickListener);
		starThree.setOnClickListener(starClickListener);
		starFour.setOnClickListener(starClickListener);
		starFive.setOnClickListener(starClickListener);
		// A rating outside 0 to 5 matches no case: the field and descriptions change but the stars
		// stay as inflated.
		applyRating(rating);
	}

	private void onStarClick(View v)
	{
		// Read-only bars ignore taps; code can still call setRate.
		if (readOnly) return;
		switch (v.getId())
		{
			case R.id.ivRateOne:
				setRate(1);
				break;

			case R.id.ivRateTwo:
				setRate(2);
				break;

			case R.id.ivRateThree:
				setRate(3);
				break;

			case R.id.ivRateFour:
				setRate(4);
				break;

			case R.id.ivRateFive:
				setRate(5);
				break;
		}
	}

	private void updateContentDescription()
	{
		// Singular string for exactly one star, plural for every other count, zero included.
		if (rating == 1)
		{
			setContentDescription(getResources().getString(R.string.talkback_overall_rating_star, rating));
		}
		else
		{
			setContentDescription(getResources().getString(R.string.talkback_overall_rating_stars, rating));
		}
	}

	private void resetStar(ImageView star)
	{
		star.setImageResource(unselectedStarDrawable(hoverRating));
		// Read-only bars hide unselected stars, so only selected ones show.
		star.setVisibility(readOnly ? GONE : VISIBLE);
		star.setEnabled(true);
		setStarContentDescription(star);
	}

	private ObjectAnimator createAlphaAnimator(final ImageView star)
	{
		// Fades from half to full alpha when editable and from full to half when read-only. The
		// end and cancel listeners pin the final alpha either way.
		ObjectAnimator alphaInOutAnimatorOne = ObjectAnimator.ofFloat(star, "alpha",
				readOnly ? RiderConsts.fullAlpha : RiderConsts.halfAlpha,
				readOnly ? RiderConsts.halfAlpha : RiderConsts.fullAlpha);

		alphaInOutAnimatorOne.addListener(new ObjectAnimator.AnimatorListener()
		{
			@Override
			public void onAnimationStart(Animator animation)
			{
				// The drawable switches to unselected only when the animation starts, not when the
				// set is built.
				star.setImageResource(unselectedStarDrawable(hoverRating));
			}

			@Override
			public void onAnimationEnd(Animator animation)
			{
				star.setAlpha(readOnly ? RiderConsts.halfAlpha : RiderConsts.fullAlpha);
			}

			@Override
			public void onAnimationCancel(Animator animation)
			{
				star.setAlpha(readOnly ? RiderConsts.halfAlpha : RiderConsts.fullAlpha);
			}

			@Override
			public void onAnimationRepeat(Animator animation){}
		});

		return alphaInOutAnimatorOne;
	}

	private void setStarImage(ImageView star, @DrawableRes int resourceId)
	{
		setStarImageEnabled(star, resourceId, true);
	}

	private void setStarImageEnabled(ImageView star, @DrawableRes int resourceId, boolean enabled)
	{
		star.setImageResource(resourceId);
		star.setVisibility(VISIBLE);
		// The star at the rating is disabled, so tapping it again sends no click; stars before it
		// stay enabled.
		star.setEnabled(enabled);
		setStarContentDescription(star);
	}

	private void applyRating(int newRating)
	{
		// One drawable, chosen from hoverRating, serves every selected star. Rating 3 paints stars
		// one to three, disables star three and resets four and five.
		int star = selectedStarDrawable(hoverRating);
		rating = newRating;
		updateContentDescription();

		switch (rating)
		{
			case 0:
			{
				resetStar(starOne);
				resetStar(starTwo);
				resetStar(starThree);
				resetStar(starFour);
				resetStar(starFive);
				break;
			}
			case 1:
			{
				setStarImageEnabled(starOne, star, false);
				resetStar(starTwo);
				resetStar(starThree);
				resetStar(starFour);
				resetStar(starFive);
				break;
			}
			case 2:
			{
				setStarImage(starOne, star);
				setStarImageEnabled(starTwo, star, false);
				resetStar(starThree);
				resetStar(starFour);
				resetStar(starFive);
				break;
			}
			case 3:
			{
				setStarImage(starOne, star);
				setStarImage(starTwo, star);
				setStarImageEnabled(starThree, star, false);
				resetStar(starFour);
				resetStar(starFive);
				break;
			}
			case 4:
			{
				setStarImage(starOne, star);
				setStarImage(starTwo, star);
				setStarImage(starThree, star);
				setStarImageEnabled(starFour, star, false);
				resetStar(starFive);
				break;
			}
			case 5:
			{
				setStarImage(starOne, star);
				setStarImage(starTwo, star);
				setStarImage(starThree, star);
				setStarImage(starFour, star);
				setStarImageEnabled(starFive, star, false);
				break;
			}
		}
	}

	private AnimatorSet animateRating(int newRating)
	{
		// Unlike applyRating, stars above the rating are not reset here. Their drawable is swapped
		// by each animator's start listener, their visibility is left alone, and for rating 5 the
		// set has no children.
		int star = selectedStarDrawable(hoverRating);
		rating = newRating;
		updateContentDescription();
		AnimatorSet animatorSetOne = new AnimatorSet();
		animatorSetOne.setDuration(500);
		switch (rating)
		{
			case 0:
			{
				animatorSetOne.playTogether(createAlphaAnimator(starOne), createAlphaAnimator(starTwo),
						createAlphaAnimator(starThree), createAlphaAnimator(starFour),
						createAlphaAnimator(starFive));
				break;
			}
			case 1:
			{
				setStarImageEnabled(starOne, star, false);
				animatorSetOne.playTogether(createAlphaAnimator(starTwo), createAlphaAnimator(starThree),
						createAlphaAnimator(starFour), createAlphaAnimator(starFive));
				break;
			}
			case 2:
			{
				setStarImage(starOne, star);
				setStarImageEnabled(starTwo, star, false);
				animatorSetOne.playTogether(createAlphaAnimator(starThree), createAlphaAnimator(starFour),
						createAlphaAnimator(starFive));
				break;
			}
			case 3:
			{
				setStarImage(starOne, star);
				setStarImage(starTwo, star);
				setStarImageEnabled(starThree, star, false);
				animatorSetOne.playTogether(createAlphaAnimator(starFour), createAlphaAnimator(starFive));
				break;
			}
			case 4:
			{
				setStarImage(starOne, star);
				setStarImage(starTwo, star);
				setStarImage(starThree, star);
				setStarImageEnabled(starFour, star, false);
				animatorSetOne.playTogether(createAlphaAnimator(starFive));
				break;
			}
			case 5:
			{
				setStarImage(starOne, star);
				setStarImage(starTwo, star);
				setStarImage(starThree, star);
				setStarImage(starFour, star);
				setStarImageEnabled(starFive, star, false);
				break;
			}
		}
		return animatorSetOne;
	}

	private void setStarContentDescription(ImageView star)
	{
		//TalkBack
		try
		{
			// The tag must hold the star's position as a number. A missing tag becomes the string
			// "null", fails parsing, and leaves the star's description unchanged.
			int ratingNum = Integer.parseInt(String.valueOf(star.getTag()));
			if (ratingNum > 0)
			{
				if (ratingNum == 1)
				{
					// The bar's own description is embedded, which is why updateContentDescription
					// runs before any star is redrawn.
					star.setContentDescription(getResources().getString(R.string.talkback_tap_to_rate_star, ratingNum, getContentDescription()));
				}
				else
				{
					star.setContentDescription(getResources().getString(R.string.talkback_tap_to_rate_stars, ratingNum, getContentDescription()));
				}
			}
		}
		catch (Exception e){}
	}

	@DrawableRes
	protected int unselectedStarDrawable(int rating)
	{
		// hoverRating 1 picks the variant drawable; every other value, 0 included, gives the
		// default.
		switch (rating)
		{
			case 1:
				return R.drawable.ic_feedback_star_unselected_st;
			default:
				return R.drawable.ic_feedback_star_unselected;
		}
	}

	@DrawableRes
	protected int selectedStarDrawable(int rating)
	{
		switch (rating)
		{
			case 1:
				return R.drawable.ic_feedback_star_selected_st;
			default:
				return R.drawable.ic_feedback_star_selected;
		}
	}

	public int getRating()
	{
		return rating;
	}

	public void refresh()
	{
		// Clearing hoverRating repaints the unchanged rating with the default drawables.
		hoverRating = 0;
		applyRating(getRating());
	}

	public AnimatorSet playRatingAnimation(boolean suppressRating)
	{
		// readOnly persists for later redraws and taps, not just this animation.
		this.readOnly = suppressRating;
		return animateRating(getRating());
	}

	public void setOnRatingChangeListener(OnRatingChangeListener ratingChangeListener)
	{
		this.ratingChangeListener = ratingChangeListener;
	}

	public void setRate(int newRate)
	{
		// An equal value is ignored, so the listener fires only on a real change and receives the
		// new rating.
		if (rating != newRate)
		{
			applyRating(newRate);
			if (this.ratingChangeListener != null)
			{
				this.ratingChangeListener.onRatingChanged(this.rating);
			}
		}
	}

	public interface OnRatingChangeListener
	{
		/**
		 * Called when rating changes
		 */
		void onRatingChanged(int ratingChanged);
	}

}
