package com.nordetia.jubaosdk.example;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;

import com.nordetia.jubaosdk.common.core.OnPayResultListener;
import com.nordetia.jubaosdk.shell.FWPay;
import com.nordetia.jubaosdk.shell.PayOrder;

/**
 * The host app's part: init in onCreate; the pay button asks for the channels off the main thread,
 * then pays on it.
 */
public class ExampleActivity extends Activity {
    static final int PAY_REQUEST = 1;
    volatile String channels;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FWPay.init(this, "example-app", false);
        Button pay = new Button(this);
        pay.setText("Pay 6.00");
        pay.setOnClickListener(v -> buy(new PayOrder().setPayId("order-" + System.currentTimeMillis())
                .setAmount("6.00").setGoodsName("60 gems").setPlayerId("player-1")));
        setContentView(pay);
    }

    private void buy(PayOrder order) {
        new Thread(() -> {
            channels = FWPay.getChannelType(order);
            runOnUiThread(() -> FWPay.pay(this, order, PAY_REQUEST, new OnPayResultListener() {
                @Override
                public void onSuccess(Integer code, String resultCode, String message) {
                    Log.i("example", "paid: " + message);
                }

                @Override
                public void onFailed(Integer code, String resultCode, String message) {
                    Log.i("example", "failed: " + message);
                }
            }));
        }).start();
    }
}
