package app.selrivan.ui;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import app.selrivan.sdk.ui.BackPressHandler;

/**
 * Base of the SDK's fragments. It keeps the context from attach and passes the activity's back
 * press to onBackPressed.
 */
public class BaseFragment extends Fragment implements BackPressHandler {

    public Context context;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * Hook for subclasses to find and set up their views in the inflated root.
     */
    public void initView(View root) {
    }

    /**
     * Returns true when the fragment handled the back press. The base handles nothing.
     */
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public boolean handleBackPress() {
        return onBackPressed();
    }
}
