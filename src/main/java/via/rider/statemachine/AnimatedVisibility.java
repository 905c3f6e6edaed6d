/*
 * Pairs each Android View visibility constant with a flag returned by isAnimated. The plain
 * constants and the ANIMATE_ constants map to the same three View values and differ only in that
 * flag.
 */
package via.rider.statemachine;

import android.view.View;

import java.io.Serializable;

public enum AnimatedVisibility implements Serializable {

    VISIBLE( false,View.VISIBLE),
    INVISIBLE(false,View.INVISIBLE),
    GONE(false,View.GONE),

    ANIMATE_VISIBLE( true,View.VISIBLE),
    ANIMATE_INVISIBLE( true,View.INVISIBLE),
    ANIMATE_GONE(  true,View.GONE);


    private final int mAndroidVisibility;
    private final boolean mIsAnimated;

    AnimatedVisibility(boolean isAnimated, int viewVisibility){
        mIsAnimated =  isAnimated;
        mAndroidVisibility = viewVisibility;
    }

    public int getAndroidVisibility(){
        return mAndroidVisibility;
    }

    public boolean isAnimated(){
        return mIsAnimated;
    }
}
