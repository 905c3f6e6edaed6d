/*
 * Binds the booking travel details layout: inflate builds the view tree, and bind looks up each
 * required child by ID and stores it in a final field. The four included sections become nested
 * bindings, each built by its own class's bind from the included root view. Callers reach the
 * views through the public fields and the LinearLayout root through getRoot. A missing required
 * view stops binding with a NullPointerException that names the ID, so bind never returns a partly
 * filled binding.
 */
package via.rider.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ridewithvia.mts.maricopamet.R;

import via.rider.components.details.BookingDetailsSkeletonView;
import via.rider.components.tracking.BookingFlowTrackingHeaderView;

/**
 * Holds direct references to the layout's views so callers avoid repeated lookups; every field is
 * set once in the constructor and never reassigned.
 */
public final class BookingTravelDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BookingDetailsSkeletonView detailsSkeletonView;

  @NonNull
  public final BookingFlowTrackingHeaderView flowTrackingHeader;

  @NonNull
  public final LinearLayout llContainer;

  @NonNull
  public final ScrollView svDetailsMain;

  /**
   * Nested binding for the included notes content section; it is built from the view with ID
   * vBookingDetailsNotesContent, so the field name and the layout ID differ, as they do for the
   * three bindings below.
   */
  @NonNull
  public final NotesBinding notesContentBinding;

  @NonNull
  public final ViewNotesBinding notesTitleBinding;

  @NonNull
  public final ViewTravelReasonsBinding travelReasonContentBinding;

  @NonNull
  public final TravelReasonBinding travelReasonTitleBinding;

  /**
   * Private, so instances come only from bind, which has already checked that every argument
   * exists; parameters named after layout IDs are stored in the fields named for their role.
   */
  private BookingTravelDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull BookingDetailsSkeletonView detailsSkeletonView,
      @NonNull BookingFlowTrackingHeaderView flowTrackingHeader, @NonNull LinearLayout llContainer,
      @NonNull ScrollView svDetailsMain, @NonNull NotesBinding vBookingDetailsNotesContent,
      @NonNull ViewNotesBinding vBookingDetailsNotesTitle,
      @NonNull ViewTravelReasonsBinding vBookingDetailsTravelReasonContent,
      @NonNull TravelReasonBinding vBookingDetailsTravelReasonTitle) {
    this.rootView = rootView;
    this.detailsSkeletonView = detailsSkeletonView;
    this.flowTrackingHeader = flowTrackingHeader;
    this.llContainer = llContainer;
    this.svDetailsMain = svDetailsMain;
    this.notesContentBinding = vBookingDetailsNotesContent;
    this.notesTitleBinding = vBookingDetailsNotesTitle;
    this.travelReasonContentBinding = vBookingDetailsTravelReasonContent;
    this.travelReasonTitleBinding = vBookingDetailsTravelReasonTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BookingTravelDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the call returns the layout's own root rather than the
    // parent, which is what bind needs; attaching is then done by hand. A true attachToParent
    // needs a non-null parent, because addView is called on it.
    View root = inflater.inflate(R.layout.booking_travel_details_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookingTravelDetailsBinding bind(@NonNull View rootView) {
    // Each lookup keeps its ID so that a missing view can be reported by name.
    int id;
    // Labeled block: a failed lookup breaks out with id still holding the ID that failed and
    // reaches the error path after the block, while reaching the return means all eight views were
    // found.
    missingId: {
      id = R.id.detailsSkeletonView;
      BookingDetailsSkeletonView detailsSkeletonView = ViewBindings.findChildViewById(rootView, id);
      if (detailsSkeletonView == null) {
        break missingId;
      }

      id = R.id.flowTrackingHeader;
      BookingFlowTrackingHeaderView flowTrackingHeader = ViewBindings.findChildViewById(rootView, id);
      if (flowTrackingHeader == null) {
        break missingId;
      }

      id = R.id.llContainer;
      LinearLayout llContainer = ViewBindings.findChildViewById(rootView, id);
      if (llContainer == null) {
        break missingId;
      }

      id = R.id.svDetailsMain;
      ScrollView svDetailsMain = ViewBindings.findChildViewById(rootView, id);
      if (svDetailsMain == null) {
        break missingId;
      }

      id = R.id.vBookingDetailsNotesContent;
      // The included layout's root is looked up as a plain View and handed to NotesBinding.bind,
      // which builds the nested binding from that root rather than from this layout's root.
      View vBookingDetailsNotesContent = ViewBindings.findChildViewById(rootView, id);
      if (vBookingDetailsNotesContent == null) {
        break missingId;
      }
      NotesBinding binding_vBookingDetailsNotesContent = NotesBinding.bind(vBookingDetailsNotesContent);

      id = R.id.vBookingDetailsNotesTitle;
      View vBookingDetailsNotesTitle = ViewBindings.findChildViewById(rootView, id);
      if (vBookingDetailsNotesTitle == null) {
        break missingId;
      }
      ViewNotesBinding binding_vBookingDetailsNotesTitle = ViewNotesBinding.bind(vBookingDetailsNotesTitle);

      id = R.id.vBookingDetailsTravelReasonContent;
      View vBookingDetailsTravelReasonContent = ViewBindings.findChildViewById(rootView, id);
      if (vBookingDetailsTravelReasonContent == null) {
        break missingId;
      }
      ViewTravelReasonsBinding binding_vBookingDetailsTravelReasonContent = ViewTravelReasonsBinding.bind(vBookingDetailsTravelReasonContent);

      id = R.id.vBookingDetailsTravelReasonTitle;
      View vBookingDetailsTravelReasonTitle = ViewBindings.findChildViewById(rootView, id);
      if (vBookingDetailsTravelReasonTitle == null) {
        break missingId;
      }
      TravelReasonBinding binding_vBookingDetailsTravelReasonTitle = TravelReasonBinding.bind(vBookingDetailsTravelReasonTitle);

      // The cast requires the layout root to be a LinearLayout; any other root type fails here
      // with a ClassCastException.
      return new BookingTravelDetailsBinding((LinearLayout) rootView, detailsSkeletonView,
          flowTrackingHeader, llContainer, svDetailsMain, binding_vBookingDetailsNotesContent,
          binding_vBookingDetailsNotesTitle, binding_vBookingDetailsTravelReasonContent,
          binding_vBookingDetailsTravelReasonTitle);
    }
    // getResourceName turns the numeric ID into its full package:type/entry form, so the exception
    // message carries a readable name instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
