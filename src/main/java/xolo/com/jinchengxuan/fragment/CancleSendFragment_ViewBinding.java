/*
 * Connects the fragment's fields to the views in its inflated layout, and routes clicks on the
 * scan, manual-confirm and confirm views to the fragment's onClick. The constructor looks up each
 * view by id, casts it to the field's type, and keeps the clickable views so unbind can detach
 * their listeners. unbind nulls the fields, removes the listeners and may run only once. The
 * fragment calls it from onDestroyView.
 */
package xolo.com.jinchengxuan.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import xolo.com.jinchengxuan.R;
import xolo.com.jinchengxuan.util.ScrollListView;

public class CancleSendFragment_ViewBinding implements Unbinder {
  private CancleSendFragment target;

  private View viewIvScan;

  private View viewTvInputConfirm;

  private View viewTvConfirm;

  public CancleSendFragment_ViewBinding(final CancleSendFragment target, View source) {
    this.target = target;

    View view;
    // ButterKnife throws, naming the field, if the id is absent from the layout or the view is of
    // another type.
    target.etBarcode = Utils.findRequiredViewAsType(source, R.id.et_barcode, "field 'etBarcode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_scan, "field 'ivScan' and method 'onClick'");
    target.ivScan = Utils.castView(view, R.id.iv_scan, "field 'ivScan'", ImageView.class);
    viewIvScan = view;
    // DebouncingOnClickListener drops a rapid repeat click, so a double tap does not run onClick
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_input_confirm, "field 'tvInputConfirm' and method 'onClick'");
    target.tvInputConfirm = Utils.castView(view, R.id.tv_input_confirm, "field 'tvInputConfirm'", TextView.class);
    viewTvInputConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });

    target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", ScrollListView.class);
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onClick'");
    target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    viewTvConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });

  }

  @Override
  public void unbind() {
    CancleSendFragment target = this.target;
    // A second call throws because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etBarcode = null;
    target.ivScan = null;
    target.tvInputConfirm = null;
    target.lv = null;
    target.tvConfirm = null;

    // Listeners are removed so the views no longer keep a reference to the fragment.
    viewIvScan.setOnClickListener(null);
    viewIvScan = null;
    viewTvInputConfirm.setOnClickListener(null);
    viewTvInputConfirm = null;
    viewTvConfirm.setOnClickListener(null);
    viewTvConfirm = null;

  }
}
