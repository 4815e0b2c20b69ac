/*
 * Builds the outgoing-goods shipping screen. Barcodes are typed in or read with the camera
 * scanner, and each one is looked up on the server. The product rows it returns are grouped in the
 * adapter by goods id and is_big, so one goods item can have a big-code row and a small-code row.
 * Duplicate codes and codes that clash with a code of the other size are rejected. In continuous
 * mode every finished lookup schedules the scanner to reopen after the chosen delay. A receiver
 * from SelAgentActivity and a courier option loaded by getLogistics complete the form, and
 * submitting sends the fields plus the rows as JSON.
 */
package xolo.com.jinchengxuan.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

import xolo.com.jinchengxuan.DelBarcodeActivity;
import xolo.com.jinchengxuan.NetClient;
import xolo.com.jinchengxuan.QrScanActivity;
import xolo.com.jinchengxuan.R;
import xolo.com.jinchengxuan.SelAgentActivity;
import xolo.com.jinchengxuan.adapter.ScanCodeAdapter;
import xolo.com.jinchengxuan.bean.AgentBean;
import xolo.com.jinchengxuan.bean.BarCodeBean;
import xolo.com.jinchengxuan.bean.BaseBean;
import xolo.com.jinchengxuan.bean.Control;
import xolo.com.jinchengxuan.bean.Data;
import xolo.com.jinchengxuan.bean.ProductBean;
import xolo.com.jinchengxuan.util.Constant;
import xolo.com.jinchengxuan.util.ExSubscriber;
import xolo.com.jinchengxuan.util.RxSchedulers;
import xolo.com.jinchengxuan.util.SPUtils;
import xolo.com.jinchengxuan.util.ScrollListView;

/**
 * A simple {@link Fragment} subclass.
 */
public class ScanSendFragment extends Fragment {


    @BindView(R.id.tv_expressNo)
    TextView tvExpressNo;
    @BindView(R.id.ll_sel_express)
    LinearLayout llSelExpress;
    @BindView(R.id.et_express_number)
    EditText etExpressNumber;
    @BindView(R.id.tv_agent_name)
    TextView tvAgentName;
    @BindView(R.id.tv_accredit)
    TextView tvAccredit;
    @BindView(R.id.tv_sel_agent)
    TextView tvSelAgent;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_address)
    EditText etAddress;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.et_barcode)
    EditText etBarcode;
    @BindView(R.id.tv_input_confirm)
    TextView tvInputConfirm;
    @BindView(R.id.iv_scan)
    ImageView ivScan;
    @BindView(R.id.fl_scan)
    FrameLayout flScan;
    @BindView(R.id.rb_yes)
    RadioButton rbYes;
    @BindView(R.id.rb_no)
    RadioButton rbNo;
    @BindView(R.id.rb_time1)
    RadioButton rbTime1;
    @BindView(R.id.rb_time2)
    RadioButton rbTime2;
    @BindView(R.id.rb_time3)
    RadioButton rbTime3;
    @BindView(R.id.rb_time4)
    RadioButton rbTime4;
    @BindView(R.id.lv)
    ScrollListView lv;

    /**
     * Request codes for onActivityResult. Permission requests use their own codes, 3 and 4, which
     * arrive through onRequestPermissionsResult instead.
     */
    private static final int REQUST_SCAN_BARCODE = 1;
    private static final int REQUST_SCAN_EXPRESSNO = 2;
    private static final int REQUST_SCAN_DEL = 3;
    private static final int REQUST_AGENT = 5;

    Unbinder unbinder;
    /** Requests still running; cleared with the views, whose fields their answers fill. */
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Courier options from getLogistics. selPosition indexes into this list, and the selected
     * entry's value_data is what gets submitted.
     */
    List<Control> mControl;
    /**
     * Set by rb_yes and rb_no. When false, postScan does nothing, so each camera scan needs a
     * fresh tap.
     */
    private boolean isContinuity = true;
    /**
     * Delays in milliseconds before the scanner reopens in continuous mode. The default is the
     * second entry, 1500 ms, until a time button is checked.
     */
    private final int[] TIME_SPACE = {1000,1500, 2000, 2500};
    private int mTime = TIME_SPACE[1];
    /**
     * Backing list handed to the adapter. The rest of the code reads and changes rows through
     * adapter.getData().
     */
    List<ProductBean> mList = new ArrayList<>();
    ScanCodeAdapter adapter;
    AlertDialog alertDialog;
    String mUserid;
    /**
     * Index of the chosen courier in mControl. It is reset to 0 whenever the dialog is built.
     */
    private int selPosition = 0;

    /**
     * Handler and runnable that reopen the goods-barcode scanner. postScan posts the runnable and
     * onStop removes it.
     */
    Handler handler = new Handler();
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            requestPermission("A");
        }
    };


    public ScanSendFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_scan_send, container, false);
        // The unbinder is kept so onDestroyView can release the bound views.
        unbinder = ButterKnife.bind(this, view);

        return view;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Listeners are attached first, then the saved user id is read, with an empty string if
        // none is stored. That id is needed by the barcode lookup and by submit.
        initEvents();
        mUserid = (String) SPUtils.get(getActivity(), "userid" , "");
        initView();
    }

    private void initView() {
        adapter = new ScanCodeAdapter(getActivity(), R.layout.item_scan_code, mList);
        lv.setAdapter(adapter);
        // Tapping delete on a row opens DelBarcodeActivity with that row. The edited row comes
        // back under REQUST_SCAN_DEL.
        adapter.setiDelClickListener(new ScanCodeAdapter.IDelClickListener() {
            @Override
            public void onDel(int position) {
                Intent intent = new Intent(getActivity(), DelBarcodeActivity.class);
                intent.putExtra("product", adapter.getData().get(position));
                startActivityForResult(intent, REQUST_SCAN_DEL);
            }
        });

        // Loads courier options at start. On success the dialog is only built and the first option
        // preset; it is not shown.
        getLogistics();
    }


    /**
     * The two continuity buttons and the four delay buttons all share one listener body.
     */
    private void initEvents() {
        onChecked(rbYes);
        onChecked(rbNo);
        onChecked(rbTime1);
        onChecked(rbTime2);
        onChecked(rbTime3);
        onChecked(rbTime4);
    }

    private void onChecked(RadioButton rb) {
        rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only the button that becomes checked changes state. The callback for a button
                // losing its check is ignored, so the previous choice cannot overwrite the new
                // one.
                if (!isChecked){
                    return;
                }
                switch (rb.getId()) {
                    case R.id.rb_yes:
                        isContinuity = true;
                        break;
                    case R.id.rb_no:
                        isContinuity = false;
                        break;
                    case R.id.rb_time1:
                        mTime = TIME_SPACE[0];
                        break;
                    case R.id.rb_time2:
                        mTime = TIME_SPACE[1];
                        break;
                    case R.id.rb_time3:
                        mTime = TIME_SPACE[2];
                        break;
                    case R.id.rb_time4:
                        mTime = TIME_SPACE[3];
                        break;
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pending requests are dropped before the views are unbound, so no late response writes
        // into released views.
        subscriptions.clear();
        unbinder.unbind();
    }


    @OnClick({R.id.ll_sel_express, R.id.tv_sel_agent, R.id.tv_confirm, R.id.tv_input_confirm, R.id.iv_scan, R.id.fl_scan, R.id.btn_scan})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_sel_express:
                // If options were never loaded, the tap refetches them. That first successful load
                // only builds the dialog, so a second tap is needed to open it.
                if(mControl == null || mControl.size() == 0){
                    getLogistics();
                    return;
                }
                 showExpress();
                break;
            case R.id.tv_sel_agent:
                startActivityForResult(new Intent(getActivity(), SelAgentActivity.class), REQUST_AGENT);
                break;
            case R.id.tv_confirm:
                // Checks run in order, each showing its own toast. First, at least one row must
                // exist and the first row must hold a barcode. Next come the courier name, address
                // and phone. Then an express number, unless the chosen option's value_data is
                // "ZITI". Last, an agent name and accredit code.
                if (adapter.getData().size() <= 0 || adapter.getData().get(0).getList_barcode().size() == 0){
                    showToast("请扫描条码");
                    return;
                }
                if (TextUtils.isEmpty(getText(tvExpressNo)) || TextUtils.isEmpty(getText(etAddress)) || TextUtils.isEmpty(getText(etPhone))){
                    showToast("请填写完整信息");
                    return;
                }
                if (!"ZITI".equals(mControl.get(selPosition).getValue_data()) && TextUtils.isEmpty(getText(etExpressNumber))){
                    showToast("请填写快递单号");
                    return;
                }
                if (TextUtils.isEmpty(getText(tvAccredit)) || TextUtils.isEmpty(getText(tvAgentName))){
                    showToast("请选择收货人");
                    return;
                }
                aUnordersubmitship();
                break;
            case R.id.tv_input_confirm:
                // Manual entry passes continuous=false, so a successful lookup clears the input
                // field instead of reopening the scanner.
                String barcode = etBarcode.getText().toString().trim();
                if(TextUtils.isEmpty(barcode)){
                    return;
                }
                aGetgoodsinfobycode(barcode, false);
                break;
            case R.id.btn_scan:
            case R.id.iv_scan:
                requestPermission("A");
                break;
            case R.id.fl_scan:
                requestPermission("B");
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK is handled. A cancelled scan never reaches postScan, which ends the
        // continuous scanning loop.
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case REQUST_AGENT:
                        if(data == null)
                            return;
                        // The chosen agent fills four fields: name, accredit code, phone and
                        // default address.
                        AgentBean agent = (AgentBean) data.getSerializableExtra("agent");
                        if (agent == null){
                            return;
                        }

                        tvAgentName.setText(agent.getAgentname());
                        tvAccredit.setText(agent.getAccreditcode());
                        etPhone.setText(agent.getPhone());
                        etAddress.setText(agent.getDedault_addr());
                        break;

                    case REQUST_SCAN_BARCODE:
                        String result = data.getStringExtra("result");
                        try {
                            // The scanned text goes through Constant.getSubCode before the lookup.
                            // If that throws, the error is only logged and no rescan is scheduled.
                            aGetgoodsinfobycode(Constant.getSubCode(result), true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        break;

                    case REQUST_SCAN_EXPRESSNO:
                        String expressNo = data.getStringExtra("result");
                        // The scanned express number is placed in the field as is, without a
                        // server lookup.
                        etExpressNumber.setText(expressNo);
                        Log.i("test", "expressNo : " + expressNo);
                        break;

                    case REQUST_SCAN_DEL:
                        ProductBean product = (ProductBean) data.getSerializableExtra("product");
                        for (int i = 0; i < adapter.getCount(); i++) {
                            // Matches on goods id and is_big, the same key used when barcodes are
                            // added. A row that still has barcodes takes the new list and count; a
                            // row left empty is removed. Only the first match is handled.
                            if (adapter.getData().get(i).getBsys_goods_id().equals(product.getBsys_goods_id()) && adapter.getData().get(i).getIs_big().equals(product.getIs_big())) {
                                if (product.getList_barcode().size() > 0) {
                                    adapter.getData().get(i).setList_barcode(product.getList_barcode());
                                    adapter.getData().get(i).setFactoutnum(product.getFactoutnum());
                                    adapter.notifyDataSetChanged();
                                } else {
                                    adapter.removeItem(i);
                                }
                                return;
                            }
                        }
                        break;
                }
                break;
        }
    }


    /**
     * "A" scans a goods barcode and "B" scans an express number. Without camera permission, the
     * same choice is carried through permission request code 3 or 4. Any other string does
     * nothing.
     */
    protected void requestPermission(String isScanExpressNo) {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            switch (isScanExpressNo) {
                case "A":
                    startActivityForResult(new Intent(getActivity(), QrScanActivity.class), REQUST_SCAN_BARCODE);
                    break;
                case "B":
                    startActivityForResult(new Intent(getActivity(), QrScanActivity.class), REQUST_SCAN_EXPRESSNO);
                    break;
            }
        } else {
            switch (isScanExpressNo) {
                case "A":
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, 3);
                    break;
                case "B":
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, 4);
                    break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {

            case 3:
                // Once permission is granted, the scan the user asked for starts right away under
                // the matching request code.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startActivityForResult(new Intent(getActivity(), QrScanActivity.class), REQUST_SCAN_BARCODE);
                } else {
                    // Permission Denied
                    Toast.makeText(getActivity(), "您已经禁止 神首 使用相机权限，请前往手机设置里为本应用开放相机权限后再使用该功能", Toast.LENGTH_LONG)
                            .show();
                }
                break;

            case 4:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startActivityForResult(new Intent(getActivity(), QrScanActivity.class), REQUST_SCAN_EXPRESSNO);
                } else {
                    // Permission Denied
                    Toast.makeText(getActivity(), "您已经禁止 神首 使用相机权限，请前往手机设置里为本应用开放相机权限后再使用该功能", Toast.LENGTH_LONG)
                            .show();
                }
                break;
        }
    }


    /**
     * Every early exit, error and empty response calls postScan when continuous is true, so the
     * scan loop survives rejected codes. isExits returns true when the barcode is not yet present,
     * so the lookup runs only for new codes.
     */
    public void aGetgoodsinfobycode(final String barcode, final boolean continuous) {
        if (!isExits(barcode)) {
            if (continuous){
                postScan();
            }
           return;
        }
        subscriptions.add(NetClient.getNeClientInstance(getActivity())
                .getNetApi()
                .a_getgoodsinfobycode(mUserid, barcode)
                .compose(RxSchedulers.<BaseBean<List<ProductBean>>>io_main())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ExSubscriber<BaseBean<List<ProductBean>>>(getActivity()) {
                    @Override
                    public void onError(BaseBean<List<ProductBean>> baseBean) {
                        if (continuous){
                            postScan();
                        }
                    }

                    @Override
                    public void onSuccess(BaseBean<List<ProductBean>> baseBean) {
                        if (baseBean.getData() == null || baseBean.getData().size() == 0){
                            if (continuous){
                                postScan();
                            }
                            return;
                        }

                        // The check is repeated because rows may have changed while the request
                        // was pending, for example through a manual entry.
                        if (!isExits(barcode)){
                            if (continuous){
                                postScan();
                            }
                            return;
                        }
                        // Only the first returned product is used.
                        ProductBean bean = baseBean.getData().get(0);

                        if (!isExitsEnd(barcode, bean)){
                            if (continuous){
                                postScan();
                            }
                            return;
                        }

                        boolean isAdd = true;
                        // Each barcode records the pernum of its product, which later feeds the
                        // quantity sum.
                        BarCodeBean barCodeBean = new BarCodeBean(barcode, bean.getPernum());

                        // If a row with the same goods id and is_big exists, the barcode joins it
                        // and factoutnum is recalculated after the add. Example: two codes with
                        // pernum "6" already present plus a new one with "6" gives factoutnum
                        // "18".
                        for (int i = 0; i < adapter.getCount(); i++) {
                            if (adapter.getData().get(i).getBsys_goods_id().equals(bean.getBsys_goods_id()) && bean.getIs_big().equals(adapter.getData().get(i).getIs_big())) {
                                isAdd = false;
                                adapter.getData().get(i).getList_barcode().add(barCodeBean);
                                adapter.getData().get(i).setFactoutnum(getPernumCount(bean));
                                adapter.notifyDataSetChanged();
                                break;
                            }
                        }
                        if (isAdd) {
                            // A new row starts with one barcode, and its factoutnum equals that
                            // code's pernum.
                            bean.setFactoutnum(bean.getPernum());
                            bean.getList_barcode().add(barCodeBean);
                            adapter.add(bean);
                        }

                        if (continuous){
                            postScan();
                        }else {
                            etBarcode.setText("");
                        }

                    }
                }));
    }


    /**
     * The two arguments are passed to the server as given. Failures are silent; tapping the
     * courier selector retries.
     */
    public void getLogistics() {
        subscriptions.add(NetClient.getNeClientInstance(getActivity())
                .getNetApi()
                .getcontrolbytype("4", "0")
                .compose(RxSchedulers.<BaseBean<List<Control>>>io_main())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ExSubscriber<BaseBean<List<Control>>>(getActivity()) {
                    @Override
                    public void onSuccess(BaseBean<List<Control>> baseBean) {
                        // createDialog is skipped when the list is null or empty, so alertDialog
                        // then stays null.
                        mControl = baseBean.getData();
                        showExpress();
                    }

                    @Override
                    public void onError(BaseBean<List<Control>> baseBean) {

                    }
                }));
    }

    private String getText(TextView tv) {
        return tv.getText().toString().trim();
    }


    private void aUnordersubmitship() {
        // Form fields for submission. emscomp is the selected courier's value_data, not its
        // display text.
        Map<String, String> map = new HashMap<String, String>(8);
        map.put("userid", mUserid);
        map.put("emscomp", mControl.get(selPosition).getValue_data());
        map.put("emsno", getText(etExpressNumber));
        map.put("inaddr", getText(etAddress));
        map.put("inman", getText(tvAgentName));
        map.put("intel", getText(etPhone));
        map.put("accreditcode", getText(tvAccredit));

        Data data = new Data();
        data.setData(adapter.getData());
        // All rows, with their barcode lists, are wrapped in Data and serialized into one JSON
        // string.
        map.put("list_goods", new Gson().toJson(data));
        Log.i("test", "data: " + new Gson().toJson(data));
        // The confirm button stays disabled until the request succeeds or fails, which blocks a
        // second submit while one is pending.
        tvConfirm.setEnabled(false);
        subscriptions.add(NetClient.getNeClientInstance(getActivity())
                .getNetApi()
                .a_unordersubmitship(map)
                .compose(RxSchedulers.<BaseBean>io_main())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ExSubscriber<BaseBean>(getActivity()) {
                    @Override
                    public void onSuccess(BaseBean baseBean) {
                        showToast(baseBean.getMsg());
                        // A success clears the rows and receiver fields but keeps the courier
                        // selection and selPosition.
                        clearText();
                        tvConfirm.setEnabled(true);
                    }

                    @Override
                    public void onError(BaseBean baseBean) {
                        tvConfirm.setEnabled(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        tvConfirm.setEnabled(true);
                    }
                }));
    }


    /**
     * Building the dialog also presets the first option as the selection. The option labels are
     * captured in strs so the click handler can show the chosen label.
     */
    private void createDialog() {
        if (mControl == null || mControl.size()==0){
            return;
        }

        tvExpressNo.setText(mControl.get(0).getDisplay_data());
        selPosition = 0;
        final String[] strs = new String[mControl.size()];

        for (int i = 0; i < mControl.size(); i++) {
            strs[i] = mControl.get(i).getDisplay_data();
        }

        alertDialog = new AlertDialog.Builder(getActivity())
                .setItems(strs, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        selPosition = which;
                        tvExpressNo.setText(strs[which]);
                    }
                }).create();
        alertDialog.setCancelable(true);
        alertDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * The first call only builds the dialog; later calls show it.
     */
    private void showExpress() {
        if (alertDialog == null) {
            createDialog();
        } else {
            alertDialog.show();
        }
    }

    /**
     * Schedules the runnable to reopen the scanner. For example, with rb_time3 checked the scanner
     * returns after 2000 ms.
     */
    private  void postScan(){
        if (!isContinuity){
            return;
        }

        handler.postDelayed(runnable, mTime);
    }

    @Override
    public void onStop() {
        // A pending reopen is cancelled so the scanner does not launch after the fragment is no
        // longer visible.
        handler.removeCallbacks(runnable);
        super.onStop();
    }


    /**
     * Compares the code for exact equality with every barcode on every row, whatever its goods id
     * or size. It returns false and shows a toast when a match is found.
     */
    private boolean isExits(String barcode){
        for (int i = 0; i < adapter.getCount(); i++) {
            List<BarCodeBean> barCodeBeanList = adapter.getData().get(i).getList_barcode();
            for (int j = 0; j < barCodeBeanList.size(); j++) {
                if (barCodeBeanList.get(j).getBarcode().equals(barcode)){
                    showToast("该条码" + barcode + "已扫描");
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Returns false when the new code conflicts with a scanned code of the other size. Every
     * row with the same goods id is examined, whichever is_big it has. Matching is a
     * substring search in the smallcode or bigcode string.
     */
    private boolean isExitsEnd(String barcode, ProductBean newBean){
        for (int i = 0; i < adapter.getCount(); i++) {
            if (newBean.getBsys_goods_id().equals(adapter.getData().get(i).getBsys_goods_id())){
                List<BarCodeBean> barCodeBeanList = adapter.getData().get(i).getList_barcode();
                for (int j = 0; j < barCodeBeanList.size(); j++) {
                    BarCodeBean barCodeBean = barCodeBeanList.get(j);
                    // A new big code checks its smallcode string against each scanned code, and a
                    // new small code checks its bigcode string. Example: if smallcode contains
                    // "X1" and "X1" is already scanned for this goods, the new big code is
                    // refused.
                    if (newBean.getIs_big().equals("1")){
                        if (newBean.getSmallcode().indexOf(barCodeBean.getBarcode()) != -1){
                            showToast("条码[" + barcode + "]的小码[" + barCodeBean.getBarcode() + "]已扫描");
                            return false;
                        }
                    }else {
                        if ( newBean.getBigcode().indexOf(barCodeBean.getBarcode()) != -1 ){
                            showToast("条码[" + barcode + "]的大码[" + barCodeBean.getBarcode() + "]已扫描");
                            return false;
                        }
                    }
                }
            }

        }

        return true;
    }


    /**
     * One toast is reused, so quick messages replace its text instead of stacking up.
     */
    Toast toast;
    private void showToast(String msg) {
        if (toast == null) {
            toast = Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT);
            toast.show();
        } else {
            toast.setText(msg);
            toast.show();
        }
    }


    /**
     * Sums the pernum of every barcode on the first row matching goods id and is_big. Unparsable
     * values are logged and skipped. The total is returned as a string, and it is "0" if no row
     * matches.
     */
    private String getPernumCount(ProductBean bean){
        int count = 0;

        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getData().get(i).getBsys_goods_id().equals(bean.getBsys_goods_id()) && adapter.getData().get(i).getIs_big().equals(bean.getIs_big())) {
                for (int j = 0; j < adapter.getData().get(i).getList_barcode().size(); j++) {
                    try {
                        count += Integer.parseInt(adapter.getData().get(i).getList_barcode().get(j).getPernum());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
        }

        return  count+"";
    }

    /**
     * Clears all product rows and the text fields. The courier label and selPosition are left
     * unchanged.
     */
    private void clearText(){
        adapter.clearAll();
        etExpressNumber.setText("");
        tvAgentName.setText("");
        tvAccredit.setText("");
        etPhone.setText("");
        etAddress.setText("");
        etBarcode.setText("");
    }

}
