/*
 * Binds ScanSendFragment's views by id and wires the clickable ones to its onClick, then undoes
 * all of it in unbind. The constructor writes each view into a field of the target fragment. For a
 * clickable view it also keeps its own reference, so that unbind can remove the listener later.
 * unbind must be called once, after the fragment's views are gone; a second call throws.
 */
package xolo.com.jinchengxuan.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import xolo.com.jinchengxuan.R;
import xolo.com.jinchengxuan.util.ScrollListView;

/**
 * Binds the fragment's views by id and sends clicks on the seven clickable views to onClick. A
 * missing id fails at bind time, and the error message names the field.
 */
public class ScanSendFragment_ViewBinding implements Unbinder {
  private ScanSendFragment target;

  /**
   * These seven references exist only so that unbind can remove the listeners; btn_scan has no
   * field on the target and is held only here.
   */
  private View viewLlSelExpress;

  private View viewTvSelAgent;

  private View viewTvConfirm;

  private View viewTvInputConfirm;

  private View viewIvScan;

  private View viewFlScan;

  private View viewBtnScan;

  public ScanSendFragment_ViewBinding(final ScanSendFragment target, View source) {
    this.target = target;

    // One local is reused for each clickable view, and the listener is set on it before it is
    // replaced.
    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or has another type; the
    // quoted description is used in that message.
    target.tvExpressNo = Utils.findRequiredViewAsType(source, R.id.tv_expressNo, "field 'tvExpressNo'", TextView.class);
    target.etExpressNumber = Utils.findRequiredViewAsType(source, R.id.et_express_number, "field 'etExpressNumber'", EditText.class);
    target.tvAgentName = Utils.findRequiredViewAsType(source, R.id.tv_agent_name, "field 'tvAgentName'", TextView.class);
    target.tvAccredit = Utils.findRequiredViewAsType(source, R.id.tv_accredit, "field 'tvAccredit'", TextView.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etAddress = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'etAddress'", EditText.class);
    target.etBarcode = Utils.findRequiredViewAsType(source, R.id.et_barcode, "field 'etBarcode'", EditText.class);
    target.rbYes = Utils.findRequiredViewAsType(source, R.id.rb_yes, "field 'rbYes'", RadioButton.class);
    target.rbNo = Utils.findRequiredViewAsType(source, R.id.rb_no, "field 'rbNo'", RadioButton.class);
    target.rbTime1 = Utils.findRequiredViewAsType(source, R.id.rb_time1, "field 'rbTime1'", RadioButton.class);
    target.rbTime2 = Utils.findRequiredViewAsType(source, R.id.rb_time2, "field 'rbTime2'", RadioButton.class);
    target.rbTime3 = Utils.findRequiredViewAsType(source, R.id.rb_time3, "field 'rbTime3'", RadioButton.class);
    target.rbTime4 = Utils.findRequiredViewAsType(source, R.id.rb_time4, "field 'rbTime4'", RadioButton.class);
    target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", ScrollListView.class);
    // Finding and casting are separate steps here so that the untyped view can be kept for its
    // listener while the typed view goes to the target.
    view = Utils.findRequiredView(source, R.id.ll_sel_express, "field 'llSelExpress' and method 'onClick'");
    target.llSelExpress = Utils.castView(view, R.id.ll_sel_express, "field 'llSelExpress'", LinearLayout.class);
    viewLlSelExpress = view;
    // DebouncingOnClickListener drops further clicks until the main thread has handled the first
    // one, so a double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sel_agent, "field 'tvSelAgent' and method 'onClick'");
    target.tvSelAgent = Utils.castView(view, R.id.tv_sel_agent, "field 'tvSelAgent'", TextView.class);
    viewTvSelAgent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onClick'");
    target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    viewTvConfirm = view;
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
    view = Utils.findRequiredView(source, R.id.iv_scan, "field 'ivScan' and method 'onClick'");
    target.ivScan = Utils.castView(view, R.id.iv_scan, "field 'ivScan'", ImageView.class);
    viewIvScan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_scan, "field 'flScan' and method 'onClick'");
    target.flScan = Utils.castView(view, R.id.fl_scan, "field 'flScan'", FrameLayout.class);
    viewFlScan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // btn_scan is bound only for its click and has no field on the target, which is why the
    // description names just the method.
    view = Utils.findRequiredView(source, R.id.btn_scan, "method 'onClick'");
    viewBtnScan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    ScanSendFragment target = this.target;
    // A second unbind fails here, because the first one has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields keeps the fragment from holding views of a layout that is gone.
    target.tvExpressNo = null;
    target.etExpressNumber = null;
    target.tvAgentName = null;
    target.tvAccredit = null;
    target.etPhone = null;
    target.etAddress = null;
    target.etBarcode = null;
    target.rbYes = null;
    target.rbNo = null;
    target.rbTime1 = null;
    target.rbTime2 = null;
    target.rbTime3 = null;
    target.rbTime4 = null;
    target.lv = null;
    target.llSelExpress = null;
    target.tvSelAgent = null;
    target.tvConfirm = null;
    target.tvInputConfirm = null;
    target.ivScan = null;
    target.flScan = null;

    // Each listener refers to the target, so it is removed before the view reference is dropped.
    viewLlSelExpress.setOnClickListener(null);
    viewLlSelExpress = null;
    viewTvSelAgent.setOnClickListener(null);
    viewTvSelAgent = null;
    viewTvConfirm.setOnClickListener(null);
    viewTvConfirm = null;
    viewTvInputConfirm.setOnClickListener(null);
    viewTvInputConfirm = null;
    viewIvScan.setOnClickListener(null);
    viewIvScan = null;
    viewFlScan.setOnClickListener(null);
    viewFlScan = null;
    viewBtnScan.setOnClickListener(null);
    viewBtnScan = null;
  }
}
