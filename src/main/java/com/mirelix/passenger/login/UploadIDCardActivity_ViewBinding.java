/*
 * Connects an UploadIDCardActivity to its layout. The popup anchor, the submit button and the two
 * card images are found under the root and stored in the activity's fields, and the three
 * clickable views get debounced listeners that call the same-named handlers. unbind nulls those
 * fields and detaches the listeners, and it can run only once.
 */
package com.mirelix.passenger.login;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirelix.passenger.R;

public class UploadIDCardActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind, which then throws if it is called again.
   */
  private UploadIDCardActivity target;

  /**
   * Held apart from the activity's fields so the listeners can still be removed after those fields
   * are nulled.
   */
  private View uploadIdCardView;

  private View cardQianView;

  private View cardHouView;

  public UploadIDCardActivity_ViewBinding(UploadIDCardActivity target) {
    // The decor view is searched, so setContentView must already have run, as onCreate does before
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  public UploadIDCardActivity_ViewBinding(final UploadIDCardActivity target, View source) {
    this.target = target;

    View view;
    target.popParent = Utils.findRequiredViewAsType(source, R.id.page, "field 'popParent'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.upload_id_card, "field 'uploadIdCard' and method 'upLoadIdCard'");
    target.uploadIdCard = Utils.castView(view, R.id.upload_id_card, "field 'uploadIdCard'", TextView.class);
    uploadIdCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.upLoadIdCard();
      }
    });
    // cardQian is both a field and a method name on the activity; Java keeps those apart, so the
    // assignment and the call below do not clash.
    view = Utils.findRequiredView(source, R.id.id_card_qian, "field 'cardQian' and method 'cardQian'");
    target.cardQian = Utils.castView(view, R.id.id_card_qian, "field 'cardQian'", ImageView.class);
    cardQianView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cardQian();
      }
    });
    view = Utils.findRequiredView(source, R.id.card_hou, "field 'cardHou' and method 'cardHou'");
    target.cardHou = Utils.castView(view, R.id.card_hou, "field 'cardHou'", ImageView.class);
    cardHouView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cardHou();
      }
    });
  }

  @Override
  public void unbind() {
    UploadIDCardActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.popParent = null;
    target.uploadIdCard = null;
    target.cardQian = null;
    target.cardHou = null;

    // Removing the listeners drops the anonymous classes' references to the activity.
    uploadIdCardView.setOnClickListener(null);
    uploadIdCardView = null;
    cardQianView.setOnClickListener(null);
    cardQianView = null;
    cardHouView.setOnClickListener(null);
    cardHouView = null;
  }
}
