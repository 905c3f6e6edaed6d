/*
 * Gives typed access to a public-transport line details layout. It holds a header and a state area
 * that are themselves bound layouts, an animation, a selector container with a time selector, and
 * a recycler list. inflate builds the tree, and bind resolves each child in turn through nested
 * checks. It binds the two included layouts with their own bind methods and throws, naming the
 * first ID it could not find.
 */
package via.rider.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import ridewithvia.mts.maricopamet.R;

import via.rider.components.pubtrans.MultilineSelectorView;
import via.rider.components.pubtrans.linedetails.list.LineDetailsSelectionRecyclerView;

public final class LineDetailsBinding implements ViewBinding {

  @NonNull private final LinearLayout rootView;
  /**
   * This holds a binding object rather than a raw view; it is built by RouteBadgeItemBinding.bind
   * from the view found under the headerLayout ID.
   */
  @NonNull public final RouteBadgeItemBinding headerLayout;
  @NonNull public final LottieAnimationView lineDetailsAnimation;
  @NonNull public final LinearLayout multilineSelectorContainer;
  @NonNull public final MultilineSelectorView timeSelectorView;
  @NonNull public final LineDetailsSelectionRecyclerView lineDetailsRecyclerView;
  /**
   * This also holds a binding object, created by EmptyAndErrorStateBinding.bind from the view
   * found under the vPublicTransportStates ID.
   */
  @NonNull public final EmptyAndErrorStateBinding stateLayout;


  private LineDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull RouteBadgeItemBinding headerLayout,
      @NonNull LottieAnimationView lineDetailsAnimation,
      @NonNull LinearLayout multilineSelectorContainer,
      @NonNull MultilineSelectorView timeSelectorView,
      @NonNull LineDetailsSelectionRecyclerView lineDetailsRecyclerView,
      @NonNull EmptyAndErrorStateBinding stateLayout) {

    this.rootView = rootView;
    this.headerLayout = headerLayout;
    this.lineDetailsAnimation = lineDetailsAnimation;
    this.multilineSelectorContainer = multilineSelectorContainer;
    this.timeSelectorView = timeSelectorView;
    this.lineDetailsRecyclerView = lineDetailsRecyclerView;
    this.stateLayout = stateLayout;
  }

  @NonNull
  public static LineDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {

    // Passing the parent with false applies its layout params without adding the view. addView
    // then attaches it when asked, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.view_public_transport_line_details, parent, false);
      if (attachToParent) {
        parent.addView(root);
      }

      return bind(root);
  }

  @NonNull
  public static LineDetailsBinding bind(@NonNull View view) {
    int id;
    // Each successful lookup opens the next nested check. A null at any level skips to the end of
    // the block with id still holding the ID that failed. For example, if msvTime is absent, the
    // checks for rvLineDetails and vPublicTransportStates never run and the error names msvTime.
    missingId:
    {
      id = R.id.headerLayout;
      View headerLayout = ViewBindings.findChildViewById(view, id);
      if (headerLayout != null) {
        RouteBadgeItemBinding headerBinding = RouteBadgeItemBinding.bind(headerLayout);

      id = R.id.lavPublicTransportLineDetails;
      LottieAnimationView lineDetailsAnimation = ViewBindings.findChildViewById(view, id);
        if (lineDetailsAnimation != null) {

          id = R.id.llMultilineSelectorViews;
          LinearLayout multilineSelectorContainer = ViewBindings.findChildViewById(view, id);

          if (multilineSelectorContainer != null) {

            id = R.id.msvTime;
            MultilineSelectorView timeSelectorView = ViewBindings.findChildViewById(view, id);

            if (timeSelectorView != null) {

              id = R.id.rvLineDetails;

              LineDetailsSelectionRecyclerView lineDetailsRecyclerView = ViewBindings.findChildViewById(view, id);

              if (lineDetailsRecyclerView != null) {
                id = R.id.vPublicTransportStates;
                View stateLayout = ViewBindings.findChildViewById(view, id);
                if (stateLayout != null) {
                  EmptyAndErrorStateBinding stateBinding = EmptyAndErrorStateBinding.bind(stateLayout);

                  // The cast throws ClassCastException if the layout root is not a LinearLayout.
                  return new LineDetailsBinding((LinearLayout) view, headerBinding, lineDetailsAnimation,
                          multilineSelectorContainer,timeSelectorView,lineDetailsRecyclerView,stateBinding);
                }
              }
            }
          }
        }
      }
    }
      // Reached only when some lookup returned null; getResourceName gives the full name of that
      // ID for the message.
      String missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return this.rootView;
  }
}
