/*
 * Callback that receives a picked date, the source view and an isPrev flag.
 */
package via.rider.interfaces;

import android.view.View;

import java.util.Date;

public interface DatePickerListener {
    void onDateSelected(View v, Date date, boolean isPrev);
}
