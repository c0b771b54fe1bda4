/*
 * Runs the student-certification screen. On start it fetches the current certification state
 * through RentUtils.getUserCretInform. That state sets MODE, the label of the submit text, the
 * prefilled name and ID fields and, in some states, the server images. Tapping a card image first
 * records clickType, then opens a camera-or-gallery popup. Each option requests permissions and
 * launches PictureSelector with a 16:9 crop and compression. The picked bitmap reaches
 * setStudentCardImg, which saves it to the file field that clickType names. Submitting validates
 * the name, the ID and both files, sends them through RentUtils.cretInform and sets MODE from the
 * reply's errorcode.
 */
package com.mirelix.passenger.passengerrent.recharge;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.mirelix.passenger.R;
import com.mirelix.passenger.enums.StuMode;
import com.mirelix.passenger.rest.model.response.ApplySutdentCard;
import com.mirelix.passenger.rest.model.response.CertInforData;
import com.mirelix.passenger.ui.activity.ActivityBase;
import com.mirelix.passenger.ui.view.LoadingProgressDialog;
import com.mirelix.passenger.utils.CommonToast;
import com.mirelix.passenger.utils.GlideEngine;
import com.mirelix.passenger.utils.QiQiRequestOptions;
import com.mirelix.passenger.utils.RentUtils;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import rx.functions.Action1;

public class StudentAuthentActivity extends ActivityBase {

    @BindView(R.id.student_ard_img)
    ImageView studentCardImg;

    @BindView(R.id.student_card_back_img)
    ImageView studentCardBackImg;

    @BindView(R.id.parent_view)
    LinearLayout popParent;

    @BindView(R.id.realname_edit)
    EditText nameTx;
    @BindView(R.id.id_card_edit)
    EditText idCardTx;
    /**
     * Submit control, bound to updataStuCret; its text is rewritten to show the certification
     * state fetched from the server or returned by a submission.
     */
    @BindView(R.id.mmediately)
    TextView applyTx;

    private static final String STUDENT_CARD_PATH = Environment
            .getExternalStorageDirectory() + "/QiQi/";
    private File tempFile;
    private static final int ALBUM_REQUEST_CODE = 1;
    private static final int CAMERA_REQUEST_CODE = 2;
    private static final int CROP_REQUEST_CODE = 3;
    private RxPermissions rxPermission = null;
    /**
     * Slot the next picked image belongs to, set by the two image click handlers before the popup
     * opens and read when the result arrives; while it is still 0, setStudentCardImg saves
     * nothing.
     */
    private int clickType = 0;
    private static final int STUDENT_TYPE    = 1011;//拍摄学生证头像页
    private static final int STUDENT_BACK_TYPE = 1012;//拍摄学生证首页
    /**
     * Starts as NO_APP, so pictures and submit stay enabled until getUserCret reports another
     * state; if that fetch fails, it keeps this value.
     */
    private StuMode MODE= StuMode.NO_APP;
    /**
     * Each file stays null until a picture for its slot is saved; updataStuCret refuses to submit
     * while either is null.
     */
    private File studentImgFile = null;
    private File studentBackImgFile = null;
    private boolean isAndroidQ = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_authent);
        // Binding must come before initView, because the getUserCret callback writes into the
        // bound text fields, ImageViews and applyTx.
        ButterKnife.bind(this);
        initView();
    }
    private void initView() {
        // Created once here and reused by both picker paths for their permission requests.
        rxPermission = new RxPermissions(this);
        initToolbar("学生认证");
        getUserCret();
    }

    /**
     * Builds a new popup on every call and anchors it to the bottom of popParent; every button
     * dismisses it.
     */
    private void openPhotoPopup() {
        final PopupWindow pop = new PopupWindow(StudentAuthentActivity.this);
        View view = LayoutInflater.from(StudentAuthentActivity.this).inflate(
                R.layout.item_dynamic_pic_pop, null);
        final LinearLayout popupLayout = view.findViewById(R.id.popup_layout);
        pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A non-null background together with setOutsideTouchable(true) lets a touch outside the
        // popup dismiss it.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setContentView(view);
        pop.showAtLocation(popParent, Gravity.BOTTOM,0, 0);
        pop.update();

        RelativeLayout itemLayout = (RelativeLayout) view
                .findViewById(R.id.item_layout);
        Button btCam = (Button) view
                .findViewById(R.id.item_popupwindows_camera);
        Button btPhoto = (Button) view
                .findViewById(R.id.item_popupwindows_Photo);
        Button btCancel = (Button) view
                .findViewById(R.id.item_popupwindows_cancel);
        // Tapping the layout item outside the buttons behaves the same as Cancel.
        itemLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pop.dismiss();
                popupLayout.clearAnimation();
            }
        });
        btCam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickTakePhoto();
                pop.dismiss();
                popupLayout.clearAnimation();
            }
        });

        btPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickPickFromGallery();
                pop.dismiss();
                popupLayout.clearAnimation();
            }
        });

        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
                popupLayout.clearAnimation();
            }
        });

    }
    //从相册中获取
    private void clickPickFromGallery() {
        // Both picker paths request all three permissions. RxPermissions emits true only when
        // every one is granted; otherwise nothing happens and no message is shown.
        rxPermission.request(
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        ).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                if (aBoolean) {
                    getImgFromAlbm();
                }
            }
        });
    }

    private void clickTakePhoto() {
        rxPermission.request(
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        ).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                if (aBoolean) {
                    getImgFromCamera();
                }
            }
        });
    }
    /**
     * Camera capture returns through onActivityResult under request code 909 rather than a
     * callback. The current time in the crop and compress file names makes each capture produce
     * new files.
     */
    private void getImgFromCamera(){
        PictureSelector.create(this)
                .openCamera(PictureMimeType.ofImage())
                .enableCrop(true)
                .maxSelectNum(1)
                .circleDimmedLayer(false)
                .showCropFrame(true)
                .showCropGrid(false)
                .withAspectRatio(16, 9)
                .compress(true)
                .renameCropFileName("cardbg"+System.currentTimeMillis()+".png")
                .renameCompressFile("CardBgImg"+System.currentTimeMillis()+".png")
                .forResult(909);

    }
    /**
     * Same crop and compress settings as the camera path, but it uses the Glide engine for
     * thumbnails and delivers the pick through the callback below, not onActivityResult.
     */
    private void getImgFromAlbm(){
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .enableCrop(true)
                .isWeChatStyle(false)
                .maxSelectNum(1)
                .loadImageEngine(GlideEngine.createGlideEngine())
                .circleDimmedLayer(false)
                .showCropFrame(true)
                .showCropGrid(false)
                .withAspectRatio(16, 9)
                .compress(true)
                .renameCropFileName("cardbg"+System.currentTimeMillis()+".png")
                .renameCompressFile("CardBgImg"+System.currentTimeMillis()+".png")
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        // An empty result, for example when the picker is closed, leaves the
                        // current image and file unchanged.
                        if (result.size()>0){
                            Log.e("loadpath",""+result.get(0).getCompressPath());
                            // Decodes the compressed copy rather than the original, so the bitmap
                            // saved later is the already reduced one.
                            Bitmap bitmap = BitmapFactory.decodeFile(result.get(0).getCompressPath());
                            setStudentCardImg(bitmap);
                        }
                    }
                });
    }
    private void cropPhtot(Uri uri){
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", true);
        startActivityForResult(intent,CROP_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored. Only request 909, the camera path, is handled
        // here.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 909:
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    if (selectList.size()>0){
                        Log.e("loadpath",""+selectList.get(0).getCompressPath());
                        Bitmap bitmap = BitmapFactory.decodeFile(selectList.get(0).getCompressPath());
                        setStudentCardImg(bitmap);
                    }
                    break;
            }
        }
    }

    /**
     * Writes the bitmap as JPEG quality 100 to <app pictures dir>/<name>/<name>.jpg, then
     * shows it in the matching ImageView. Returns null on IOException, which keeps the submit
     * check for that slot failing.
     */
    public File saveImage(String name,Bitmap bmp) {

        // Each slot gets its own subfolder of the app-specific external pictures directory,
        // created on first use.
        File appDir = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES),name);
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        // The name is fixed per slot, so a new picture overwrites the previous one: "cardqian"
        // always becomes cardqian/cardqian.jpg.
        String fileName =name+".jpg";
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            // Any name other than "cardqian" is shown in the back-page ImageView.
            if ("cardqian".equals(name)){
                studentCardImg.setImageBitmap(bmp);
            }else {
                studentCardBackImg.setImageBitmap(bmp);
            }
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

    }
    /**
     * Maps clickType to a slot: STUDENT_TYPE saves as "cardqian" into studentImgFile,
     * STUDENT_BACK_TYPE as "cardhou" into studentBackImgFile. A failed save sets that field to
     * null even if an earlier picture had been saved.
     */
    private void setStudentCardImg(Bitmap bitmap){

            if ( clickType == STUDENT_TYPE) {
                studentImgFile = saveImage("cardqian", bitmap);
            } else if (clickType == STUDENT_BACK_TYPE) {
                studentBackImgFile = saveImage("cardhou", bitmap);
            }

    }
    /**
     * Taps open the picker only in NO_APP or NO_PASS_APP; in the other states the views show the
     * server copies and taps do nothing.
     */
    @OnClick(R.id.student_ard_img)
    void studentCardImg(){
        if (MODE ==StuMode.NO_APP || MODE ==StuMode.NO_PASS_APP) {
            clickType = STUDENT_TYPE;
            openPhotoPopup();
        }
    }
    @OnClick(R.id.student_card_back_img)
    void studentCardBackImg(){
        if (MODE ==StuMode.NO_APP || MODE ==StuMode.NO_PASS_APP){
            clickType = STUDENT_BACK_TYPE;
            openPhotoPopup();
        }

    }
    @OnClick(R.id.mmediately)
    void updataStuCret(){
        // Edits and resubmission are allowed only before a first submission or after a rejection.
        if (MODE ==StuMode.NO_APP || MODE ==StuMode.NO_PASS_APP){
        String name = nameTx.getText().toString();
        String card = idCardTx.getText().toString();
        // Checks run in a fixed order: name, ID, front picture, back picture. The first one
        // missing shows a toast and stops the submission.
        if (TextUtils.isEmpty(name)) {
            CommonToast.createToast().ToastShow(2, "请输入真实姓名");
            return;
        }
        if (TextUtils.isEmpty(card)) {
            CommonToast.createToast().ToastShow(2, "请输入身份证号码");
            return;
        }

            if (studentImgFile == null) {
                CommonToast.createToast().ToastShow(2, "请上传学生证封面照片");
                return;
            }

            if (studentBackImgFile ==null) {
                CommonToast.createToast().ToastShow(2, "请上传学生证首页照片");
                return;
            }
        final LoadingProgressDialog dialog = new LoadingProgressDialog(this, "上传中", 0);
        // Not cancelable, so the form cannot be used again until one of the two callbacks
        // dismisses the dialog.
        dialog.setCancelable(false);
        dialog.show();
            RentUtils.cretInform(name, card, studentImgFile, studentBackImgFile, new RentUtils.CretInformListener() {
                @Override
                public void onSuccess(ApplySutdentCard data) {
                    // errorcode 0 sets MODE to PASS_APP, so a later tap on submit only shows the
                    // already-submitted toast. In the success dialog, the positive button closes
                    // this activity and the negative one only closes the dialog.
                    if (data.errorcode == 0) {
                        MODE = StuMode.PASS_APP;
                        applyTx.setText("申请成功");
                        AlertDialog.Builder builder = new AlertDialog.Builder(StudentAuthentActivity.this);
                        builder.setTitle("验证成功");
                        builder.setCancelable(true);
                        builder.setMessage(data.errormsg);
                        builder.setPositiveButton("马上用车", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                finish();
                            }
                        });
                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.create().show();

                    } else {
                        // Any nonzero errorcode sets MODE to NO_PASS_APP, so the user can change
                        // the pictures and submit again; the server message is shown as is.
                        MODE = StuMode.NO_PASS_APP;
                        CommonToast.createToast().ToastShow(0, "" + data.errormsg);
                    }
                        // Runs on both branches, so the progress dialog never stays open after a
                        // reply arrives.
                        dialog.dismiss();
                }

                @Override
                public void onFailed() {
                    // A transport failure only closes the dialog: MODE, the files and the fields
                    // keep their values, so the user can simply tap submit again.
                    dialog.dismiss();
                }
            });

        }
        else {
            // Reached in APP_ING or PASS_APP.
            CommonToast.createToast().ToastShow(1,"学生认证已提交，请勿重复提交");
        }
    }
    /**
     * Called once from initView. Server state 0 maps to NO_APP, 1 to APP_ING, 2 to PASS_APP and 3
     * to NO_PASS_APP. Any other value leaves MODE and the label unchanged.
     */
    private void getUserCret(){
        final LoadingProgressDialog dialog = new LoadingProgressDialog(this, "获取信息中", 0);
        dialog.show();
        RentUtils.getUserCretInform(new RentUtils.CretInforCallBack() {
            @Override
            public void onSuccess(CertInforData data) {
                dialog.dismiss();
                if (data.studcertstate==0){
                    MODE = StuMode.NO_APP;
                    applyTx.setText("立即认证");
                } else if (data.studcertstate==1){
                    MODE = StuMode.APP_ING;
                    applyTx.setText("审核中");
                }
                else if (data.studcertstate==2) {
                    MODE = StuMode.PASS_APP;
                    applyTx.setText("审核通过");
                }else if (data.studcertstate==3){
                    applyTx.setText("立即认证");
                    MODE = StuMode.NO_PASS_APP;
                }
                // Server values prefill the fields only when non-empty, so an empty reply does not
                // clear anything the user typed.
                if (!TextUtils.isEmpty(data.studcertid)){
                    idCardTx.setText(data.studcertid);
                }
                if (!TextUtils.isEmpty(data.studcertname)){
                    nameTx.setText(data.studcertname);
                }
                // Server pictures are loaded only while a submission is under review or has
                // passed. In the editable states the views keep their current images.
                if (MODE ==StuMode.APP_ING||MODE ==StuMode.PASS_APP) {
                    if (!TextUtils.isEmpty(data.studcertpic01url)) {
                        // The request options are built from the example drawable of the matching
                        // slot, front or back.
                        Glide.with(StudentAuthentActivity.this).load(data.studcertpic01url)
                                .apply(QiQiRequestOptions.options(R.mipmap.example_student_img))
                                .into(studentCardImg);
                    }
                    if (!TextUtils.isEmpty(data.studcertpic02url)) {
                        Glide.with(StudentAuthentActivity.this).load(data.studcertpic02url)
                                .apply(QiQiRequestOptions.options(R.mipmap.example_student_back_img))
                                .into(studentCardBackImg);
                    }
                }
            }

            @Override
            public void onFailed() {
                dialog.dismiss();
                // MODE keeps its previous value, NO_APP on first load, so the form stays editable
                // after a failed fetch.
                CommonToast.createToast().ToastShow(2, "信息获取失败,请检查网络");
            }
        });

    }

}
