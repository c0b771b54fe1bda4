/*
 * Collects a passport holder's name, passport number, sex, birth date and a cropped photo, then
 * submits them either as a standalone identity check or together with account registration. Text
 * watchers and both photo paths call checkisInput, which enables the submit text once the name,
 * the number and a saved photo file are present. A photo comes from PictureSelector through the
 * camera, returned to onActivityResult with request code 909, or through the gallery, returned to
 * a listener. Either way it is decoded, shown and rewritten as a JPEG that becomes userIconFile.
 * On submit, the login state chooses between onlyApplication and registerAndApplication, the
 * latter using the mobile, code and pass extras set by JumpToPassPortPage.
 */
package com.mirelix.passenger.login;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.trinea.android.common.util.ToastUtils;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.mirelix.passenger.ErrorCode;
import com.mirelix.passenger.R;
import com.mirelix.passenger.event.RegisterSuccessEvent;
import com.mirelix.passenger.persistence.User;
import com.mirelix.passenger.rent.RentActivity;
import com.mirelix.passenger.rest.AppRestCallBack;
import com.mirelix.passenger.rest.QIQIHttpListener;
import com.mirelix.passenger.rest.RestClient;
import com.mirelix.passenger.rest.model.Account;
import com.mirelix.passenger.rest.model.RestResponse;
import com.mirelix.passenger.rest.model.request.UserRegisterRequest;
import com.mirelix.passenger.ui.activity.ActivityBase;
import com.mirelix.passenger.ui.view.RentDialog;
import com.mirelix.passenger.utils.CommonToast;
import com.mirelix.passenger.utils.GlideEngine;
import com.mirelix.passenger.utils.JsonUtils;
import com.mirelix.passenger.utils.LocalStorage;
import com.mirelix.passenger.utils.PersistUtils;
import com.mirelix.passenger.utils.RentUtils;
import com.mirelix.passenger.utils.SessionUtils;
import com.tbruyelle.rxpermissions.RxPermissions;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import rx.functions.Action1;

/************************
 * 护照认证页面
 ************************
 */

public class PassPortVerificationActivity extends ActivityBase {
    private static final int ALBUM_REQUEST_CODE = 1;
    private static final int CAMERA_REQUEST_CODE = 2;
    /**
     * Request code sent with the external crop intent in cropPhtot; onActivityResult only has a
     * case for 909, so a result carrying this code passes through the switch with no action.
     */
    private static final int CROP_REQUEST_CODE = 3;


    @BindView(R.id.toolbar_title)
    TextView titleTx;
    @BindView(R.id.passport_edit)
    EditText passPortEdit;
    @BindView(R.id.pass_port_name_edit)
    EditText passNameEdit;
    @BindView(R.id.sex_edit)
    TextView sexTx;
    @BindView(R.id.birthday_edit)
    TextView birthday;
    @BindView(R.id.passport_img)
    ImageView passPortImg;
    @BindView(R.id.passport_authentication_tx)
    TextView passportAuthTx;
    @BindView(R.id.pass_home_layout)
    LinearLayout homeLayout;

    private PopupWindow popupWindow;
    /**
     * JPEG of the chosen passport photo, written by saveImage; it stays null until a photo is
     * saved, or if saveImage returns null after an IOException, and while it is null the submit
     * text stays disabled.
     */
    private File userIconFile;
    private File tempFile;
    private Bitmap bitmap;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_passport_verification);
        // Binding has to follow setContentView so the annotated views exist before init sets the
        // title and attaches watchers to them.
        ButterKnife.bind(this);
        init();
    }

    /**
     * Both text fields re-run checkisInput on every change, so the submit state follows each
     * keystroke; sex and birthday get no watchers because checkisInput does not look at them.
     */
    private void init() {
        titleTx.setText("护照认证");
        passNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkisInput();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        passPortEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkisInput();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }


    @OnClick(R.id.btn_back)
    void onBack() {
        finish();
    }

    @OnClick(R.id.passport_img)
    void onClickPassPort(){
        openPhotoPopup();
    }

    /**
     * Each call builds and shows a new popup. The background drawable together with focusable and
     * outside-touchable lets a tap outside or the back key close it. Camera and gallery start
     * their picker first and then dismiss the popup, while the item area and the cancel button
     * only dismiss it.
     */
    private void openPhotoPopup() {
        final PopupWindow pop = new PopupWindow(this);
        View view = LayoutInflater.from(this).inflate(R.layout.item_dynamic_pic_pop, null);
        final LinearLayout popupLayout = view.findViewById(R.id.popup_layout);
        pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true); // 设置PopupWindow可获得焦点

        pop.setOutsideTouchable(true); // 设置PopupWindow外部可触摸
        pop.setContentView(view);

        // Anchored to the root layout at the bottom with full width and wrapped height, so it
        // appears as a sheet along the bottom edge.
        pop.showAtLocation(homeLayout, Gravity.BOTTOM, 0, 0);
        pop.update();

        RelativeLayout itemLayout = view.findViewById(R.id.item_layout);
        Button btCam = view.findViewById(R.id.item_popupwindows_camera);
        Button btPhoto = view.findViewById(R.id.item_popupwindows_Photo);
        Button btCancel = view.findViewById(R.id.item_popupwindows_cancel);

        itemLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                pop.dismiss();
                popupLayout.clearAnimation();
            }
        });
        btCam.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                clickTakePhoto();
                pop.dismiss();
                popupLayout.clearAnimation();
            }
        });
        btPhoto.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                clickPickFromGallery();
                pop.dismiss();
                popupLayout.clearAnimation();
            }
        });
        btCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                pop.dismiss();
                popupLayout.clearAnimation();
            }
        });

    }

    /**
     * The camera opens at once only when both storage-write and camera permissions are already
     * granted. Otherwise both are requested through RxPermissions, whose Boolean is true only when
     * every requested permission was granted; on denial a toast asks the user to enable them in
     * settings.
     */
    protected void clickTakePhoto(){
        //检查动态权限（相机和读写存储权限）
        ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            getImgFromCamera();
        } else {
            RxPermissions permissions = new RxPermissions(this);
            permissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA).subscribe(new Action1<Boolean>() {
                @Override
                public void call(Boolean aBoolean) {
                    if (aBoolean) {
                        getImgFromCamera();
                    } else {
                        ToastUtils.show(PassPortVerificationActivity.this, "请到设置页面开启相机及存储权限");
                    }
                }
            });
        }
    }

    protected void clickPickFromGallery() {
        getImgFromAlbm();
    }

    private void getImgFromCamera() {

        // Captures one image, crops it to 16:9 and compresses it. The result comes back through
        // onActivityResult under code 909, not through a listener. The current millisecond time is
        // appended to the crop and compress file names, so each capture gets distinct names.
        PictureSelector.create(this)
                .openCamera(PictureMimeType.ofImage())
                .enableCrop(true)
                .maxSelectNum(1)
                .circleDimmedLayer(false)
                .showCropFrame(true)
                .showCropGrid(false)
                .withAspectRatio(16, 9)
                .compress(true)
                .renameCropFileName("passport"+System.currentTimeMillis()+".png")
                .renameCompressFile("passport_comp"+System.currentTimeMillis()+".png")
                .forResult(909);
    }
    private void getImgFromAlbm() {

        // Uses the same crop ratio and compression as the camera path, with Glide as the thumbnail
        // loader, but delivers the selection straight to the listener below instead of through
        // onActivityResult.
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
                .forResult(new OnResultCallbackListener() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        // Only the first item's compressed path is used. It is decoded, shown in
                        // the photo view and re-encoded by saveImage, and the returned file
                        // replaces userIconFile before the submit state is refreshed.
                        if(result.size()>0){
                            Log.e("loadpath",""+result.get(0).getCompressPath());
                            Bitmap bitmap = BitmapFactory.decodeFile(result.get(0).getCompressPath());
                            passPortImg.setImageBitmap(bitmap);
                            userIconFile = saveImage("passPort",bitmap);

                            checkisInput();
                        }
                    }
                });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK is handled, so a cancelled capture leaves the previous photo and
        // userIconFile unchanged.
        if ( resultCode == RESULT_OK) {
            switch (requestCode){
                // 909 matches the forResult code in getImgFromCamera, and this branch mirrors the
                // gallery listener step for step.
                case 909:
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    if (selectList.size()>0) {
                        Log.e("loadpath", "" + selectList.get(0).getCompressPath());
                        Bitmap bitmap = BitmapFactory.decodeFile(selectList.get(0).getCompressPath());
                        passPortImg.setImageBitmap(bitmap);
                        userIconFile = saveImage("passPort",bitmap);
                        checkisInput();
                    }
                    break;
            }
        }
    }

    /**
     * Starts an external crop activity for the given uri. It asks for a square 1:1 crop scaled to
     * 300 by 300 pixels, with the bitmap returned inside the result intent. The read/write URI
     * grant flags let the cropping app open the uri.
     */
    private void cropPhtot(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");

        // Without these grants, a content uri owned by this app could not be opened by the
        // cropping app.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.setDataAndType(uri, "image/*");

        intent.putExtra("crop", "true");

        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", true);

        startActivityForResult(intent, CROP_REQUEST_CODE);
    }

    /**
     * Encodes bmp as JPEG at quality 100 into a subfolder of the app's pictures directory named
     * after imgName. For example, "passPort" gives passPort/passPort.jpg. The name is the same on
     * every call, so a new photo overwrites the previous file. It returns the file, or null if
     * writing throws an IOException.
     */
    public File saveImage(String imgName, Bitmap bmp) {
        File appDir = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), imgName);
        // mkdir creates a single level, which is enough here because the parent is the app's
        // pictures directory.
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        String fileName = imgName + ".jpg";
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            return file;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * 将Bitmap转为JPEG输入流
     * @param bm
     * @return
     */
    public InputStream Bitmap2InputStream(Bitmap bm) {
        // The whole encoded image is held in memory twice, once in the output buffer and once in
        // the copied byte array behind the returned stream.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        return new ByteArrayInputStream(baos.toByteArray());
    }


    /**
     * The submit text is enabled only when the name and passport number are non-empty and
     * userIconFile is non-null. In that case it gets yellow text on the button background;
     * otherwise it is disabled with white text on gray. Sex and birthday are checked only when
     * passPortAuthentication runs.
     */
    private void checkisInput(){
        String name = passNameEdit.getText().toString();
        String passNumber = passPortEdit.getText().toString();
        if(TextUtils.isEmpty(name)||TextUtils.isEmpty(passNumber)||userIconFile==null){
            passportAuthTx.setEnabled(false);
            passportAuthTx.setTextColor(ContextCompat.getColor(this, R.color.white));
            passportAuthTx.setBackground(ContextCompat.getDrawable(this, R.drawable.corners_bg_gray_5));
        }else{
            passportAuthTx.setEnabled(true);
            passportAuthTx.setTextColor(ContextCompat.getColor(this, R.color.theme_color_yellow));
            passportAuthTx.setBackground(ContextCompat.getDrawable(this, R.drawable.corners_btn_bg_5));

        }
    }

    /**
     * Shows an indeterminate progress dialog and sends a register request with registerType 1 and
     * userType 0. A success code leads to saving a User and calling registerSuccess. Other codes
     * in onSuccess lead to registerFailed. onError maps known codes to toasts.
     */
    private void registerUser(final String mobile, final String password, final String checkCode){

        final MaterialDialog dialog = new MaterialDialog.Builder(this)
                .title(R.string.user_register)
                .content(R.string.registering)
                .progress(true, 15000)
                .build();
        dialog.show();

        UserRegisterRequest request = new UserRegisterRequest();
        request.mobile = mobile;

        request.password = password;
        request.smsCode = checkCode;
        request.registerType = 1;
        request.userType = 0;

        RestClient.getRestService().userRegister(request).enqueue(new AppRestCallBack(new QIQIHttpListener() {
            @Override
            public void onSuccess(RestResponse body) {
                if(body.mErrorCode.equals(ErrorCode.SUCCESS)) {
                    Gson gson = JsonUtils.getGson();
                    // body.mData holds whatever structure Gson produced from the response, so it
                    // is serialized back to JSON and parsed again to get a typed Account.
                    Account account = gson.fromJson(gson.toJson(body.mData), Account.class);
                    final User user = new User();
                    user.setAccountId(Long.valueOf(account.getAccountId()));
                    user.setEmail(account.getEmail());
                    user.setMobile(account.getMobile());
                    user.setAddress(account.getAddress());
                    user.setAvatar(account.getAvatar());
                    user.setBirthday(account.getBirthday());
                    user.setGender(account.getGender());
                    user.setNickName(account.getNickName());
                    user.setSignature(account.getSignature());
                    user.setUniqueId(account.getUniqueId());
                    user.setUserName(account.getUserName());
                    user.setXmppPass(account.getImPassword());
                    // The account id is stored in two forms: as a Long account id and,
                    // unconverted, as the XMPP user.
                    user.setXmppUser(account.getAccountId());
                    if(account != null) {
                        PersistUtils.saveUser(user);
                        registerSuccess(dialog, mobile, password);
                    }
                    else {
                        registerFailed(dialog);
                    }
                }
                else {
                    registerFailed(dialog);
                }
            }

            @Override
            public void onError(RestResponse body) {
                // The dialog is dismissed here only if it was not cancelled. The same check
                // appears in onFailed, registerSuccess and registerFailed.
                if(dialog != null && !dialog.isCancelled()) {
                    dialog.dismiss();
                }
                // A null body only dismisses the dialog. Otherwise three known error codes get
                // specific messages, and any other code gets the generic register-failed message.
                if(body != null) {
                    if(body.mErrorCode.equals(ErrorCode.CHECK_CODE_ERROR)) {
                        CommonToast.createToast().ToastShow(2, getString(R.string.error_check_code_wrong));
                    }
                    else if(body.mErrorCode.equals(ErrorCode.MOBILE_EXIST)) {
                        CommonToast.createToast().ToastShow(2, getString(R.string.duplicated_mobile));
                    }
                    else if(body.mErrorCode.equals(ErrorCode.MOBILE_REGISTER_OTHER)) {
                        CommonToast.createToast().ToastShow(2, getString(R.string.mobile_register_other));
                    }
                    else {
                        CommonToast.createToast().ToastShow(2, getString(R.string.register_failed));
                    }
                }

            }

            @Override
            public void onFailed() {
                // A transport-level failure only dismisses the dialog, with no message shown.
                if(dialog != null && !dialog.isCancelled()) {
                    dialog.dismiss();
                }
            }
        }));
    }

    private void registerSuccess(MaterialDialog dialog, String mobile, String password){
        if(dialog != null && !dialog.isCancelled()) {
            dialog.dismiss();
        }

        // The registered status is keyed by the account id that LocalStorage currently holds, not
        // by the id parsed in registerUser.
        PersistUtils.saveUserStatus(LocalStorage.getAccountId(), "user_registered");

        RegisterSuccessEvent event = new RegisterSuccessEvent();
        event.setMobile(mobile);
        event.setPassword(password);
        // Subscribers receive the mobile and password through the event before this activity
        // finishes.
        EventBus.getDefault().post(event);
        finish();

    }
    /**
     * Only dismisses the progress dialog. registerAndApplication also calls it on success, just to
     * close its dialog.
     */
    private void registerFailed(MaterialDialog dialog){
        if(dialog != null && !dialog.isCancelled()) {
            dialog.dismiss();
        }

    }

    /**
     * Puts mobile, code and password under the keys "mobile", "code" and "pass", which
     * passPortAuthentication reads back. The caller is finished, so pressing back from this page
     * does not return to it.
     */
    public static void JumpToPassPortPage(Activity activity, String mobile, String code,String passString){
        Intent intent = new Intent(activity,PassPortVerificationActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("mobile",mobile);
        bundle.putString("code",code);
        bundle.putString("pass",passString);
        intent.putExtras(bundle);
        activity.startActivity(intent);
        activity.finish();
    }


    @OnClick(R.id.sex_edit)
    void setUserSex(){
        final String[] data = {"男","女"};
        // The choice is kept in a one-element array so the anonymous listeners can update it. It
        // starts at 0, matching the preselected first item, so confirming without touching the
        // list picks the first option.
        final int[] sexIndex = {0};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("请选择性别");

        builder.setSingleChoiceItems(data, 0, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                sexIndex[0] = which;
            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The sex text changes only on confirm; cancelling keeps whatever was shown
                // before.
                sexTx.setText(data[sexIndex[0]]);
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.create().show();
    }
    @OnClick(R.id.birthday_edit)
    void showDataPicker(){
        // With no date passed in, the picker opens on its own default date in the light holo
        // theme.
        DatePickerDialog datePickerDialog = new DatePickerDialog(this,DatePickerDialog.THEME_HOLO_LIGHT);
        datePickerDialog.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // month从0开始
                birthday.setText(year+"-"+(month+1)+"-"+dayOfMonth);

            }
        });
        datePickerDialog.show();
    }

    /**
     * Checks the fields in the order name, passport number, birthday, sex and photo, stopping at
     * the first missing one with a toast. The sex text "男" maps to "M" and any other non-empty
     * text maps to "F". A confirmation dialog then appears: the left button only closes it, and
     * the right button submits based on the session state.
     */
    @OnClick(R.id.passport_authentication_tx)
    void passPortAuthentication(){


        // These extras are null when the page was opened without JumpToPassPortPage. They are used
        // only in the branch where the user is not logged in.
        final String mobile = getIntent().getStringExtra("mobile");
        final String code = getIntent().getStringExtra("code");
        final String pass = getIntent().getStringExtra("pass");

        final String name = passNameEdit.getText().toString();
        if(TextUtils.isEmpty(name)){
            CommonToast.createToast().ToastShow(0, "请输入您的姓名");
            return;
        }
        final String passPortNum = passPortEdit.getText().toString();
        if(TextUtils.isEmpty(passPortNum)){
            CommonToast.createToast().ToastShow(0, "请输入您护照号码");
            return;
        }

        final String birthdayNum = birthday.getText().toString();
        if(TextUtils.isEmpty(birthdayNum)){
            CommonToast.createToast().ToastShow(0, "请选择您真实的生日日期");
            return;
        }
        final String sex = sexTx.getText().toString();
        if(TextUtils.isEmpty(sex)){
            CommonToast.createToast().ToastShow(0, "请选择您真实性别");
            return;
        }
        String sexNum = "";
        if(sex.equals("男")){
            sexNum = "M";
        }else{
            sexNum = "F";
        }

        if(userIconFile==null){
            CommonToast.createToast().ToastShow(0, "请上传正确的护照照片");
            return;
        }

        RentDialog dialog = new RentDialog();
        dialog.setDialogString("重要提示","请确保您提交的信息正确可靠,因信息填写错误造成的安全问题,本平台概不负责","检查一下","确定正确");
        // sexNum is reassigned above, so it cannot be captured by the anonymous listener; this
        // final copy is captured instead.
        final String finalSexNum = sexNum;
        dialog.setListener(new RentDialog.DialogListener() {
            @Override
            public void leftClick() {
                dialog.dismiss();
            }

            @Override
            public void rightClick() {
                dialog.dismiss();
                // A logged-in user only submits the verification. Otherwise registration and
                // verification go together, using the mobile, password and code passed in through
                // the intent extras.
                if(SessionUtils.isLoggedIn()){
                    onlyApplication(name,passPortNum,finalSexNum,birthdayNum);
                }else{
                    registerAndApplication(mobile,pass,code,name,passPortNum,finalSexNum,birthdayNum);
                }

            }
        });
        dialog.show(getSupportFragmentManager(),null);

    }

    /**
     * RentUtils.userRegister receives the registration data, verification type 1, the passport
     * fields and userIconFile. On success the progress dialog is closed and RentActivity is
     * opened, and this activity is not finished. On failure only the progress dialog is closed
     * here.
     */
    private void registerAndApplication(String mobile,String pass, String code,String name,String passPortNum,String sexNum,String birthdayNum){
        final MaterialDialog dialogs = new MaterialDialog.Builder(this)
                .title(R.string.user_register)
                .content(R.string.registering)
                .progress(true, 15000)
                .build();
        dialogs.show();

        RentUtils.userRegister(mobile, pass, code,1,name,passPortNum,sexNum,birthdayNum,userIconFile, new RentUtils.OnRegisterAndAuthtication() {
            @Override
            public void success() {
                registerFailed(dialogs);
                Intent intent = new Intent(PassPortVerificationActivity.this, RentActivity.class);
                startActivity(intent);
            }

            @Override
            public void failed() {
                registerFailed(dialogs);
            }
        });
    }

    private void onlyApplication(String name,String passPortNum,String sexNum,String birthdayNum){
        final MaterialDialog dialog = new MaterialDialog.Builder(this)
                .title("实名认证")
                .content("认证审核中")
                .progress(true, 15000)
                .build();
        dialog.show();
        // The mobile is taken from the stored current user, not from the intent extras, because
        // this path runs only when the user is logged in.
        String mobile = PersistUtils.getCurrentUser().getMobile();
        // On success the progress dialog is closed and a verification-passed dialog is shown, and
        // both of its buttons dismiss it and finish the activity. On failure the dialog is closed
        // and a retry toast is shown.
        RentUtils.authtication(mobile,1,name,passPortNum,sexNum,birthdayNum,userIconFile, new RentUtils.OnRegisterAndAuthtication() {
            @Override
            public void success() {

                dialog.dismiss();
                RentDialog passedDialog = new RentDialog();
                passedDialog.setDialogString("实名认证","实名认证通过","去租车","去租车");
                passedDialog.setListener(new RentDialog.DialogListener() {
                    @Override
                    public void leftClick() {
                        passedDialog.dismiss();
                        finish();


                    }

                    @Override
                    public void rightClick() {
                        passedDialog.dismiss();
                        finish();
                    }
                });
                passedDialog.show(PassPortVerificationActivity.this.getSupportFragmentManager(),null);

            }

            @Override
            public void failed() {
                dialog.dismiss();
                CommonToast.createToast().ToastShow(0, "实名认证失败，请重试");
            }
        });

    }



}
