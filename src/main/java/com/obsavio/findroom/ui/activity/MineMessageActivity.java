/*
 * Shows the user's profile from values cached in MMKV and lets the user change the avatar, sex or
 * nickname. One bottom-sheet layout serves both avatar and sex choices, and isSex tells onClick
 * which meaning its three buttons carry. An avatar change goes to the camera or gallery through
 * PhotoUtils and comes back via onActivityResult to the listener. The listener calls
 * uploadFileForUrl, which uploads the image and passes the returned URL to editHead. A sex change
 * updates the label and calls editSex. Every resume calls findUserById, which copies the server's
 * profile into the store.
 */
package com.obsavio.findroom.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.obsavio.findroom.R;
import com.obsavio.findroom.model.UserBean;
import com.obsavio.findroom.net.AppService;
import com.obsavio.findroom.net.HttpClientManager;
import com.obsavio.findroom.net.Result;
import com.obsavio.findroom.ui.BaseActivity;
import com.obsavio.findroom.ui.view.CircleImageView;
import com.obsavio.findroom.utils.KangarooUtils;
import com.obsavio.findroom.utils.PhotoUtils;
import com.tencent.mmkv.MMKV;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 我的个人信息页面
 */
public class MineMessageActivity extends BaseActivity {
    /**
     * Shared by the avatar and sex sheets. showChangeBottom replaces it each time, and onClick and
     * the photo listener dismiss the current one.
     */
    private BottomSheetDialog bottomSheetDialog;//修改头像和性别的底部弹出框
    private TextView nickName;//昵称展示
    private TextView mineSex;//性别展示
    private TextView mineInvite;//邀请码展示
    private TextView minePhone;//账号展示
    private CircleImageView avatar;//头像
    private AppService appService;

    private MMKV mmkv;

    private PhotoUtils photoUtils;
    private PhotoUtils.OnPhotoResultListener listener;

    /**
     * Read once from MMKV in onCreate and sent with every edit and lookup request below.
     */
    private int userId;

    /**
     * Set by showChangeBottom: true for the sex sheet, false for the avatar sheet. onClick reads
     * it to decide what the shared ids bottom_one to bottom_three mean.
     */
    private boolean isSex = false; //判断选择的是性别还是头像修改

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_message);
        // The service must exist before onResume, which calls findUserById right after creation.
        appService = HttpClientManager.getInstance(this).getClient().createService(AppService.class);

        mmkv = MMKV.defaultMMKV();
        userId = mmkv.decodeInt("userId");
        // PhotoUtils reports through this listener once onActivityResult has forwarded a result. A
        // final image URI is shown at once, uploaded, and the sheet closed; a cancel only closes
        // the sheet.
        listener = new PhotoUtils.OnPhotoResultListener() {
            @Override
            public void onPhotoResult(Uri uri) {
                avatar.setImageURI(uri);
                uploadFileForUrl(uri);
                bottomSheetDialog.dismiss();
            }

            @Override
            public void onPhotoNoCropResult(Uri uri) {

            }

            @Override
            public void onPhotoCancel() {
                bottomSheetDialog.dismiss();
            }
        };
        // Built after the listener, so the callbacks it is given already exist.
        photoUtils = new PhotoUtils(listener, "Kangaroo");

        initView();
    }

    /**
     * 上传图片给文件服务器
     *
     * @param uri 图片地址
     */
    private void uploadFileForUrl(Uri uri) {
        // The File is built from the URI's path, so the upload expects a URI whose path names a
        // local file.
        File file = new File(uri.getPath());
        showLoadingDialog("上传中");
        // A single form part named file, carrying the file under its own name with media type
        // image.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(),
                        RequestBody.create(MediaType.parse("image"), file));
        RequestBody requestBody = builder.build();
        appService.putFile(requestBody).enqueue(new Callback<Result<String>>() {
            @Override
            public void onResponse(Call<Result<String>> call, Response<Result<String>> response) {
                // After a server-confirmed upload, the returned URL in data goes to editHead and
                // is cached as headUrl. Every branch, including network failure, closes the
                // loading dialog opened above.
                if (response.isSuccessful()) {
                    if (response.body().isSuccess()) {
                        editHead(response.body().data);
                        mmkv.encode("headUrl", response.body().data);
                        dismissLoadingDialog();
                    } else {
                        dismissLoadingDialog();
                        showToast("上传失败");
                    }
                } else {
                    dismissLoadingDialog();
                }
            }

            @Override
            public void onFailure(Call<Result<String>> call, Throwable t) {
                dismissLoadingDialog();
            }
        });
    }

    /**
     * 修改头像
     *
     * @param head 头像链接
     */
    private void editHead(String head) {
        // Sends the uploaded URL for userId and only reports the outcome by toast. The avatar view
        // was already set by the photo listener.
        appService.editUserHead(userId, head).enqueue(new Callback<Result<String>>() {
            @Override
            public void onResponse(Call<Result<String>> call, Response<Result<String>> response) {
                if (response.isSuccessful()) {
                    if (response.body().isSuccess()) {
                        showToast("修改成功");
                    } else {
                        showToast("修改失败");
                    }
                }
                dismissLoadingDialog();
            }

            @Override
            public void onFailure(Call<Result<String>> call, Throwable t) {
                dismissLoadingDialog();
            }
        });
    }

    /**
     * 修改性别
     *
     * @param sex 性别
     */
    private void editSex(String sex) {
        // sex is written to MMKV only after the server confirms. The on-screen label was already
        // changed by onClick before this call.
        appService.editUserSex(userId, sex).enqueue(new Callback<Result<String>>() {
            @Override
            public void onResponse(Call<Result<String>> call, Response<Result<String>> response) {
                if (response.isSuccessful()) {
                    if (response.body().isSuccess()) {
                        showToast("修改成功");
                        mmkv.encode("sex", sex);
                    }
                }
                dismissLoadingDialog();
            }

            @Override
            public void onFailure(Call<Result<String>> call, Throwable t) {
                dismissLoadingDialog();
            }
        });
    }

    /**
     * 初始化界面
     */
    private void initView() {
        ((TextView) findViewById(R.id.top_bar_title)).setText(R.string.mine_message);
        avatar = findViewById(R.id.mine_headimg);
        nickName = findViewById(R.id.mine_nickname);
        minePhone = findViewById(R.id.mine_phone);
        mineSex = findViewById(R.id.mine_sex);
        mineInvite = findViewById(R.id.mine_invite);
        findViewById(R.id.top_bar_back).setOnClickListener(this);
        findViewById(R.id.mine_change_headimg).setOnClickListener(this);
        findViewById(R.id.mine_change_nickname).setOnClickListener(this);
        findViewById(R.id.mine_change_sex).setOnClickListener(this);
        // The fields are filled only from cached values. The phone passes through
        // KangarooUtils.missPhoneIndex, and sex falls back to 保密 when nothing is stored.
        nickName.setText(mmkv.decodeString("nickName"));
        Glide.with(this).load(mmkv.decodeString("headUrl")).into(avatar);
        minePhone.setText(KangarooUtils.missPhoneIndex(mmkv.decodeString("phone")));
        mineSex.setText(mmkv.decodeString("sex", "保密"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every return to this page, so a nickname stored while another screen was on
        // top shows up here. An empty or missing value leaves the current text.
        if (!TextUtils.isEmpty(mmkv.decodeString("nickName", null))) {
            nickName.setText(mmkv.decodeString("nickName"));
        }
        // Refreshes the cached profile from the server each time the page is shown.
        findUserById();
    }

    @Override
    protected void onClick(View v, int id) {
        // Both sheets use the same button ids, so the bottom_* cases branch on isSex.
        switch (id) {
            case R.id.top_bar_back:
                finish();
                break;
            case R.id.mine_change_headimg:
                showChangeBottom(0);
                break;
            case R.id.mine_change_nickname:
                startActivity(new Intent(this, MineChangeNickNameActivity.class));
                break;
            case R.id.mine_change_sex:
                showChangeBottom(1);
                break;
            // bottom_one means 保密 in the sex sheet and take-photo in the avatar sheet. The sheet
            // is dismissed here in both cases, before any camera result returns.
            case R.id.bottom_one:
                if (isSex) {
                    mineSex.setText(R.string.mine_message_sex_1);
                    editSex("保密");
                } else {
                    KangarooUtils.checkPermission(this);
                    photoUtils.takePicture(this);
                }
                bottomSheetDialog.dismiss();
                break;
            // bottom_two sends 男 in the sex sheet, or opens the picture picker in the avatar
            // sheet.
            case R.id.bottom_two:
                if (isSex) {
                    mineSex.setText(R.string.mine_message_sex_2);
                    editSex("男");
                    bottomSheetDialog.dismiss();
                } else {
                    KangarooUtils.checkPermission(this);
                    photoUtils.selectPicture(this);
                }
                bottomSheetDialog.dismiss();
                break;
            // bottom_three sends 女 in the sex sheet. In the avatar sheet it is the cancel entry
            // and only closes the sheet.
            case R.id.bottom_three:
                if (isSex) {
                    mineSex.setText(R.string.mine_message_sex_3);
                    editSex("女");
                    bottomSheetDialog.dismiss();
                }
                bottomSheetDialog.dismiss();
                break;

        }
    }

    /**
     * 显示更新数据的底部弹出框界面
     *
     * @param flag 用于区分是性别选择还是头像选择 0为头像 1为性别
     */
    private void showChangeBottom(int flag) {
        bottomSheetDialog = new BottomSheetDialog(this);
        View view = View.inflate(this, R.layout.mine_message_bottom_dialog, null);
        TextView bottomOne = view.findViewById(R.id.bottom_one);
        bottomOne.setOnClickListener(this);
        TextView bottomTwo = view.findViewById(R.id.bottom_two);
        bottomTwo.setOnClickListener(this);
        TextView bottomThree = view.findViewById(R.id.bottom_three);
        bottomThree.setOnClickListener(this);
        // flag 0 gives the avatar labels. Any other value, such as 1 from the sex row, gives the
        // three sex labels and sets isSex, so onClick then sends 保密, 男 or 女.
        if (flag == 0){
            bottomOne.setText(R.string.mine_message_take_photo);
            bottomTwo.setText(R.string.mine_message_chose_in_file);
            bottomThree.setText(R.string.mine_message_cancle);
            isSex = false;
        } else {
            bottomOne.setText(R.string.mine_message_sex_1);
            bottomTwo.setText(R.string.mine_message_sex_2);
            bottomThree.setText(R.string.mine_message_sex_3);
            isSex = true;
        }
        bottomSheetDialog.setCanceledOnTouchOutside(true);
        bottomSheetDialog.setContentView(view);
        bottomSheetDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results for the three PhotoUtils request codes are forwarded. Other
        // request codes and non-OK results never reach photoUtils.
        if (resultCode == RESULT_OK
                && (requestCode == PhotoUtils.REQUEST_TAKE_PHOTO || requestCode == PhotoUtils.REQUEST_SELECT_PHOTO
                        || requestCode == PhotoUtils.REQUEST_CROP)) {
            photoUtils.onActivityResult(this, requestCode, resultCode, data);
        }
    }

    /**
     * 根据ID查询用户信息
     */
    private void findUserById() {
        // Copies the server's profile into MMKV: login_State becomes true and userId is replaced.
        // token, sex, phone, headUrl and nickName are each written only when non-null, so a
        // missing field keeps its old stored value. No view is updated here.
        appService.getInfoById(userId).enqueue(new Callback<Result<UserBean>>() {
            @Override
            public void onResponse(Call<Result<UserBean>> call, Response<Result<UserBean>> response) {
                if (response.isSuccessful()) {
                    if (response.body().isSuccess()) {
                        mmkv.encode("login_State", true);
                        mmkv.encode("userId", response.body().data.getUserId());
                        if (response.body().data.getToken() != null) {
                            mmkv.encode("token", response.body().data.getToken().toString());
                        }
                        if (response.body().data.getSex() != null) {
                            mmkv.encode("sex", response.body().data.getSex().toString());
                        }
                        if (response.body().data.getPhone() != null) {
                            mmkv.encode("phone", response.body().data.getPhone());
                        }
                        if (response.body().data.getHeadUrl() != null) {
                            mmkv.encode("headUrl", response.body().data.getHeadUrl().toString());
                        }
                        if (response.body().data.getNickName() != null) {
                            mmkv.encode("nickName", response.body().data.getNickName());
                        }
                    }
                }
            }

            // A failed lookup leaves the stored profile unchanged.
            @Override
            public void onFailure(Call<Result<UserBean>> call, Throwable t) {
            }
        });
    }
}
