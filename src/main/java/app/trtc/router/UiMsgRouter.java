/*
 * Serves the "tcicui" module: render registration is stored in the shared config, user layout add,
 * update and removal go to the UI manager, and addUserRenderItem is answered at once.
 * "onInitUserLayout" is accepted without action, and other names are logged with the full head
 * string.
 */
package app.trtc.router;

import com.tencent.tcic.TCICManager;
import com.tencent.tcic.common.log.Logger;
import com.tencent.tcic.core.IEvaluateJsListener;
import com.tencent.tcic.core.ITCICClassEventListener;
import com.tencent.tcic.core.model.InteractiveAction;
import com.tencent.tcic.core.model.params.ui.RegistRenderParams;
import com.tencent.tcic.core.model.params.ui.UserLayoutParams;

import org.json.JSONObject;

public class UiMsgRouter extends BaseJsMsgRouter {

    public static final String logTag = "TCICUIMsgRouter";

    public UiMsgRouter(IEvaluateJsListener jsListener, ITCICClassEventListener eventListener) {
        super(jsListener, eventListener);
    }

    @Override
    public void handleAction(InteractiveAction action) {
        super.handleAction(action);

        switch (action.getHead().getAction()) {
            case "registerRender":
                handleRegisterRender(action);
                break;
            case "onInitUserLayout":
                break;
            case "removeUserLayout":
                handleRemoveUserLayout(action);
                break;
            case "addOrUpdateUserLayout":
                handleAddOrUpdateUserLayout(action);
                break;
            case "addUserRenderItem":
                handleAddUserRenderItem(action);
                break;
            default:
                Logger.w(logTag, "handleAction", action.getHeadString(), -2, "not support action");
                break;
        }

    }

    private void handleRegisterRender(InteractiveAction action) {
        // The whole params object, cast to RegistRenderParams, becomes the config's render
        // callback.
        TCICManager.getInstance().getConfig().setRenderCallback((RegistRenderParams) action.getParams());
    }

    private void handleAddUserRenderItem(InteractiveAction action) {
        // Replies with code 0, an empty message and an empty JSON object, so the page's callback
        // gets no data.
        postCallback(action, 0, "", new JSONObject());
    }

    /**
     * Both layout handlers cast params to UserLayoutParams and pass them unchanged to the UI
     * manager.
     */
    private void handleRemoveUserLayout(InteractiveAction action) {
        UserLayoutParams params = (UserLayoutParams) action.getParams();
        TCICManager.getInstance().getUiManager().removeUserLayout(params);
    }

    private void handleAddOrUpdateUserLayout(InteractiveAction action) {
        UserLayoutParams params = (UserLayoutParams) action.getParams();
        TCICManager.getInstance().getUiManager().addOrUpdateUserLayout(params);
    }


}
