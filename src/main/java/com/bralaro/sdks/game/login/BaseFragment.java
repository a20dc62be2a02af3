/*
 * Base for the login screens. It wraps each screen in a bare FrameLayout and inflates layouts into
 * it by resource name, so ids come from names rather than R fields. As a RequestListener it shows
 * a progress dialog while a request runs and a toast when a reply's status is not 1. Subclasses
 * call super.onCreateView first and then setContentLayout, because the root exists only after that
 * call.
 */
package com.bralaro.sdks.game.login;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bralaro.core.net.ApiRequest;
import com.bralaro.core.net.RequestListener;
import com.bralaro.widget.ProgressDialogHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseFragment extends Fragment implements RequestListener {

    private FrameLayout root;
    private ProgressDialogHelper requestProgress;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = new FrameLayout(getActivity());
        return root;
    }

    void setContentLayout(int layoutId) {
        LayoutInflater.from(getActivity()).inflate(layoutId, root);
    }

    void initHeader() {
        // Requires a layout with txtHeader already inflated into the root; the header shows the
        // host app's label.
        TextView header = root.findViewById(getViewId("txtHeader"));
        header.setText(getActivity().getApplicationInfo().loadLabel(getActivity().getPackageManager()));
    }

    int getLayoutId(String name) {
        return getResourceId(name, "layout");
    }

    int getViewId(String name) {
        return getResourceId(name, "id");
    }

    int getStringId(String name) {
        return getResourceId(name, "string");
    }

    private int getResourceId(String name, String type) {
        // Looks the name up in the host app's package; getIdentifier returns 0 when no resource
        // has that name and type.
        return getResources().getIdentifier(name, type, getActivity().getPackageName());
    }

    void showTip(CharSequence tip) {
        Toast.makeText(getActivity(), tip, Toast.LENGTH_SHORT).show();
    }

    void showError(int stringId) {
        showTip(getString(stringId));
    }

    void showError(String error) {
        showTip(error);
    }

    boolean isEmail(String text) {
        return Patterns.EMAIL_ADDRESS.matcher(text).matches();
    }

    boolean isActive() {
        return isResumed();
    }

    @Override
    public void onRequestStart(ApiRequest request) {
        if (requestProgress == null) {
            // The dialog is created on the first request and reused after that, using the
            // bralaro_process layout.
            requestProgress = new ProgressDialogHelper(getActivity(), getLayoutId("bralaro_process"));
        }
        requestProgress.show();
    }

    @Override
    public void onRequestSuccess(ApiRequest request, String content) {
        try {
            JSONObject reply = new JSONObject(content);
            // A status other than 1 shows msg; an absent status reads as 0 and so also shows it.
            // Text that is not JSON is ignored without a message.
            if (reply.optInt("status") != 1) {
                showError(reply.optString("msg"));
            }
        } catch (JSONException e) {
        }
    }

    @Override
    public void onRequestEnd(ApiRequest request) {
        // The dialog is null when this fragment became the listener after a request had started,
        // because its onRequestStart never ran.
        if (requestProgress != null) {
            requestProgress.dismiss();
        }
    }
}
