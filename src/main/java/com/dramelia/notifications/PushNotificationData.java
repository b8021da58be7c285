/*
 * Carries the five string fields of a push through the forms it takes: the incoming push bundle,
 * the extras of the tap intent, the event map sent to JavaScript and a JSON string.
 * NotificationHandler reads the fields from the bundle and writes them to the intent.
 * NotificationActionService reads them back after a tap, then serializes them and emits them.
 */
package com.dramelia.notifications;

import android.content.Intent;
import android.os.Bundle;

import com.facebook.react.bridge.WritableMap;

public class PushNotificationData {

    public String NotificationType;
    public String ChannelId;
    public String MessageId;
    public String MediaId;
    public String MemberId;

    /**
     * Null fields are left out, so JavaScript sees the key missing rather than a null value.
     */
    public void putDataToEventParams(WritableMap eventParams){
        if (NotificationType != null){
            eventParams.putString("notificationType",NotificationType);
        }
        if (ChannelId != null){
            eventParams.putString("channelId",ChannelId);
        }
        if (MessageId != null){
            eventParams.putString("messageId",MessageId);
        }
        if (MediaId != null){
            eventParams.putString("mediaId",MediaId);
        }
        if (MemberId != null){
            eventParams.putString("memberId",MemberId);
        }
    }

    /**
     * Null fields add no extra, and getDataFromIntent reads them back as null, so a round trip
     * keeps each value.
     */
    public void putDataToIntent(Intent intent){
        if (NotificationType != null){
            intent.putExtra("com.dramelia.action.tap.extra.NOTIFICATIONTYPE",NotificationType);
        }
        if (ChannelId != null){
            intent.putExtra("com.dramelia.action.tap.extra.CHANNELID",ChannelId);
        }
        if (MessageId != null){
            intent.putExtra("com.dramelia.action.tap.extra.MESSAGEID",MessageId);
        }
        if (MediaId != null){
            intent.putExtra("com.dramelia.action.tap.extra.MEDIAID",MediaId);
        }
        if (MemberId != null){
            intent.putExtra("com.dramelia.action.tap.extra.MEMBERID",MemberId);
        }
    }

    public void getDataFromIntent(Intent intent){
        NotificationType = intent.getStringExtra("com.dramelia.action.tap.extra.NOTIFICATIONTYPE");

        ChannelId = intent.getStringExtra("com.dramelia.action.tap.extra.CHANNELID");

        MessageId = intent.getStringExtra("com.dramelia.action.tap.extra.MESSAGEID");

        MediaId = intent.getStringExtra("com.dramelia.action.tap.extra.MEDIAID");

        MemberId = intent.getStringExtra("com.dramelia.action.tap.extra.MEMBERID");
    }

    public void getDataFromNotification(Bundle bundle){
        // A missing notificationType becomes "0"; the other fields default to null.
        NotificationType = bundle.getString("notificationType", "0");

        ChannelId = bundle.getString("channelId", null);

        MessageId = bundle.getString("messageId", null);

        MediaId = bundle.getString("mediaId", null);

        MemberId = bundle.getString("memberId", null);
    }

    /**
     * Values are escaped first; for example a messageId of a"b becomes "messageId": "a\"b", and an
     * absent field becomes a JSON null.
     */
    public String serializeDataToJson(){
        return String.format("{\"notificationType\": %s, \"channelId\": %s, \"messageId\": %s, \"mediaId\": %s, \"memberId\": %s}", escape(NotificationType), escape(ChannelId),escape(MessageId),escape(MediaId),escape(MemberId));
    }

    // Escapes backslashes and quotes so a value cannot break out of its JSON string, and quotes it
    private static String escape(String value){
        // Backslashes must be escaped before quotes. For a"b, escaping the quote first gives a\"b,
        // and the backslash pass would then turn it into a\\"b, which ends the JSON string early.
        return value == null ? "null" : "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
