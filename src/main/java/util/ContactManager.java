/*
 * Keeps the process's presence contacts in one list reached through Instance(). addContact appends
 * without checking for duplicates, and findContactBySipAddr scans that list.
 */
package util;

import java.util.ArrayList;
import java.util.List;

/**
 * The presence contacts, one list per process.
 */
public class ContactManager {

    private static ContactManager mInstance;

    private final List<Contact> contacts = new ArrayList<>();

    public static synchronized ContactManager Instance() {
        if (mInstance == null) {
            mInstance = new ContactManager();
        }
        return mInstance;
    }

    public void addContact(Contact contact) {
        contacts.add(contact);
    }

    /**
     * Returns the first contact, in insertion order, whose address equals the argument exactly.
     * Entries with a null address are skipped, and a null argument matches none, so the result is
     * null.
     */
    public Contact findContactBySipAddr(String sipAddr) {
        for (Contact contact : contacts) {
            if (contact.sipAddr != null && contact.sipAddr.equals(sipAddr)) {
                return contact;
            }
        }
        return null;
    }
}
