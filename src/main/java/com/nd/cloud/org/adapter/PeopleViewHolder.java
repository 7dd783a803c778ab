/*
 * Looks up a person row's check box and name once, so binds don't search the row again.
 */
package com.nd.cloud.org.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.nd.cloudoffice.cloudorg_sdk.R;

/**
 * The views of a person's row.
 */
public class PeopleViewHolder {
    public final CheckBox checked;
    public final TextView name;

    public PeopleViewHolder(View row) {
        checked = (CheckBox) row.findViewById(R.id.cb_peopleChecked);
        name = (TextView) row.findViewById(R.id.tv_peopleName);
    }
}
