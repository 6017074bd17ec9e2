/*
 * Lets the player pick an image, shrinks it, saves it to a path given by the game, uploads it and
 * reports the server's answer. startAvatarChoose adds a ChooseFragment with no view, and that
 * fragment launches the picker. Its onActivityResult removes the fragment, reads and scales the
 * image and writes the PNG to filePath. upload then sends the bytes through AvatarNameTask while a
 * loading dialog shows. The upload URL comes from gameHost, which BaseSdkManage.login sets, plus
 * the current account's uid, so login must come first.
 */
package cn.midedor.sdk.v20;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import cn.midedor.core.utils.MLog;
import cn.midedor.core.view.LoadingDialog;
import cn.midedor.sdk.v20.enums.SDKResultCode;
import cn.midedor.sdk.v20.network.AvatarNameTask;
import cn.midedor.sdk.v20.util.ImageUtils;

import com.selrovan.usersdk.model.Account;

import app.sdk.core.account.AccountManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 修改头像：选择图片，压缩后存到游戏给的文件，再上传到游戏服务器，返回服务器给的头像名
 */
public class AvatarCenter {

    private static final String TAG = "AvatarCenter";
    /** 游戏服务器返回数据的解码key */
    public static int decodeKey = 15;
    /** 头像的最大边长 */
    private static final int AVATAR_SIZE = 256;

    /**
     * Empty until setGameHost runs, in which case queryUrl turns it into just "?".
     */
    private static String gameHost = "";

    private Activity mActivity;

    private AvatarCenter(Activity activity) {
        mActivity = activity;
    }

    public static AvatarCenter newInstance(Activity activity) {
        return new AvatarCenter(activity);
    }

    public void startAvatarChoose(String filePath, BaseSdkManage.SdkManageCallBack callBack) {
        ChooseFragment fragment = new ChooseFragment();
        // Both fields are set before the fragment is added, because onCreate reads callBack to
        // decide whether to start the picker.
        fragment.filePath = filePath;
        fragment.callBack = callBack;
        // commitAllowingStateLoss avoids an exception when state was already saved;
        // executePendingTransactions attaches the fragment, and so starts the picker, right away.
        mActivity.getFragmentManager().beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
        mActivity.getFragmentManager().executePendingTransactions();
    }

    /**
     * 没有界面的Fragment，只用来接收选图的结果
     */
    public static class ChooseFragment extends Fragment {
        private static final int REQUEST_CHOOSE_IMAGE = 1201;
        String filePath;
        BaseSdkManage.SdkManageCallBack callBack;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // A fragment recreated by the system has no callBack, so it launches nothing.
            if (callBack == null) {
                return;
            }
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_CHOOSE_IMAGE);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (requestCode != REQUEST_CHOOSE_IMAGE) {
                return;
            }
            Activity activity = getActivity();
            // The fragment removes itself on every picker result, so it does not stay attached to
            // the Activity.
            activity.getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            // Backing out of the picker, or an empty result, is reported as a cancel and not as a
            // failure.
            if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
                callBack.onCancel();
                return;
            }
            byte[] bytes = readImage(activity, data.getData());
            if (bytes == null) {
                callBack.onFailure(SDKResultCode.AVATAR_UPLOAD_FAILURE, "读取图片失败");
                return;
            }
            upload(activity, bytes, callBack);
        }

        private byte[] readImage(Activity activity, Uri uri) {
            try {
                InputStream in = activity.getContentResolver().openInputStream(uri);
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                in.close();
                if (bitmap == null) {
                    return null;
                }
                // Scaled so the longer side becomes AVATAR_SIZE with the aspect ratio kept; e.g.
                // 1024x768 becomes 256x192, since 768*256/1024 = 192.
                int side = Math.max(bitmap.getWidth(), bitmap.getHeight());
                if (side > AVATAR_SIZE) {
                    bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() * AVATAR_SIZE / side,
                            bitmap.getHeight() * AVATAR_SIZE / side, true);
                }
                byte[] bytes = ImageUtils.compressToBytes(bitmap, Bitmap.CompressFormat.PNG);
                File file = new File(filePath);
                // A bare file name has no parent, and then mkdirs is skipped.
                if (file.getParentFile() != null) {
                    file.getParentFile().mkdirs();
                }
                FileOutputStream out = new FileOutputStream(file);
                out.write(bytes);
                out.close();
                // Returns the same PNG bytes that were written, and upload sends them.
                return bytes;
            } catch (Exception e) {
                MLog.e(TAG, "readImage error: " + e.getMessage());
                return null;
            }
        }
    }

    private static void upload(final Activity activity, byte[] bytes, final BaseSdkManage.SdkManageCallBack callBack) {
        new AvatarNameTask(bytes, new AvatarNameTask.AvatarCallBack() {
            @Override
            public void onStart() {
                LoadingDialog.showLoadingDialog(activity);
            }

            @Override
            public void onSuccess(String result) {
                LoadingDialog.dismiss();
                // The server's reply is passed on unchanged as the result info.
                callBack.onSuccess(SDKResultCode.AVATAR_UPLOAD_SUCCESS, result);
            }

            @Override
            public void onFailure() {
                LoadingDialog.dismiss();
                callBack.onFailure(SDKResultCode.AVATAR_UPLOAD_FAILURE, "上传头像失败");
            }
        }).execute(uploadUrl());
    }

    /** 游戏服务器地址，和登录用的是同一个（BaseSdkManage.login 设置） */
    public static void setGameHost(String host) {
        gameHost = host;
    }

    /**
     * 上传地址：游戏服务器地址加上 action=uploadAvatar 和当前账号的 uid
     */
    private static String uploadUrl() {
        Account account = AccountManager.getCurrentAccount();
        // With no current account the uid is left empty; e.g. host "h/api" gives
        // "h/api?action=uploadAvatar&uid=".
        return BaseSdkManage.queryUrl(gameHost) + "action=uploadAvatar&uid=" + (account == null ? "" : account.userId);
    }
}
