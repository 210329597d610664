package com.michaelflisar.cosy._CLEANUP;

import com.michaelflisar.cosy.db.tables.DBPhoneContact;
import com.michaelflisar.cosy.utils.LogObfuscator;
import com.michaelflisar.cosy.utils.StringUtils;
import com.michaelflisar.lumberjack.L2;

public class FacebookUtil {

    /**
     * Matches the hash against a fixed set of values. On a match, only the contact's masked name
     * is logged. The hash must not be null.
     */
    public static boolean isStandardPicture(DBPhoneContact phoneContact, String hash) {
        boolean found = false;

        // Facebook Standard-Profilbilder prüfen
        if (hash.equals("c68469f8c88dabc408965218f18a2a83") ||
                hash.equals("c43528c1473bd35ad9301fe753780ab6") ||
                hash.equals("568ad25f7268b57cd603fcb91d451b08") ||
                hash.equals("1c9ae2aedfd32c563bdb64576a69e5d6") ||
                hash.equals("7b255b3257136a71c13af5044d2fdc0")) {
            found = true;
        }

        if (found) {
            String name = phoneContact.getName();
            // The name is read only on a match and is passed through the masking call before it is
            // logged.
            L2.d("FACEBOOK STANDARD BILD GEFUNDEN: %s", LogObfuscator.INSTANCE.maskName(name));
        }

        return found;
    }

    private static String trimSlashes(String data) {
        return StringUtils.truncateBefore(data, "/", true);
    }

    public static String getProfileUrl(String facebookId) {
        return "https://www.facebook.com/" + facebookId;
    }

    public static class IdData {
        private String facebookId;

        public IdData(String id, String name, boolean isEMail) {
            this.facebookId = trimSlashes(id);
        }

        public String getFacebookId() {
            return this.facebookId;
        }
    }

}
