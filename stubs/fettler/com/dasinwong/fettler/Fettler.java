// Stand-in for Fettler (com.dasinwong.fettler), the hot-fix loader: start() copies the added dex or
// jar files into the app's private "fettler" folder (read-only, as Android requires of loaded code;
// a file already there is used as it is), opens them with a DexClassLoader and puts their dex
// elements in front of the app class loader's own, so that their classes win from then on; then it
// calls the listener's onComplete. When that
// cannot be done (no file, not dex, or a class loader that is not Android's, as under Robolectric),
// it logs what happened under the tag "Fettler" and does not call onComplete, so the fix counts as
// not applied.
package com.dasinwong.fettler;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import dalvik.system.DexClassLoader;

public class Fettler {
    private static final String TAG = "Fettler";
    private final Context context;
    private final List<File> files = new ArrayList<>();
    private FixListener listener;

    private Fettler(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * An activity, or the Application at its start.
     */
    public static Fettler with(Context context) {
        return new Fettler(context);
    }

    public Fettler add(File file) {
        files.add(file);
        return this;
    }

    public Fettler listen(FixListener listener) {
        this.listener = listener;
        return this;
    }

    public void start() {
        try {
            File dir = context.getDir("fettler", Context.MODE_PRIVATE);
            StringBuilder dexPath = new StringBuilder();
            for (File file : files) {
                File copy = new File(dir, file.getName());
                // a copy made before, as the app hands in at its start, is loaded as it is
                if (!copy.equals(file)) {
                    copy.delete();
                    try (InputStream in = new FileInputStream(file); OutputStream out = new FileOutputStream(copy)) {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) > 0) {
                            out.write(buffer, 0, n);
                        }
                    }
                    copy.setReadOnly();
                }
                dexPath.append(dexPath.length() == 0 ? "" : File.pathSeparator).append(copy.getAbsolutePath());
            }
            ClassLoader appLoader = context.getClassLoader();
            DexClassLoader fixLoader = new DexClassLoader(dexPath.toString(),
                    context.getDir("fettler_opt", Context.MODE_PRIVATE).getAbsolutePath(), null, appLoader);
            Object appPathList = field(appLoader, "pathList");
            Object fixElements = field(field(fixLoader, "pathList"), "dexElements");
            Object appElements = field(appPathList, "dexElements");
            int fixCount = Array.getLength(fixElements);
            int appCount = Array.getLength(appElements);
            Object merged = Array.newInstance(appElements.getClass().getComponentType(), fixCount + appCount);
            System.arraycopy(fixElements, 0, merged, 0, fixCount);
            System.arraycopy(appElements, 0, merged, fixCount, appCount);
            Field elements = appPathList.getClass().getDeclaredField("dexElements");
            elements.setAccessible(true);
            elements.set(appPathList, merged);
        } catch (IOException | ReflectiveOperationException | RuntimeException | LinkageError e) {
            Log.w(TAG, "fix not applied (" + files + "): " + e);
            return;
        }
        Log.i(TAG, "fix applied: " + files);
        if (listener != null) {
            listener.onComplete();
        }
    }

    /**
     * A field of the object, declared by its class or a superclass.
     */
    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(owner);
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new NoSuchFieldException(name + " in " + owner.getClass().getName());
    }
}
