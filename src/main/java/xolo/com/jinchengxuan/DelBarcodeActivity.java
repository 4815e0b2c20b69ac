/*
 * Lets the user remove barcodes from the product passed in the serializable "product" extra,
 * either by typing a code or by scanning one with QrScanActivity. Removals change the adapter's
 * data list directly. Going back writes the remaining list and the summed pernum count into the
 * product and returns it as the "product" extra with RESULT_OK. ButterKnife.bind must run before
 * initLv, because initLv uses the bound list view.
 */
package xolo.com.jinchengxuan;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import xolo.com.jinchengxuan.adapter.DelBarcodeAdapter;
import xolo.com.jinchengxuan.bean.BarCodeBean;
import xolo.com.jinchengxuan.bean.ProductBean;
import xolo.com.jinchengxuan.util.Constant;

public class DelBarcodeActivity extends AppCompatActivity {

    @BindView(R.id.lv)
    ListView lv;
    @BindView(R.id.et_barcode)
    EditText etBarcode;
    ProductBean productBean;
    private DelBarcodeAdapter adapter;
    private List<BarCodeBean> mList = new ArrayList<>();
    private static final int REQUST_SCAN_BARCODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_del_barcode);
        ButterKnife.bind(this);
        initLv();
    }

    private void initLv() {
        productBean = (ProductBean) getIntent().getSerializableExtra("product");
        adapter = new DelBarcodeAdapter(this, R.layout.item_del_scan, mList);
        lv.setAdapter(adapter);
        // The product must carry a non-null barcode list; an empty list is simply not added.
        List<BarCodeBean> list = productBean.getList_barcode();
        if (list.size() != 0) {
            adapter.add(list);
        }
    }

    @OnClick({R.id.fl_back, R.id.tv_input_confirm, R.id.iv_scan})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.fl_back:
                onBackPressed();
                break;
            case R.id.tv_input_confirm:
                // The typed code is trimmed, so surrounding spaces do not stop a match.
                removeBarCode(getText(etBarcode));
                break;
            case R.id.iv_scan:
                startActivityForResult(new Intent(this, QrScanActivity.class), REQUST_SCAN_BARCODE);
                break;
        }
    }

    private String getText(TextView tvContent) {
        return tvContent.getText().toString().trim();
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // The result is set before super.onBackPressed finishes the activity, so the caller
        // receives the updated product.
        productBean.setList_barcode(adapter.getData());
        productBean.setFactoutnum(getPernumCount());
        intent.putExtra("product", productBean);
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

    /**
     * Pernum values that fail to parse are skipped. For example, "3", "x" and "2" give "5".
     */
    private String getPernumCount() {
        int count = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            try {
                count += Integer.parseInt(adapter.getData().get(i).getPernum());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return count + "";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUST_SCAN_BARCODE) {
            if (resultCode == RESULT_OK) {
                String barCode = data.getStringExtra("result");
                try {
                    // The scanned text is reduced by Constant.getSubCode before matching; if that
                    // throws, the exception is caught and nothing is removed.
                    String subCode = Constant.getSubCode(barCode);
                    removeBarCode(subCode);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * An empty code is ignored. Only the first entry with an equal barcode is removed, and the
     * input is cleared only on a match; with no match, the list and the input stay unchanged.
     */
    private void removeBarCode(String barCode) {
        if (TextUtils.isEmpty(barCode))
            return;
        for (int i = 0; i < adapter.getCount(); i++) {
            String s = adapter.getData().get(i).getBarcode();
            if (barCode.equals(s)) {
                adapter.getData().remove(i);
                etBarcode.setText("");
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }
}
