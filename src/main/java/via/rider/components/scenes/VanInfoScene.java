/*
 * Wraps an inflated van info layout in a transition Scene tied to a given root and offers lookups
 * for the identifier, photo, plate number and ViaCle views inside that layout. The two nested
 * subclasses differ only in which layout resource they inflate.
 */
package via.rider.components.scenes;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.transition.Scene;

import ridewithvia.mts.maricopamet.R;

/**
 * "Base" class for all van info scenes (Default and Popup)
 */
public abstract class VanInfoScene {

    private final View rootView;
    private final Scene scene;

    VanInfoScene(ViewGroup sceneRoot, View layout) {
        rootView = layout;
        // The layout is inflated without attaching to sceneRoot, leaving the Scene to place it
        // there when the scene is entered.
        scene = new Scene(sceneRoot, rootView);
    }

    public Scene getScene() { return scene; }

    /**
     * Each getter runs findViewById on the scene's layout at every call and gets null if that
     * layout lacks the id.
     */
    public TextView getIdentifierView() {
        return (TextView) rootView.findViewById(R.id.tvVanIdentifier);
    }

    public ImageView getPhotoView() {
        return (ImageView) rootView.findViewById(R.id.ivVanPhoto);
    }

    public TextView getPlateNumberView() {
        return (TextView) rootView.findViewById(R.id.tvVanPlateNumber);
    }

    public TextView getViaCleView() {
        return (TextView) rootView.findViewById(R.id.tvViaCle);
    }

    public static class PopupVanScene extends VanInfoScene {

        public PopupVanScene(ViewGroup sceneRoot) {
            super(sceneRoot,
                    LayoutInflater.from(sceneRoot.getContext())
                            .inflate(R.layout.van_info_popup_scene, sceneRoot, false));
        }
    }

    public static class DefaultVanScene extends VanInfoScene {

        public DefaultVanScene(ViewGroup sceneRoot) {
            super(sceneRoot,
                    LayoutInflater.from(sceneRoot.getContext())
                            .inflate(R.layout.van_info_default_scene, sceneRoot, false));
        }
    }
}
