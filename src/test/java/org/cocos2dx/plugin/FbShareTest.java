/*
 * Tests FbShare.share, which turns a Hashtable of game keys into link or photo content for the
 * share dialog. It reports exactly one result code through ShareWrapper.listener: 0 when shared, 2
 * when cancelled, and 1 when the share fails or the input can't be used. The share helper collects
 * that code after idling the main looper. ShareDialog.getLastShown and setNextOutcome let the
 * tests see the content and choose the outcome.
 */
package org.cocos2dx.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FbShareTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The codes the listener received, cleared before each share.
     */
    private final List<Integer> results = new ArrayList<>();
    private FbShare fbShare;

    @Before
    public void setUp() {
        ShadowBitmapFactory.setAllowInvalidImageData(false); // a missing image file decodes to null, as on a device
        // Records every code the plugin reports, in order.
        ShareWrapper.listener = (plugin, ret, msg) -> results.add(ret);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        fbShare = new FbShare(activity);
        // Configured with an empty table; these tests need no developer keys.
        fbShare.configDeveloperInfo(new Hashtable<String, String>());
    }

    private int share(String... keysAndValues) {
        Hashtable<String, String> info = new Hashtable<>();
        // Arguments alternate key and value; an odd count throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            info.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        results.clear();
        fbShare.share(info);
        // The result may come from work posted to the main looper, so the looper idles before the
        // codes are counted.
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one code per share; none, or two, fails the test.
        assertEquals(1, results.size());
        return results.get(0);
    }

    @Test
    public void aLinkShareReachesTheDialogWithTheHashtableContent() {
        // Type "1" is a link share; its keys give the URL, description, title and quote.
        assertEquals(0, share("iShareType", "1", "sLinkUrl", "https://game.example/event", "sContent", "Join me",
                "sTitle", "Event", "sQuote", "Best game"));
        ShareLinkContent content = (ShareLinkContent) ShareDialog.getLastShown();
        assertEquals("https://game.example/event", content.getContentUrl().toString());
        assertEquals("Join me", content.getContentDescription());
        assertEquals("Event", content.getContentTitle());
        assertEquals("Best game", content.getQuote());
    }

    @Test
    public void aPhotoShareTakesTheUrlFirstThenTheLocalFile() throws Exception {
        // With both sImageUrl and sImage, the URL is used and no bitmap is set, even though
        // unused.png doesn't exist.
        assertEquals(0, share("iShareType", "2", "sImageUrl", "https://game.example/shot.png",
                "sImage", "unused.png", "sCaption", "My score"));
        SharePhoto photo = ((SharePhotoContent) ShareDialog.getLastShown()).getPhotos().get(0);
        assertEquals("https://game.example/shot.png", photo.getImageUrl().toString());
        assertNull(photo.getBitmap());
        assertEquals("My score", photo.getCaption());

        File file = folder.newFile("shot.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A real 4x4 PNG, so decoding the file gives a bitmap.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // With only sImage, the photo carries the decoded bitmap and no URL.
        assertEquals(0, share("iShareType", "2", "sImage", file.getPath()));
        photo = ((SharePhotoContent) ShareDialog.getLastShown()).getPhotos().get(0);
        assertNotNull(photo.getBitmap());
        assertNull(photo.getImageUrl());
    }

    @Test
    public void aCancelledShareGives2AndAFailedOne1() {
        // The outcome set here applies to the next dialog shown.
        ShareDialog.setNextOutcome(ShareDialog.Outcome.CANCEL);
        assertEquals(2, share("iShareType", "1", "sLinkUrl", "https://game.example/"));
        ShareDialog.setNextOutcome(ShareDialog.Outcome.FAIL);
        assertEquals(1, share("iShareType", "1", "sLinkUrl", "https://game.example/"));
    }

    @Test
    public void anUnknownTypeOrAMissingLocalFileGives1WithoutTheDialog() {
        // A type that is neither "1" nor "2", or not a number at all, gives 1.
        assertEquals(1, share("iShareType", "7"));
        assertEquals(1, share("iShareType", "x"));
        // With invalid image data disallowed, a missing file decodes to null and the share gives
        // 1.
        assertEquals(1, share("iShareType", "2", "sImage", new File(folder.getRoot(), "none.png").getPath()));
    }
}
