/*
 * Shows one favorite-place card and restyles it from two integer fields. `state` is 0 for empty
 * and 1 for set; `viewType` is 0 for default, 1 for work and 2 for home. Every setter stores its
 * value and then calls refreshViews, which recomputes the colors, icon, background, name, address,
 * delete button and its description from the current fields. loadStaticMap loads a map image into
 * the card on its own, separate from that refresh.
 */
package via.rider.components;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import ridewithvia.mts.maricopamet.R;

import via.rider.ViaRiderApplication;
import via.rider.util.MapUtils;
import via.rider.util.RtlSelector;

public class FavoriteCardView extends LinearLayout {
    private CustomTextView addressView;
    private AppCompatImageButton deleteButton;
    private CustomTextView nameView;
    private ImageView iconView;
    private RelativeLayout containerView;
    private ImageView mapImageView;
    private ImageView backgroundView;
    private int viewType;
    private int state;
    private String nameText;
    private String addressText;
    private View leftLine;

    public FavoriteCardView(Context context) {
        super(context);
        initViews(context);
    }

    /**
     * The layout is inflated into this view. The first refreshViews call then runs with state 0
     * and viewType 0, because the fields still hold their default values.
     */
    private void initViews(Context context) {

        String myService = Context.LAYOUT_INFLATER_SERVICE;
        LayoutInflater li = (LayoutInflater)context.getSystemService(myService);
        View rootView = li.inflate(R.layout.favorite_card, this, true);

        iconView = (ImageView) rootView.findViewById(R.id.favorite_icon);
        deleteButton = (AppCompatImageButton) rootView.findViewById(R.id.favorite_delete);
        addressView = (CustomTextView)rootView.findViewById(R.id.favorite_address);
        nameView = (CustomTextView) rootView.findViewById(R.id.favorite_name);
        containerView = (RelativeLayout) rootView.findViewById(R.id.favorite_item_container);
        mapImageView = (ImageView) rootView.findViewById(R.id.fav_map_static_img);
        backgroundView = (ImageView) rootView.findViewById(R.id.ivFavBackground);
        leftLine = findViewById(R.id.leftLine);
        refreshViews();
    }

    private void refreshViews() {
        // state: 0 = empty, 1 = set
        switch (state) {
            case 0: {
                addressView.setTextColor(ContextCompat.getColor(getContext(),R.color.favorites_address_color));
                nameView.setTextColor(ContextCompat.getColor(getContext(),R.color.favorites_name_disabled_color));
                leftLine.setBackgroundColor(ContextCompat.getColor(getContext(),R.color.favorites_disabled_color));
                break;
            }
            case 1: {
                addressView.setTextColor(ContextCompat.getColor(getContext(),R.color.favorites_address_color));
                nameView.setTextColor(ContextCompat.getColor(getContext(),R.color.favorites_name_color));
                leftLine.setBackgroundColor(ContextCompat.getColor(getContext(),R.color.favorites_name_color));
                break;
            }
        }
        // view type: 0 = default, 1 = work, 2 = home
        switch (viewType) {
            // For home and work cards the name is always replaced by a label, so setName has no
            // visible effect on them. When the card is empty, the address is also replaced by a
            // hint. That hint stays in addressText afterwards, so switching to state 1 still shows
            // the hint until setAddress is called.
            case 2: {
                iconView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), state == 0 ? R.drawable.ic_disabled_fav_home : R.drawable.ic_pickup_fav_home, null));
                nameText = getResources().getString(R.string.favorites_home_address);
                if (state == 0) {
                    nameText = getResources().getString(R.string.favorites_set_home_address);
                    addressText = getResources().getString(R.string.favorites_add_home_address_hint);
                }
                backgroundView.setImageResource(state == 0 ? R.drawable.ic_fav_home_empty_bg : R.drawable.ic_fav_home_bg);
                break;
            }
            case 1: {
                iconView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), state == 0 ? R.drawable.ic_disabled_fav_work : R.drawable.ic_pickup_fav_work, null));
                nameText = getResources().getString(R.string.favorites_work_address);
                if (state == 0) {
                    nameText = getResources().getString(R.string.favorites_set_work_address);
                    addressText = getResources().getString(R.string.favorites_add_work_address_hint);
                }
                backgroundView.setImageResource(state == 0 ? R.drawable.ic_fav_work_empty_bg : R.drawable.ic_fav_work_bg);
                break;
            }
            // Default cards keep whatever name and address were set, and the icon and background
            // do not depend on state.
            case 0: {
                iconView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_fav_empty_pickup, null));
                backgroundView.setImageResource(R.drawable.ic_fav_default_bg);
                break;
            }
        }
        deleteButton.setVisibility(state == 0 ? GONE : VISIBLE);
        // The talkback description is built from nameText after the switch has replaced it, so
        // home and work cards announce their label rather than the name that was set.
        deleteButton.setContentDescription(String.format(getContext().getString(R.string.talkback_delete_favorite), nameText));
        nameView.setText(nameText);
        addressView.setText(addressText);

        // In left-to-right layouts the background image is pinned to the end side, and in
        // right-to-left layouts to the start side.
        backgroundView.setScaleType(RtlSelector.chooseByRtl(getContext(), new RtlSelector.RtlChoice<ImageView.ScaleType>() {
            @Override
            public ImageView.ScaleType onLtr() {
                return ImageView.ScaleType.FIT_END;
            }

            @Override
            public ImageView.ScaleType onRtl() {
                return ImageView.ScaleType.FIT_START;
            }
        }));
    }

    /**
     * The request is tied to the application rather than to this card's screen. It also skips
     * Glide transformations and animation, so the bitmap is shown as loaded.
     */
    public void loadStaticMap(Context context, double lat, double lng) {
        final String url = MapUtils.getStaticMapUrl(context,lat,lng);
        com.bumptech.glide.Glide.with(ViaRiderApplication.getInstance())
                .load(url)
                .dontTransform()
                .dontAnimate()
                .into(mapImageView);
    }

    public void setAddress(String address) {
        addressText = address;
        refreshViews();
    }

    public void setName(String name) {
        nameText = name;
        refreshViews();
    }

    public void setOnDeleteClickListener(OnClickListener l) {
        deleteButton.setOnClickListener(l);
    }

    public void setOnEditClickListener(OnClickListener l) {
        containerView.setOnClickListener(l);
    }

    public void setState(int state) {
        this.state = state;
        refreshViews();
    }

    public void setViewType(int type) {
        this.viewType = type;
        refreshViews();
    }
}
