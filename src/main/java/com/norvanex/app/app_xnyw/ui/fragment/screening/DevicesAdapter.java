/*
 * Renders each DeviceInfo as a row built in code instead of inflated, so the layout id given to
 * ArrayAdapter is 0 and getView is overridden. A new row gets a weighted name label and an
 * id-tagged status label; a recycled row is reused as is and only its name is rewritten.
 */
package com.norvanex.app.app_xnyw.ui.fragment.screening;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvanex.app.app_xnyw.R;
import com.lib.screening.bean.DeviceInfo;

/**
 * List of found DLNA renderers: one row per device with its friendly name and a status text
 * (R.id.m_screening_device_status) that the screens set to "(投屏中)" on the chosen row. Rows are
 * built in code; a recycled row keeps its status text.
 */
public class DevicesAdapter extends ArrayAdapter<DeviceInfo> {

    public DevicesAdapter(Context context) {
        super(context, 0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows passed back for reuse are ones this adapter built, so the cast holds and child 0 is
        // the name label.
        LinearLayout row = (LinearLayout) convertView;
        TextView name;
        if (row == null) {
            row = new LinearLayout(getContext());
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            int padding = dp(16);
            row.setPadding(padding, 0, padding, 0);
            row.setMinimumHeight(dp(48));

            name = new TextView(getContext());
            name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            name.setTextColor(Color.parseColor("#333333"));
            name.setSingleLine(true);
            // Width 0 with weight 1 gives the name all space left after the status label, keeping
            // the status at the right edge.
            row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

            TextView status = new TextView(getContext());
            status.setId(R.id.m_screening_device_status);
            status.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            status.setTextColor(Color.parseColor("#FC5641"));
            row.addView(status, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            name = (TextView) row.getChildAt(0);
        }
        DeviceInfo device = getItem(position);
        // If the device, its inner device or its details is null, friendlyName stays null and the
        // label shows nothing.
        String friendlyName = null;
        if (device != null && device.getDevice() != null && device.getDevice().getDetails() != null) {
            friendlyName = device.getDevice().getDetails().getFriendlyName();
        }
        name.setText(friendlyName);
        return row;
    }

    /**
     * Converts density-independent units to whole pixels; dp(16) on a density of 2.0 gives 32.
     */
    private int dp(float value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getContext().getResources().getDisplayMetrics()));
    }
}
