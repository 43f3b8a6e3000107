/*
 * Row views cached in a view tag so recycled rows skip lookups.
 */
package com.veltaren.Twipato;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
    TextView modeName;
    ImageView iconImage;
    View listLayout;
}
