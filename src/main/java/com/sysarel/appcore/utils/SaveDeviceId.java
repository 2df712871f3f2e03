package com.sysarel.appcore.utils;

import android.util.Log;

import com.sysarel.appcore.constant.Constant;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;

/**
 * Keeps an AES-encoded device id in a hidden file on shared storage. Both the directory and the
 * file name start with a dot, so ordinary listings skip them.
 */
public class SaveDeviceId {

    private static final String TAG = "DeviceIdUtil";

    private static final String dirPath = "/storage/emulated/0/.D_HBU/";
    private static final String deviceIdFileName = ".DeviceLog.log";
    /**
     * 将设备id写入到SD卡
     * @param deviceId
     */
    public static boolean saveDeviceId(String deviceId) {
        try {
            // readDeviceId must use this same key. Otherwise decoding the stored text fails and it
            // returns an empty string.
            String id=AESUtil.encode(deviceId,Constant.INSTANCE.getDEVICE_ID_AES_KEY());
            return writeTxtToFile(id, dirPath, deviceIdFileName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 写入文本到文件，替换原有内容
     */
    private static boolean writeTxtToFile(String content, String filePath, String fileName) {
        if (!makeFilePath(filePath, fileName)) {
            return false;
        }
        boolean isSuccess = false;
        File file = new File(filePath + fileName);
        try (RandomAccessFile raf = new RandomAccessFile(file, "rwd")) {
            // Truncating first makes every save replace the stored id, so the file always holds one
            // encoded id. "rwd" mode flushes each write's content to storage before returning.
            raf.setLength(0);
            // getBytes() uses the platform default charset, and the reader below relies on the
            // same default.
            raf.write(content.getBytes());
            raf.close();
            isSuccess = true;
        } catch (Exception e) {
            Log.e(TAG, "Error on write File:" + e);
        }
        return isSuccess;
    }

    private static boolean makeFilePath(String filePath, String fileName) {
        if (!makeRootDirectory(filePath)) {
            return false;
        }
        try {
            File file = new File(filePath + fileName);
            if (!file.exists()) {
                file.createNewFile();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private static boolean makeRootDirectory(String filePath) {
        try {
            File file = new File(filePath);
            if (!file.exists()) {
                file.mkdirs();
            }
            return true;
        } catch (Exception e) {
            Log.i(TAG, e.toString());
            return false;
        }
    }

    /**
     * Returns an empty string when the file is absent, is a directory, or cannot be decoded, so
     * callers cannot tell these cases apart.
     */
    public static String readDeviceId(){
        StringBuilder content = new StringBuilder();
        File file = new File(dirPath + deviceIdFileName);
        if (!file.exists()) {
            return "";
        }
        if (file.isDirectory()) {
            Log.e(TAG, "The File doesn't not exist.");
            return "";
        }
        try (InputStream inputStream = new FileInputStream(file);
             InputStreamReader inputReader = new InputStreamReader(inputStream);
             BufferedReader bufferedReader = new BufferedReader(inputReader)) {
            String line;
            // Lines are joined with no separator, so the whole file is decoded as one string.
            while ((line = bufferedReader.readLine()) != null) {
                content.append(line);
            }
        } catch (Exception e) {
            Log.e(TAG, "The File doesn't not exist.");
        }
        try {
            return AESUtil.decode(content.toString(),Constant.INSTANCE.getDEVICE_ID_AES_KEY());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return  "";
    }
}
