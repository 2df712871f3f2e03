package com.sysarel.appcore.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.sysarel.appcore.constant.Constant;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Share helpers that build ACTION_SEND intents, some aimed straight at the WeChat or QQ packages.
 * Every failure path shows a toast instead of throwing.
 */
public class ShareUtils {
    public static final String PACKAGE_WECHAT = "com.tencent.mm";
    public static final String PACKAGE_QQ = "com.tencent.mobileqq";

    private static final String TYPE_TEXT = "text/plain";
    private static final String TYPE_IMAGE = "image/*";
    private static final String TYPE_FILE = "*/*";

    // region 分享
    public static void shareText(Context context, String text) {
        onShare(context, text, TYPE_TEXT);
    }

    public static void shareImage(Context context, String path) {
        Uri uri = getUri(context, new File(path));
        if (uri == null) {
            GUtilsKt.showToast("图片丢失");
            return;
        }
        onShare(context, uri, TYPE_IMAGE);
    }

    public static void shareWeChatFriend(Context context, String imagePath) {
        boolean isInstalled = isInstallApp(context, PACKAGE_WECHAT);
        if (!isInstalled) {
            GUtilsKt.showToast("您需要安装微信客户端");
            return;
        }

        Uri uri = getUri(context, new File(imagePath));
        if (uri == null) {
            GUtilsKt.showToast("图片丢失");
            return;
        }

        Intent intent = new Intent();
        // The WeChat activity is addressed by its class name. WeChat therefore receives the image
        // directly rather than through a package-wide match.
        ComponentName comp = new ComponentName(PACKAGE_WECHAT, "com.tencent.mm.ui.tools.ShareImgUI");
        intent.setComponent(comp);
        intent.setAction("android.intent.action.SEND");
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Intent chooser = Intent.createChooser(intent, "Share");
        context.startActivity(chooser);
    }

    public static void shareWeChatMoments(Context context, String imagePath) {
        boolean isInstalled = isInstallApp(context, PACKAGE_WECHAT);
        if (!isInstalled) {
            GUtilsKt.showToast("您需要安装微信客户端");
            return;
        }
        Uri uri = getUri(context, new File(imagePath));
        if (uri == null) {
            GUtilsKt.showToast("图片丢失");
            return;
        }

        Intent intent = new Intent();
        ComponentName comp = new ComponentName(PACKAGE_WECHAT, "com.tencent.mm.ui.tools.ShareToTimeLineUI");
        intent.setComponent(comp);
        intent.setAction("android.intent.action.SEND");
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Intent chooser = Intent.createChooser(intent, "Share");
        context.startActivity(chooser);
    }

    public static void shareQQFriend(Context context, String imagePath) {
        boolean isInstalled = isInstallApp(context, PACKAGE_QQ);
        if (!isInstalled) {
            GUtilsKt.showToast("您需要安装QQ客户端");
            return;
        }
        Uri uri = getUri(context, new File(imagePath));
        if (uri == null) {
            GUtilsKt.showToast("图片丢失");
            return;
        }

        Intent intent = new Intent();
        intent.setAction("android.intent.action.SEND");
        // setPackage instead of a component lets any QQ activity that accepts image sends handle
        // the intent.
        intent.setPackage(PACKAGE_QQ);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Intent chooser = Intent.createChooser(intent, "QQ分享");
        context.startActivity(chooser);
    }

    // endregion

    /**
     * 调系统分享
     *
     * @param context
     * @param data
     */
    private static void onShare(Context context, Object data, String type) {
        List<ResolveInfo> resolveInfoList = queryResolveInfo(context, type);
        if (resolveInfoList == null || resolveInfoList.isEmpty()) {
            GUtilsKt.showToast("没有应用可以分享此类信息");
            return;
        }

        List<Intent> otherTargetIntentList = new ArrayList<>();
        for (ResolveInfo resolveInfo : resolveInfoList) {
            ActivityInfo resolveInfoActivityInfo = resolveInfo.activityInfo;
            String resolveInfoPackageName = resolveInfoActivityInfo.packageName;
            String resolveInfoClassName = resolveInfoActivityInfo.name;

            if (filterNeed(resolveInfoPackageName)) {
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                setData(shareIntent, data, type);
                shareIntent.setPackage(resolveInfoPackageName);
                // Only activities that filterReceive gives a label are kept. A null or empty label
                // drops the entry.
                String androidReceive = filterReceive(context, resolveInfoClassName);
                if (!TextUtils.isEmpty(androidReceive)) {
                    otherTargetIntentList.add(new LabeledIntent(shareIntent, shareIntent.getPackage(), androidReceive, resolveInfoActivityInfo.labelRes));
                }
            }
        }

        if (otherTargetIntentList.isEmpty()) {
            GUtilsKt.showToast("没有应用可以分享此类信息");
            return;
        }
        // The first labeled intent becomes the chooser's main target. It is removed from the list
        // so it is not offered twice. The rest go into EXTRA_INITIAL_INTENTS, which lists them
        // ahead of the apps the chooser resolves itself.
        Intent chooserIntent = Intent.createChooser(otherTargetIntentList.remove(0), "分享到");
        if (!otherTargetIntentList.isEmpty()) {
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, otherTargetIntentList.toArray(new Intent[0]));
        }
        context.startActivity(chooserIntent);
    }

    /**
     * For any type other than text or image this returns false and leaves type and extras unset.
     */
    private static boolean setData(Intent shareIntent, Object data, String mType) {
        switch (mType) {
            case TYPE_TEXT:
                shareIntent.setType(mType);
                shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, (String) data);
                break;
            case TYPE_IMAGE:
                shareIntent.setType(mType);
                shareIntent.putExtra(Intent.EXTRA_STREAM, (Uri) data);
                break;
            default:
                return false;
        }
        return true;
    }

    private static Uri getUri(Context context, File path) {
        // Any exception, such as a path outside the provider's configured roots, yields null.
        // Every caller treats null as a missing image.
        try {
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(context, Constant.INSTANCE.getAPPLICATION_ID() + ".fileProvider", path);
            } else {
                uri = Uri.fromFile(path);
            }
            return uri;
        } catch (Exception e) {
        }
        return null;
    }

    private static boolean filterNeed(String packageName) {
        switch (packageName) {
            case PACKAGE_WECHAT:
            case PACKAGE_QQ:
            case "com.tencent.mm.ui.tools.ShareToTimeLineUI":
                return true;
        }
        return false;
    }

    private static String filterReceive(Context context, String receiveName) {
        switch (receiveName) {
            case "com.tencent.mm.ui.tools.ShareImgUI":
                return "微信好友";
            case "com.tencent.mm.ui.tools.ShareToTimeLineUI":
                return "朋友圈";
            case "com.tencent.mobileqq.activity.JumpActivity":
                return "QQ好友";
            case "com.tencent.mobileqq.activity.qfileJumpActivity":
                return "我的电脑";
        }
        return null;
    }


    /**
     * The intent is pinned to one WeChat component, so the query returns at most that activity,
     * and only when it accepts the given type.
     */
    private static List<ResolveInfo> queryResolveInfo(Context context, String mType) {
        Intent shareIntent = new Intent();
        ComponentName comp = new ComponentName(PACKAGE_WECHAT, "com.tencent.mm.ui.tools.ShareToTimeLineUI");
        shareIntent.setComponent(comp);

        // FLAG_GRANT_READ_URI_PERMISSION 表示授予读取URI的权限
        // FLAG_GRANT_WRITE_URI_PERMISSION 表示授予写入URI的权限
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION |
                Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType(mType);
        return context.getPackageManager().queryIntentActivities(shareIntent, 0);
    }


    /**
     * Scans the full installed list. On Android 11 and later the list holds only packages visible
     * to this app, so an installed app can still report false.
     */
    public static boolean isInstallApp(Context context, String packageName) {
        List<PackageInfo> packageList = context.getPackageManager().getInstalledPackages(0);
        if (packageList != null) {
            for (int i = 0; i < packageList.size(); i++) {
                if (packageName.equals(packageList.get(i).packageName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 直接分享文本到外部
     *
     * @param context
     * @param text
     */
    public static void shareTextV2(Context context, String text) {
        Intent textIntent = new Intent(Intent.ACTION_SEND);
        textIntent.setType("text/plain");
        textIntent.putExtra(Intent.EXTRA_TEXT, text);
        Intent chooser = Intent.createChooser(textIntent, "分享到");
        context.startActivity(chooser);
    }

    /**
     * 直接分享图片到外部
     *
     * @param context
     * @param path
     */
    public static void shareImageV2(Context context, String path) {
        File file = new File(path);
        // Existence is checked first because building the URI does not require the file to exist.
        if (!file.exists()) {
            GUtilsKt.showToast("图片丢失");
            return;
        }
        Uri uri = getUri(context, file);
        if (uri == null) {
            GUtilsKt.showToast("图片丢失");
            return;
        }

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.setType(TYPE_IMAGE);
        Intent chooser = Intent.createChooser(shareIntent, "分享到");
        context.startActivity(chooser);
    }

    /**
     * 直接分享图片到外部
     *
     * @param context
     * @param paths
     */
    public static void shareImageV2(Context context, String... paths) {
        // A call with exactly one path binds to the single-String overload above. This one runs
        // only for zero or several paths.
        ArrayList<Uri> imageUris = new ArrayList<>();
        // The first missing or unconvertible path aborts the whole share. No partial list is sent.
        for (String path : paths) {
            File file = new File(path);
            if (!file.exists()) {
                GUtilsKt.showToast("图片丢失");
                return;
            }
            Uri uri = getUri(context, file);
            if (uri == null) {
                GUtilsKt.showToast("图片丢失");
                return;
            }
            imageUris.add(uri);
        }
        // Reached only when no paths were passed, since every failing path returns earlier.
        if (imageUris.isEmpty()) {
            GUtilsKt.showToast("图片丢失");
            return;
        }
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
        shareIntent.setType(TYPE_IMAGE);
        Intent chooser = Intent.createChooser(shareIntent, "分享到");
        context.startActivity(chooser);
    }
}
