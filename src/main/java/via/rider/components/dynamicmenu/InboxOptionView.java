/*
 * A menu entry that keeps all of MenuItemView's behavior but inflates an inbox layout, which must
 * provide the same icon, title and badge ids.
 */
package via.rider.components.dynamicmenu;

import android.content.Context;

import ridewithvia.mts.maricopamet.R;

public class InboxOptionView extends MenuItemView {
    public InboxOptionView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.menu_inbox_option;
    }
}
