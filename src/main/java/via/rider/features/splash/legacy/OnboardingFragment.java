/*
 * Runs the rider onboarding screen in one of two modes, chosen in onCreateView by
 * SplashUtils.isEnabled(). When it is false, setupTemplateLayout styles a constraint layout from
 * TemplatesConfigs: background colours, gradients or images, optional images, guideline positions,
 * logo sizes and a car scaled to the skyline. When it is true, setupLegacyLayout builds an
 * educational ViewPager. Its page-change listener moves the street and clouds at different speeds,
 * turns the wheels and fades the text and the pin group with the drag. Selecting a page swaps the
 * text and, on page three, fades in the pin, stars and a moving car. The flags textFading and
 * pinAnimating keep the drag-driven alpha updates from fighting the running fade animators, and
 * onStart plays the legacy intro once per instance.
 */
package via.rider.features.splash.legacy;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.transition.Fade;
import androidx.transition.Slide;
import androidx.transition.Transition;
import androidx.transition.TransitionInflater;
import androidx.transition.TransitionSet;
import androidx.viewpager.widget.ViewPager;

import com.mparticle.MParticle;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import kotlin.Unit;

import ridewithvia.mts.maricopamet.R;
import via.rider.RiderConsts;
import via.rider.ViaRiderApplication;
import via.rider.components.CheckableImageView;
import via.rider.components.CustomTextView;
import via.rider.components.ResizableImageView;
import via.rider.configurations.TemplatesConfigs;
import via.rider.features.onboarding.ui.GetStartedButton;
import via.rider.features.splash.SplashActivity;
import via.rider.features.splash.usecase.OnGetStartedButtonClickedUseCase;
import via.rider.features.support.SupportEmailProvider;
import via.rider.infra.analytics.AnalyticsLogger;
import via.rider.infra.logging.ViaLogger;
import via.rider.infra.utils.ActivityUtil;
import via.rider.managers.ConfigManager;
import via.rider.repository.LoginEmailRepository;
import via.rider.repository.repository.RepositoriesContainer;
import via.rider.util.RtlSelector;

/**
 * Both modes share header, subheader, getStartedButton and loginStatus, which onCreateView binds
 * before either setup method runs; the other view fields are filled only by the setup method for
 * the active mode.
 */
public class OnboardingFragment extends HiltFragmentBase {
    private static final ViaLogger logger = ViaLogger.getLogger(OnboardingFragment.class);
    /* Handler for all educational pages */
    private ViewPager pager;

    /* Car and street scroll view */
    private HorizontalScrollView streetScroll;
    /**
     * Scrolled at one third of the pager's pixel movement by onCloudsScroll, so it drifts more
     * slowly than the street.
     */
    private HorizontalScrollView cloudsScroll;
    /**
     * Measured in setupLegacyLayout; its size sets the wheel margins.
     */
    private ImageView carBody;
    /**
     * Turned once by the intro animator and then by an image matrix on every pager scroll.
     */
    private ImageView wheelLeft;
    private ImageView wheelRight;

    /* Text layout */
    private LinearLayout textLayout;
    private CustomTextView header;
    private CustomTextView subheader;

    /* Paging indicators */
    private LinearLayout pointsLayout;
    /**
     * The four page dots each get alpha 1 and checked state when their page is selected, else
     * alpha 0.5 and unchecked.
     */
    private CheckableImageView pointOne;
    private CheckableImageView pointTwo;
    private CheckableImageView pointThree;
    private CheckableImageView pointFour;

    /* Pin and stars */
    private ImageView mapPin;
    /**
     * The five stars twinkle in a looping AnimatorSet built by animateStars while page three is
     * shown.
     */
    private ImageView starOne;
    private ImageView starTwo;
    private ImageView starThree;
    private ImageView starFour;
    private ImageView starFive;

    /* Buttons */
    private GetStartedButton getStartedButton;
    /**
     * Starts at alpha 0 in the layout's legacy path and is faded in by animateIntro together with
     * the text and the dots.
     */
    protected LinearLayout buttonsLayout;

    /* Car */
    private ImageView car;
    /**
     * Container of the car body and wheels that drives in from off-screen during the intro; it is
     * separate from the car inside the pin group.
     */
    private RelativeLayout carLayout;
    /**
     * Group holding the map pin, the page-three car and the stars; it is hidden on every page
     * change and shown again only for page three.
     */
    private RelativeLayout pinAndStars;

    /* Animations */
    private ObjectAnimator textAnimator;
    /**
     * Page-three car move; cancelled on each page change so that animateCar, which returns early
     * while this set runs, can start it again.
     */
    private AnimatorSet carAnimations;
    /**
     * Latest star set; the loop listener restarts a set only while it is still this field, so an
     * older set stops once a newer one is stored here.
     */
    private AnimatorSet starAnimations;
    /**
     * True while fadePinAndStars runs; blocks updatePinAlpha so the drag handler does not
     * overwrite the animated alpha.
     */
    private boolean pinAnimating;
    /**
     * True while fadeInText runs; blocks updateTextAlpha for the same reason.
     */
    private boolean textFading;

    /* Screen width for car animation */
    private int screenWidth;
    /**
     * Measured unconstrained width of the street scroll content, used to turn page positions into
     * scroll pixels.
     */
    private int streetWidth;
    /**
     * Measured unconstrained width of the clouds content; clouds scroll is capped below it.
     */
    private int cloudsWidth;

    // views specific to new template
    private TemplatesConfigs templatesConfigs;
    /**
     * Template-mode views; loginStatus is shared and its visibility is driven by the get-started
     * use case through setLoginStatusVisible.
     */
    private View topBackground, bottomBackground, loginStatus;

    /**
     * Its percent position comes from the onboarding or common config, depending on whether the
     * custom background is enabled.
     */
    private Guideline backgroundGuideline;
    private ImageView customBackground, logoOfService, bottomOptionalImage,
            additionalLogos, separator, carInFrame;
    private Guideline topPartGuideline;
    private ResizableImageView topOptionalImage, skyline;
    private View bottomGradientTop, bottomGradientBottom;
    private Guideline bottomBackgroundGuideline;
    /**
     * Gets the same drawable as additionalLogos and fades out over one second, scheduled by
     * setupTransitions.
     */
    private ImageView fakeLogo;

    // support helper
    SupportEmailProvider supportHelper;
    /**
     * Called from onGetStartedClicked with the host SplashActivity and the login-status callback.
     */
    OnGetStartedButtonClickedUseCase getStartedUseCase;

    /**
     * Makes animateIntro run only on the first onStart of this instance, not after each return to
     * the foreground.
     */
    private boolean introPlayed;

    /**
     * Registered on the pager in setupLegacyLayout, so it fires only in legacy mode after all
     * legacy views and widths are set.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // positionOffsetPixels runs from 0 up to about one screen width while a page is
            // dragged; each handler turns it into its own alpha, scroll or angle.
            updateTextAlpha(position, positionOffsetPixels);
            updatePinAlpha(position, positionOffsetPixels);
            onStreetScroll(position, positionOffsetPixels);
            onCloudsScroll(position, positionOffsetPixels);
            onWheelScroll(positionOffsetPixels);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageSelected(int selected) {
            // Logged and tracked as one-based page numbers, while the pager index is zero-based.
            logger.info("Page selected: " + (selected + 1));
            // All view and animation updates are skipped once the host activity is finishing.
            if (getActivity().isFinishing()) {
                return;
            }
            trackPageImpression(selected + 1);
            // Setting alpha to exactly zero also disables updateTextAlpha, whose guard skips a
            // zero-alpha layout, until showText fades the new text in.
            textLayout.setAlpha(RiderConsts.zeroAlpha);
            // fadeInText returns early while an earlier fade runs, so that fade is cancelled
            // first; its cancel callback also clears textFading.
            if (textAnimator != null && textAnimator.isRunning()) {
                textAnimator.cancel();
            }
            if (carAnimations != null && carAnimations.isRunning()) {
                carAnimations.cancel();
            }
            // Hiding the group also ends the star loop, whose end listener restarts only while the
            // group is visible.
            pinAndStars.setVisibility(View.INVISIBLE);
            // Indexes above the enum length fall back to the first page value.
            EducationalHomePageFragment.Page pageSelected = EducationalHomePageFragment.Page.values()[(selected > EducationalHomePageFragment.Page.values().length ? 0 : selected)];
            updatePageIndicators(pageSelected);
            String text = null, subheaderText = null;


            // Each page sets its title and description; page three also resets the car onto the
            // pin, shows the group, starts its fade (which drives the car when it ends) and starts
            // the stars.
            switch (pageSelected) {
                case PAGE_ONE:
                    text = getResources().getString(R.string.home_first_page_title);
                    subheaderText = getResources().getString(R.string.home_first_page_description);
                    break;
                case PAGE_TWO:
                    text = getResources().getString(R.string.home_second_page_title);
                    subheaderText = getResources().getString(R.string.home_second_page_description);
                    break;
                case PAGE_THREE:
                    text = getResources().getString(R.string.home_third_page_title);
                    subheaderText = getResources().getString(R.string.home_third_page_description);
                    positionCar();
                    pinAndStars.setVisibility(View.VISIBLE);
                    fadePinAndStars();
                    animateStars();
                    break;
                case PAGE_FOUR:
                    text = getResources().getString(R.string.home_fourth_page_title);
                    subheaderText = getResources().getString(R.string.home_fourth_page_description);
                    break;
            }
            // Text is swapped and faded in only when both strings are non-empty; otherwise the
            // layout stays at the zero alpha set above.
            if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(subheaderText)) {
                header.setText(text);
                subheader.setText(subheaderText);
                showText();
            }
        }
    };

    /**
     * Loads through the application's resources with no theme, so theme attributes in the drawable
     * are not resolved.
     */
    public Drawable loadDrawable(int id) {
        return ResourcesCompat.getDrawable(ViaRiderApplication.getInstance().getResources(), id, null);
    }

    /**
     * Fixed 500 ms fade; has no effect while an earlier text fade is still running.
     */
    public void showText() {
        fadeInText(500);
    }

    /**
     * Legacy intro: street and clouds fade in over 700 ms, and text, dots and buttons fade in over
     * 1200 ms after a 600 ms delay. Meanwhile both wheels make one full turn and the car layout
     * drives from just off-screen to the horizontal centre, all started together.
     */
    private void animateIntro() {
        ObjectAnimator cloudsAlphaAnimation = ObjectAnimator
                .ofFloat(cloudsScroll, "alpha", RiderConsts.zeroAlpha, RiderConsts.fullAlpha)
                .setDuration(700);
        ObjectAnimator cloudsStreetAnimation = ObjectAnimator
                .ofFloat(streetScroll, "alpha", RiderConsts.zeroAlpha, RiderConsts.fullAlpha)
                .setDuration(700);
        Animator textAlphaAnimation = ObjectAnimator
                .ofFloat(textLayout, "alpha", RiderConsts.zeroAlpha, RiderConsts.fullAlpha)
                .setDuration(1200);
        textAlphaAnimation.setStartDelay(600);
        Animator pointsAlphaAnimation = ObjectAnimator
                .ofFloat(pointsLayout, "alpha", RiderConsts.zeroAlpha, RiderConsts.fullAlpha)
                .setDuration(1200);
        pointsAlphaAnimation.setStartDelay(600);
        Animator buttonsAlphaAnimation = ObjectAnimator
                .ofFloat(buttonsLayout, "alpha", RiderConsts.zeroAlpha, RiderConsts.fullAlpha)
                .setDuration(1200);
        buttonsAlphaAnimation.setStartDelay(600);
        // measure(0, 0) asks for the unconstrained size, so the width used for the start and end X
        // is known before any layout pass.
        carLayout.measure(0, 0);
        // setupLegacyLayout left the car at zero alpha; it becomes visible here, and at that
        // moment it sits off-screen.
        carLayout.setAlpha(RiderConsts.fullAlpha);
        AnimatorSet animatorSet = new AnimatorSet();
        // The start X lies fully outside the screen edge the car drives from. Example: screenWidth
        // 1080 and car width 300 give -300 for LTR or 1380 for RTL, and the target is 1080/2 -
        // 300/2 = 390.
        int startX = RtlSelector.chooseByRtl(getContext(), new RtlSelector.RtlChoice<Integer>() {
            @Override
            public Integer onLtr() {
                return carLayout.getMeasuredWidth() * -1;
            }

            @Override
            public Integer onRtl() {
                return screenWidth + carLayout.getMeasuredWidth();
            }
        });
        animatorSet.playTogether(
                cloudsAlphaAnimation,
                cloudsStreetAnimation,
                ObjectAnimator.ofFloat(wheelLeft, "rotation", RiderConsts.zeroAlpha, 360f).setDuration(1200),
                ObjectAnimator.ofFloat(wheelRight, "rotation", RiderConsts.zeroAlpha, 360f).setDuration(1200),
                ObjectAnimator.ofFloat(carLayout, "x", startX, screenWidth / 2 - carLayout.getMeasuredWidth() / 2).setDuration(1200),
                textAlphaAnimation,
                pointsAlphaAnimation,
                buttonsAlphaAnimation
        );
        animatorSet.start();
    }

    /**
     * Clears four application-wide flags; onStart calls it on every start in both modes.
     */
    private void resetAppFlags() {
        ViaRiderApplication.getInstance().setLocationFlag(false);
        ViaRiderApplication.getInstance().setInboxCheckPending(false);
        ViaRiderApplication.getInstance().setFromLocationFlag(false);

        ViaRiderApplication.getInstance().setAlternateFlag(false);
    }

    /**
     * Fades the pin group with the drag only on page three, only while the group is not at zero
     * alpha and not being faded in. Moving off the current page gives fullAlpha × 20 / offset, so
     * at offset 40 the group is at half of fullAlpha and it stays full for the first 20 px.
     * Dragging back toward the previous page uses the pixels left to the screen edge; with
     * screenWidth 1080 and offset 1040 it is again half. Results are clamped to the zero–full
     * range.
     */
    private void updatePinAlpha(int position, int positionOffset) {
        if (pager.getCurrentItem() == EducationalHomePageFragment.Page.PAGE_THREE.ordinal() && pinAndStars.getAlpha() != 0 && !pinAnimating) {
            float alpha = pinAndStars.getAlpha();

            if (pager.getCurrentItem() == position) {
                if (positionOffset == 0) {
                    alpha = RiderConsts.fullAlpha;
                } else {
                    // Offset is known to be non-zero here, so there is no division by zero.
                    alpha = (RiderConsts.fullAlpha * 20) / positionOffset;
                }
            } else if (pager.getCurrentItem() > position) {
                // An offset of zero while the current page is ahead of the position means the drag
                // sits fully on the previous page, so the group is hidden.
                if (positionOffset == 0) {
                    alpha = RiderConsts.zeroAlpha;
                } else {
                    // Divides by zero only when the offset equals screenWidth; in float arithmetic
                    // that gives infinity, which the clamp below turns into fullAlpha.
                    alpha = (RiderConsts.fullAlpha * 20) / (screenWidth - positionOffset);
                }
            }

            if (alpha > RiderConsts.fullAlpha) {
                alpha = RiderConsts.fullAlpha;
            } else if (alpha < RiderConsts.zeroAlpha) {
                alpha = RiderConsts.zeroAlpha;
            }
            pinAndStars.setAlpha(alpha);
        }
    }

    /**
     * Same drag fade as updatePinAlpha for the text block, but with a 50 px constant: at offset
     * 100 the text is at half of fullAlpha. Skipped while textFading is set or while the text sits
     * at exactly zero alpha after a page change.
     */
    private void updateTextAlpha(int position, int positionOffset) {
        if (textLayout.getAlpha() != RiderConsts.zeroAlpha && !textFading) {
            float alpha = textLayout.getAlpha();
            if (pager.getCurrentItem() == position) {
                if (positionOffset == 0) {
                    alpha = RiderConsts.fullAlpha;
                } else {
                    alpha = (RiderConsts.fullAlpha * 50) / positionOffset;
                }
            } else if (pager.getCurrentItem() > position) {
                if (positionOffset == 0) {
                    alpha = RiderConsts.zeroAlpha;
                } else {
                    alpha = (RiderConsts.fullAlpha * 50) / (screenWidth - positionOffset);
                }
            }
            if (alpha > RiderConsts.fullAlpha) {
                alpha = RiderConsts.fullAlpha;
            } else if (alpha < RiderConsts.zeroAlpha) {
                alpha = RiderConsts.zeroAlpha;
            }
            textLayout.setAlpha(alpha);
        }
    }


    /**
     * Resets the car upright and places it relative to the pin's measured size. Example: a 500 ×
     * 600 pin and an 80 px tall car give x = 80 and y = 600 × 0.187 - 40 = 72 after truncation.
     */
    private void positionCar() {
        car.setRotation(0.f);
        car.measure(0, 0);
        mapPin.measure(0, 0);

        // car.getMeasuredHeight() / 2 is integer division, so an odd height loses half a pixel
        // before the subtraction.
        int top = (int) (mapPin.getMeasuredHeight() * .187 - car.getMeasuredHeight() / 2);
        int left = (int) (mapPin.getMeasuredWidth() * .16);
        car.setX(left);
        car.setY(top);
        car.requestLayout();
    }

    /**
     * Passed to the get-started use case as its callback; hidden uses GONE, so the status no
     * longer takes layout space.
     */
    private void setLoginStatusVisible(boolean visible) {
        loginStatus.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Moves the car along the pin for one second: x to 27.8% of the pin width minus half the car
     * width, a 0–90° turn starting at 300 ms, and a y move starting at 1000 ms. Example: a 500 px
     * pin and a 100 px car give a target x of 139 - 50 = 89.
     */
    private void animateCar() {
        if (carAnimations != null && carAnimations.isRunning()) {
            return;
        }

        float x = mapPin.getMeasuredWidth() * 0.278f - (car.getMeasuredWidth() / 2);
        Animator transX = ObjectAnimator.ofFloat(car, "x", car.getX(), x).setDuration(1000);
        Animator rotate = ObjectAnimator.ofFloat(car, "rotation", 0f, 90f).setDuration(1000);
        // The vertical target subtracts the car's measured width, not its height; the car is being
        // rotated by 90 degrees during this part of the move.
        float y = mapPin.getMeasuredHeight() * .449f - car.getMeasuredWidth();
        Animator transY = ObjectAnimator.ofFloat(car, "y", car.getY(), y).setDuration(1000);
        transY.setStartDelay(1000);
        rotate.setStartDelay(300);
        carAnimations = new AnimatorSet();
        carAnimations.playTogether(transX, rotate, transY);
        carAnimations.start();
    }

    /**
     * Only one text fade runs at a time; while it runs, textFading makes updateTextAlpha leave the
     * alpha to the animator, and any end, cancel or repeat clears the flag.
     */
    private void fadeInText(int duration) {
        if (textAnimator != null && textAnimator.isRunning()) {
            return;
        }
        textAnimator = ObjectAnimator.ofFloat(textLayout, "alpha", RiderConsts.zeroAlpha, RiderConsts.fullAlpha).setDuration(duration);
        textAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                textFading = true;
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                textFading = false;
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                textFading = false;
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
                textFading = false;
            }
        });
        textAnimator.start();
    }

    /**
     * 500 ms fade of the pin group; the car move starts only when the fade ends normally, so a
     * cancelled fade leaves the car where positionCar put it.
     */
    private void fadePinAndStars() {
        ObjectAnimator fadePin = ObjectAnimator.ofFloat(pinAndStars, "alpha",
                RiderConsts.zeroAlpha,
                RiderConsts.fullAlpha)
                .setDuration(500);
        fadePin.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                pinAnimating = true;
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Forces full opacity at the end, so the drag handler, which skips a zero-alpha
                // group, keeps working from a known value.
                pinAndStars.setAlpha(1f);
                pinAnimating = false;
                animateCar();
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                pinAnimating = false;
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
                pinAnimating = false;
            }
        });
        fadePin.start();
    }

    /**
     * One twinkle: fade in over 500 ms and reverse once, about one second in all. The start delay
     * is nextInt(maxDelay) × (250 to 749) ms, so maxDelay 1 always gives 0 and maxDelay 5 with
     * draws 3 and 400 gives 3 × 400 = 1200 ms. maxDelay must be positive, since
     * SecureRandom.nextInt throws for a bound of zero or less.
     */
    private Animator createStarAnimator(ImageView view, int maxDelay) {

        ObjectAnimator delay = ObjectAnimator.ofFloat(view, "alpha",
                RiderConsts.zeroAlpha,
                RiderConsts.fullAlpha)
                .setDuration(500);
        delay.setRepeatMode(ValueAnimator.REVERSE);
        delay.setRepeatCount(1);
        // The delay is drawn once per animator, so each replay of the same star set keeps the same
        // timing.
        delay.setStartDelay(new SecureRandom().nextInt(maxDelay) * (new SecureRandom().nextInt(500) + 250));
        return delay;
    }

    /**
     * Larger maxDelay values let stars start later, which staggers the twinkles. The set replays
     * itself through its end listener.
     */
    private void animateStars() {
        final Animator star4 = createStarAnimator(starFour, 1);
        final Animator star3 = createStarAnimator(starThree, 2);
        final Animator star1 = createStarAnimator(starOne, 3);
        final Animator star5 = createStarAnimator(starFive, 4);
        final Animator star2 = createStarAnimator(starTwo, 5);
        final AnimatorSet starSet = new AnimatorSet();
        starSet.playTogether(star4, star1, star5, star2, star3);
        // Stored before start so the end listener of any earlier set sees a different instance and
        // stops looping.
        starAnimations = starSet;
        starSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                // The star set restarts itself while the pin group is visible and it is the latest
                // set; once the group is hidden on a page change, or a newer set starts, the loop stops.
                if (starSet == starAnimations && pinAndStars.getVisibility() == View.VISIBLE
                        && pinAndStars.getAlpha() != RiderConsts.zeroAlpha) {
                    starSet.start();
                }
            }
        });
        starSet.start();
    }

    /**
     * Dims every dot to 0.5 and brightens the selected one to 1 over 300 ms, starting from each
     * dot's current alpha, so a change made mid-animation continues smoothly; checked state is set
     * at once.
     */
    private void updatePageIndicators(EducationalHomePageFragment.Page page) {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(pointOne, "alpha", pointOne.getAlpha(), page == EducationalHomePageFragment.Page.PAGE_ONE ? 1f : 0.5f).setDuration(300),
                ObjectAnimator.ofFloat(pointTwo, "alpha", pointTwo.getAlpha(), page == EducationalHomePageFragment.Page.PAGE_TWO ? 1f : 0.5f).setDuration(300),
                ObjectAnimator.ofFloat(pointThree, "alpha", pointThree.getAlpha(), page == EducationalHomePageFragment.Page.PAGE_THREE ? 1f : 0.5f).setDuration(300),
                ObjectAnimator.ofFloat(pointFour, "alpha", pointFour.getAlpha(), page == EducationalHomePageFragment.Page.PAGE_FOUR ? 1f : 0.5f).setDuration(300)
        );
        animatorSet.start();

        pointOne.setChecked(EducationalHomePageFragment.Page.PAGE_ONE.equals(page));
        pointTwo.setChecked(EducationalHomePageFragment.Page.PAGE_TWO.equals(page));
        pointThree.setChecked(EducationalHomePageFragment.Page.PAGE_THREE.equals(page));
        pointFour.setChecked(EducationalHomePageFragment.Page.PAGE_FOUR.equals(page));
    }

    /**
     * Maps each pager index to a slice of the street image (0: 3.27–29%, 1: 29–51.9%, 2:
     * 51.9–74.5%, 3: 74.5–100% of streetWidth) and interpolates inside it by offset / screenWidth.
     * Example: streetWidth 4000, screenWidth 1080, position 1, offset 540 give 1160 + 916 × 0.5 =
     * 1618. Any other index leaves both bounds at 0, so the scroll becomes 0.
     */
    private void onStreetScroll(int position, int positionOffset) {
        double start = 0;
        double end = 0;
        if (position == 0) {
            start = streetWidth * .0327;
            end = streetWidth * .29;
        } else if (position == 1) {
            start = streetWidth * .29;
            end = streetWidth * .519;
        } else if (position == 2) {
            start = streetWidth * .519;
            end = streetWidth * .745;
        } else if (position == 3) {
            start = streetWidth * .745;
            end = streetWidth;
        }
        double scroll = start;
        scroll += (end - start) * positionOffset / screenWidth;
        // mirror position for RTL
        double finalScroll = scroll;
        int scrollPosition = RtlSelector.chooseByRtl(getContext(), new RtlSelector.RtlChoice<Integer>() {
            @Override
            public Integer onLtr() {
                return (int) finalScroll;
            }

            @Override
            public Integer onRtl() {
                // RTL counts the same visible window from the right end: content width minus the
                // LTR position minus the viewport width.
                return streetWidth - onLtr() - ((View) streetScroll.getParent()).getWidth();
            }
        });
        // End mirroring
        if (scrollPosition < streetWidth) {
            // Positions at or beyond the content width are capped at streetWidth - 1.
            streetScroll.scrollTo(scrollPosition, 0);
        } else {
            streetScroll.scrollTo(streetWidth - 1, 0);
        }
    }

    /**
     * Scrolls the clouds from the street's initial offset by one third of the total pager pixels.
     * Example: screenWidth 1080, position 2, offset 300 add (2160 + 300) / 3 = 820. RTL mirrors
     * the result against cloudsWidth and the parent width, and positions at or beyond cloudsWidth
     * are capped at cloudsWidth - 1.
     */
    private void onCloudsScroll(int position, int positionOffset) {
        // calculate initial position
        int initialScroll = (int) (streetWidth * .0327);
        // mirror position for RTL
        int scroll = RtlSelector.chooseByRtl(getContext(), new RtlSelector.RtlChoice<Integer>() {
            @Override
            public Integer onLtr() {
                // The initial offset is 3.27% of the street width, not the clouds width, matching
                // the start position set in setupLegacyLayout.
                return initialScroll + (int) ((position * screenWidth + positionOffset) / 3.0);
            }

            @Override
            public Integer onRtl() {
                return cloudsWidth - onLtr() - ((View) cloudsScroll.getParent()).getWidth();
            }
        });
        // End mirroring
        if (scroll < cloudsWidth) {
            cloudsScroll.scrollTo(scroll, 0);
        } else {
            cloudsScroll.scrollTo(cloudsWidth - 1, 0);
        }
    }

    /**
     * Turns both wheels by one full turn per screen width of drag, negated in RTL. Example: offset
     * 270 on a 1080 px screen gives 90°. MATRIX scale type is needed for setImageMatrix to take
     * effect.
     */
    private void onWheelScroll(int offset) {
        Matrix matrix = new Matrix();
        wheelLeft.setScaleType(ImageView.ScaleType.MATRIX);
        wheelRight.setScaleType(ImageView.ScaleType.MATRIX);
        wheelLeft.measure(0, 0);
        float angle = RtlSelector.chooseByRtl(getContext(), new RtlSelector.RtlChoice<Float>() {
            @Override
            public Float onLtr() {
                return offset * 360f / screenWidth;
            }

            @Override
            public Float onRtl() {
                return onLtr() * -1;
            }
        });
        // At offset zero the method returns before touching the wheels, so each wheel keeps its
        // current image matrix.
        if (angle == 0) {
            return;
        }
        // One matrix, pivoted on the left wheel's measured centre, is applied to both wheels.
        matrix.postRotate(angle, wheelLeft.getMeasuredWidth() / 2, wheelLeft.getMeasuredHeight() / 2);
        wheelLeft.setImageMatrix(matrix);
        wheelRight.setImageMatrix(matrix);
    }

    /**
     * One-second fade to zero of the logo copy.
     */
    private void animateFakeLogo() {
        ObjectAnimator.ofFloat(fakeLogo, "alpha", RiderConsts.fullAlpha, RiderConsts.zeroAlpha).setDuration(1000).start();
    }

    /**
     * Sends an educational_gateway_impression navigation event with the one-based page number.
     * "new_user" is added only when the credentials repository reports a new user and no last
     * login email is stored.
     */
    public void trackPageImpression(int pageNumber) {
        Map<String,String> attributes = new HashMap<>();

        if (RepositoriesContainer.getInstance().getCredentialsRepository().isNewUser() && TextUtils.isEmpty(new LoginEmailRepository(getActivity()).getLastLoginEmail())) {
            attributes.put("new_user", "Yes");
        }
        attributes.put("egw_page_number", String.valueOf(pageNumber));
        AnalyticsLogger.logCustomProperty("educational_gateway_impression", MParticle.EventType.Navigation, attributes);
    }

    /**
     * Returns the simple class name.
     */
    public String getScreenName() {
        return OnboardingFragment.class.getSimpleName();
    }

    /**
     * Template mode: binds the template views and, only when a templates config exists, applies
     * it. The custom background image starts hidden and is shown only for the IMAGE background
     * type. A missing drawable name (getIdentifier returns 0) leaves the layout's own image in
     * place. Color.parseColor throws IllegalArgumentException for an unparsable colour string.
     */
    public void setupTemplateLayout(ViewGroup layout) {
        // new onboarding fragment
        topBackground = layout.findViewById(R.id.bgTop);
        backgroundGuideline = layout.findViewById(R.id.guidelineBG);
        bottomBackground = layout.findViewById(R.id.bgBottom);
        customBackground = layout.findViewById(R.id.ivCustomBackground);
        logoOfService = layout.findViewById(R.id.ivLogoOfService);
        topPartGuideline = layout.findViewById(R.id.guidelineForTopPart);
        topOptionalImage = layout.findViewById(R.id.ivTopOptional);
        bottomOptionalImage = layout.findViewById(R.id.ivBottomOptional);
        separator = layout.findViewById(R.id.ivSeparator);
        additionalLogos = layout.findViewById(R.id.ivAdditionalLogos);
        fakeLogo = layout.findViewById(R.id.ivFakeLogoForAnimation);
        skyline = layout.findViewById(R.id.ivSkyline);
        carInFrame = layout.findViewById(R.id.ivCar);
        bottomGradientTop = layout.findViewById(R.id.bottomGradientTop);
        bottomBackgroundGuideline = layout.findViewById(R.id.guidelineBottomBG);
        bottomGradientBottom = layout.findViewById(R.id.bottomGradientBottom);

        // Disable background image
        customBackground.setVisibility(View.GONE);

        // The logo's accessibility label is the formatted string with the app name filled in.
        String description = getString(R.string.getStartedLogoAccessibilityLabel, getString(via.rider.infra.R.string.app_name));
        logoOfService.setContentDescription(description);
        if (templatesConfigs != null) {
            // When true, the onboarding config supplies the background guideline, colours and
            // type; otherwise the common config does.
            boolean customBackgroundEnabled = templatesConfigs.getOnboardingConfigs().showCustomBackground();
            // background
            ConstraintLayout.LayoutParams guidelineLayoutParams = (ConstraintLayout.LayoutParams) backgroundGuideline.getLayoutParams();

            guidelineLayoutParams.guidePercent = customBackgroundEnabled ?
                    templatesConfigs.getOnboardingConfigs().getBackgroundGuidelinePercent() :
                    templatesConfigs.getCommonConfigs().getBackgroundGuidelinePercent();

            backgroundGuideline.setLayoutParams(guidelineLayoutParams);
            String topBGColorString = customBackgroundEnabled ?
                    templatesConfigs.getOnboardingConfigs().getBackgroundStartColor() :
                    templatesConfigs.getCommonConfigs().getBackgroundStartColor();
            String bottomBGColorString = customBackgroundEnabled ?
                    templatesConfigs.getOnboardingConfigs().getBackgroundEndColor() :
                    templatesConfigs.getCommonConfigs().getBackgroundEndColor();
            switch (customBackgroundEnabled ?
                    templatesConfigs.getOnboardingConfigs().getBackgroundType() :
                    templatesConfigs.getCommonConfigs().getBackgroundType()) {
                // Both solid types behave the same: each half gets its own colour, and only when
                // that colour string is non-empty.
                case SOLID_COLOR:
                case TWO_SOLID_COLORS:
                    if (!TextUtils.isEmpty(topBGColorString)) {
                        topBackground.setBackgroundColor(Color.parseColor(topBGColorString));
                    }
                    if (!TextUtils.isEmpty(bottomBGColorString)) {
                        bottomBackground.setBackgroundColor(Color.parseColor(bottomBGColorString));
                    }
                    break;
                case GRADIENT:
                    // Needs both colours; the top half gets a top-to-bottom gradient ending at the
                    // end colour, and the bottom half is filled with that same colour.
                    if (!TextUtils.isEmpty(topBGColorString) && !TextUtils.isEmpty(bottomBGColorString)) {
                        int colors[] = {Color.parseColor(topBGColorString), Color.parseColor(bottomBGColorString)};
                        GradientDrawable gradientColor = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
                        topBackground.setBackground(gradientColor);
                        bottomBackground.setBackgroundColor(Color.parseColor(bottomBGColorString));
                    }
                    break;
                case IMAGE:
                    // look up the background image by name
                    int imageResource = getResources().getIdentifier(
                            templatesConfigs.getOnboardingConfigs().showCustomBackground() ? "ic_onboarding_background" : "ic_splash_background",
                            "drawable",
                            ViaRiderApplication.getInstance().getPackageName()
                    );
                    if (imageResource > 0) {
                        customBackground.setImageResource(imageResource);
                    }
                    customBackground.setVisibility(View.VISIBLE);
                    break;
            }

            // top optional image
            topOptionalImage.setVisibility(templatesConfigs.getCommonConfigs().showOptionalTopImage() ? View.VISIBLE : View.GONE);
            int imageResource = getResources().getIdentifier("ic_optional_top_image",
                    "drawable",
                    ViaRiderApplication.getInstance().getPackageName());
            if (imageResource > 0) {
                topOptionalImage.setImageResource(imageResource);
            }

            // bottom optional image
            bottomOptionalImage.setVisibility(templatesConfigs.getCommonConfigs().showOptionalBottomImage() ? View.VISIBLE : View.GONE);
            imageResource = getResources().getIdentifier("ic_optional_bottom_image",
                    "drawable",
                    ViaRiderApplication.getInstance().getPackageName());
            if (imageResource > 0) {
                bottomOptionalImage.setImageResource(imageResource);
            }

            // top part visual center
            ConstraintLayout.LayoutParams guidelineForTopPartLayoutParams = (ConstraintLayout.LayoutParams) topPartGuideline.getLayoutParams();
            // Fraction of the parent at which the top section's guideline sits.
            guidelineForTopPartLayoutParams.guidePercent = templatesConfigs.getOnboardingConfigs().getTopSectionPercent();
            topPartGuideline.setLayoutParams(guidelineForTopPartLayoutParams);

            // logo of service
            ConstraintLayout.LayoutParams logoOfServiceLayoutParams = (ConstraintLayout.LayoutParams) logoOfService.getLayoutParams();
            // The logo's height is set as a fraction of its constrained height.
            logoOfServiceLayoutParams.matchConstraintPercentHeight = templatesConfigs.getCommonConfigs().getLogoOfServiceHeightPercent();
            logoOfService.setLayoutParams(logoOfServiceLayoutParams);

            // separator
            separator.setVisibility(templatesConfigs.getOnboardingConfigs().showOptionalSeparator() ? View.VISIBLE : View.GONE);
            imageResource = getResources().getIdentifier("ic_splash_separator",
                    "drawable",
                    ViaRiderApplication.getInstance().getPackageName());
            separator.setVisibility(templatesConfigs.getOnboardingConfigs().showOptionalSeparator() ? View.VISIBLE : View.GONE);
            if (imageResource > 0) {
                separator.setImageResource(imageResource);
            }
            ConstraintLayout.LayoutParams separatorLayoutParams = (ConstraintLayout.LayoutParams) separator.getLayoutParams();
            separatorLayoutParams.matchConstraintPercentHeight = templatesConfigs.getCommonConfigs().getSeparatorHeightPercent();
            separator.setLayoutParams(separatorLayoutParams);

            // header

            ConstraintLayout.LayoutParams headerLayoutParams = (ConstraintLayout.LayoutParams) header.getLayoutParams();
            // With the separator shown the header has no top margin; without it, the default
            // onboarding margin plus the extra header margin fill the gap.
            headerLayoutParams.setMargins(0,
                    templatesConfigs.getOnboardingConfigs().showOptionalSeparator() ?
                            0 :
                            getResources().getDimensionPixelOffset(R.dimen.onboarding_header_margin_top_default) + getResources().getDimensionPixelOffset(R.dimen.dimenHeaderExtraMarginTop),
                    0, 0);
            header.setLayoutParams(headerLayoutParams);

            // additional logos
            if (templatesConfigs.getCommonConfigs().showAdditionalLogos()) {
                additionalLogos.setVisibility(View.VISIBLE);
                fakeLogo.setVisibility(View.VISIBLE);
                imageResource = getResources().getIdentifier("ic_splash_logos_bottom",
                        "drawable",
                        ViaRiderApplication.getInstance().getPackageName());
                if (imageResource > 0) {
                    additionalLogos.setImageResource(imageResource);
                    fakeLogo.setImageResource(imageResource);
                } else {
                    additionalLogos.setVisibility(View.GONE);
                    fakeLogo.setVisibility(View.GONE);
                }
            } else {
                additionalLogos.setVisibility(View.GONE);
                fakeLogo.setVisibility(View.GONE);
            }
            // Tint and alpha are applied only when the config provides them.
            if (!TextUtils.isEmpty(templatesConfigs.getOnboardingConfigs().getBottomLogoTintColor())) {
                ImageViewCompat.setImageTintList(additionalLogos, ColorStateList.valueOf(Color.parseColor(templatesConfigs.getOnboardingConfigs().getBottomLogoTintColor())));
            }
            if (templatesConfigs.getOnboardingConfigs().getBottomLogoAlpha() != null) {
                additionalLogos.setAlpha(templatesConfigs.getOnboardingConfigs().getBottomLogoAlpha());
            }
            // The copy gets the same height percent as the real logos so the two overlap while the
            // copy fades.
            ConstraintLayout.LayoutParams additionalLogosLayoutParams = (ConstraintLayout.LayoutParams) additionalLogos.getLayoutParams();
            additionalLogosLayoutParams.matchConstraintPercentHeight = templatesConfigs.getCommonConfigs().getAdditionalLogosHeightPercent();
            additionalLogos.setLayoutParams(additionalLogosLayoutParams);
            ConstraintLayout.LayoutParams fakeLogoForAnimationLayoutParams = (ConstraintLayout.LayoutParams) fakeLogo.getLayoutParams();
            fakeLogoForAnimationLayoutParams.matchConstraintPercentHeight = templatesConfigs.getCommonConfigs().getAdditionalLogosHeightPercent();
            fakeLogo.setLayoutParams(fakeLogoForAnimationLayoutParams);


            // skyline chain style depends on the bottom logos position
            ConstraintLayout.LayoutParams skylineLayoutParams = (ConstraintLayout.LayoutParams) skyline.getLayoutParams();

            // CHAIN_SPREAD_INSIDE is used only when the bottom logos are moved and their bias is
            // exactly 1; every other case uses CHAIN_SPREAD.
            if (templatesConfigs.getCommonConfigs().moveAdditionalBottomLogos() && templatesConfigs.getCommonConfigs().getAdditionalBottomLogosBias() == 1) {
                skylineLayoutParams.verticalChainStyle = ConstraintLayout.LayoutParams.CHAIN_SPREAD_INSIDE;
            } else {
                skylineLayoutParams.verticalChainStyle = ConstraintLayout.LayoutParams.CHAIN_SPREAD;
            }
            skyline.setLayoutParams(skylineLayoutParams);

            // update bottom background if necessary
            String topBottomBGColorString = templatesConfigs.getOnboardingConfigs().getBackgroundBottomStartColor();
            String bottomBottomBGColorString = templatesConfigs.getOnboardingConfigs().getBackgroundBottomEndColor();

            // The bottom gradient and its guideline change only when both colours are set; the top
            // half of the bottom area gets the gradient and the lower half the end colour.
            if (!TextUtils.isEmpty(topBottomBGColorString) && !TextUtils.isEmpty(bottomBottomBGColorString)) {
                int colors[] = {Color.parseColor(topBottomBGColorString), Color.parseColor(bottomBottomBGColorString)};
                GradientDrawable gradientColor = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
                bottomGradientTop.setBackground(gradientColor);
                bottomGradientBottom.setBackgroundColor(Color.parseColor(bottomBottomBGColorString));

                ConstraintLayout.LayoutParams bottomGuidelineLayoutParams = (ConstraintLayout.LayoutParams) bottomBackgroundGuideline.getLayoutParams();

                bottomGuidelineLayoutParams.guidePercent = templatesConfigs.getOnboardingConfigs().getBottomBackgroundGuidelinePercent();

                bottomBackgroundGuideline.setLayoutParams(bottomGuidelineLayoutParams);


            }

            // car
            int carImageId = getResources().getIdentifier("car_in_frame", "drawable", ViaRiderApplication.getInstance().getPackageName());
            int skylineImageId = getResources().getIdentifier("city_scap", "drawable", ViaRiderApplication.getInstance().getPackageName());
            if (carImageId > 0 && skylineImageId > 0) {
                carInFrame.setImageResource(carImageId);
                skyline.setImageResource(skylineImageId);
                Drawable skylineDrawable = loadDrawable(skylineImageId);
                Drawable carDrawable = loadDrawable(carImageId);
                double skylineHeight = skylineDrawable.getIntrinsicHeight();
                double skylineWidth = skylineDrawable.getIntrinsicWidth();
                double carHeight = carDrawable.getIntrinsicHeight();
                double carWidth = carDrawable.getIntrinsicWidth();
                double phoneWidth = getResources().getDisplayMetrics().widthPixels;
                carInFrame.getLayoutParams().width = (int) (phoneWidth * carWidth / skylineWidth);
                carInFrame.getLayoutParams().height = (int) (skylineHeight * phoneWidth / skylineWidth * carHeight / skylineHeight);
            }

            // Header and subheader visibility come straight from the onboarding config.
            header.setVisibility(templatesConfigs.getOnboardingConfigs().showHeader() ? View.VISIBLE : View.GONE);
            subheader.setVisibility(templatesConfigs.getOnboardingConfigs().showSubheader() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Shared elements move over one second with a fade. Then, after a one-second delay, the
     * buttons, text, skyline, bottom gradients and logos fade in while the car slides in from the
     * start edge. The logo copy starts fading on the main thread one second after this call.
     */
    public void setupTransitions() {
        // transitions
        TransitionSet sharedEnter = new TransitionSet();
        Transition move = TransitionInflater.from(ViaRiderApplication.getInstance()).inflateTransition(android.R.transition.move);
        move.setDuration(1000);
        sharedEnter.addTransition(move);
        sharedEnter.addTransition(new Fade());
        setSharedElementEnterTransition(sharedEnter);
        TransitionSet delayedFadeIn = new TransitionSet();
        Fade fade = new Fade(Fade.IN);
        fade.setDuration(1000);
        fade.addTarget(R.id.buttons);
        fade.addTarget(R.id.tvHeader);
        fade.addTarget(R.id.tvSubheader);
        fade.addTarget(R.id.ivSkyline);
        fade.addTarget(R.id.bottomGradientTop);
        fade.addTarget(R.id.bottomGradientBottom);
        fade.addTarget(R.id.ivAdditionalLogos);
        delayedFadeIn.addTransition(fade);

        Slide slide = new Slide();
        slide.setSlideEdge(Gravity.START);
        slide.setDuration(1000);
        slide.addTarget(R.id.ivCar);
        delayedFadeIn.addTransition(slide);
        delayedFadeIn.setStartDelay(1000);
        setEnterTransition(delayedFadeIn);
        ActivityUtil.scheduleOnMainThread(this::animateFakeLogo, 1000L);
    }

    /**
     * Returns Unit because the button takes a Kotlin function. requireActivity throws when the
     * fragment is detached, and the cast fails if the host is not a SplashActivity.
     */
    private Unit onGetStartedClicked() {
        getStartedUseCase.onGetStartedClicked(
                (SplashActivity) requireActivity(),
                this::setLoginStatusVisible);
        return Unit.INSTANCE;
    }

    /**
     * Legacy mode: binds the pager and animated views and measures the screen, street and clouds.
     * It then places the clouds, car and wheels from those measurements and sets the first scroll
     * and car positions. It must run before any pager callback, because the listener reads
     * screenWidth, streetWidth and these views.
     */
    public void setupLegacyLayout(View layout) {
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // On displays 800 px tall or shorter the subheader is hidden but keeps its space.
        if (metrics.heightPixels < 801 && subheader != null) {
            subheader.setVisibility(View.INVISIBLE);
        }

        buttonsLayout = layout.findViewById(R.id.llButtons);
        pager = layout.findViewById(R.id.pager);
        // Keeps up to four pages on each side alive, so swiping does not rebuild their fragments.
        pager.setOffscreenPageLimit(4);
        EducationalPagerAdapter pagerAdapter = new EducationalPagerAdapter(getChildFragmentManager());
        pager.setAdapter(pagerAdapter);
        pager.addOnPageChangeListener(pageChangeListener);
        // views
        textLayout = layout.findViewById(R.id.llText);
        cloudsScroll = layout.findViewById(R.id.cloudsScroll);
        streetScroll = layout.findViewById(R.id.streetScroll);
        pinAndStars = layout.findViewById(R.id.rlPinAndStars);
        mapPin = layout.findViewById(R.id.ivMapPin);
        car = layout.findViewById(R.id.ivCar);
        carLayout = layout.findViewById(R.id.car);
        carBody = layout.findViewById(R.id.ivCarBody);
        wheelLeft = layout.findViewById(R.id.ivWheelLeft);
        wheelRight = layout.findViewById(R.id.ivWheelRight);
        pointsLayout = layout.findViewById(R.id.llPoints);
        pointOne = layout.findViewById(R.id.pointOne);
        pointTwo = layout.findViewById(R.id.pointTwo);
        pointThree = layout.findViewById(R.id.pointThree);
        pointFour = layout.findViewById(R.id.pointFour);
        starOne = layout.findViewById(R.id.ivStar1);
        starTwo = layout.findViewById(R.id.ivStar2);
        starThree = layout.findViewById(R.id.ivStar3);
        starFour = layout.findViewById(R.id.ivStar4);
        starFive = layout.findViewById(R.id.ivStar5);
        // Text, dots and car start invisible so the intro in onStart can fade them in.
        textLayout.setAlpha(RiderConsts.zeroAlpha);
        pointsLayout.setAlpha(RiderConsts.zeroAlpha);
        carLayout.setAlpha(RiderConsts.zeroAlpha);
        // measurements
        Display viewDisplay = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        viewDisplay.getSize(size);
        screenWidth = size.x;
        // measure(0, 0) gives the full unconstrained content width, which onStreetScroll and
        // onCloudsScroll treat as the scroll range.
        streetScroll.measure(0, 0);

        streetWidth = streetScroll.getMeasuredWidth();
        int padding = streetScroll.getMeasuredHeight();
        cloudsScroll.measure(0, 0);
        cloudsWidth = cloudsScroll.getMeasuredWidth();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cloudsScroll.getLayoutParams();
        // Clouds sit above the street at 78% of the street's height, and the car's bottom at 53%.
        params.setMargins(0, 0, 0, (int) (padding * 0.78));
        cloudsScroll.setLayoutParams(params);
        params = (RelativeLayout.LayoutParams) carLayout.getLayoutParams();
        params.setMargins(-carLayout.getMeasuredWidth(), 0, 0, (int) (padding * 0.53));
        carLayout.setLayoutParams(params);
        carBody.measure(0, 0);
        params = (RelativeLayout.LayoutParams) wheelLeft.getLayoutParams();
        // Wheels are placed at 10.2% and 77% of the car body width and 67% of its height; the
        // start margin is set as well so the offset also applies in RTL.
        int marginLeft = (int) (carBody.getMeasuredWidth() * 0.102);
        params.setMargins(marginLeft, (int) (carBody.getMeasuredHeight() * 0.67), 0, 0);
        params.setMarginStart(marginLeft);
        wheelLeft.setLayoutParams(params);
        params = (RelativeLayout.LayoutParams) wheelRight.getLayoutParams();
        marginLeft = (int) (carBody.getMeasuredWidth() * 0.77);
        params.setMargins(marginLeft, (int) (carBody.getMeasuredHeight() * 0.67), 0, 0);
        params.setMarginStart(marginLeft);
        wheelRight.setLayoutParams(params);
        // initial scroll position

        int scroll = (int) (streetWidth * .0327);
        streetScroll.scrollTo(scroll, 0);
        cloudsScroll.scrollTo(scroll, 0);
        positionCar();
        logger.debug("Log page selected: " + (pager.getCurrentItem() + 1));
        // The first page is tracked here, since the pager does not fire onPageSelected for the
        // page it shows first.
        trackPageImpression(pager.getCurrentItem() + 1);

    }


    /**
     * Without a templates config the default template layout is inflated. The header, subheader,
     * button and login status are bound before the setup branch, because both setup methods use
     * them.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        templatesConfigs = ConfigManager.getTemplates();
        ViewGroup layout = (ViewGroup) inflater.inflate(templatesConfigs != null ? templatesConfigs.getOnboardingConfigs().getLayoutId() : R.layout.onboarding_template_layout, container, false);
        header = layout.findViewById(R.id.tvHeader);
        subheader = layout.findViewById(R.id.tvSubheader);
        getStartedButton = layout.findViewById(R.id.btnGetStarted);
        getStartedButton.setOnGetStartedClicked(this::onGetStartedClicked);
        loginStatus = layout.findViewById(R.id.login_status);
        // A disabled SplashUtils flag selects template mode and an enabled one selects legacy
        // mode.
        if (!SplashUtils.isEnabled()) {
            setupTemplateLayout(layout);
        } else {
            setupLegacyLayout(layout);
        }
        return layout;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The intro runs only in legacy mode and only on the first start of this instance; the app
     * flags are reset on every start.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (SplashUtils.isEnabled()) {
            if (!introPlayed) {
                introPlayed = true;
                animateIntro();
            }
        }
        resetAppFlags();
    }
}
