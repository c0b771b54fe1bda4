/*
 * Takes a withdrawal request. It shows the balance passed in the "overage" extra and collects the
 * ID card name, the card number and the payment password. clickSure rejects empty inputs and a
 * zero balance, ignores a confirm within 1500 ms of the last accepted one, and otherwise starts a
 * thread running runnable. runnable sends the card number to an ID check service. Only when the
 * reply has errNum 0 and retMsg "success" does it submit the withdrawal through CallTaxiUtils, and
 * a successful submission shows a toast and closes the screen.
 */
package com.mirelix.passenger.passengerperinfo;

import android.os.Bundle;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mirelix.passenger.R;
import com.mirelix.passenger.rest.RestClient;
import com.mirelix.passenger.rest.model.IDCard;
import com.mirelix.passenger.ui.activity.ActivityBase;
import com.mirelix.passenger.utils.CallTaxiUtils;
import com.mirelix.passenger.utils.CommonToast;

public class WithdrawalsActivity extends ActivityBase {

    @BindView(R.id.withdraw_value)
    TextView withdrawValue;//乘客余额
    @BindView(R.id.card_name)
    EditText cardName;//乘客所输入的身份证姓名
    @BindView(R.id.card_num)
    EditText cardNum;//乘客所输入的身份证号
    @BindView(R.id.password)
    EditText password;//乘客所输入的支付密码

    private String name;
    private String cardNo;
    private Double money;
    /**
     * Time of the last accepted confirm, in ms. It starts at 0, so the first click always passes
     * the 1500 ms gap check.
     */
    private long selectTime = 0;
    private String passWord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_with_draw);
        ButterKnife.bind(this);
        initToolbar("确认提现");
        // A missing extra gives 0, which clickSure then refuses with the insufficient-balance
        // toast.
        double overage = getIntent().getDoubleExtra("overage", 0);
        withdrawValue.setText(String.valueOf(overage));
    }

    @OnClick(R.id.with_draw_sure)
    void clickSure() {
        name = cardName.getText().toString();
        cardNo = cardNum.getText().toString();
        // The amount is read back from the displayed balance rather than typed by the user. For
        // example, "12.5" parses to 12.5, and the whole balance is requested.
        money = Double.parseDouble(withdrawValue.getText().toString());
        passWord = password.getText().toString();
        // isNaN catches only a literal NaN; text that is not a number already throws
        // NumberFormatException in the parse above.
        if (!name.isEmpty() && !cardNo.isEmpty() && !money.isNaN() && !passWord.isEmpty()) {
            if (money == 0) {//余额不足不能点击确认提现按钮
                CommonToast.createToast().ToastShow(2, "剩余金额不足!");
            } else {//余额充足
                // Example: a confirm 1200 ms after the last accepted one is only logged, while one
                // at 1600 ms starts a new check and resets selectTime.
                if ((System.currentTimeMillis() - selectTime) > 1500) {
                    new Thread(runnable).start();//开启判断姓名和身份证号是否合法的线程
                    selectTime = System.currentTimeMillis();
                } else {
                    Log.e("clickTime", "点击太快了");
                }
            }
        } else {
            CommonToast.createToast().ToastShow(2, "请将信息填写完整!");
        }
    }

    /**
     * Runs off the main thread and takes the fields set by the click that started it, so a later
     * click cannot change them before the submission uses them.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            final String name = WithdrawalsActivity.this.name;
            final String cardNo = WithdrawalsActivity.this.cardNo;
            final Double money = WithdrawalsActivity.this.money;
            final String passWord = WithdrawalsActivity.this.passWord;
            //验证身份证信息是否合法
            String httpUrl = "https://apis.baidu.com/apistore/idservice/id";
            // Only the card number is sent for checking; the name is checked only for being
            // non-empty.
            String httpArg = "id=" + cardNo;
            CheckIDCard.request(httpUrl, httpArg, new CheckIDCard.CheckIDCardCallback() {
                @Override
                public void checkIDCard(String resultStr) {
                    Log.e("idcard", resultStr);
                    IDCard iDCard = RestClient.getGson().fromJson(resultStr, IDCard.class);
                    // Both conditions must hold; any other reply shows the invalid-ID toast and
                    // submits nothing.
                    if (iDCard.errNum == 0 && iDCard.retMsg.equals("success")) {//姓名和身份证合法
                        CallTaxiUtils.getWithdrawals(name, cardNo, money, passWord,
                                new CallTaxiUtils.GetWithdrawalsCallback() {
                                    @Override
                                    public void getWithdrawals(Boolean success) {
                                        // A false result does nothing: no toast is shown and the
                                        // screen stays open.
                                        if (success) {
                                            CommonToast.createToast().ToastShow(1, "提现申请提交成功，等待审核!");
                                            finish();
                                        }
                                    }
                                });
                    } else {
                        CommonToast.createToast().ToastShow(2, "身份证信息不合法!");
                    }
                }
            });
        }
    };
}
