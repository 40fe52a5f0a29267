/*
 * Common setup contract for the normal, bottom and top image popups, so AppPopupBuilder can
 * configure any of them the same way.
 */
package com.norvanex.app.app_xnyw.widget.dialog;

import android.view.View;

public interface AppBasePopup {
    void setImageUrl(String url);
    void setForbidClose(boolean forbid);
    void setImageClickListener(View.OnClickListener clickListener);
    void show();
    void dismiss();
}
