/*
 * Connects the activity's fields and click methods to its layout. The constructor looks up each
 * required view by id, casts it and assigns it to the activity field. It also attaches debounced
 * listeners that call studentCardImg, studentCardBackImg and updataStuCret. The clickable views
 * are kept here so that unbind can clear the activity fields and detach those listeners.
 */
package com.mirelix.passenger.passengerrent.recharge;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirelix.passenger.R;

public class StudentAuthentActivity_ViewBinding implements Unbinder {
  private StudentAuthentActivity target;

  private View studentCardImg;
  private View studentCardBackImg;
  private View applyTx;

  public StudentAuthentActivity_ViewBinding(StudentAuthentActivity target) {
    // With no explicit root, views are searched in the window's decor view, which holds the whole
    // content layout.
    this(target, target.getWindow().getDecorView());
  }

  public StudentAuthentActivity_ViewBinding(final StudentAuthentActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent. The description string only names the field
    // and method in that error.
    view = Utils.findRequiredView(source, R.id.student_ard_img, "field 'studentCardImg' and method 'studentCardImg'");
    target.studentCardImg = Utils.castView(view, R.id.student_ard_img, "field 'studentCardImg'", ImageView.class);
    studentCardImg = view;
    // DebouncingOnClickListener filters rapid repeat clicks before forwarding to the activity
    // method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.studentCardImg();
      }
    });
    view = Utils.findRequiredView(source, R.id.student_card_back_img, "field 'studentCardBackImg' and method 'studentCardBackImg'");
    target.studentCardBackImg = Utils.castView(view, R.id.student_card_back_img, "field 'studentCardBackImg'", ImageView.class);
    studentCardBackImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.studentCardBackImg();
      }
    });
    target.popParent = Utils.findRequiredViewAsType(source, R.id.parent_view, "field 'popParent'", LinearLayout.class);
    target.nameTx = Utils.findRequiredViewAsType(source, R.id.realname_edit, "field 'nameTx'", EditText.class);
    target.idCardTx = Utils.findRequiredViewAsType(source, R.id.id_card_edit, "field 'idCardTx'", EditText.class);
    view = Utils.findRequiredView(source, R.id.mmediately, "field 'applyTx' and method 'updataStuCret'");
    target.applyTx = Utils.castView(view, R.id.mmediately, "field 'applyTx'", TextView.class);
    applyTx = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updataStuCret();
      }
    });
  }

  @Override
  public void unbind() {
    StudentAuthentActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.studentCardImg = null;
    target.studentCardBackImg = null;
    target.popParent = null;
    target.nameTx = null;
    target.idCardTx = null;
    target.applyTx = null;

    // Removing the listeners stops the views from calling back into the activity after unbinding.
    studentCardImg.setOnClickListener(null);
    studentCardImg = null;
    studentCardBackImg.setOnClickListener(null);
    studentCardBackImg = null;
    applyTx.setOnClickListener(null);
    applyTx = null;
  }
}
