/*
 * Builds a fragment's view from its ViewBinding type argument by reflection and splits setup into
 * two hooks: onInitView once the view exists, and lazyLoad on the first resume of this instance.
 * context and binding are set in onCreateView, so both hooks can use them.
 */
package com.app.taoappvip.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewbinding.ViewBinding;

import java.lang.reflect.ParameterizedType;

/**
 * A fragment whose view is the binding B, inflated through B's static inflate(LayoutInflater, ViewGroup, boolean).
 */
public abstract class BaseFragment<B extends ViewBinding> extends Fragment {
    protected B binding;
    protected Context context;
    /**
     * Per instance and never saved, so a recreated fragment calls lazyLoad again.
     */
    private boolean loaded;

    @SuppressWarnings("unchecked")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        context = requireContext();
        // Reads B from the direct superclass, so only a class that extends BaseFragment with a
        // concrete binding directly works; a subclass of such a class, or a raw type, makes this
        // cast fail.
        Class<?> type = (Class<?>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        try {
            // A static method, hence the null receiver; a missing inflate method, or one that
            // throws, ends up as IllegalStateException.
            binding = (B) type.getMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class).invoke(null, inflater, container, false);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onInitView(savedInstanceState, binding, requireActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!loaded) {
            loaded = true;
            lazyLoad();
        }
    }

    public abstract void onInitView(Bundle savedInstanceState, B binding, FragmentActivity activity);

    public abstract void lazyLoad();

    public abstract String getPageName();
}
