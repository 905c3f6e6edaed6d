/*
 * Abstract base for controllers that own one component view. The constructor copies shared
 * repositories and the city manager from application singletons into protected fields for
 * subclasses. showView, hideView and isViewVisible act on whatever getView returns, and do nothing
 * useful while it is null. A hide-permission flag, true by default, is exposed through
 * isHideAllowed for callers to consult; hideView itself never checks it. Context and resources
 * always come from the application instance, not from the view.
 */
package via.rider.controllers;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import androidx.annotation.NonNull;

import via.rider.ViaRiderApplication;
import via.rider.AppEntryPoint;
import via.rider.components.map.BaseComponentView;
import via.rider.features.city.CityManager;
import via.rider.infra.logging.ViaLogger;
import via.rider.repository.AddressHistoryRepository;
import via.rider.repository.CredentialsRepository;
import via.rider.repository.FavoritesAddressRepository;
import via.rider.repository.LocalFeatureToggleRepository;
import via.rider.repository.RideRepository;
import via.rider.repository.repository.RepositoriesContainer;

public abstract class BaseRideView<T extends BaseComponentView> extends BaseController {
    private static final ViaLogger logger = ViaLogger.getLogger(BaseRideView.class);
    protected CredentialsRepository credentialsRepository;
    protected AddressHistoryRepository addressHistoryRepository;
    protected RideRepository rideRepository;
    protected CityManager cityManager;
    protected LocalFeatureToggleRepository featureToggleRepository;
    protected FavoritesAddressRepository favoritesAddressRepository;
    /**
     * Only read by isHideAllowed and written by setHideAllowed; a subclass that overrides
     * isHideAllowed bypasses it.
     */
    private boolean canHide;

    public BaseRideView() {
        this.canHide = true;
        AppEntryPoint appEntryPoint = AppEntryPoint.getInstance();
        this.credentialsRepository = appEntryPoint.getCredentialsRepository();
        this.addressHistoryRepository = appEntryPoint.getAddressHistoryRepository();
        this.cityManager = appEntryPoint.getCityManager();
        this.rideRepository = appEntryPoint.getRideRepository();
        this.featureToggleRepository = appEntryPoint.getLocalFeatureToggleRepository();
        // Unlike the other fields, this repository comes from RepositoriesContainer rather than
        // AppEntryPoint.
        this.favoritesAddressRepository = RepositoriesContainer.getInstance().getFavoritesAddressRepository();
    }

    public boolean isHideAllowed() {
        return this.canHide;
    }

    /**
     * Always the application instance, so it is available before any view exists.
     */
    protected Context getContext() {
        return ViaRiderApplication.getInstance();
    }

    protected Resources getResources() {
        return this.getContext().getResources();
    }

    public void hideView() {
        logger.debug("RideView: hideView(): " + this.getView());
        if (this.getView() != null) {
            // GONE removes the view from layout entirely, unlike INVISIBLE, which keeps its space.
            this.getView().setVisibility(View.GONE);
        }

    }

    public boolean isViewVisible() {
        // False when there is no view yet, and also for both INVISIBLE and GONE.
        return this.getView() != null && this.getView().getVisibility() == View.VISIBLE;
    }

    protected void postEvent(@NonNull Object event) {
        ViaRiderApplication.getInstance().getEventBus().post(event);
    }

    public void setHideAllowed(boolean flag) {
        this.canHide = flag;
    }

    public void showView() {
        logger.debug("RideView: showView(): " + this.getView());
        if (this.getView() != null) {
            this.getView().setVisibility(View.VISIBLE);
        }

    }

    /**
     * May return null; every method here checks the result before using it.
     */
    public abstract T getView();
}
