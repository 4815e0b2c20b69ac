/*
 * Looks up the views of a HeadOutActivity layout, stores them in the activity's fields, and sends
 * clicks on three of them to the activity's OnClick. unbind later removes that wiring. The
 * one-argument constructor uses the window's decor view as the search root and passes it to the
 * two-argument constructor. That constructor looks up, casts and assigns each view. It also keeps
 * the three clickable views in private fields so that unbind can detach their listeners.
 */
package xolo.com.jinchengxuan;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class HeadOutActivity_ViewBinding implements Unbinder {
  private HeadOutActivity target;

  private View view7f09009b;

  private View view7f09009e;

  private View view7f09015b;

  /**
   * The activity must already have its content view set, because every view is searched for under
   * the decor view.
   */
  public HeadOutActivity_ViewBinding(HeadOutActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public HeadOutActivity_ViewBinding(HeadOutActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if fl_back is absent from the layout, so a layout missing any
    // required id fails at construction, not at first use.
    view = Utils.findRequiredView(source, R.id.fl_back, "field 'flBack' and method 'OnClick'");
    target.flBack = Utils.castView(view, R.id.fl_back, "field 'flBack'", FrameLayout.class);
    view7f09009b = view;
    // The debouncing listener drops a repeated tap that arrives before the previous click has been
    // handled, so a quick double tap reaches OnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    target.flFragment = Utils.findRequiredViewAsType(source, R.id.fl_fragment, "field 'flFragment'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.fl_scan_send, "field 'flScanSend' and method 'OnClick'");
    target.flScanSend = Utils.castView(view, R.id.fl_scan_send, "field 'flScanSend'", FrameLayout.class);
    view7f09009e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancle_send, "field 'tvCancleSend' and method 'OnClick'");
    target.tvCancleSend = Utils.castView(view, R.id.tv_cancle_send, "field 'tvCancleSend'", TextView.class);
    view7f09015b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    target.tvSend = Utils.findRequiredViewAsType(source, R.id.tv_send, "field 'tvSend'", TextView.class);
  }

  @Override
  public void unbind() {
    HeadOutActivity target = this.target;
    // Clearing target first makes a second unbind call throw instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flBack = null;
    target.flFragment = null;
    target.flScanSend = null;
    target.tvCancleSend = null;
    target.tvSend = null;

    // Removing the listeners drops their reference to the activity captured in each anonymous
    // class.
    view7f09009b.setOnClickListener(null);
    view7f09009b = null;
    view7f09009e.setOnClickListener(null);
    view7f09009e = null;
    view7f09015b.setOnClickListener(null);
    view7f09015b = null;
  }
}
