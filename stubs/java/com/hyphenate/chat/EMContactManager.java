/*
 * Stand-in for Hyphenate's EMContactManager: the contacts of this device, kept in memory (no
 * Hyphenate server here). An empty user name is refused.
 */
package com.hyphenate.chat;

import android.text.TextUtils;

import com.hyphenate.exceptions.HyphenateException;

import java.util.LinkedHashSet;
import java.util.Set;

public class EMContactManager {

    private final Set<String> contacts = new LinkedHashSet<>();

    /** Adds user to the contacts. */
    public synchronized void addContact(String user, String reason) throws HyphenateException {
        check(user);
        contacts.add(user);
    }

    /** Accepts user as a contact. */
    public synchronized void acceptInvitation(String user) throws HyphenateException {
        check(user);
        contacts.add(user);
    }

    private static void check(String user) throws HyphenateException {
        if (TextUtils.isEmpty(user)) {
            throw new HyphenateException("invalid user name");
        }
    }
}
