/*
 * Inflates fragment_app_list and looks up its views once, so callers use the typed fields instead
 * of findViewById. inflate is the static factory that BaseFragment finds by reflection, so its
 * parameter types must stay LayoutInflater, ViewGroup and boolean.
 */
package com.app.taoappvip.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.app.taoappvip.R;
import com.app.taoappvip.view.MarqueeTextView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * View binding of res/layout/fragment_app_list.xml.
 */
public final class FragmentAppListBinding implements ViewBinding {
    private final View rootView;
    public final Button xl;
    public final LinearLayout twoGdgg;
    public final MarqueeTextView gdtz;
    public final SmartRefreshLayout srl;
    public final RecyclerView rv;
    public final LinearLayout layout;
    public final Button sx;

    /**
     * A field is null when the layout lacks that id, because findViewById returns null rather than
     * throwing.
     */
    private FragmentAppListBinding(View rootView) {
        this.rootView = rootView;
        xl = rootView.findViewById(R.id.xl);
        twoGdgg = rootView.findViewById(R.id.two_gdgg);
        gdtz = rootView.findViewById(R.id.gdtz);
        srl = rootView.findViewById(R.id.srl);
        rv = rootView.findViewById(R.id.rv);
        layout = rootView.findViewById(R.id.layout);
        sx = rootView.findViewById(R.id.sx);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static FragmentAppListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Always inflated unattached, so attaching is a separate step and the root is added at
        // most once.
        View root = inflater.inflate(R.layout.fragment_app_list, parent, false);
        if (attachToParent) {
            // With attachToParent true the parent must not be null.
            parent.addView(root);
        }
        return new FragmentAppListBinding(root);
    }
}
