package app.cyrazo;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

/**
 * This is the runnable that gets executed if payment is associated with Alipay
 */
public class AlipayRunnable implements Runnable
{
    public final AlipayLauncher launcher;
    public final boolean        useV2;
    public final String         payParams;

    /**
     * @param _launcher is the Alipay launcher
     * @param _useV2 confirms whether version 2 should be used
     * @param _payParams are the payment parameters
     */
    public AlipayRunnable(AlipayLauncher _launcher, boolean _useV2, String _payParams)
    {
        launcher  = _launcher;
        useV2     = _useV2;
        payParams = _payParams;
    }

    @Override
    public void run()
    {
        /** Build the payment task, calling the proper version */
        PayTask payTask = new PayTask(launcher.activity);
        Message msg = new Message();

        if (!useV2)
        {
            // The v1 pay call returns a semicolon-delimited string, which goes to the handler as
            // what 1.
            String result = payTask.pay(payParams,true);
            msg.what      = 1;
            msg.obj       = result;
        }
        else
        {
            // payV2 returns a map, which goes to the handler as what 2.
            Map<String, String> result = payTask.payV2(payParams,true);
            msg.what = 2;
            msg.obj  = result;
        }

        /** Send the message to the handler */
        launcher.handler.sendMessage(msg);
    }
}
