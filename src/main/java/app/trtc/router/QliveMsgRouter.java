package app.trtc.router;

import com.tencent.tcic.common.log.Logger;
import com.tencent.tcic.core.IEvaluateJsListener;
import com.tencent.tcic.core.model.InteractiveAction;

/**
 * Router of the "qlive" module. No qlive action is handled here, so each one is only logged.
 */
public class QliveMsgRouter extends BaseJsMsgRouter {

    public static final String logTag = "TCICQliveMsgRouter";

    public QliveMsgRouter(IEvaluateJsListener jsListener) {
        super(jsListener);
    }

    @Override
    public void handleAction(InteractiveAction action) {
        super.handleAction(action);
        Logger.w(logTag, "handleAction", action.getHeadString(), -2, "not support action");
    }
}
