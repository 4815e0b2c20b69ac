/*
 * Binds four views of PaymentActivity's layout to its fields and forwards clicks on the return
 * icon and the pay button to onClick, which dispatches on the view id. The two clickable views are
 * kept in private fields so that unbind can remove their listeners. unbind clears target first, so
 * calling it a second time throws.
 */
package xolo.com.jinchengxuan;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PaymentActivity_ViewBinding implements Unbinder {
  private PaymentActivity target;

  private View view7f0900b7;

  private View view7f090055;

  public PaymentActivity_ViewBinding(PaymentActivity target) {
    // Uses the decor view as the search root, so setContentView must have run before this.
    this(target, target.getWindow().getDecorView());
  }

  public PaymentActivity_ViewBinding(final PaymentActivity target, View source) {
    this.target = target;

    View view;
    // Throws at binding time if iv_return is missing, naming both the field and the handler.
    view = Utils.findRequiredView(source, R.id.iv_return, "field 'ivReturn' and method 'onClick'");
    target.ivReturn = Utils.castView(view, R.id.iv_return, "field 'ivReturn'", ImageView.class);
    view7f0900b7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_pay, "field 'btnPay' and method 'onClick'");
    target.btnPay = Utils.castView(view, R.id.btn_pay, "field 'btnPay'", Button.class);
    view7f090055 = view;
    // Both listeners call the same onClick, so the pay and return branches are separated by the id
    // switch in the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    PaymentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivReturn = null;
    target.tvNumber = null;
    target.tvMoney = null;
    target.btnPay = null;

    // Detaching the listeners drops their captured reference to the activity.
    view7f0900b7.setOnClickListener(null);
    view7f0900b7 = null;
    view7f090055.setOnClickListener(null);
    view7f090055 = null;
  }
}
