/*
 * Checks that the download, upload and picture module bases keep only those modules whose activity
 * URLs include an entry of the menu list, dropping modules that match nothing or have no URLs at
 * all. Each case overrides initSyncModule to feed the base a fixed set of modules. The download
 * base also joins the picture file group ids, skipping empty ones.
 */
package com.lansatro.tisp.hslib.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.lansatro.tisp.hslib.db.DownLoad;
import com.lansatro.tisp.hslib.db.PicSync;
import com.lansatro.tisp.hslib.db.Upload;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

/** Job G2: the module bases keep only the modules whose screens the menu names. */
@RunWith(RobolectricTestRunner.class)
public class SyncModulesTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * Passed only to the constructors here; no case waits on a response from it.
     */
    private static final String URL = "http://127.0.0.1:1/as/router";

    /**
     * No arguments give null rather than an empty array, so that a module with no URLs is also
     * dropped.
     */
    private static String[] urls(String... urls) {
        return urls.length == 0 ? null : urls;
    }

    private BaseDownLoadModules downloads(List<String> menu) {
        return new BaseDownLoadModules(ctx, menu, URL, null) {
            protected void initSyncModule(List<DownLoad> modules) {
                // Menu "B" keeps only the first module: {A, B} contains B, {C} does not, and the
                // null entry has no URLs.
                for (String[] u : new String[][]{urls("A", "B"), urls("C"), urls()}) {
                    DownLoad down = new DownLoad(ctx, URL, null);
                    down.setActivytUrls(u);
                    modules.add(down);
                }
            }

            // The empty id is left out of the join: "g1", "" and "g2" become "g1,g2,", each id
            // followed by a comma.
            protected void initPicFileGroupIds(List<String> ids) {
                ids.add("g1");
                ids.add("");
                ids.add("g2");
            }
        };
    }

    @Test
    public void onlyModulesTheMenuNamesAreKept() {
        List<String> menu = Collections.singletonList("B");
        BaseDownLoadModules downloads = downloads(menu);
        assertEquals(1, downloads.getSyncModules().size());
        // The kept module's first URL is "A" while the menu names "B", so a match on any URL in
        // the array keeps the module.
        assertEquals("A", downloads.getSyncModules().get(0).getActivytUrls()[0]);
        assertEquals("g1,g2,", downloads.getFileGroupIds());
        assertTrue(downloads(Collections.emptyList()).getSyncModules().isEmpty());

        BaseUpLoadModules uploads = new BaseUpLoadModules(URL, menu, null) {
            protected void initSyncModule(List<Upload> modules) {
                for (String[] u : new String[][]{urls("B"), urls("C")}) {
                    Upload upload = new Upload(URL, null);
                    upload.setActivytUrls(u);
                    modules.add(upload);
                }
            }
        };
        assertEquals("B", uploads.getSyncModules().get(0).getActivytUrls()[0]);
        assertEquals(1, uploads.getSyncModules().size());

        BasePicModules pics = new BasePicModules(URL, menu, null) {
            protected void initSyncModule(List<PicSync> modules) {
                // The matching module sits in the middle, which shows that the filter goes by URLs
                // rather than by position.
                for (String[] u : new String[][]{urls("C"), urls("B"), urls()}) {
                    PicSync pic = new PicSync("pic", URL, null, "CM", "T");
                    pic.setActivityUrls(u);
                    modules.add(pic);
                }
            }
        };
        assertEquals(1, pics.getSyncModules().size());
        assertEquals("B", pics.getSyncModules().get(0).getActivityUrls()[0]);
    }
}
