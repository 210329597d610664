package com.michaelflisar.cosy._CLEANUP;

import com.michaelflisar.cosy.classes.FBFriend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import socialserver.SocialNetworkServer;

import static org.junit.Assert.*;

// look-ups of profiles on the network's server (the local replacement)
@RunWith(RobolectricTestRunner.class)
public class FBUtilTest {

    private SocialNetworkServer server;

    @Before
    public void startServer() throws Exception {
        server = SocialNetworkServer.start(SocialNetworkServer.DATA);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void profileUrlResolvesToIdAndName() {
        // a link as the friends list page holds it, and a bare id as typed in the add dialog
        FBFriend.Success friend = FBUtil.INSTANCE.fetchFriend(server.getUrl() + "/clara.wimmer?fref=nf");
        assertEquals("100000000000003", friend.getId());
        assertEquals("Clara Wimmer", friend.getName());
        assertEquals(server.getUrl() + "/clara.wimmer", friend.getProfileUrl());
        assertEquals("Clara Wimmer", FBUtil.INSTANCE.fetchFriend("100000000000003").getName());
        // an imported friend's id is looked up by its profile link
        assertEquals("100000000000003", FBUtil.INSTANCE.loadId(friend.getProfileUrl()).getId());
    }

    @Test
    public void unknownProfileGivesNoFriend() {
        assertNull(FBUtil.INSTANCE.fetchFriend("no.such.person"));
        // no id: the import counts the friend as an error
        assertEquals("", FBUtil.INSTANCE.loadId(server.getUrl() + "/no.such.person").getId());
        // a link that names no profile
        assertEquals("", FBUtil.INSTANCE.normalizeUrl(server.getUrl() + "/"));
    }
}
