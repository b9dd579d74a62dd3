/*
 * Runs a membership purchase screen: it loads a product list, lets the user pick a product and one
 * of two payment types, checks a contact phone number and starts payment through ZLPayInterface.
 * Results arrive as EventBus events on the main thread: the product list in VipBus and the payment
 * start outcome in payEvent. A successful start hands its order number to getOrderStatus, which
 * polls the order on a network thread and posts a ZLPayResultEvent. payResultEvent turns that
 * event into a final dialog. The shouldLoading flag is shared between the polling thread and the
 * main thread.
 */
package com.lorbemex.location.ui.activity.setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorbemex.location.R;
import com.lorbemex.location.bean.eventbus.ZLPayEvent;
import com.lorbemex.location.bean.eventbus.ZLPayResultEvent;
import com.lorbemex.location.http.net.PayDao;
import com.lorbemex.location.http.net.net.AppExecutors;
import com.lorbemex.location.http.net.net.BaseDto;
import com.lorbemex.location.http.net.net.CacheUtils;
import com.lorbemex.location.http.net.net.DataResponse;
import com.lorbemex.location.http.net.net.HttpUtils;
import com.lorbemex.location.http.net.net.common.CommonApiService;
import com.lorbemex.location.http.net.net.common.dto.OrderStatusDto;
import com.lorbemex.location.http.net.net.common.vo.LoginVO;
import com.lorbemex.location.http.net.net.common.vo.OrderVO;
import com.lorbemex.location.http.net.net.common.vo.ProductVO;
import com.lorbemex.location.http.net.net.common.vo.UserFeatureVO;
import com.lorbemex.location.http.net.net.constants.PayTypeEnum;
import com.lorbemex.location.ui.activity.InterfaceManager.ZLPayInterface;
import com.lorbemex.location.ui.activity.base.BaseActivity;
import com.lorbemex.location.ui.adapter.ZLProductAdapter;
import com.lorbemex.location.util.AppValidationMgr;
import com.lorbemex.location.util.NetUtil;
import com.lorbemex.location.util.PublicUtil;
import com.lorbemex.location.util.T;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class ZLPayActivity extends BaseActivity implements View.OnClickListener, IWXAPIEventHandler {

    private AppCompatCheckBox cbAliy;
    private AppCompatEditText etPhone;
    private AppCompatCheckBox cbWechat;

    private RecyclerView recyclerView;
    private Button payButton;
    private ZLProductAdapter productAdapter;

    private float payMoney;
    private IWXAPI api;
    /**
     * Atomic because the main thread and the polling thread both touch it. It is set true when
     * polling starts and cleared by any final order answer or by onDestroy. The loop tests it
     * before each request.
     */
    private AtomicBoolean shouldLoading = new AtomicBoolean(false);
    private RelativeLayout wechatPayContainer;
    private RelativeLayout aliyPayContainer;
    private TextView tvName;
    private TextView tvDes;
    private TextView tvPrice;

    @Override
    protected void initView() {
        // Registration comes before getRootVipList so the subscriber methods are in place for the
        // product list event.
        EventBus.getDefault().register(this);
        showBack();
        setTitle("开通会员");
        recyclerView = findViewById(R.id.recycler);
        payButton = findViewById(R.id.pay_btn);
        cbAliy = findViewById(R.id.cbAliy);
        etPhone = findViewById(R.id.etPhone);
        cbWechat = findViewById(R.id.cbWechat);
        wechatPayContainer = findViewById(R.id.wechatPayContainer);
        aliyPayContainer = findViewById(R.id.aliyPayContainer);
        tvName = findViewById(R.id.tvName);
        tvDes = findViewById(R.id.tvDes);
        tvPrice = findViewById(R.id.tvPrice);

        payButton.setOnClickListener(this);
        cbAliy.setOnClickListener(this);
        cbWechat.setOnClickListener(this);
        initWechatPay();
        initRecyclerView();
        //判断是否需要显示微信支付
        boolean disableWechat = TextUtils.isEmpty(CacheUtils.getLoginData().getConfig("wxappId", ""));
        wechatPayContainer.setVisibility(disableWechat ? View.GONE : View.VISIBLE);
        cbAliy.setChecked(disableWechat);
        cbWechat.setChecked(!disableWechat);
        // These setChecked calls run last, so they decide the final selection. For example, with
        // wxappId set and disableAlipay false, cbAliy ends checked and cbWechat unchecked.
        boolean disableAlipay = CacheUtils.getLoginData().getConfigBoolean("disableAlipay", false);
        aliyPayContainer.setVisibility(disableAlipay ? View.GONE : View.VISIBLE);
        cbAliy.setChecked(!disableAlipay);
        cbWechat.setChecked(disableAlipay);

        // When PublicUtil reports that package as not installed, the cbAliy row is shown even if
        // disableAlipay hid it. The checkbox states set above are left as they are.
        if (!PublicUtil.checkApkExist("com.tencent.mm")) {
            aliyPayContainer.setVisibility(View.VISIBLE);
        }

        getRootVipList();
    }


    private void initRecyclerView() {
        productAdapter = new ZLProductAdapter(this);

        recyclerView.setAdapter(productAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    }

    private void getRootVipList() {
        // VipBus hides this progress whether the list arrives filled or empty.
        showProgress();
        ZLPayInterface.getProductList();
    }

    /**
     * With at least one product, the first becomes the checked product and is flagged, the adapter
     * receives the list and the pay button becomes clickable. A null or empty list goes to
     * showGetDataFail instead.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void VipBus(List<ProductVO> list) {
        if (list != null && list.size() > 0) {
            productAdapter.setCheckedProduct(list.get(0));
            productAdapter.getCheckedProduct().setChecked(true);
            setData(list);
            payButton.setClickable(true);
        } else {
            showGetDataFail();
        }
        hideProgress();
    }

    private void setData(List<ProductVO> data) {
        if (productAdapter != null) productAdapter.setDatas(data);
    }

    private void showGetDataFail() {
        // The pay button stays unclickable until a retry brings the list.
        payButton.setClickable(false);
        // Retry calls getRootVipList again, which shows progress and waits for another list event.
        // Touches outside are ignored, but setCancelable(true) still lets the back key dismiss the
        // dialog without a retry.
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("初始化数据失败，请重试！")
                .setCancelable(true)
                .setPositiveButton("重试", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        getRootVipList();
                    }
                }).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {

        // The toolbar up arrow closes the screen directly.
        if (android.R.id.home == item.getItemId()) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        // The two checkboxes work as a single choice: a click checks the tapped box and unchecks
        // the other. Clicking the box that is already checked leaves it checked, even though the
        // checkbox toggled itself before this runs.
        switch (view.getId()) {
            case R.id.cbAliy:
                cbAliy.setChecked(true);
                cbWechat.setChecked(false);
                break;
            case R.id.cbWechat:
                cbWechat.setChecked(true);
                cbAliy.setChecked(false);
                break;
            case R.id.pay_btn:
                payVip();
                break;
        }
    }

    /**
     * The checks run in a fixed order and stop at the first failure: network, then the trimmed
     * phone number, then a payment type, then a selected product.
     */
    private void payVip() {
        if (!NetUtil.isNetWorkAvailable(this)) {
            Toast.makeText(this, "请连接网络", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!AppValidationMgr.isPhone(etPhone.getText().toString().trim())) {
            T.showShort(this, "请输入联系手机");
            // Marks the field red for an invalid number. The next attempt that passes this check
            // restores the normal background below.
            etPhone.setBackgroundDrawable(getResources().getDrawable(R.drawable.zl_red_bg));
            return;
        }
        etPhone.setBackgroundDrawable(getResources().getDrawable(R.drawable.zl_edittext_bg));
        if (!cbAliy.isChecked() && !cbWechat.isChecked()) {
            Toast.makeText(this.context, "请选择支付方式", Toast.LENGTH_SHORT).show();
            return;
        }

        // The check above rules out neither box being checked, so an unchecked cbAliy means
        // cbWechat is the choice.
        PayTypeEnum payType = cbAliy.isChecked() ? PayTypeEnum.ALIPAY_APP : PayTypeEnum.WXPAY_APP;
        if (productAdapter != null && productAdapter.getCheckedProduct() != null) {
            ZLPayInterface.pay(this, productAdapter.getCheckedProduct(), payType, etPhone.getText().toString().trim());
        } else {
            Toast.makeText(this.context, "请选择商品", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroy() {
        // Clears the activity reference PayDao holds and ends any order-status polling before
        // teardown. The EventBus unregister pairs with the register call in initView.
        PayDao.getInstance()
                .setActivity(null);
        // Clearing the flag stops the polling loop at its next check. A request already in flight
        // still completes and can post its result.
        shouldLoading.set(false);
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initWechatPay() {

    }

    /**
     * The dialog cannot be cancelled, so its only button is the way out. That button sets
     * RESULT_OK and finishes the activity, and payResultEvent opens this dialog for success and
     * failure messages alike.
     */
    private void showPaySuccessDialog(String title, String text) {
        new AlertDialog.Builder(this)
                .setTitle(title).setMessage(text).setCancelable(false).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setResult(RESULT_OK);
                        finish();
                    }
                })
                .show();
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
    }


    /**
     * A failed start only shows its message in a toast. A successful one starts polling with the
     * returned order number.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void payEvent(ZLPayEvent e) {
        if (e.isSucceed()) {
            getOrderStatus(e.getOrderNo());
        } else {
            Toast.makeText(context, e.getMsg(), Toast.LENGTH_SHORT).show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void payResultEvent(ZLPayResultEvent event) {
        // Hides the progress dialog that getOrderStatus opened. A null event gets a generic
        // sync-failure message.
        hideProgress();
        if (event != null) {
            if (event.isSuccess()) {
                showPaySuccessDialog("提示", "开通成功");
            } else {
                showPaySuccessDialog("提示", event.getResult());
            }
        } else {
            showPaySuccessDialog("提示", "数据同步失败，请重新登录或联系客服");
        }
    }

    /**
     * Shows a progress dialog the user cannot dismiss. The flag is raised here on the main thread
     * before the task is queued, so the loop's first check always passes.
     */
    private void getOrderStatus(String orderNo) {
        showProgress("温馨提示", "正在同步支付数据,请稍后...", false);
        shouldLoading.set(true);
        // The whole loop runs on the network IO executor, keeping the blocking service calls and
        // the sleep off the main thread.
        AppExecutors.runNetworkIO(() -> {
            CommonApiService service = HttpUtils.getInstance().getService(CommonApiService.class);
            while (shouldLoading.get()) {
                DataResponse<OrderVO> response = service.orderStatus(new OrderStatusDto(orderNo));
                if (response.success()) {
                    switch (response.getData().getPayStatus()) {
                        // Paid: polling stops, then the user features are fetched and stored in
                        // the cached login data so later CacheUtils reads see them. If that fetch
                        // fails, the payment is still reported as done, with a restart hint.
                        case PAID:
                            shouldLoading.set(false);
                            DataResponse<List<UserFeatureVO>> featuresResponse = service.userFeatures(new BaseDto());
                            if (featuresResponse.success()) {
                                LoginVO loginData = CacheUtils.getLoginData();
                                loginData.setUserFeatures(featuresResponse.getData());
                                CacheUtils.setLoginData(loginData);
                                EventBus.getDefault().post(new ZLPayResultEvent().setSuccess(true));
                            } else {
                                EventBus.getDefault().post(new ZLPayResultEvent().setSuccess(false).setResult("支付成功,获取信息出错,请重启软件"));
                            }
                            break;
                        // Pending: the thread waits 3000 ms and then asks again. For example, an
                        // order paid about 7 s in is first seen as paid on roughly the fourth
                        // request.
                        case PENDING:
                            try {
                                Thread.sleep(3000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            break;
                        // Closed and refunded orders both stop polling and report failure with a
                        // fixed message.
                        case CLOSED:
                            shouldLoading.set(false);
                            EventBus.getDefault().post(new ZLPayResultEvent().setSuccess(false).setResult("交易已关闭"));
                            break;
                        case REFUNDED:
                            shouldLoading.set(false);
                            EventBus.getDefault().post(new ZLPayResultEvent().setSuccess(false).setResult("已退款"));
                            break;
                    }
                    // Goes back to the loop condition. Every branch except pending cleared the
                    // flag, so the loop exits there.
                    continue;
                }
                // A failed answer ends the polling and shows why.
                shouldLoading.set(false);
                EventBus.getDefault().post(new ZLPayResultEvent().setSuccess(false).setResult(response.getMessage()));
            }
        });
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_zl_pay2;
    }
}
