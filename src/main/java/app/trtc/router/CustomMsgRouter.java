/*
 * Serves the "custom" module: one action hands the page's receive-callback name to the event
 * listener, the other passes a sent message on to it as a string. Any other action name is ignored
 * without logging.
 */
package app.trtc.router;

import com.tencent.tcic.core.IEvaluateJsListener;
import com.tencent.tcic.core.ITCICClassEventListener;
import com.tencent.tcic.core.model.InteractiveAction;
import com.tencent.tcic.core.model.params.custom.CustomMsgParams;
import com.tencent.tcic.core.model.params.custom.SendCustomMsgParams;

public class CustomMsgRouter extends BaseJsMsgRouter {

    public static final String logTag = "TCICCustomMsgRouter";

    public CustomMsgRouter(IEvaluateJsListener jsListener, ITCICClassEventListener eventListener) {
        super(jsListener, eventListener);
    }

    @Override
    public void handleAction(InteractiveAction action) {
        super.handleAction(action);

        String name = action.getHead().getAction();
        switch (name) {
            case "registerCustomRecvCb":
                handleRegisterCustomRecvCb(action);
                break;
            case "sendCustomMsg":
                handleSendCustomMsg(action);
                break;
            default:

                break;
        }
    }

    /**
     * The cast requires that the action's parsed params are CustomMsgParams for this action name.
     */
    private void handleRegisterCustomRecvCb(InteractiveAction action) {
        CustomMsgParams params = (CustomMsgParams) action.getParams();
        eventListener.onRegistCustomRecvCb(params.getRecvCallBack());
    }

    private void handleSendCustomMsg(InteractiveAction action) {
        SendCustomMsgParams params = (SendCustomMsgParams) action.getParams();
        // The whole params object is forwarded in its toString form, not a single field.
        eventListener.onCustomMessageReceive(params.toString());
    }
}
