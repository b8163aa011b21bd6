/*
 * Template for the app's fragments. onCreate registers the fragment with EventEngine so that
 * events arrive at onEventMainThread. onCreateView inflates the layout id from getContentView and
 * hands the root view to initView. onDestroy unregisters the fragment and cancels every HttpClient
 * request tagged with getHttpTag. Subclasses implement the three abstract methods and override
 * onEventMainThread to react to events.
 */
package com.talrozo.club.phone.ui.common.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrozo.club.phone.event.EventEngine;
import com.talrozo.club.phone.event.EventObj;
import com.talrozo.club.phone.ui.common.dialog.LoadingDialog;
import com.talrozo.framework.core.network.HttpClient;

/**
 * Base of every fragment: inflates the layout, builds the views, receives events while alive and
 * cancels its requests when destroyed.
 */
public abstract class BaseFragment extends Fragment {

    protected abstract String getHttpTag();

    protected abstract int getContentView();

    protected abstract void initView(View view, Bundle savedInstanceState);

    /** support-v4 19 has only onAttach(Activity); subclasses override this form. */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Forwards to the Context overload so subclasses override only one method; the cast
        // selects that overload instead of recursing into this one.
        onAttach((Context) activity);
    }

    public void onAttach(Context context) {
    }

    /** support-v4 19 has no getContext(): the host activity. */
    public Context getContext() {
        return getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventEngine.register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getContentView(), container, false);
        initView(view, savedInstanceState);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventEngine.unregister(this);
        // Only requests started with the same tag that getHttpTag returns are reached by this
        // cancel.
        HttpClient.getInstance().cancel(getHttpTag());
    }

    public void onEventMainThread(EventObj event) {
    }

    public void showLoading() {
        if (getActivity() != null) {
            LoadingDialog.showLoadingDialog(getActivity()).show();
        }
    }

    public void dismissLoading() {
        if (LoadingDialog.loadingDialog != null) {
            LoadingDialog.loadingDialog.dismiss();
        }
    }
}
