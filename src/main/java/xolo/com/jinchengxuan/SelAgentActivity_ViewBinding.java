/*
 * Wires a SelAgentActivity to its layout. Each required view is looked up under a root view and
 * cast into a field of the target. The back, right-hand and query views also get click listeners
 * that forward to target.OnClick. References to those three clickable views are kept in their own
 * fields so unbind can detach the listeners later. unbind clears the target's fields and listeners
 * and throws if it is called a second time.
 */
package xolo.com.jinchengxuan;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SelAgentActivity_ViewBinding implements Unbinder {
  private SelAgentActivity target;

  private View view7f09009b;

  private View view7f090166;

  private View view7f090165;

  /**
   * Uses the window's decor view as the lookup root, so any view in the activity's content can be
   * found.
   */
  public SelAgentActivity_ViewBinding(SelAgentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SelAgentActivity_ViewBinding(final SelAgentActivity target, View source) {
    this.target = target;

    View view;
    // The description string is used in the failure message if the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.fl_back, "field 'flBack' and method 'OnClick'");
    target.flBack = Utils.castView(view, R.id.fl_back, "field 'flBack'", FrameLayout.class);
    view7f09009b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'OnClick'");
    target.tvRight = Utils.castView(view, R.id.tv_right, "field 'tvRight'", TextView.class);
    view7f090166 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // etSearch and lv only need field binding, so no view reference is saved for them.
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_query, "field 'tvQuery' and method 'OnClick'");
    target.tvQuery = Utils.castView(view, R.id.tv_query, "field 'tvQuery'", TextView.class);
    view7f090165 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", ListView.class);
  }

  @Override
  public void unbind() {
    SelAgentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flBack = null;
    target.tvRight = null;
    target.etSearch = null;
    target.tvQuery = null;
    target.lv = null;

    view7f09009b.setOnClickListener(null);
    view7f09009b = null;
    view7f090166.setOnClickListener(null);
    view7f090166 = null;
    view7f090165.setOnClickListener(null);
    view7f090165 = null;
  }
}
