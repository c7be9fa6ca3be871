/*
 * Test helper that sets release data on the server through Net.post to the /stub/app paths, and
 * sets what the package manager reports for the downloaded update. publish, replacePackage and
 * notice send JSON bodies built from their arguments; publish and replacePackage carry a package
 * built by zip, encoded as Base64. deviceReadsPackage registers package info for the path that
 * downloaded(app) returns, so the app's checks of that file see this app's name and signer.
 */
package com.zendetix.sunmusic.ui;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import androidx.core.content.FileProvider;

import com.zendetix.sunmusic.core.Api;
import com.zendetix.sunmusic.core.AppDirs;
import com.zendetix.sunmusic.core.Net;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.util.Base64;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

/** Test helper: a test's own release calls to the stand-in (stubs/server AppRelease), and the device's part. */
final class Releases {

    private Releases() {}

    static void reset() throws Exception {
        // The body is an empty JSON object; the path alone asks the server to reset its release
        // state.
        Net.post(Api.url("/stub/app/reset"), "{}");
    }

    /** Publishes a release of build 2 or more (the app is build 1) with a package made of text. */
    static void publish(String version, int build, boolean force, String content, String... changelog) throws Exception {
        // The changelog varargs become a JSON array, so calling with no lines sends an empty
        // array.
        Net.post(Api.url("/stub/app/release"), new JSONObject().put("latestVersion", version)
                .put("latestBuild", build).put("forceUpdate", force).put("changelog", new JSONArray(changelog))
                .put("package", Base64.getEncoder().encodeToString(zip(content))).toString());
    }

    /** The server's file changes after its hash was announced. */
    static void replacePackage(String content) throws Exception {
        Net.post(Api.url("/stub/app/package"), new JSONObject()
                .put("package", Base64.getEncoder().encodeToString(zip(content))).toString());
    }

    static void notice(JSONObject n) throws Exception {
        Net.post(Api.url("/stub/app/notice"), n.toString());
    }

    /** A package: a zip archive, so it starts with PK\x03\x04. */
    static byte[] zip(String content) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // try-with-resources closes the zip stream, which writes the archive's end records before
        // toByteArray reads the buffer; reading earlier would give an incomplete archive.
        try (ZipOutputStream z = new ZipOutputStream(out)) {
            z.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            // The only entry holds the given text as UTF-8 bytes.
            z.write(content.getBytes("UTF-8"));
        }
        return out.toByteArray();
    }

    static File downloaded(Context app) {
        // The update is expected to be saved under this fixed name in the AppDirs.update folder.
        return new File(AppDirs.update(app), "suntune_update.apk");
    }

    /**
     * The device's part: its package manager reads the downloaded file as this app with the same
     * signer. FileProvider keeps the first test's paths in a static cache; each Robolectric test has
     * its own data folder, so the cache is cleared as a new process would have it.
     */
    static void deviceReadsPackage(Context app) throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        // The same signature array goes to the archive and to the installed app's info, so the two
        // signers match.
        Signature[] sig = {new Signature("0a0b0c")};
        PackageInfo up = new PackageInfo();
        up.packageName = app.getPackageName();
        up.signatures = sig;
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(downloaded(app).getAbsolutePath(), up);
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = sig;
        // Install requests are allowed, so this permission does not block an install.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
    }
}
