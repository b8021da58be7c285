package com.dramelia.notifications;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

/**
 * Forwards a tapped notification to JavaScript as a device event.
 */
public class ReceivedNotificationsManager {

    /**
     * Method that encapsulates the communication to the UI
     *
     * @param reactContext   Instanced React Context
     */
    public void emitReceivedNotification(ReactContext reactContext, PushNotificationData notificationData) {

        WritableMap params = Arguments.createMap();
        notificationData.putDataToEventParams(params);
        // JavaScript listens for "pushNotificationReceived" through DeviceEventEmitter; params
        // hold only the non-null fields.
        sendEvent(reactContext,"pushNotificationReceived",params);
    }

    /**
     * Method to send an event to JS from Java
     *
     * @param reactContext   Instanced React Context
     * @param eventName Name of the event to send to JS
     * @param eventParams Map with the properties of the event
     */
    private void sendEvent(ReactContext reactContext, String eventName, WritableMap eventParams) {
        reactContext
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(eventName, eventParams);
    }
}
