package com.michaelflisar.cosy.fragments;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.michaelflisar.cosy.ContactsFixture;
import com.michaelflisar.cosy.app.MainApp;
import com.michaelflisar.cosy.db.DBManager;
import com.michaelflisar.cosy.db.tables.DBFriend;
import com.michaelflisar.cosy.db.tables.DBPhoneContact;
import com.michaelflisar.cosy.recyclerview.items.ItemAdvancedFunction;
import com.michaelflisar.cosy.rx.RxManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Advanced functions (J31). */
@RunWith(RobolectricTestRunner.class)
public class DialogAdvancedFunctionsTest {

    @Test
    public void resetAllLinksClearsThem() {
        ContactsFixture.installJohnDoe();
        DBFriend friend = DBManager.createFriend("100001", null, null, "John", true);
        DBPhoneContact contact = RxManager.getInstance().getPhoneContacts().blockingGet().getContacts(true).get(0).getDbContact();
        contact.setFkLinkedFacebookContact(friend.getId());
        MainApp.getDatabase().b0(contact);

        // the second function: reset all contact links
        ((ItemAdvancedFunction) DialogAdvancedFunctions.Companion.createInstance().O().get(1)).getFunction().invoke();

        DBPhoneContact stored = MainApp.getDatabase().queryModel(DBPhoneContact.table, new DBPhoneContact(), DBPhoneContact.rowIdProperty.eq(contact.getId()));
        assertNotNull(stored);
        assertNull(stored.getFkLinkedFacebookContact());
    }
}
