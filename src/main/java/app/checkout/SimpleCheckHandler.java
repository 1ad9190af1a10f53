package app.checkout;

import android.app.Activity;

import app.keyboard.CheckStatus;
import app.keyboard.dispatch.KeyboardDispatcher;
import com.bralerix.plugin.manager.ChannelHelper;
import common.util.StoreUtils;

/**
 * With no keyboard installed, opens the store page of the channel; otherwise dispatches the status.
 */
public class SimpleCheckHandler extends BaseCheckHandler {

    public SimpleCheckHandler(CheckStatus status) {
        super(status);
    }

    @Override
    protected int apply(Activity activity) {
        // Type 1 (no keyboard) has a null channel, so the store page comes from ChannelHelper.
        if (status.getType() == 1) {
            StoreUtils.openMarket(ChannelHelper.getChannel(activity), activity);
        } else {
            KeyboardDispatcher.dispatch(activity, status);
        }
        // Never waits: 0 is not STATE_WAITING.
        return 0;
    }
}
