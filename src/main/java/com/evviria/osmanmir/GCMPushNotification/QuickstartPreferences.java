/*
 * Two public string constants, named for a sent token and a finished registration.
 */
package com.evviria.osmanmir.GCMPushNotification;

public class QuickstartPreferences {

    public static final String SENT_TOKEN_TO_SERVER = "sentTokenToServer";
    public static final String REGISTRATION_COMPLETE = "registrationComplete";

}
