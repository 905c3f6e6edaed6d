/*
 * Shows one entry of a server-driven menu as an icon, a title and a badge. The constructor
 * inflates the layout given by getLayoutId, so subclasses change the look by overriding it. bind
 * stores the menu item and drawer item and sets the title, fallback icon, view id, tag and menu
 * version. loadIconFromUrl then fetches the remote icon with Glide into a TintedDrawableTarget,
 * using the fallback drawable as placeholder and error image, and iconLoaded records the outcome
 * so ensureIconLoaded can retry. bind must run before any icon loading, because loading reads
 * menuItem and the fallback id.
 */
package via.rider.components.dynamicmenu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.ObjectKey;

import ridewithvia.mts.maricopamet.R;

import via.rider.ViaRiderApplication;
import via.rider.fragments.TintedDrawableTarget;
import via.rider.frontend.entity.rider.dynamicmenu.MenuItem;
import via.rider.frontend.entity.rider.dynamicmenu.MenuMetadata;
import via.rider.infra.logging.ViaLogger;
import via.rider.infra.utils.AccessibilityUtils;
import via.rider.model.NavigationDrawerItem;
import via.rider.repository.LocalRiderConfigurationRepository;

public class MenuItemView extends RelativeLayout {

    private static final ViaLogger logger = ViaLogger.getLogger(MenuItemView.class);

    protected ImageView iconView;
    protected MenuItem menuItem;
    protected NavigationDrawerItem navigationDrawerItem;
    private TextView badgeView;
    /**
     * The fallback drawable, used as placeholder, as error image and by resetIcon. It stays 0
     * until bind or setIconDrawableId assigns it.
     */
    private int iconDrawableId;
    /**
     * Set by the Glide listener, and by loadIconFromUrl when there is no URL. ensureIconLoaded
     * loads again only while it is false.
     */
    protected boolean iconLoaded;
    /**
     * Used as the Glide signature, so a cached icon is reused only for the same menu version. It
     * stays null until bind finds menu metadata.
     */
    private String menuVersion;
    protected TextView titleView;

    public MenuItemView(Context context) {
        super(context);
        initViews();
    }

    /**
     * Builds the Glide request that loads the passed icon url, keyed by the menu version.
     * @param iconUrl - the remote URL of the icon that should be loaded
     * @return - the request; its listener sets iconLoaded to true when the icon is ready and to false on failure
     */
    private RequestBuilder<Drawable> loadIcon(String iconUrl) {
        // Loads through the application context, so requests are not tied to the view's activity.
        // A new menu version changes the cache key and forces a fresh download, while a missing
        // version always maps to one fixed key.
        return Glide.with(ViaRiderApplication.getInstance())
                .load(iconUrl)
                .signature(new ObjectKey(menuVersion != null ? menuVersion : ""))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // On failure the fallback drawable is put back and the flag is cleared, so
                        // a later ensureIconLoaded retries. Returning false lets Glide go on to
                        // apply the error drawable.
                        logger.warning("Glide Failed to load icon for iconUrl", e);
                        resetIcon();
                        iconLoaded = false;
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        logger.debug("Glide onResourceReady for " + iconUrl);
                        // Returning false lets Glide still deliver the drawable to the target.
                        iconLoaded = true;
                        return false;
                    }
                });
    }

    /**
     * Runs from the constructor, so an overriding getLayoutId runs before the subclass constructor
     * body and can rely only on constants.
     */
    protected void initViews() {
        inflate(getContext(), getLayoutId(), this);

        iconView = findViewById(R.id.ivIcon);
        titleView = findViewById(R.id.tvTitle);
        badgeView = findViewById(R.id.tvBadge);

        // Makes the whole row receive clicks, not just its children.
        setClickable(true);
    }

    /**
     * Binds the view to its data. Must be called before loadIconFromUrl or ensureIconLoaded,
     * because both read menuItem and the fallback drawable set here.
     */
    public void bind(MenuItem menuItem, NavigationDrawerItem navigationDrawerItem, Context context, LocalRiderConfigurationRepository localRiderConfigurationRepository) {
        this.menuItem = menuItem;
        titleView.setText(menuItem.getLabel());

        this.navigationDrawerItem = navigationDrawerItem;

        int iconDrawableId = navigationDrawerItem.getIconDrawableId();
        // -1 means the drawer item defines no icon or id; in that case the current fallback
        // drawable and the view id stay as they are.
        if (iconDrawableId != -1) {
            setIconDrawableId(iconDrawableId);
        }

        int viewId = navigationDrawerItem.getViewId();
        if (viewId != -1) {
            setId(viewId);
        }

        // Exposes the drawer item's type through getTag, so code that holds only the view can tell
        // which entry it is.
        setTag(navigationDrawerItem.getType());

        MenuMetadata menuMetadata = localRiderConfigurationRepository.getMenuMetadata();
        // When no metadata exists, menuVersion keeps its earlier value, or null on the first bind.
        if (menuMetadata != null) {
            menuVersion = String.valueOf(menuMetadata.getVersion());
        }

        // Makes screen readers announce the row as a button.
        AccessibilityUtils.changeTalkBackViewClassNameToButton(this);
    }

    /**
     * Use this method to ensure the icon image should be loaded
     * in case the icon didn't load for some reason.
     */
    public void ensureIconLoaded() {
        // A no-op once the icon has loaded or there is no URL; otherwise it runs the full load
        // again.
        if (!iconLoaded) {
            loadIconFromUrl(true);
        }
    }

    /**
     * Starts an asynchronous icon load. The placeholder and error image are both the fallback
     * drawable, and the tint color and the item's tintable flag are passed to the target.
     */
    public void loadIconFromUrl(boolean ignoreVersion) {
        String iconUrlToDownload = menuItem.getIconUrlToDownload();
        if (!TextUtils.isEmpty(iconUrlToDownload)) {
            RequestBuilder<Drawable> request = loadIcon(iconUrlToDownload);

            request
                    .placeholder(iconDrawableId)
                    .error(iconDrawableId)
                    .into(new TintedDrawableTarget(
                            getIconImageView(),
                            ContextCompat.getColor(ViaRiderApplication.getInstance(), R.color.colorNavigationDrawerIcons),
                            menuItem.isTintable()));
        } else {
            // With no URL, the fallback drawable is shown and the icon counts as loaded, so
            // ensureIconLoaded will not try again.
            resetIcon();
            iconLoaded = true;
        }
    }

    public void resetIcon() {
        // Shows the fallback drawable set by bind or setIconDrawableId.
        iconView.setImageResource(iconDrawableId);
    }

    public ImageView getIconImageView() {
        return iconView;
    }

    protected int getLayoutId() {
        return R.layout.view_menu_item;
    }

    public MenuItem getMenuItem() {
        return menuItem;
    }

    public NavigationDrawerItem getNavigationDrawerItem() {
        return navigationDrawerItem;
    }

    public void setBadgeText(Spannable stringID) {
        badgeView.setText(stringID);
    }

    /**
     * Takes one of the View visibility constants, such as VISIBLE or GONE.
     */
    public void setBadgeVisibility(int visibility) {
        badgeView.setVisibility(visibility);
    }

    public void setIconDrawableId(@DrawableRes int iconDrawableId) {
        this.iconDrawableId = iconDrawableId;
    }

    public void setTitleText(String string) {
        titleView.setText(string);
    }

    public void setTitleTextColor(@ColorInt int color) {
        titleView.setTextColor(color);
    }
}
