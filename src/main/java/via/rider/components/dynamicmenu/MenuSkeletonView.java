/*
 * Provides the loading placeholder for the dynamic menu by giving SkeletonLayout a menu-specific
 * layout and an animation file name.
 */
package via.rider.components.dynamicmenu;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import org.jetbrains.annotations.NotNull;

import ridewithvia.mts.maricopamet.R;

import via.rider.components.skeleton.SkeletonLayout;

public class MenuSkeletonView extends SkeletonLayout {

    @Override
    protected int getLayoutId() {
        return R.layout.menu_skeleton_layout;
    }

    @NotNull
    @Override
    protected String getLottieFileName() {
        // Names the JSON animation asset, so renaming that asset requires changing this string
        // too.
        return "dynamic_menu_skeleton.json";
    }

    public MenuSkeletonView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
