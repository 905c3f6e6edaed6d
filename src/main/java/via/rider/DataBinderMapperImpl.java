/*
 * Chooses the data-binding class for a layout of this app module, as an androidx DataBinderMapper
 * subclass. A layout resource id is first turned into a small local index through
 * INTERNAL_LAYOUT_ID_LOOKUP. The root view's tag is then checked against the expected
 * "layout/<name>_0" string before the matching binding is built. The View[] overload handles only
 * the ten layouts whose bindings take an array of root views. getLayoutId goes the other way, from
 * tag to resource id; convertBrIdToString turns a variable index into its name;
 * collectDependencies returns the mappers of two further modules. All tables are static, filled
 * once in static initializers, and must stay in step with one another.
 */
package via.rider;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ridewithvia.mts.maricopamet.R;

import via.rider.databinding.ConsentManagerBinding;
import via.rider.databinding.AddressesBinding;
import via.rider.databinding.ConsentManagerBindingImpl;

/**
 * Holds no instance state, so any number of instances behave the same; all lookups go through the
 * static tables below.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local indexes run contiguously from 1 to 38, and 0 is kept free on purpose. SparseIntArray.get
   * returns 0 for a key it does not hold, so 0 means "not a layout of this mapper". A new layout
   * takes the next number, 39, and needs a put below, a switch case in getDataBinder and a tag
   * entry in InnerLayoutIdLookup.
   */
  private static final int LAYOUT_ACTIVITYCONSENTTYPES = 1;

  private static final int LAYOUT_ACTIVITYMAP = 2;

  private static final int LAYOUT_ADDRESSBOTTOMLAYOUT = 3;

  private static final int LAYOUT_BUBBLELIVEETAWINDOW = 4;

  private static final int LAYOUT_CHANGEPLUSONETYPESLAYOUT = 5;

  private static final int LAYOUT_CONSENTMANAGERINTROACTIVITY = 6;

  private static final int LAYOUT_CONSENTMANAGERINTROVIEW = 7;

  private static final int LAYOUT_EMAILNOTVERIFIEDCOMPONENTLAYOUT = 8;

  private static final int LAYOUT_EXPENSECODEMANDATORYVIEWNEW = 9;

  private static final int LAYOUT_LAYOUTBOOKINGFLOW = 10;

  private static final int LAYOUT_LAYOUTFLOATINGPINVIEW = 11;

  private static final int LAYOUT_LAYOUTIDLEBOTTOMBUTTONSVIEW = 12;

  private static final int LAYOUT_LAYOUTIMMEDIATEPREBOOKINGSHADOWVIEW = 13;

  private static final int LAYOUT_LAYOUTMAPTOOLBAR = 14;

  private static final int LAYOUT_LAYOUTPROPOSALSPRESCHEDULINGVIEW = 15;

  private static final int LAYOUT_LAYOUTSUGGESTIONSITEMNEW = 16;

  private static final int LAYOUT_LAYOUTTOGGLEWITHTEXT = 17;

  private static final int LAYOUT_MANUALSELECTIONLAYOUT = 18;

  private static final int LAYOUT_MAPACTIVITYLAYOUTBOOKINGFLOW = 19;

  private static final int LAYOUT_MULTILEGBOTTOMLAYOUT = 20;

  private static final int LAYOUT_MULTILEGVIEW = 21;

  private static final int LAYOUT_PICKUPDROPOFFFLOATINGBUBBLELAYOUT = 22;

  private static final int LAYOUT_PLACEMARKER = 23;

  private static final int LAYOUT_PLACEMARKERBUBBLE = 24;

  private static final int LAYOUT_PLACEMARKERLARGERECT = 25;

  private static final int LAYOUT_PLACEMARKERSMALLRECT = 26;

  private static final int LAYOUT_POISELECTIONLAYOUT = 27;

  private static final int LAYOUT_PRIVACYSETTINGITEM = 28;

  private static final int LAYOUT_PROFILE = 29;

  private static final int LAYOUT_PROPOSALSHEADER = 30;

  private static final int LAYOUT_PUBLICTRANSPORTATIONLINEDETAILSVIEW = 31;

  private static final int LAYOUT_PUBLICTRANSPORTATIONTIMETABLEBOTTOMLAYOUT = 32;

  private static final int LAYOUT_PUBLICTRANSPORTATIONTIMETABLEVIEW = 33;

  private static final int LAYOUT_SELECTEDPLACEMARKER = 34;

  private static final int LAYOUT_TICKETBUTTONNEWLAYOUT = 35;

  private static final int LAYOUT_TRIPSUPPORTBUTTONLAYOUT = 36;

  private static final int LAYOUT_TRIPSUPPORTBUTTONLAYOUTNEW = 37;

  private static final int LAYOUT_VIEWPUBLICTRANSPORTMODAL = 38;

  /**
   * Sized for exactly the 38 entries put in the static block below, one per LAYOUT_ constant.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(38);

  static {
    // Keys are resource ids from R.layout, which are arbitrary ints; values are the local indexes
    // the switch statements below branch on. Each constant appears as a value exactly once.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_consent_types, LAYOUT_ACTIVITYCONSENTTYPES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_map, LAYOUT_ACTIVITYMAP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.address_bottom_layout, LAYOUT_ADDRESSBOTTOMLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bubble_live_eta_window, LAYOUT_BUBBLELIVEETAWINDOW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.change_plus_one_types_layout, LAYOUT_CHANGEPLUSONETYPESLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.consent_manager_intro_activity, LAYOUT_CONSENTMANAGERINTROACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.consent_manager_intro_view, LAYOUT_CONSENTMANAGERINTROVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.email_not_verified_component_layout, LAYOUT_EMAILNOTVERIFIEDCOMPONENTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.expense_code_mandatory_view_new, LAYOUT_EXPENSECODEMANDATORYVIEWNEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_booking_flow, LAYOUT_LAYOUTBOOKINGFLOW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_floating_pin_view, LAYOUT_LAYOUTFLOATINGPINVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_idle_bottom_buttons_view, LAYOUT_LAYOUTIDLEBOTTOMBUTTONSVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_immediate_prebooking_shadow_view, LAYOUT_LAYOUTIMMEDIATEPREBOOKINGSHADOWVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_map_toolbar, LAYOUT_LAYOUTMAPTOOLBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_proposals_prescheduling_view, LAYOUT_LAYOUTPROPOSALSPRESCHEDULINGVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_suggestions_item_new, LAYOUT_LAYOUTSUGGESTIONSITEMNEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_toggle_with_text, LAYOUT_LAYOUTTOGGLEWITHTEXT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.manual_selection_layout, LAYOUT_MANUALSELECTIONLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.map_activity_layout_booking_flow, LAYOUT_MAPACTIVITYLAYOUTBOOKINGFLOW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.multi_leg_bottom_layout, LAYOUT_MULTILEGBOTTOMLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.multi_leg_view, LAYOUT_MULTILEGVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pickup_dropoff_floating_bubble_layout, LAYOUT_PICKUPDROPOFFFLOATINGBUBBLELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.place_marker, LAYOUT_PLACEMARKER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.place_marker_bubble, LAYOUT_PLACEMARKERBUBBLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.place_marker_large_rect, LAYOUT_PLACEMARKERLARGERECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.place_marker_small_rect, LAYOUT_PLACEMARKERSMALLRECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.poi_selection_layout, LAYOUT_POISELECTIONLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.privacy_setting_item, LAYOUT_PRIVACYSETTINGITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.profile, LAYOUT_PROFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.proposals_header, LAYOUT_PROPOSALSHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.public_transportation_line_details_view, LAYOUT_PUBLICTRANSPORTATIONLINEDETAILSVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.public_transportation_timetable_bottom_layout, LAYOUT_PUBLICTRANSPORTATIONTIMETABLEBOTTOMLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.public_transportation_timetable_view, LAYOUT_PUBLICTRANSPORTATIONTIMETABLEVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.selected_place_marker, LAYOUT_SELECTEDPLACEMARKER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.ticket_button_new_layout, LAYOUT_TICKETBUTTONNEWLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.trip_support_button_layout, LAYOUT_TRIPSUPPORTBUTTONLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.trip_support_button_layout_new, LAYOUT_TRIPSUPPORTBUTTONLAYOUTNEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_public_transport_modal, LAYOUT_VIEWPUBLICTRANSPORTMODAL);
  }

  /**
   * Builds the binding for a layout inflated with a single root view. Returns null for layouts
   * this mapper does not know, and throws for a known layout whose root tag is missing or does not
   * match.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // For example, R.layout.profile gives 29 and R.layout.activity_map gives 2, while a layout id
    // of another module is absent and gives 0.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // A result of 0 skips everything and reaches the final return null, so the caller learns this
    // mapper has no binding for the layout.
    if(localizedLayoutId > 0) {
      // The tag is read only after the layout is known here, so views of other modules are never
      // inspected. A known layout whose root carries no tag fails with a RuntimeException rather
      // than returning null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // There is one case for each of the 38 local indexes, so for a known layout with a tag this
      // switch always returns a binding or throws; it never falls through to return null.
      switch(localizedLayoutId) {
        // Each case follows the same pattern: compare the tag with the one exact string for that
        // layout, build the binding on a match, otherwise throw IllegalArgumentException naming
        // the layout and the tag received.
        case  LAYOUT_ACTIVITYCONSENTTYPES: {
            // The literal is the receiver of equals, so a tag that is not a String simply fails
            // the test instead of causing a ClassCastException. A tag ending in anything other
            // than "_0" is also rejected.
            if ("layout/activity_consent_types_0".equals(tag)) {
                return new via.rider.databinding.DataTrackingSettingsBinding(bindingComponent, view);
            }
            // Reached when the layout is known but the tag differs; the message includes the tag
            // received, which helps tell a wrong layout from a wrong tag.
            throw new IllegalArgumentException("The tag for activity_consent_types is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMAP: {
            if ("layout/activity_map_0".equals(tag)) {
                return new via.rider.databinding.MapScreenBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for activity_map is invalid. Received: " + tag);
        }
        case  LAYOUT_ADDRESSBOTTOMLAYOUT: {
            if ("layout/address_bottom_layout_0".equals(tag)) {
                // This binding's constructor takes an array of root views, so the single view is
                // wrapped in a one-element array. The same layout is also handled by the View[]
                // overload further down, and both cases need changing together.
                return new via.rider.databinding.PlusOneBottomSheetBindingImpl(bindingComponent, new View[]{view});
            }
            throw new IllegalArgumentException("The tag for address_bottom_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_BUBBLELIVEETAWINDOW: {
            if ("layout/bubble_live_eta_window_0".equals(tag)) {
                return new via.rider.databinding.AddressBubbleBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for bubble_live_eta_window is invalid. Received: " + tag);
        }
        case  LAYOUT_CHANGEPLUSONETYPESLAYOUT: {
            if ("layout/change_plus_one_types_layout_0".equals(tag)) {
                // AddressesBinding is imported at the top of the file and so is named without its
                // package, unlike most other bindings here.
                return new AddressesBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for change_plus_one_types_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_CONSENTMANAGERINTROACTIVITY: {
            if ("layout/consent_manager_intro_activity_0".equals(tag)) {
                // The two consent manager layouts map to two distinct classes,
                // ConsentManagerBindingImpl here and ConsentManagerBinding in the next case, both
                // imported by simple name.
                return new ConsentManagerBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for consent_manager_intro_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_CONSENTMANAGERINTROVIEW: {
            if ("layout/consent_manager_intro_view_0".equals(tag)) {
                return new ConsentManagerBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for consent_manager_intro_view is invalid. Received: " + tag);
        }
        case  LAYOUT_EMAILNOTVERIFIEDCOMPONENTLAYOUT: {
            if ("layout/email_not_verified_component_layout_0".equals(tag)) {
                // Another of the layouts whose binding takes an array of root views, wrapped here
                // as a one-element array.
                return new via.rider.databinding.AddressCardBinding(bindingComponent, new View[]{view});
            }
            throw new IllegalArgumentException("The tag for email_not_verified_component_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_EXPENSECODEMANDATORYVIEWNEW: {
            if ("layout/expense_code_mandatory_view_new_0".equals(tag)) {
                return new via.rider.databinding.ExpenseCodeBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for expense_code_mandatory_view_new is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTBOOKINGFLOW: {
            if ("layout/layout_booking_flow_0".equals(tag)) {
                return new via.rider.databinding.ProposalBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for layout_booking_flow is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTFLOATINGPINVIEW: {
            if ("layout/layout_floating_pin_view_0".equals(tag)) {
                return new via.rider.databinding.PickupDropoffFloatingBubbleBindingImpl(bindingComponent, new View[]{view});
            }
            throw new IllegalArgumentException("The tag for layout_floating_pin_view is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTIDLEBOTTOMBUTTONSVIEW: {
            if ("layout/layout_idle_bottom_buttons_view_0".equals(tag)) {
                return new via.rider.databinding.IdleBottomButtonsBinding2(bindingComponent, new View[]{view});
            }
            throw new IllegalArgumentException("The tag for layout_idle_bottom_buttons_view is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTIMMEDIATEPREBOOKINGSHADOWVIEW: {
            if ("layout/layout_immediate_prebooking_shadow_view_0".equals(tag)) {
                return new via.rider.databinding.IdleSwitchBindingImpl(bindingComponent, new View[]{view});
            }
            throw new IllegalArgumentException("The tag for layout_immediate_prebooking_shadow_view is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTMAPTOOLBAR: {
            if ("layout/layout_map_toolbar_0".equals(tag)) {
                return new via.rider.databinding.ToolbarInRideBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for layout_map_toolbar is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTPROPOSALSPRESCHEDULINGVIEW: {
            if ("layout/layout_proposals_prescheduling_view_0".equals(tag)) {
                return new via.rider.databinding.ProposalItemBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for layout_proposals_prescheduling_view is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTSUGGESTIONSITEMNEW: {
            if ("layout/layout_suggestions_item_new_0".equals(tag)) {
                return new via.rider.databinding.AddressSuggestionBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for layout_suggestions_item_new is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTTOGGLEWITHTEXT: {
            if ("layout/layout_toggle_with_text_0".equals(tag)) {
                return new via.rider.databinding.LayoutToggleWithTextBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for layout_toggle_with_text is invalid. Received: " + tag);
        }
        case  LAYOUT_MANUALSELECTIONLAYOUT: {
            if ("layout/manual_selection_layout_0".equals(tag)) {
                return new via.rider.databinding.AddressSelectionBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for manual_selection_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_MAPACTIVITYLAYOUTBOOKINGFLOW: {
            if ("layout/map_activity_layout_booking_flow_0".equals(tag)) {
                return new via.rider.databinding.LegacyBookingFlowBinding2(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for map_activity_layout_booking_flow is invalid. Received: " + tag);
        }
        case  LAYOUT_MULTILEGBOTTOMLAYOUT: {
            if ("layout/multi_leg_bottom_layout_0".equals(tag)) {
                return new via.rider.databinding.ProposalBindingImpl2(bindingComponent, new View[]{view});
            }
            throw new IllegalArgumentException("The tag for multi_leg_bottom_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_MULTILEGVIEW: {
            if ("layout/multi_leg_view_0".equals(tag)) {
                return new via.rider.databinding.MultiLegDetailsBindingImpl(bindingComponent, new View[]{view});
            }
            throw new IllegalArgumentException("The tag for multi_leg_view is invalid. Received: " + tag);
        }
        case  LAYOUT_PICKUPDROPOFFFLOATINGBUBBLELAYOUT: {
            if ("layout/pickup_dropoff_floating_bubble_layout_0".equals(tag)) {
                return new via.rider.databinding.FloatingPinBinding2(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for pickup_dropoff_floating_bubble_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_PLACEMARKER: {
            if ("layout/place_marker_0".equals(tag)) {
                return new via.rider.databinding.PlaceTypeIconBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for place_marker is invalid. Received: " + tag);
        }
        case  LAYOUT_PLACEMARKERBUBBLE: {
            if ("layout/place_marker_bubble_0".equals(tag)) {
                return new via.rider.databinding.PlaceMarkerBubbleBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for place_marker_bubble is invalid. Received: " + tag);
        }
        case  LAYOUT_PLACEMARKERLARGERECT: {
            if ("layout/place_marker_large_rect_0".equals(tag)) {
                return new via.rider.databinding.PlaceIconBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for place_marker_large_rect is invalid. Received: " + tag);
        }
        case  LAYOUT_PLACEMARKERSMALLRECT: {
            if ("layout/place_marker_small_rect_0".equals(tag)) {
                return new via.rider.databinding.MapPlaceIconBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for place_marker_small_rect is invalid. Received: " + tag);
        }
        case  LAYOUT_POISELECTIONLAYOUT: {
            if ("layout/poi_selection_layout_0".equals(tag)) {
                return new via.rider.databinding.PoiSelectionBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for poi_selection_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_PRIVACYSETTINGITEM: {
            if ("layout/privacy_setting_item_0".equals(tag)) {
                return new via.rider.databinding.PrivacySettingItemBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for privacy_setting_item is invalid. Received: " + tag);
        }
        case  LAYOUT_PROFILE: {
            if ("layout/profile_0".equals(tag)) {
                return new via.rider.databinding.ProfileSettingsBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for profile is invalid. Received: " + tag);
        }
        case  LAYOUT_PROPOSALSHEADER: {
            if ("layout/proposals_header_0".equals(tag)) {
                return new via.rider.databinding.BookingFlowTrackingHeaderBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for proposals_header is invalid. Received: " + tag);
        }
        case  LAYOUT_PUBLICTRANSPORTATIONLINEDETAILSVIEW: {
            if ("layout/public_transportation_line_details_view_0".equals(tag)) {
                return new via.rider.databinding.PublicTransportLineDetailsSelectionBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for public_transportation_line_details_view is invalid. Received: " + tag);
        }
        case  LAYOUT_PUBLICTRANSPORTATIONTIMETABLEBOTTOMLAYOUT: {
            if ("layout/public_transportation_timetable_bottom_layout_0".equals(tag)) {
                return new via.rider.databinding.IdleBottomSheetBinding2(bindingComponent, new View[]{view});
            }
            throw new IllegalArgumentException("The tag for public_transportation_timetable_bottom_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_PUBLICTRANSPORTATIONTIMETABLEVIEW: {
            if ("layout/public_transportation_timetable_view_0".equals(tag)) {
                return new via.rider.databinding.TimeTableBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for public_transportation_timetable_view is invalid. Received: " + tag);
        }
        case  LAYOUT_SELECTEDPLACEMARKER: {
            if ("layout/selected_place_marker_0".equals(tag)) {
                return new via.rider.databinding.SelectedPlaceMarkerBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for selected_place_marker is invalid. Received: " + tag);
        }
        case  LAYOUT_TICKETBUTTONNEWLAYOUT: {
            if ("layout/ticket_button_new_layout_0".equals(tag)) {
                return new via.rider.databinding.TicketButtonNewLayoutBindingImpl(bindingComponent, new View[]{view});
            }
            throw new IllegalArgumentException("The tag for ticket_button_new_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_TRIPSUPPORTBUTTONLAYOUT: {
            if ("layout/trip_support_button_layout_0".equals(tag)) {
                return new via.rider.databinding.TripSupportInfoBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for trip_support_button_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_TRIPSUPPORTBUTTONLAYOUTNEW: {
            if ("layout/trip_support_button_layout_new_0".equals(tag)) {
                return new via.rider.databinding.InfoViewsBindingImpl(bindingComponent, new View[]{view});
            }
            throw new IllegalArgumentException("The tag for trip_support_button_layout_new is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWPUBLICTRANSPORTMODAL: {
            if ("layout/view_public_transport_modal_0".equals(tag)) {
                // The last of the 38 cases; its index, 38, is also the value used to size
                // INTERNAL_LAYOUT_ID_LOOKUP.
                return new via.rider.databinding.PublicTransportTimetableBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for view_public_transport_modal is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the lookup gave 0, that is, for a layout id this mapper does not hold.
    return null;
  }

  /**
   * Builds the binding when the caller supplies the root views as an array. Only the ten layouts
   * whose constructors take View[] have cases here; the array is passed on as given, not copied
   * here.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // Handles a null or empty array before anything else, so that views[0] below is always
    // present. Such input gives null rather than an exception.
    if(views == null || views.length == 0) {
      return null;
    }
    // Uses the same table as the single-view overload, so an unknown layout again gives 0 and ends
    // at return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked; the remaining views reach the binding constructor
      // without any tag test here.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        // Tag test and message match the single-view case, but the whole views array goes to the
        // constructor instead of a one-element wrapper.
        case  LAYOUT_ADDRESSBOTTOMLAYOUT: {
          if ("layout/address_bottom_layout_0".equals(tag)) {
            return new via.rider.databinding.PlusOneBottomSheetBindingImpl(bindingComponent, views);
          }
          throw new IllegalArgumentException("The tag for address_bottom_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_EMAILNOTVERIFIEDCOMPONENTLAYOUT: {
          if ("layout/email_not_verified_component_layout_0".equals(tag)) {
            return new via.rider.databinding.AddressCardBinding(bindingComponent, views);
          }
          throw new IllegalArgumentException("The tag for email_not_verified_component_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_PUBLICTRANSPORTATIONTIMETABLEBOTTOMLAYOUT: {
          if ("layout/public_transportation_timetable_bottom_layout_0".equals(tag)) {
            return new via.rider.databinding.IdleBottomSheetBinding2(bindingComponent, views);
          }
          throw new IllegalArgumentException("The tag for public_transportation_timetable_bottom_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_TICKETBUTTONNEWLAYOUT: {
          if ("layout/ticket_button_new_layout_0".equals(tag)) {
            return new via.rider.databinding.TicketButtonNewLayoutBindingImpl(bindingComponent, views);
          }
          throw new IllegalArgumentException("The tag for ticket_button_new_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_TRIPSUPPORTBUTTONLAYOUTNEW: {
          if ("layout/trip_support_button_layout_new_0".equals(tag)) {
            return new via.rider.databinding.InfoViewsBindingImpl(bindingComponent, views);
          }
          throw new IllegalArgumentException("The tag for trip_support_button_layout_new is invalid. Received: " + tag);
        }
        case  LAYOUT_MULTILEGBOTTOMLAYOUT: {
          if ("layout/multi_leg_bottom_layout_0".equals(tag)) {
            return new via.rider.databinding.ProposalBindingImpl2(bindingComponent, views);
          }
          throw new IllegalArgumentException("The tag for multi_leg_bottom_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_MULTILEGVIEW: {
          if ("layout/multi_leg_view_0".equals(tag)) {
            return new via.rider.databinding.MultiLegDetailsBindingImpl(bindingComponent, views);
          }
          throw new IllegalArgumentException("The tag for multi_leg_view is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTFLOATINGPINVIEW: {
          if ("layout/layout_floating_pin_view_0".equals(tag)) {
            return new via.rider.databinding.PickupDropoffFloatingBubbleBindingImpl(bindingComponent, views);
          }
          throw new IllegalArgumentException("The tag for layout_floating_pin_view is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTIDLEBOTTOMBUTTONSVIEW: {
          if ("layout/layout_idle_bottom_buttons_view_0".equals(tag)) {
            return new via.rider.databinding.IdleBottomButtonsBinding2(bindingComponent, views);
          }
          throw new IllegalArgumentException("The tag for layout_idle_bottom_buttons_view is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTIMMEDIATEPREBOOKINGSHADOWVIEW: {
          if ("layout/layout_immediate_prebooking_shadow_view_0".equals(tag)) {
            return new via.rider.databinding.IdleSwitchBindingImpl(bindingComponent, views);
          }
          throw new IllegalArgumentException("The tag for layout_immediate_prebooking_shadow_view is invalid. Received: " + tag);
        }
      }
    }
    // Reached for unknown layouts and for known layouts that have no case in this overload.
    return null;
  }

  /**
   * Maps a tag string back to its R.layout resource id, the reverse of the checks inside
   * getDataBinder. For example, "layout/profile_0" gives R.layout.profile, while
   * "layout/profile_1" or any unknown string gives 0.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0 at once; HashMap would accept a null key, but the result would be the
    // same 0, so this only skips the lookup.
    if (tag == null) {
      return 0;
    }
    // The value is held as an Integer and tested for null before unboxing; returning it directly
    // would throw NullPointerException for a tag the map does not contain.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Turns a variable index into its name through InnerBrLookup. Indexes outside 0 to 20 give null,
   * because SparseArray.get returns null for a missing key; no default name is substituted.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // The first call here loads InnerBrLookup and runs its static block, so the table is built
    // only when a name is first asked for.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Returns a new list on each call holding mappers for two other modules, in the order they are
   * added. Capacity 2 matches the two adds.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    // Mapper of the androidx data binding base adapters library.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    // Mapper of the module under the via.smvvm package; a new instance is created on every call to
    // this method.
    result.add(new via.smvvm.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holds the index-to-name table in its own class, so the table is built on first use by
   * convertBrIdToString and not when this mapper loads.
   */
  private static class InnerBrLookup {
    /**
     * Capacity 21 matches the entries put below, indexes 0 to 20 with no gaps.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(21);

    static {
      // Index 0 holds "_all"; the other names follow at indexes 1 to 20 in alphabetical order. The
      // numbers here are the same values callers pass as localId.
      sKeys.put(0, "_all");
      sKeys.put(1, "accessiblePoiViewModel");
      sKeys.put(2, "addressesViewModel");
      sKeys.put(3, "bookingMarkersViewModel");
      sKeys.put(4, "consentManagerViewModel");
      sKeys.put(5, "floatingPinViewModel");
      sKeys.put(6, "globalViewModel");
      sKeys.put(7, "idleBottomButtonsViewModel");
      sKeys.put(8, "idleViewModel");
      sKeys.put(9, "infoViewsViewModel");
      sKeys.put(10, "optionalApiError");
      sKeys.put(11, "poiViewModel");
      sKeys.put(12, "prescheduleViewModel");
      sKeys.put(13, "progressViewModel");
      sKeys.put(14, "proposalViewModel");
      sKeys.put(15, "publicTransportVehicleLiveRouteViewModel");
      sKeys.put(16, "subServicesViewModel");
      sKeys.put(17, "title");
      sKeys.put(18, "toolbarViewModel");
      sKeys.put(19, "viewModel");
      // The last entry; a new name added here needs the next index, 21, and the capacity above
      // raised to match.
      sKeys.put(20, "walkingDirectionViewModel");
    }
  }

  /**
   * Holds the tag-to-layout map for getLayoutId, again built only when that method first runs. It
   * lists the same 38 layouts as INTERNAL_LAYOUT_ID_LOOKUP, and its keys are the exact strings the
   * getDataBinder cases compare with, so the three places must change together.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Initial capacity is 38, the number of entries put below.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(38);

    static {
      // Each key is "layout/" plus the layout name plus "_0", and each value is that layout's
      // resource id. So here "layout/activity_consent_types_0" leads to
      // R.layout.activity_consent_types, which INTERNAL_LAYOUT_ID_LOOKUP then maps to local index
      // 1.
      sKeys.put("layout/activity_consent_types_0", R.layout.activity_consent_types);
      sKeys.put("layout/activity_map_0", R.layout.activity_map);
      sKeys.put("layout/address_bottom_layout_0", R.layout.address_bottom_layout);
      sKeys.put("layout/bubble_live_eta_window_0", R.layout.bubble_live_eta_window);
      sKeys.put("layout/change_plus_one_types_layout_0", R.layout.change_plus_one_types_layout);
      sKeys.put("layout/consent_manager_intro_activity_0", R.layout.consent_manager_intro_activity);
      sKeys.put("layout/consent_manager_intro_view_0", R.layout.consent_manager_intro_view);
      sKeys.put("layout/email_not_verified_component_layout_0", R.layout.email_not_verified_component_layout);
      sKeys.put("layout/expense_code_mandatory_view_new_0", R.layout.expense_code_mandatory_view_new);
      sKeys.put("layout/layout_booking_flow_0", R.layout.layout_booking_flow);
      sKeys.put("layout/layout_floating_pin_view_0", R.layout.layout_floating_pin_view);
      sKeys.put("layout/layout_idle_bottom_buttons_view_0", R.layout.layout_idle_bottom_buttons_view);
      sKeys.put("layout/layout_immediate_prebooking_shadow_view_0", R.layout.layout_immediate_prebooking_shadow_view);
      sKeys.put("layout/layout_map_toolbar_0", R.layout.layout_map_toolbar);
      sKeys.put("layout/layout_proposals_prescheduling_view_0", R.layout.layout_proposals_prescheduling_view);
      sKeys.put("layout/layout_suggestions_item_new_0", R.layout.layout_suggestions_item_new);
      sKeys.put("layout/layout_toggle_with_text_0", R.layout.layout_toggle_with_text);
      sKeys.put("layout/manual_selection_layout_0", R.layout.manual_selection_layout);
      sKeys.put("layout/map_activity_layout_booking_flow_0", R.layout.map_activity_layout_booking_flow);
      sKeys.put("layout/multi_leg_bottom_layout_0", R.layout.multi_leg_bottom_layout);
      sKeys.put("layout/multi_leg_view_0", R.layout.multi_leg_view);
      sKeys.put("layout/pickup_dropoff_floating_bubble_layout_0", R.layout.pickup_dropoff_floating_bubble_layout);
      sKeys.put("layout/place_marker_0", R.layout.place_marker);
      sKeys.put("layout/place_marker_bubble_0", R.layout.place_marker_bubble);
      sKeys.put("layout/place_marker_large_rect_0", R.layout.place_marker_large_rect);
      sKeys.put("layout/place_marker_small_rect_0", R.layout.place_marker_small_rect);
      sKeys.put("layout/poi_selection_layout_0", R.layout.poi_selection_layout);
      sKeys.put("layout/privacy_setting_item_0", R.layout.privacy_setting_item);
      sKeys.put("layout/profile_0", R.layout.profile);
      sKeys.put("layout/proposals_header_0", R.layout.proposals_header);
      sKeys.put("layout/public_transportation_line_details_view_0", R.layout.public_transportation_line_details_view);
      sKeys.put("layout/public_transportation_timetable_bottom_layout_0", R.layout.public_transportation_timetable_bottom_layout);
      sKeys.put("layout/public_transportation_timetable_view_0", R.layout.public_transportation_timetable_view);
      sKeys.put("layout/selected_place_marker_0", R.layout.selected_place_marker);
      sKeys.put("layout/ticket_button_new_layout_0", R.layout.ticket_button_new_layout);
      sKeys.put("layout/trip_support_button_layout_0", R.layout.trip_support_button_layout);
      sKeys.put("layout/trip_support_button_layout_new_0", R.layout.trip_support_button_layout_new);
      // The last of the 38 tags, matching index 38, LAYOUT_VIEWPUBLICTRANSPORTMODAL, in the
      // forward table.
      sKeys.put("layout/view_public_transport_modal_0", R.layout.view_public_transport_modal);
    }
  }
}
