/*
 * Lets the user build a list of scanned or typed barcodes to cancel, then submit them all in one
 * request. Each code goes through getGoodsinfobycodetocancleout, which does four things in turn:
 * it rejects a code already listed, looks the code up on the server, checks it against the
 * product's small or big codes, and adds it to the adapter row keyed by bsys_goods_id and is_big.
 * That row's factoutnum is the summed pernum of its barcodes. The camera path requests permission,
 * opens QrScanActivity and receives the result in onActivityResult. Rows can be edited in
 * DelBarcodeActivity, whose returned product replaces or removes the row. Confirm flattens every
 * row's barcodes into CancleData and posts it as JSON.
 */
package xolo.com.jinchengxuan.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

import xolo.com.jinchengxuan.DelBarcodeActivity;
import xolo.com.jinchengxuan.NetClient;
import xolo.com.jinchengxuan.QrScanActivity;
import xolo.com.jinchengxuan.R;
import xolo.com.jinchengxuan.adapter.ScanCancleAdapter;
import xolo.com.jinchengxuan.bean.BarCodeBean;
import xolo.com.jinchengxuan.bean.BaseBean;
import xolo.com.jinchengxuan.bean.CancleData;
import xolo.com.jinchengxuan.bean.ProductBean;
import xolo.com.jinchengxuan.util.Constant;
import xolo.com.jinchengxuan.util.ExSubscriber;
import xolo.com.jinchengxuan.util.RxSchedulers;
import xolo.com.jinchengxuan.util.SPUtils;
import xolo.com.jinchengxuan.util.ScrollListView;

public class CancleSendFragment extends Fragment {


    @BindView(R.id.et_barcode)
    EditText etBarcode;
    @BindView(R.id.iv_scan)
    ImageView ivScan;
    @BindView(R.id.tv_input_confirm)
    TextView tvInputConfirm;
    @BindView(R.id.lv)
    ScrollListView lv;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;

    /**
     * Returned by ButterKnife.bind and used in onDestroyView to null the bound views. It may be
     * unbound only once.
     */
    Unbinder unbinder;
    /** Requests still running; cleared with the views, whose fields their answers fill. */
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * 1 marks a return from the scanner. 3 marks a return from DelBarcodeActivity and is also used
     * as the camera permission request code. The permission answer arrives through
     * onRequestPermissionsResult instead of onActivityResult, so the two uses do not collide.
     */
    private static final int REQUST_SCAN_BARCODE = 1;
    private static final int REQUST_SCAN_DEL = 3;

    ScanCancleAdapter adapter;

    /**
     * Backing list handed to the adapter in initView. After that, rows are read and changed
     * through adapter.getData().
     */
    List<ProductBean> mList=new ArrayList<>();
    /**
     * Read from SPUtils in onActivityCreated, defaulting to an empty string when none is stored.
     * It is sent with both the lookup and the submit requests.
     */
    private String mUserid;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cancle_send, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mUserid = (String) SPUtils.get(getActivity(), "userid", "");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pending requests are dropped before unbind, so no late response writes to views that
        // unbind is about to null.
        subscriptions.clear();
        unbinder.unbind();
    }

    private void initView() {
        adapter=new ScanCancleAdapter(getActivity(),R.layout.item_scan_cancle,mList);
        lv.setAdapter(adapter);
        // Tapping a row's delete control sends that row's product to DelBarcodeActivity. The
        // edited product comes back in onActivityResult under REQUST_SCAN_DEL.
        adapter.setiDelClickListener(new ScanCancleAdapter.IDelClickListener() {
            @Override
            public void onDel(int position) {
                Intent intent=new Intent(getActivity(), DelBarcodeActivity.class);
                intent.putExtra("product",adapter.getData().get(position));
                startActivityForResult(intent,REQUST_SCAN_DEL);
            }
        });
    }

    @OnClick({R.id.tv_confirm, R.id.iv_scan, R.id.tv_input_confirm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_confirm://确认
                // Confirm is refused when the list is empty or the first row has no barcodes.
                if(adapter.getData().size()<=0||adapter.getData().get(0).getList_barcode().size()==0){
                    showToast("请扫描条码");
                    return;
                }
                aAgentcancleout();
                break;
            case R.id.iv_scan://扫描
                // "A" is the only code requestPermission acts on.
                requestPermission("A");
                break;
            case R.id.tv_input_confirm:// 手动输入确定
                String barcode = etBarcode.getText().toString().trim();
                // Blank input is ignored without any message.
                if(TextUtils.isEmpty(barcode)){
                    return;
                }
                // isCon false makes the success path clear the text field after the code is added.
                getGoodsinfobycodetocancleout(barcode,false);
                break;
        }
    }

    //    获取产品信息
    public void getGoodsinfobycodetocancleout(final String barcode,final boolean isCon) {

        // Checked before the request so no network call is made for a code already in the list.
        if(!isExits(barcode)){
            return;
        }

        subscriptions.add(NetClient.getNeClientInstance(getActivity()).getNetApi().getgoodsinfobycodetocancleout(mUserid,barcode)
                .compose(RxSchedulers.io_main())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ExSubscriber<BaseBean<List<ProductBean>>>(getActivity()) {
                    @Override
                    public void onSuccess(BaseBean<List<ProductBean>> bean) {
                        if(bean.getData()==null||bean.getData().size()==0){
                            return;
                        }
                        // Checked again because another response for the same code may have added
                        // it while this request was in flight.
                        if(!isExits(barcode)){
                            return;
                        }
                        List<ProductBean> list_product = bean.getData();

                       // Only the first returned product is used; any others are ignored.
                       ProductBean product =list_product.get(0);
                       if(!isExitsEnd(barcode,product)){
                           return;
                       }
                        // Each barcode records the pernum of the product it resolved to, which
                        // getPernumCount later sums.
                        BarCodeBean barCode = new BarCodeBean(barcode, product.getPernum());
                        boolean is=true;
                        // Looks for a row with the same bsys_goods_id and is_big. On a match the
                        // barcode joins that row and the loop stops with is false. With an empty
                        // adapter the loop never runs, is stays true, and a new row is made.
                        for (int i=0;i<adapter.getCount();i++){
                            if(adapter.getData().get(i).getBsys_goods_id().equals(product.getBsys_goods_id())&&product.getIs_big().equals(adapter.getData().get(i).getIs_big())){
                                adapter.getData().get(i).getList_barcode().add(barCode);
                                // Recomputed after the add so the new barcode is counted. For
                                // example, two codes with pernum "12" give "24".
                                adapter.getData().get(i).setFactoutnum(getPernumCount(product));
                                adapter.notifyDataSetChanged();
                                is=false;
                                break;
                            }else {
                                is=true;
                            }
                        }
                        if(is){
                            // A new row starts with factoutnum equal to its single barcode's
                            // pernum.
                            product.setFactoutnum(product.getPernum());
                            product.getList_barcode().add(barCode);
                            adapter.add(product);
                        }
                        // Camera scans pass isCon true and leave the text field untouched. Manual
                        // entries fall through to the clearing line below.
                        if(isCon){
                            return;
                        }
                        etBarcode.setText("");

                    }

                    @Override
                    public void onError(BaseBean<List<ProductBean>> bean) {

                    }
                }));
    }

    private void aAgentcancleout() {
        // Collects the barcodes of every row into one list. The row grouping and the factoutnum
        // values are not sent.
        List<BarCodeBean> list=new ArrayList<>();
        for (int i=0;i<adapter.getCount();i++){
            list.addAll(adapter.getData().get(i).getList_barcode());
        }
        CancleData cancleData=new CancleData();
        cancleData.setData(list);

        Log.i("test","data: "+new Gson().toJson(cancleData));
        // Disabled during the request so a second tap cannot submit twice. Each of the three
        // outcomes below re-enables it.
        tvConfirm.setEnabled(false);
        subscriptions.add(NetClient.getNeClientInstance(getActivity()).getNetApi().a_agentcancleout(mUserid,new Gson().toJson(cancleData))
                .compose(RxSchedulers.io_main())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ExSubscriber<BaseBean>(getActivity()) {
                    @Override
                    public void onSuccess(BaseBean bean) {
                        showToast(bean.getMsg());
                        // The list is emptied only on success, so after a failure the same codes
                        // remain for another attempt.
                        clearText();
                        tvConfirm.setEnabled(true);
                    }

                    @Override
                    public void onError(BaseBean bean) {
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
     * Returns false and shows a toast when the code already appears in any row's list. The
     * comparison is exact string equality.
     */
    private boolean isExits(String barcode){
        for (int i=0;i<adapter.getCount();i++){
            List<BarCodeBean> list = adapter.getData().get(i).getList_barcode();
            for(int j=0;j<list.size();j++){
                if(list.get(j).getBarcode().equals(barcode)){
                    showToast("该条码"+barcode+"已扫描");
                    return false;
                }
            }
        }
        return true;
    }
    /**
     * Every row with the same goods id is examined. For is_big "1", each scanned code is
     * tested for containment in the product's smallcode string; otherwise it is tested against
     * bigcode. The test is a substring match, not equality.
     */
    private boolean isExitsEnd(String barcode,ProductBean product){
        for (int i=0;i<adapter.getCount();i++){
            if(product.getBsys_goods_id().equals(adapter.getData().get(i).getBsys_goods_id())){
                List<BarCodeBean> list = adapter.getData().get(i).getList_barcode();
                for(int j=0;j<list.size();j++){
                    BarCodeBean barCode = list.get(j);
                    // The branch follows the incoming product's is_big, not the row's value.
                    if(product.getIs_big().equals("1")){
                        if(product.getSmallcode().indexOf(barCode.getBarcode())!=-1){
                            showToast("条码["+barcode+"]"+"的小码["+barCode.getBarcode()+"]已扫描");
                            return false;
                        }
                    }else{
                        if(product.getBigcode().indexOf(barCode.getBarcode())!=-1){
                            showToast("条码["+barcode+"]"+"的大码["+barCode.getBarcode()+"]已扫描");
                            return false;
                        }
                    }

                }
            }else {
                continue;
            }
        }
        // Also returns true when no row shares the goods id.
        return true;
    }

    /**
     * Sums pernum over the barcodes of the first row matching both bsys_goods_id and is_big, and
     * returns the total as a string. A pernum that does not parse as an int is skipped and adds 0.
     * With no matching row the result is "0".
     */
    private String getPernumCount(ProductBean product){
        int count=0;
        for (int i=0;i<adapter.getCount();i++){
            if(adapter.getData().get(i).getBsys_goods_id().equals(product.getBsys_goods_id())&&adapter.getData().get(i).getIs_big().equals(product.getIs_big())){

                for (int j=0;j<adapter.getData().get(i).getList_barcode().size();j++){
                    try {
                        count+=Integer.parseInt(adapter.getData().get(i).getList_barcode().get(j).getPernum());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            }else {
                continue;
            }
        }
        return count+"";
    }

    /**
     * A single Toast is kept so a new message replaces the text of the one already shown instead
     * of queuing another.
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

    private void clearText() {
        // Empties the adapter rows and the input field. Called after a successful submit.
        adapter.clearAll();
        etBarcode.setText("");
    }

    //动态申请权限
    protected void requestPermission(String code) {
        // If camera permission is already granted the scanner opens at once. Otherwise the prompt
        // is shown, and onRequestPermissionsResult opens the scanner if the user grants it.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            switch (code) {
                case "A":
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUST_SCAN_DEL);
                    break;
            }
        } else {
            switch (code) {
                case "A":
                    startActivityForResult(new Intent(getActivity(), QrScanActivity.class), REQUST_SCAN_BARCODE);
                    break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUST_SCAN_DEL) {//相机权限的请求码
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {// 允许相机权限
                startActivityForResult(new Intent(getActivity(), QrScanActivity.class), REQUST_SCAN_BARCODE);
            } else {
                Toast.makeText(getActivity(), "您已经禁止 云帆 使用相机权限，请前往手机设置里为本应用开放相机权限后再使用该功能", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returns from either screen are ignored unless the result is RESULT_OK.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUST_SCAN_BARCODE) {
            String str_result = data.getStringExtra("result");
            try {
                // The raw scan text is reduced by Constant.getSubCode before lookup. Any exception
                // from it or from starting the lookup is caught, and the scan is dropped.
                getGoodsinfobycodetocancleout(Constant.getSubCode(str_result),true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else if(requestCode == REQUST_SCAN_DEL) {
            // The returned product is matched to its row by bsys_goods_id and is_big, and only the
            // first match is touched. Its barcode list and factoutnum replace the row's, or the
            // row is removed when no barcodes remain.
            ProductBean product= (ProductBean) data.getSerializableExtra("product");
            for (int i=0;i<adapter.getCount();i++){
                if(adapter.getData().get(i).getBsys_goods_id().equals(product.getBsys_goods_id())&&adapter.getData().get(i).getIs_big().equals(product.getIs_big())){
                    if(product.getList_barcode().size()>0){
                        adapter.getData().get(i).setList_barcode(product.getList_barcode());
                        adapter.getData().get(i).setFactoutnum(product.getFactoutnum());
                        adapter.notifyDataSetChanged();
                    }else {
                        adapter.removeItem(i);
                    }
                    break;
                }
            }
        }
    }
}
