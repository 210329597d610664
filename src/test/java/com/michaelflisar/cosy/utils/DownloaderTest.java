/*
 * Checks Downloader.loadBitmap against a SocialNetworkServer that is started before each test and
 * stopped after it. For a served social id, the bitmap is returned and also stored as the friend's
 * file, which is read back through GlideUtil.friendBitmap. For an unknown id, the call fails and
 * leaves no file.
 */
package com.michaelflisar.cosy.utils;

import android.graphics.Bitmap;

import com.michaelflisar.cosy.ContactsFixture;
import com.michaelflisar.cosy.app.MainApp;
import com.michaelflisar.cosy.classes.SimpleResult;
import com.michaelflisar.cosy.db.tables.DBFriend;
import com.michaelflisar.cosy.glide.GlideUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;


import socialserver.SocialNetworkServer;

import static org.junit.Assert.*;

// a friend's picture comes from the network's server (the local replacement) through the app's Glide pipeline
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DownloaderTest {

    private SocialNetworkServer server;

    @Before
    public void startServer() throws Exception {
        server = SocialNetworkServer.start(SocialNetworkServer.DATA);
    }

    @After
    public void stopServer() {
        // JUnit runs @After even when the test fails, so the server is stopped every time.
        server.stop();
    }

    /**
     * Only the social id and the row id are set; every other field keeps DBFriend's defaults.
     */
    private static DBFriend friend(long rowId, String socialId) {
        DBFriend friend = new DBFriend();
        friend.setFacebookId(socialId);
        friend.setRowId(rowId);
        return friend;
    }

    @Test
    public void friendPictureIsLoadedAndStoredAsTheSyncsFile() throws Exception {
        DBFriend friend = friend(7, "100000000000002");
        SimpleResult result = new SimpleResult();
        // loadBitmap returns the bitmap, or null with the failure recorded in result, as the
        // second test shows.
        assertNotNull(ContactsFixture.onWorker(() -> Downloader.INSTANCE.loadBitmap(result, friend, true, false)));
        assertFalse(result.getFailed());
        // the sync reads the stored file back
        Bitmap stored = ContactsFixture.onWorker(() -> GlideUtil.friendBitmap(friend));
        // the served picture, at the download size limit
        assertEquals(MainApp.getPrefs().limitImageDownloadSize(), stored.getWidth());
        // The stored width equals the download size limit, and the pixel at (100,100) must match
        // the served picture's colour.
        assertEquals(0xff009688, stored.getPixel(100, 100));
    }

    @Test
    public void unknownFriendGivesAnErrorAndNoFile() throws Exception {
        DBFriend friend = friend(8, "100000000000099");
        SimpleResult result = new SimpleResult();
        // This id is not among the server's data, so the call gives null.
        assertNull(ContactsFixture.onWorker(() -> Downloader.INSTANCE.loadBitmap(result, friend, true, false)));
        assertTrue(result.getFailed());
        // getFileFor gives the path where the picture would be stored; after a failure, no file
        // may exist there.
        assertFalse(Downloader.INSTANCE.getFileFor(friend).exists());
    }
}
