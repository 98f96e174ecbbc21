/*
 * Shows app entries in a RecyclerView: BaseAdapter handles the list and row taps, while this
 * subclass inflates item_app rows and fills their name, size and time text.
 */
package com.app.taoappvip.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.taoappvip.R;
import com.app.taoappvip.base.BaseAdapter;
import com.app.taoappvip.service.domain.AppDetailsEntity;

import java.util.ArrayList;

public class AppListAdapter extends BaseAdapter<AppDetailsEntity> {
    public AppListAdapter(ArrayList<AppDetailsEntity> list) {
        super(list);
    }

    @Override
    protected View createView(ViewGroup parent) {
        // attachToParent is false because the RecyclerView attaches each row itself.
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_app, parent, false);
    }

    /**
     * A null field shows as empty text, since TextView.setText treats null as empty.
     */
    @Override
    protected void bind(View view, AppDetailsEntity item) {
        ((TextView) view.findViewById(R.id.name)).setText(item.getName_all());
        ((TextView) view.findViewById(R.id.size)).setText(item.getSize());
        ((TextView) view.findViewById(R.id.time)).setText(item.getTime());
    }
}
