/*
 * Shows an order number and an amount passed in by the caller. When the pay button is tapped, it
 * asks the server for WeChat pay parameters and hands them to WeChatShareUtil. onCreate reads the
 * intent extras "number", "money", "ensureId" and "userId" before any click can happen, which
 * getPayData relies on because it sends userId and ensureId as form fields. On a successful
 * response the JSON becomes a WechatPay, its six data fields go to getWXIshar, and the activity
 * closes.
 */
package xolo.com.jinchengxuan;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import xolo.com.jinchengxuan.bean.WechatPay;
import xolo.com.jinchengxuan.util.Constant;
import xolo.com.jinchengxuan.util.NetRequest;
import xolo.com.jinchengxuan.util.WeChatShareUtil;

public class PaymentActivity extends AppCompatActivity {


    @BindView(R.id.iv_return)
    ImageView ivReturn;
    @BindView(R.id.tv_number)
    TextView tvNumber;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.btn_pay)
    Button btnPay;
    private String number;
    private String money;
    private String ensureId;
    private String userId;
    private WeChatShareUtil weChatShareUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        ButterKnife.bind(this);
        // The util instance is created once here and reused by the success callback.
        weChatShareUtil = WeChatShareUtil.getInstance(this);
        number = getIntent().getStringExtra("number");
        money = getIntent().getStringExtra("money");
        ensureId = getIntent().getStringExtra("ensureId");
        userId = getIntent().getStringExtra("userId");
        tvNumber.setText(number);
        // A missing money extra is null, and string concatenation then shows it as "null元".
        tvMoney.setText(money + "元");
    }

    @OnClick({R.id.iv_return, R.id.btn_pay})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_return:
                finish();
                break;
            case R.id.btn_pay:
                getPayData();
                break;
        }
    }

    public void getPayData() {
        Map<String, String> param = new HashMap<>();
        // Here actiondo goes in the form body against the bare app path, whereas the NetApi routes
        // put it in the URL query.
        param.put("actiondo", "getwxpayorderinfo");
        param.put("userid", userId);
        param.put("bagent_giveamt_id", ensureId);
        NetRequest.postFormRequest(PaymentActivity.this, Constant.BASE_URL + "jinchengxuan/app", param, new NetRequest.DataCallBack() {

            @Override
            public void requestFailure(Request request, IOException e) {
                // Only the IOException path shows this toast; the activity stays open so the user
                // can tap pay again.
                Toast.makeText(PaymentActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void requestSuccess(String result) throws Exception {
                Log.d("--result--", result);
                Gson gson = new Gson();
                // The response must contain a data object, since each of the six payment values
                // below is read from getData().
                WechatPay wechatPay = gson.fromJson(result, WechatPay.class);
                weChatShareUtil.getWXIshar(wechatPay.getData().getAppid(), wechatPay.getData().getPartnerid(),
                        wechatPay.getData().getPrepayid(), wechatPay.getData().getNoncestr(), wechatPay.getData().getTimestamp(),
                        wechatPay.getData().getSign());
                // The activity closes right after handing off to WeChat and does not wait for the
                // payment outcome.
                finish();
            }
        });
    }



}
