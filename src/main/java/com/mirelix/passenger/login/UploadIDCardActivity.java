/*
 * Collects photos of both sides of an ID card and submits them. Tapping a card image stores the
 * chosen side in clickType and opens a bottom popup. Camera or gallery then runs behind a
 * permission request through PictureSelector, and the returned image is decoded, saved to app
 * storage and shown in that slot. idCardFile and idCardBackImgFile are the shared state: both must
 * be set before upLoadIdCard sends them through RentUtils, and they drive the submit button's
 * style. On success the user's signature becomes "1" and is saved, and the screen either opens
 * RentActivity or just closes, depending on the type extra.
 */
package com.mirelix.passenger.login;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.mirelix.passenger.R;
import com.mirelix.passenger.rent.RentActivity;
import com.mirelix.passenger.ui.activity.ActivityBase;
import com.mirelix.passenger.ui.view.LoadingProgressDialog;
import com.mirelix.passenger.utils.CommonToast;
import com.mirelix.passenger.utils.GlideEngine;
import com.mirelix.passenger.utils.PersistUtils;
import com.mirelix.passenger.utils.RentUtils;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import rx.functions.Action1;

public class UploadIDCardActivity extends ActivityBase {
    /**
     * Anchor view for the photo popup, which is shown at its bottom edge.
     */
    @BindView(R.id.page)
    LinearLayout popParent;
    @BindView(R.id.upload_id_card)
    TextView uploadIdCard;
    @BindView(R.id.id_card_qian)
    ImageView cardQian;
    @BindView(R.id.card_hou)
    ImageView cardHou;

    /**
     * Created in init, which onCreate runs right after binding, so the click handlers can rely on
     * it.
     */
    private RxPermissions rxPermission = null;
    /**
     * Each stays null until a photo for that side is saved; a failed save sets it back to null.
     */
    private File idCardFile = null;
    private File idCardBackImgFile = null;

    /**
     * Values of clickType naming which side the next picked photo belongs to; the value is also
     * saved and restored across recreation.
     */
    private static final int IDCARD_TYPE= 1011;
    private static final int IDCARD_BACK_TYPE= 1012;

    /**
     * Stays 0 until a card image is tapped; while it is 0, a returned photo is not saved into
     * either slot.
     */
    private int clickType = 0;

    private boolean isAndroidQ = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;

    /**
     * Read from the "type" extra in init and defaults to 0 when absent; 0 sends the user to
     * RentActivity after a successful upload.
     */
    private int jumpType = 0; //0 租车

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_id_card);
        ButterKnife.bind(this);
        init();
        // Restored after init, so only clickType survives recreation here; the two saved files and
        // previews are not restored by this code.
        if (savedInstanceState != null) {
            clickType = savedInstanceState.getInt("clickType");
        }
    }

    /**
     * Keeps the tapped slot, so a photo the camera returns to a recreated screen still finds it.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("clickType", clickType);
    }

    private void init(){
        initToolbar("跑腿快递员上传正面照片");
        rxPermission = new RxPermissions(this);
        jumpType = getIntent().getIntExtra("type",0);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @OnClick(R.id.upload_id_card)
    void upLoadIdCard(){
        // Validation lives in deliEmpRegister, so this runs even while the button is styled as
        // inactive.
        deliEmpRegister();
    }

    @OnClick(R.id.id_card_qian)
    void cardQian(){
        // Set before the popup opens, so the result, which arrives later and possibly after
        // recreation, lands in the front slot.
        clickType=IDCARD_TYPE;
        openPhotoPopup();
    }

    @OnClick(R.id.card_hou)
    void cardHou(){
        clickType=IDCARD_BACK_TYPE;
        openPhotoPopup();
    }

    private void openPhotoPopup() {
        final PopupWindow pop;
        pop = new PopupWindow(UploadIDCardActivity.this);
        View view = LayoutInflater.from(UploadIDCardActivity.this).inflate(R.layout.item_dynamic_pic_pop, null);
        final LinearLayout popupLayout = view.findViewById(R.id.popup_layout);
        pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background together with focusable and outside-touchable lets a tap outside the popup,
        // or Back, close it.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setContentView(view);
        pop.showAtLocation(popParent, Gravity.BOTTOM, 0, 0);
        pop.update();

        // Every option below dismisses the popup and clears the animation on its inner layout; the
        // backdrop tap and cancel do nothing else.
        RelativeLayout itemLayout = view.findViewById(R.id.item_layout);
        Button btCam = view.findViewById(R.id.item_popupwindows_camera);
        Button btPhoto = view.findViewById(R.id.item_popupwindows_Photo);
        Button btCancel = view.findViewById(R.id.item_popupwindows_cancel);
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
                // The permission request and picker start first; the popup closes right after,
                // without waiting for them.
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

    private void clickPickFromGallery() {
        // RxPermissions emits a single true only when all three permissions are granted.
        rxPermission.request(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        // On denial nothing happens and no message is shown; clickType keeps its
                        // value for a later try.
                        if (aBoolean) {
                            getImgFromAlbm();
                        }
                    }
                });
    }

    private void clickTakePhoto() {

        rxPermission.request(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        if (aBoolean) {
                            getImgFromCamera();
                        }
                    }
                });
    }

    /**
     * Matched in onActivityResult to pick out the camera result; the gallery path does not use it.
     */
    private static final int REQUEST_CODE_ID_CARD = 909;

    /**
     * Crops to 16:9 and compresses. The result comes back via onActivityResult with
     * REQUEST_CODE_ID_CARD, not a callback.
     */
    private void getImgFromCamera() {
        //单独拍照
        PictureSelector.create(UploadIDCardActivity.this)
                .openCamera(PictureMimeType.ofImage())
                .enableCrop(true)// 是否裁剪 true or false
                .maxSelectNum(1)// 最大图片选择数量 int
                .circleDimmedLayer(false)// 是否圆形裁剪 true or false
                .showCropFrame(true)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false   true or false
                .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false    true or false
                .withAspectRatio( 16, 9)// int 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .compress(true)// 是否压缩 true or false
                .renameCropFileName("idCard" + System.currentTimeMillis()+".png")
                .renameCompressFile("idCard" + System.currentTimeMillis()+".png")
                .forResult(REQUEST_CODE_ID_CARD);//结果回调onActivityResult code
    }

    /**
     * Uses the same crop and compression settings as the camera, but the result returns through
     * the callback below instead of onActivityResult, with Glide loading the thumbnails.
     */
    private void getImgFromAlbm() {
        //单独相册
        PictureSelector.create(UploadIDCardActivity.this)
                .openGallery(PictureMimeType.ofImage())
                .enableCrop(true)// 是否裁剪 true or false
                .isWeChatStyle(false)//是否使用微信图片选择效果
                .maxSelectNum(1)// 最大图片选择数量 int
                .loadImageEngine(GlideEngine.createGlideEngine())
                .circleDimmedLayer(false)// 是否圆形裁剪 true or false
                .showCropFrame(true)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false   true or false
                .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false    true or false
                .withAspectRatio( 16, 9)// int 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .compress(true)// 是否压缩 true or false
                .renameCropFileName("idCard" + System.currentTimeMillis()+".png")
                .renameCompressFile("idCard" + System.currentTimeMillis()+".png")
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        // An empty result is ignored; only the first entry's compressed file is
                        // read, matching maxSelectNum(1).
                        if (result.size() > 0) {
                            Log.e("loadpath",""+result.get(0).getCompressPath());
                            Bitmap bitmap= BitmapFactory.decodeFile(result.get(0).getCompressPath()) ;
                            setIdCardImg(bitmap);
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera returns a different result code and is ignored, leaving both slots as
        // they were.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_ID_CARD:
                    // Pulls the picked media list back out of the returned Intent.
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    if (selectList.size() > 0) {
                        Log.e("loadpath",""+selectList.get(0).getCompressPath());
                        Bitmap bitmap= BitmapFactory.decodeFile(selectList.get(0).getCompressPath()) ;
                        setIdCardImg(bitmap);
                    }
                    break;
            }
        }
    }

    private void setIdCardImg(Bitmap bitmap) {
        // clickType picks the slot. For example, after tapping card_hou it is 1012, so the bitmap
        // is written to idCardhou/idCardhou.jpg and shown in cardHou.
        if(clickType==IDCARD_TYPE){
            idCardFile = saveImage("idCardqian", bitmap);
        }else if(clickType==IDCARD_BACK_TYPE){
            idCardBackImgFile = saveImage("idCardhou", bitmap);
        }
        // Runs even when neither branch matched, so the button always reflects the current pair of
        // files.
        setConfirmStyle();
    }

    /**
     * Writes to <pictures>/<filename>/<filename>.jpg, e.g. idCardqian/idCardqian.jpg. The same
     * path is reused, so a newer photo overwrites the older one. The preview is set only after the
     * write succeeds. Any name other than "idCardqian" goes to the back preview. Returns null on
     * IOException, which leaves that slot unset and says so in a toast.
     */
    public File saveImage(String filename,Bitmap bmp){
        File appDir = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), filename);
        if (!appDir.exists()) {
            // Creates one folder level named after the image.
            appDir.mkdir();
        }
        String fileName = filename + ".jpg";
        File file = new File(appDir, fileName);
        try (FileOutputStream fos = new FileOutputStream(file)) {
            // Re-encodes as JPEG at quality 100 whatever the picked file's format, so the .jpg
            // name matches the content.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            if("idCardqian".equals(filename)){
                cardQian.setImageBitmap(bmp);
            }else{
                cardHou.setImageBitmap(bmp);
            }

            return file;
        } catch (IOException e) {
            e.printStackTrace();
            CommonToast.createToast().ToastShow(0, "图片保存失败，请重试");
        }
        return null;
    }

    public void deliEmpRegister(){
        // Checks the front first, so with both photos missing only the front-side toast appears.
        if(idCardFile == null){
            CommonToast.createToast().ToastShow(0, "请上传身份证正面照");
            return;
        }

        if(idCardBackImgFile == null){
            CommonToast.createToast().ToastShow(0, "请上传身份证背面照");
            return;
        }
        // Shown before the request and dismissed in both callbacks.
        final LoadingProgressDialog dialog = new LoadingProgressDialog(UploadIDCardActivity.this, "加载中", 0);
        dialog.show();
        RentUtils.deliEmpRequest(idCardFile, idCardBackImgFile, new RentUtils.deliEmpRegusterCallBack() {
            @Override
            public void onSuccess(String tip) {
                CommonToast.createToast().ToastShow(1, tip);
                dialog.dismiss();
                //修改当前用户身份类型标志
                PersistUtils.getCurrentUser().setSignature("1");
                PersistUtils.saveUser(PersistUtils.getCurrentUser());
                // jumpType 0, the default, replaces this screen with RentActivity; any other value
                // only closes it, so the caller resumes.
                if(jumpType==0){
                    Intent intent=new Intent(UploadIDCardActivity.this, RentActivity.class);
                    startActivity(intent);
                    finish();
                }else{
                    finish();
                }
            }

            @Override
            public void onFailed() {
                // Only the dialog closes; both files stay set, so tapping upload again resends
                // them.
                dialog.dismiss();
            }
        });
    }

    /**
     * Purely visual: when both files are set the button gets the active style, otherwise gray.
     * Clicks are never blocked here.
     */
    private void setConfirmStyle(){
        if(idCardFile != null && idCardBackImgFile != null){
            uploadIdCard.setBackgroundResource(R.drawable.corners_btn_bg_5);
            uploadIdCard.setTextColor(ContextCompat.getColor(UploadIDCardActivity.this,R.color.theme_color_light_yellow));
        }else{
            uploadIdCard.setBackgroundResource(R.drawable.corners_bg_gray_5);
            uploadIdCard.setTextColor(ContextCompat.getColor(UploadIDCardActivity.this,R.color.white));
        }
    }

    /**
     * Entry point for other screens. type becomes jumpType, so pass 0 to continue to RentActivity
     * after the upload.
     */
    public static void jumpCardActivity(Activity activity,int type){
        Intent intent=new Intent(activity,UploadIDCardActivity.class);
        Bundle bundle=new Bundle();
        bundle.putInt("type",type);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }
}
