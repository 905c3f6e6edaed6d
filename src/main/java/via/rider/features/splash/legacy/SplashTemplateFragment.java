/*
 * Splash screen fragment whose layout is styled at runtime from the templates configuration.
 * onCreateView loads the configs and inflates either the default splash layout or the configured
 * one. It then builds a PulseAnimator over the logo views and binds the template views
 * synchronously through SplashUtils.runCallback. bindTemplateViews sets the background (colours,
 * gradient or image), rewires the constraints between logo, separator and extra logos, and applies
 * sizes and visibility from the configs. The pulse runs from onViewCreated until onDestroyView.
 * addSharedElements lets a following transaction animate the same views once they are bound.
 */
package via.rider.features.splash.legacy;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import ridewithvia.mts.maricopamet.R;

import via.rider.ViaRiderApplication;
import via.rider.components.ResizableImageView;
import via.rider.configurations.TemplatesConfigs;
import via.rider.infra.logging.ViaLogger;
import via.rider.managers.ConfigManager;
import via.rider.util.PulseAnimator;

public class SplashTemplateFragment extends Fragment {


  /**
   * Created for each view in onCreateView and set to null in onDestroyView. The start and stop
   * methods skip it when it is null.
   */
  protected PulseAnimator pulseAnimator;
  protected static final ViaLogger logger = ViaLogger.getLogger(SplashTemplateFragment.class);

  private View topBackground;
  private View bottomBackground;
  private ImageView customBackground;
  private ImageView logoOfService;
  private ImageView separator;
  private ImageView additionalLogos;
  /**
   * Null when no templates are configured. In that case the default layout is shown unstyled and
   * no pulse runs.
   */
  private TemplatesConfigs templatesConfigs;


  public static String getSimpleClassName() {
    return SplashTemplateFragment.class.getSimpleName();
  }

  /**
   * Picks the views the pulse animates. Because SplashUtils.isEnabled() returns false, this
   * returns the service logo and the separator.
   */
  private List<View> findLogoViews(ViewGroup v) {
    if (SplashUtils.isEnabled()) {
      return Collections.singletonList(v.findViewById(R.id.ivLogoToRotate));
    } else {
      return Arrays.asList(
              v.findViewById(R.id.ivLogoOfService),
              v.findViewById(R.id.ivSeparator)
      );
    }
  }

  /**
   * Caches the template views, then rewrites their layout params only when configs exist. The
   * params are edited in place and reapplied with setLayoutParams so the constraint layout lays
   * them out again.
   */
  public void bindTemplateViews(ViewGroup v) {
    topBackground = v.findViewById(R.id.bgTop);
    Guideline guidelineBG = (Guideline) v.findViewById(R.id.guidelineBG);
    bottomBackground = v.findViewById(R.id.bgBottom);
    customBackground = (ImageView) v.findViewById(R.id.ivCustomBackground);
    ResizableImageView ivTopOptional = (ResizableImageView) v.findViewById(R.id.ivTopOptional);
    logoOfService = (ImageView) v.findViewById(R.id.ivLogoOfService);
    separator = (ImageView) v.findViewById(R.id.ivSeparator);
    additionalLogos = (ImageView) v.findViewById(R.id.ivAdditionalLogos);

    if (templatesConfigs != null) {

      ConstraintLayout.LayoutParams gbgParams = (ConstraintLayout.LayoutParams) guidelineBG.getLayoutParams();
      // Moves the guideline that splits the top and bottom background views, as a fraction of the
      // parent's height.
      gbgParams.guidePercent = templatesConfigs.getCommonConfigs().getBackgroundGuidelinePercent();
      guidelineBG.setLayoutParams(gbgParams);

      String colorTop = templatesConfigs.getCommonConfigs().getBackgroundStartColor();
      String colorBottom = templatesConfigs.getCommonConfigs().getBackgroundEndColor();
      ConstraintLayout.LayoutParams logoOfServiceParams = (ConstraintLayout.LayoutParams) logoOfService.getLayoutParams();
      // By default the logo and the extra logos sit in packed chains, with the separator chained
      // between them. The TWO_SOLID_COLORS case below overrides this.
      logoOfServiceParams.verticalChainStyle = ConstraintLayout.LayoutParams.CHAIN_PACKED;

      ConstraintLayout.LayoutParams separatorParams = (ConstraintLayout.LayoutParams) separator.getLayoutParams();
      // Detaches the separator from the guideline so it sits in the logo chain instead.
      separatorParams.topToTop = ConstraintLayout.LayoutParams.UNSET;
      separatorParams.bottomToBottom = ConstraintLayout.LayoutParams.UNSET;
      separatorParams.topToBottom = R.id.ivLogoOfService;
      separatorParams.bottomToTop = R.id.ivAdditionalLogos;

      ConstraintLayout.LayoutParams additionalLogosParams = (ConstraintLayout.LayoutParams) additionalLogos.getLayoutParams();
      additionalLogosParams.verticalChainStyle = ConstraintLayout.LayoutParams.CHAIN_PACKED;

      // Stays hidden unless the IMAGE case below shows it.
      customBackground.setVisibility(View.GONE);
      boolean separatorOnGuideline = false;
      // An empty colour string leaves the layout's own background. Color.parseColor throws
      // IllegalArgumentException on a malformed value.
      switch (templatesConfigs.getCommonConfigs().getBackgroundType()) {
        case SOLID_COLOR:
          if (!TextUtils.isEmpty(colorTop)) {
            topBackground.setBackgroundColor(Color.parseColor(colorTop));
          }
          if (!TextUtils.isEmpty(colorBottom)) {
            bottomBackground.setBackgroundColor(Color.parseColor(colorBottom));
          }
          break;
        // Centres the separator on the colour boundary by pinning both of its edges to the
        // guideline. It also spreads the chains so the logo and the extra logos share the space
        // around the separator.
        case TWO_SOLID_COLORS:
          if (!TextUtils.isEmpty(colorTop)) {
            topBackground.setBackgroundColor(Color.parseColor(colorTop));
          }
          if (!TextUtils.isEmpty(colorBottom)) {
            bottomBackground.setBackgroundColor(Color.parseColor(colorBottom));
          }
          logoOfServiceParams.verticalChainStyle = ConstraintLayout.LayoutParams.CHAIN_SPREAD;
          separatorParams.topToTop = R.id.guidelineBG;
          separatorParams.bottomToBottom = R.id.guidelineBG;
          separatorParams.topToBottom = ConstraintLayout.LayoutParams.UNSET;
          separatorParams.bottomToTop = ConstraintLayout.LayoutParams.UNSET;
          // Remembered so that the bottom-logo rewiring below does not undo the guideline
          // anchoring.
          separatorOnGuideline = true;
          additionalLogosParams.verticalChainStyle = ConstraintLayout.LayoutParams.CHAIN_SPREAD;
          break;
        // The gradient needs both colours; if either is missing, neither background changes. The
        // bottom view takes the end colour, so it continues where the gradient ends.
        case GRADIENT:
          if (!TextUtils.isEmpty(colorTop) && !TextUtils.isEmpty(colorBottom)) {
            int[] colors = {Color.parseColor(colorTop), Color.parseColor(colorBottom)};
            GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
            topBackground.setBackground(gradient);
            bottomBackground.setBackgroundColor(Color.parseColor(colorBottom));
          }
          break;
        case IMAGE:
          // Looks the drawable up by name at runtime. getIdentifier returns 0 when no such
          // resource exists, and then the view is made visible without a new image.
          int backgroundImageResId = getResources().getIdentifier("ic_splash_background", "drawable", ViaRiderApplication.getInstance().getPackageName());
          if (backgroundImageResId > 0) {
            customBackground.setImageResource(backgroundImageResId);
          }
          customBackground.setVisibility(View.VISIBLE);
          break;
        default:
          break;
      }

      logoOfServiceParams.matchConstraintPercentHeight = templatesConfigs.getCommonConfigs().getLogoOfServiceHeightPercent();
      logoOfService.setLayoutParams(logoOfServiceParams);

      // This is the same params object as separatorParams, because setLayoutParams has not yet
      // been called on the separator, so the earlier edits carry over.
      ConstraintLayout.LayoutParams separatorLayoutParams = (ConstraintLayout.LayoutParams) separator.getLayoutParams();
      // Moves the extra logos below the barrier, positioned by the configured bias, and frees the
      // separator's bottom from them unless it is centred on the colour boundary; otherwise they sit
      // directly under the separator.
      if (templatesConfigs.getCommonConfigs().moveAdditionalBottomLogos()) {
        if (!separatorOnGuideline) {
          separatorLayoutParams.bottomToTop = ConstraintLayout.LayoutParams.UNSET;
          separatorLayoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        }

        additionalLogosParams.topToBottom = R.id.barrier;
        // A bias of 0 places the extra logos at the top of the space below the barrier, and 1
        // places them at the bottom.
        additionalLogosParams.verticalBias = templatesConfigs.getCommonConfigs().getAdditionalBottomLogosBias();
      } else {
        if (!separatorOnGuideline) {
          separatorLayoutParams.bottomToTop = R.id.ivAdditionalLogos;
          separatorLayoutParams.bottomToBottom = ConstraintLayout.LayoutParams.UNSET;
        }

        additionalLogosParams.topToBottom = R.id.ivSeparator;
        additionalLogosParams.verticalBias = 0;
      }

      additionalLogosParams.matchConstraintPercentHeight = templatesConfigs.getCommonConfigs().getAdditionalLogosHeightPercent();
      additionalLogos.setLayoutParams(additionalLogosParams);
      separator.setLayoutParams(separatorLayoutParams);

      // Visibility follows the config flag. The drawable is still set whenever a resource named
      // ic_optional_top_image exists, even if the view is hidden.
      ivTopOptional.setVisibility(templatesConfigs.getCommonConfigs().showOptionalTopImage() ? View.VISIBLE : View.GONE);
      int topOptionalId = getResources().getIdentifier("ic_optional_top_image", "drawable", ViaRiderApplication.getInstance().getPackageName());
      if (topOptionalId > 0) {
        ivTopOptional.setImageResource(topOptionalId);
      }

      int separatorId = getResources().getIdentifier("ic_splash_separator", "drawable", ViaRiderApplication.getInstance().getPackageName());
      // Separator visibility comes from the splash configs, unlike the other flags, which are read
      // from the common configs.
      separator.setVisibility(templatesConfigs.getSplashConfigs().showOptionalSeparator() ? View.VISIBLE : View.GONE);
      if (separatorId > 0) {
        separator.setImageResource(separatorId);
      }

      // The value is a fraction of the parent's height; for example, 0.05 makes the separator 5%
      // of it.
      separatorLayoutParams.matchConstraintPercentHeight = templatesConfigs.getCommonConfigs().getSeparatorHeightPercent();
      separator.setLayoutParams(separatorLayoutParams);

      // When disabled, the extra logos are hidden outright, whatever constraints and bias were set
      // above.
      if (templatesConfigs.getCommonConfigs().showAdditionalLogos()) {
        additionalLogos.setVisibility(View.VISIBLE);
        int bottomLogoId = getResources().getIdentifier("ic_splash_logos_bottom", "drawable", ViaRiderApplication.getInstance().getPackageName());
        if (bottomLogoId > 0) {
          additionalLogos.setImageResource(bottomLogoId);
        }
      } else {
        additionalLogos.setVisibility(View.GONE);
      }
    }
  }

  /**
   * Pulses only when configs exist, the config enables pulsing and the animator is alive;
   * otherwise the call does nothing.
   */
  public void startPulseAnimation() {
    if (templatesConfigs != null && templatesConfigs.getSplashConfigs().hasPulsingAnimation()) {
      if (pulseAnimator != null) {
        pulseAnimator.startPulse();
      }
    }
  }

  public void stopPulseAnimation() {
    if (templatesConfigs != null && templatesConfigs.getSplashConfigs().hasPulsingAnimation()) {
      if (pulseAnimator != null) {
        pulseAnimator.stopPulse(null);
      }
    }
  }

  public FragmentTransaction addSharedElements(FragmentTransaction transaction) {
    // Adds all six shared elements or none. If any view is still unbound, for example before
    // bindTemplateViews has run, the transaction is returned unchanged.
    if (logoOfService == null || additionalLogos == null || separator == null || topBackground == null || bottomBackground == null || customBackground == null) {
      return transaction;
    }
    // Transition names come from string resources so the destination screen can match each view by
    // the same name.
    transaction.addSharedElement(logoOfService, getResources().getString(R.string.shared_element_logo_of_service));
    transaction.addSharedElement(additionalLogos, getResources().getString(R.string.shared_element_additional_logos));
    transaction.addSharedElement(separator, getResources().getString(R.string.shared_element_line));
    transaction.addSharedElement(topBackground, getResources().getString(R.string.shared_element_background_top));
    transaction.addSharedElement(bottomBackground, getResources().getString(R.string.shared_element_background_bottom));
    transaction.addSharedElement(customBackground, getResources().getString(R.string.shared_element_background_custom));
    return transaction;
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Read again on every view creation, so a view rebuilt later uses the current templates. A
    // null result selects the default splash layout.
    templatesConfigs = ConfigManager.getTemplates();
    final ViewGroup rootView = (ViewGroup) inflater.inflate(templatesConfigs == null ? R.layout.splash_template_layout : templatesConfigs.getSplashConfigs().getLayoutId(), container, false);
    // The animator takes its logo views from the freshly inflated root before any template styling
    // is applied.
    pulseAnimator = new PulseAnimator(findLogoViews(rootView));
    // runCallback calls onReady immediately, so the views are bound before rootView is returned.
    SplashUtils.runCallback(
            new SplashUtils.OnReadyCallback() {
              @Override
              public void onReady() {
                bindTemplateViews(rootView);
              }
            }
    );
    return rootView;
  }

  @Override
  public void onDestroyView() {
    // Stops the pulse while the animator still exists. After it is set to null, stopPulseAnimation
    // would skip it.
    stopPulseAnimation();
    pulseAnimator = null;
    super.onDestroyView();
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // By this point bindTemplateViews has already run inside onCreateView.
    startPulseAnimation();
  }

}
