/*
 * Hosts a classroom screen: newInstance stores a class configuration in the fragment arguments,
 * onCreate reads it back, and onCreateView inflates the layout and, when the configuration is
 * present, registers this fragment for classroom events and starts the container with it.
 * Registration lasts until the view is destroyed or the class exits. On exit, a local broadcast is
 * sent and the host activity is finished. Back presses go to the container before the base class.
 */
package app.selrivan.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tencent.tcic.R;
import com.tencent.tcic.TCICClassConfig;
import com.tencent.tcic.TCICConstants;
import com.tencent.tcic.TCICEventListener;
import com.tencent.tcic.TCICInitProvider;
import com.tencent.tcic.TCICManager;
import com.tencent.tcic.common.log.Logger;
import com.tencent.tcic.widgets.TCICClassroomContainer;

/**
 * 教室界面，由该界面装载整个班课界面。
 */
public class TCICClassFragment extends BaseFragment implements TCICEventListener {

    public final static String TAG = "TCICClassFragment";

    public TCICClassroomContainer classroomContainer;

    public TCICClassConfig classConfig;

    /**
     * The config must be Parcelable, since it travels in the arguments Bundle, which the framework
     * restores when the fragment is recreated.
     */
    public static TCICClassFragment newInstance(TCICClassConfig config){
        TCICClassFragment fragment = new TCICClassFragment();
        Bundle args = new Bundle();
        args.putParcelable(TCICConstants.KEY_INIT_CONFIG, config);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        // Missing or wrong arguments only show a toast; classConfig stays null and onCreateView
        // then skips the classroom setup.
        if(args == null){
            Toast.makeText(context, "未传入参数", Toast.LENGTH_SHORT).show();
            return;
        }

        classConfig = args.getParcelable(TCICConstants.KEY_INIT_CONFIG);
        if(classConfig == null){
            Toast.makeText(context, "传入参数错误", Toast.LENGTH_SHORT).show();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        context = getContext();//设置上下文

        View root = inflater.inflate(R.layout.fragment_in_class_layout, container, false);
        initView(root);

        classroomContainer = root.findViewById(R.id.tcic_classroom_container);
        classroomContainer.setBackgroundColor(ContextCompat.getColor(TCICInitProvider.context, R.color.darker_background_color));

        //参数错误
        if(classConfig == null){
            Toast.makeText(context, "传入参数错误", Toast.LENGTH_SHORT).show();
            return root;
        }

        // Registered only after the config check, so without a config the fragment receives no
        // classroom events.
        TCICManager.getInstance().addTCICEventListener(this);
        Logger.i(TAG, "onCreateView", "launcher checkpoint [2]: " + classConfig.toString());
        classroomContainer.initContainer(getActivity(), classConfig);

        return root;
    }

    @Override
    public void onDestroyView() {
        // Undoes the registration made in onCreateView, also when no class-exited event came.
        TCICManager.getInstance().removeTCICEventListener(this);
        super.onDestroyView();
    }

    @Override
    public void onClassExited() {
        Logger.i(TAG, "onClassExited");
        // Deregisters at once so no further events reach a fragment whose activity is about to
        // finish.
        TCICManager.getInstance().removeTCICEventListener(this);
        //退出教室的广播
        Intent intent = new Intent("onClassExited");
        // Receivers match on the action string onClassExited, and the broadcast stays within this
        // app's process.
        LocalBroadcastManager.getInstance(TCICInitProvider.context).sendBroadcast(intent);
        finishHost();   //结束宿主
    }

    private void finishHost() {
        Activity activity = getActivity();
        // getActivity returns null once the fragment is detached, and in that case there is
        // nothing to finish.
        if(activity != null){
            activity.finish();
        }
    }

    @Override
    public void onRecvCustomMessage(String message) {
        Logger.i(TAG, "onRecvCustomMessage: " + message);
    }

    @Override
    public boolean onBackPressed() {
        Logger.i(TAG, "onBackPressed", null);
        // The container is notified first; the return value comes only from BaseFragment.
        classroomContainer.onBackPressed();
        return super.onBackPressed();
    }
}
