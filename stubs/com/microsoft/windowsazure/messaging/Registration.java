// Stand-in for Azure Notification Hubs' Registration (not served).
package com.microsoft.windowsazure.messaging;

public class Registration {

    private final String mRegistrationId;

    Registration(String registrationId) {
        mRegistrationId = registrationId;
    }

    public String getRegistrationId() {
        return mRegistrationId;
    }
}
