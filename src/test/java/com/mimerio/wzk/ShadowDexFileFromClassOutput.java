package com.mimerio.wzk;

import dalvik.system.DexFile;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.Enumeration;
import java.util.TreeSet;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Does the device's part of ARouter's route discovery. On a device ARouter opens the APK's dex
 * files with {@link DexFile} and keeps the class names under com.alibaba.android.arouter.routes;
 * under Robolectric the real DexFile finds nothing. This shadow answers {@link #entries()} with the
 * classes of that package found on the test class path: the generated ARouter$$Root$$... classes in
 * the build's class output (target/classes, or a module's jar) and arouter-api's own routes.
 * Registered for all tests in src/test/resources/robolectric.properties (shadows=...).
 * Another package list can be given with -Ddexfile.packages=a.b,c.d
 */
@Implements(DexFile.class)
public class ShadowDexFileFromClassOutput {
    private static TreeSet<String> classNames;

    @Implementation
    protected void __constructor__(String fileName) {
    }

    @Implementation
    protected void __constructor__(File file) {
    }

    @Implementation
    protected static DexFile loadDex(String sourcePathName, String outputPathName, int flags)
            throws IOException {
        return new DexFile(sourcePathName);
    }

    @Implementation
    protected Enumeration<String> entries() {
        return Collections.enumeration(classNames());
    }

    @Implementation
    protected void close() {
    }

    private static synchronized TreeSet<String> classNames() {
        if (classNames == null) {
            classNames = new TreeSet<>();
            String packages = System.getProperty("dexfile.packages", "com.alibaba.android.arouter.routes");
            ClassLoader loader = ShadowDexFileFromClassOutput.class.getClassLoader();
            try {
                for (String pkg : packages.split(",")) {
                    String dir = pkg.trim().replace('.', '/') + "/";
                    for (URL url : Collections.list(loader.getResources(dir))) {
                        collect(url, dir, classNames);
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return classNames;
    }

    private static void collect(URL url, String dir, TreeSet<String> out) throws IOException {
        if ("file".equals(url.getProtocol())) {
            Path root;
            try {
                root = Paths.get(url.toURI());
            } catch (java.net.URISyntaxException e) {
                throw new IOException(e);
            }
            try (Stream<Path> files = Files.walk(root)) {
                files.map(p -> root.relativize(p).toString().replace(File.separatorChar, '/'))
                        .filter(s -> s.endsWith(".class"))
                        .forEach(s -> out.add(toClassName(dir + s)));
            }
        } else {
            URLConnection connection = url.openConnection();
            if (connection instanceof JarURLConnection) {
                JarFile jar = ((JarURLConnection) connection).getJarFile();
                for (JarEntry entry : Collections.list(jar.entries())) {
                    if (entry.getName().startsWith(dir) && entry.getName().endsWith(".class")) {
                        out.add(toClassName(entry.getName()));
                    }
                }
            }
        }
    }

    private static String toClassName(String path) {
        return path.substring(0, path.length() - ".class".length()).replace('/', '.');
    }
}
