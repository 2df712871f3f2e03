/*
 * Lists, as ARouter's class scan would, the fully qualified names of the classes in one package.
 * It finds every class-path directory that matches the package's path and names each .class file
 * directly inside it. Only file: URLs are read, so classes packed in jars are skipped, and
 * subpackages are never descended into.
 */
package com.sysarel.zaisb;

import android.content.Context;
import java.io.File;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's part under Robolectric: there are no dex files for ARouter to scan, so its route
 * classes are listed from the class path instead (robolectric.properties installs this shadow).
 */
@Implements(className = "com.alibaba.android.arouter.utils.ClassUtils", isInAndroidSdk = false)
public class ShadowClassUtils {

    @Implementation
    public static Set<String> getFileNameByPackageName(Context context, String packageName) throws Exception {
        Set<String> names = new HashSet<>();
        String path = packageName.replace('.', '/');
        Enumeration<URL> dirs = ShadowClassUtils.class.getClassLoader().getResources(path);
        while (dirs.hasMoreElements()) {
            URL url = dirs.nextElement();
            if (!"file".equals(url.getProtocol())) continue;
            File[] files = new File(url.toURI()).listFiles();
            if (files == null) continue;
            for (File file : files) {
                String name = file.getName();
                // Drops the six-character ".class" suffix, so Foo$Bar.class in package a.b gives
                // "a.b.Foo$Bar".
                if (name.endsWith(".class")) names.add(packageName + "." + name.substring(0, name.length() - 6));
            }
        }
        return names;
    }
}
