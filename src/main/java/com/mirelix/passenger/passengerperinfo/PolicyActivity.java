/*
 * Shows one insurance policy. onCreate binds views and calls getPolicyMsg, which shows a loading
 * dialog, asks RentUtils for the Policy and fills the name, numbers, holder, premium, dates and
 * status image from it, or closes the page with an error toast when none comes back. Three rule
 * sections act as an accordion: each header click goes through selectRule, which collapses an open
 * section, or opens it and collapses the other two. Opening and closing play a 100 ms animation
 * that turns the section's arrow and scales its text vertically.
 */
package com.mirelix.passenger.passengerperinfo;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mirelix.passenger.R;
import com.mirelix.passenger.rest.model.Policy;
import com.mirelix.passenger.ui.activity.ActivityBase;
import com.mirelix.passenger.ui.view.LoadingProgressDialog;
import com.mirelix.passenger.utils.CommonToast;
import com.mirelix.passenger.utils.RentUtils;

public class PolicyActivity extends ActivityBase {

    /**
     * Sections are paired by suffix: rule_detail_0N with arrow_img_0N, both driven by clicks on
     * rule_layout_0N.
     */
    @BindView(R.id.rule_detail_01)
    TextView ruleDetail01;
    @BindView(R.id.rule_detail_02)
    TextView ruleDetail02;
    @BindView(R.id.rule_detail_03)
    TextView ruleDetail03;

    @BindView(R.id.arrow_img_01)
    ImageView arrowImg01;
    @BindView(R.id.arrow_img_02)
    ImageView arrowImg02;
    @BindView(R.id.arrow_img_03)
    ImageView arrowImg03;

    @BindView(R.id.policy_status_img)
    ImageView policyStatusImg;
    @BindView(R.id.policy_name)
    TextView policyName;
    @BindView(R.id.policy_order_num)
    TextView policyOrderNum;
    @BindView(R.id.policy_order_num_01)
    TextView policyOrderNum01;
    @BindView(R.id.policy_holder_name)
    TextView policyHolderName;
    @BindView(R.id.policy_share_name)
    TextView policyShareName;
    @BindView(R.id.order_num)
    TextView orderNun;
    @BindView(R.id.order_money)
    TextView orderMoney;
    @BindView(R.id.start_time)
    TextView startTime;
    @BindView(R.id.end_time)
    TextView endTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policy);
        initToolbar("保单详情");
        ButterKnife.bind(this);
        getPolicyMsg();
    }
    @OnClick(R.id.rule_layout_01)
    void clickRule01(){
        selectRule(0);
    }

    @OnClick(R.id.rule_layout_02)
    void clickRule02(){
        selectRule(1);
    }

    @OnClick(R.id.rule_layout_03)
    void clickRule03(){
        selectRule(2);
    }

    /**
     * pos 0, 1 and 2 mean the first, second and third section; any other value does nothing.
     * Visibility is the only state kept, so arrows stay in step only while every change goes
     * through here. Example: with section 1 open, selectRule(2) opens section 3, then finds
     * section 1 visible and hides it, leaving one open.
     */
    private void selectRule(int pos){
        switch (pos){
            case 0:
                if (ruleDetail01.getVisibility()==View.VISIBLE){
                    setHideAni(arrowImg01,ruleDetail01);
                    // GONE is set right after the hide animation starts, so the text leaves the
                    // layout at once while the arrow turns back.
                    ruleDetail01.setVisibility(View.GONE);
                }else {
                    // Visibility is set before the show animation so the text is laid out while it
                    // scales up from 0.
                    ruleDetail01.setVisibility(View.VISIBLE);
                    setShowAni(arrowImg01,ruleDetail01);
                    if (ruleDetail02.getVisibility()==View.VISIBLE)
                    {   setHideAni(arrowImg02,ruleDetail02);
                        ruleDetail02.setVisibility(View.GONE);
                    }
                    if (ruleDetail03.getVisibility()==View.VISIBLE){
                        setHideAni(arrowImg03,ruleDetail03);
                        ruleDetail03.setVisibility(View.GONE);
                    }
                }
                break;
            case 1:
                if (ruleDetail02.getVisibility()==View.VISIBLE){
                    setHideAni(arrowImg02,ruleDetail02);
                    ruleDetail02.setVisibility(View.GONE);
                }else {
                    ruleDetail02.setVisibility(View.VISIBLE);
                    setShowAni(arrowImg02,ruleDetail02);

                    if (ruleDetail01.getVisibility()==View.VISIBLE){
                        setHideAni(arrowImg01,ruleDetail01);
                        ruleDetail01.setVisibility(View.GONE);
                    }
                    if (ruleDetail03.getVisibility()==View.VISIBLE){
                        setHideAni(arrowImg03,ruleDetail03);
                        ruleDetail03.setVisibility(View.GONE);
                    }
                }
                break;
            case 2:
                if (ruleDetail03.getVisibility()==View.VISIBLE){
                    setHideAni(arrowImg03,ruleDetail03);
                    ruleDetail03.setVisibility(View.GONE);
                }else {
                    ruleDetail03.setVisibility(View.VISIBLE);
                    setShowAni(arrowImg03,ruleDetail03);

                    if (ruleDetail02.getVisibility()==View.VISIBLE){
                        setHideAni(arrowImg02,ruleDetail02);
                        ruleDetail02.setVisibility(View.GONE);
                    }
                    if (ruleDetail01.getVisibility()==View.VISIBLE){
                        setHideAni(arrowImg01,ruleDetail01);
                        ruleDetail01.setVisibility(View.GONE);
                    }
                }
                break;
        }
    }
    /**
     * Runs three animators together for 100 ms: the arrow rotates 0 to 180 degrees, scaleY goes 0
     * to 1, and the single-value pivotY animator moves from the current pivot to 0, so the text
     * grows from its top edge.
     */
    private void setShowAni(ImageView img,TextView txt){
        ObjectAnimator rotate = ObjectAnimator.ofFloat(img, "rotation", 0f, 180f);
        ObjectAnimator pivot = ObjectAnimator.ofFloat(txt, "pivotY", 0f);
        ObjectAnimator scale = ObjectAnimator.ofFloat(txt, "scaleY", 0f, 1f);
        AnimatorSet set = new AnimatorSet();
        set.setDuration(100);
        set.play(rotate).with(scale).with(pivot);
        set.start();
    }
    /**
     * Mirror of setShowAni: the arrow turns from 180 back to 0, scaleY goes 1 to 0, and pivotY
     * moves to 1 pixel.
     */
    private void setHideAni(ImageView img,TextView txt){
        ObjectAnimator rotate = ObjectAnimator.ofFloat(img, "rotation", 180f,0f);
        ObjectAnimator pivot = ObjectAnimator.ofFloat(txt, "pivotY", 1f);
        ObjectAnimator scale = ObjectAnimator.ofFloat(txt, "scaleY", 1f, 0f);
        AnimatorSet set = new AnimatorSet();
        set.setDuration(100);
        set.play(rotate).with(scale).with(pivot);
        set.start();
    }

    private void getPolicyMsg(){
        final LoadingProgressDialog loadingProgressDialog = new LoadingProgressDialog(this,"保单刷新中!",0);
        loadingProgressDialog.show();
        RentUtils.getPolicyMsg(new RentUtils.GetPolicyMsgCallback() {
            @Override
            public void getPolicyMsgCallback(Policy policy) {
                // The dialog is dismissed before either branch, so it closes on both the success
                // and the null path.
                loadingProgressDialog.dismiss();
                if (policy!=null){
                    // Only these two product codes set a name; any other code leaves policyName as
                    // the layout set it. product_code must be non-null here because equals is
                    // called on it.
                    if (policy.product_code.equals("140601")){
                        policyName.setText("骑骑无忧(年险)");
                    }else if (policy.product_code.equals("140701")){
                        policyName.setText("骑骑无忧(次险)");
                    }
                    policyOrderNum.setText(policy.policyId);
                    // A null or empty policy_ref shows a placeholder word instead of a blank
                    // field.
                    if (policy.policy_ref==null || policy.policy_ref.isEmpty()){
                        policyOrderNum01.setText("无");
                    }else {
                        policyOrderNum01.setText(policy.policy_ref);
                    }
                    // Holder and shared name both show insured_name, and the order count is fixed
                    // at 1.
                    policyHolderName.setText(policy.insured_name);
                    policyShareName.setText(policy.insured_name);
                    orderNun.setText("1");
                    orderMoney.setText(policy.all_prem + "元");
                    startTime.setText(policy.start_time);
                    endTime.setText(policy.end_time);

                    // State 0 splits on the status description: one exact text picks the to-effect
                    // image, anything else the effecting one; 1 and 2 each map to one image, and
                    // any other state leaves the image unchanged.
                    switch (policy.state){
                        case 0:
                            if (policy.policy_status_desc.equals("待生效"))
                                policyStatusImg.setImageResource(R.mipmap.policy_to_effect);
                            else
                                policyStatusImg.setImageResource(R.mipmap.policy_effecting);
                            break;
                        case 1:
                            policyStatusImg.setImageResource(R.mipmap.policy_ording);
                            break;
                        case 2:
                            policyStatusImg.setImageResource(R.mipmap.policy_uneffect);
                            break;
                    }
                }else {
                    // With no policy there is nothing to show, so the page closes and an error
                    // toast is raised.
                    finish();
                    CommonToast.createToast().ToastShow(0,"保单获取异常,请联系客服");
                }
            }
        });
    }
}
