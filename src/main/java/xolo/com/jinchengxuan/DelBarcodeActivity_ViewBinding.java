/*
 * Wires DelBarcodeActivity's list and input fields and sends clicks on the back, confirm and scan
 * views to its OnClick. The debouncing listeners drop extra clicks that arrive in quick
 * succession. The clicked views are kept so that unbind can detach their listeners and clear the
 * target's fields.
 */
package xolo.com.jinchengxuan;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class DelBarcodeActivity_ViewBinding implements Unbinder {
  private DelBarcodeActivity target;

  private View flBackView;

  private View tvInputConfirmView;

  private View ivScanView;

  public DelBarcodeActivity_ViewBinding(DelBarcodeActivity target) {
    // Uses the window's decor view as the root, so the ids are looked up anywhere in the
    // activity's layout.
    this(target, target.getWindow().getDecorView());
  }

  public DelBarcodeActivity_ViewBinding(final DelBarcodeActivity target, View source) {
    this.target = target;

    View view;
    // Throws with the given description if the view is missing or has a different type.
    target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", ListView.class);
    target.etBarcode = Utils.findRequiredViewAsType(source, R.id.et_barcode, "field 'etBarcode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.fl_back, "method 'OnClick'");
    flBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_input_confirm, "method 'OnClick'");
    tvInputConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_scan, "method 'OnClick'");
    ivScanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    DelBarcodeActivity target = this.target;
    // Unbinding works once; a second call finds no target and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lv = null;
    target.etBarcode = null;

    flBackView.setOnClickListener(null);
    flBackView = null;
    tvInputConfirmView.setOnClickListener(null);
    tvInputConfirmView = null;
    ivScanView.setOnClickListener(null);
    ivScanView = null;
  }
}
