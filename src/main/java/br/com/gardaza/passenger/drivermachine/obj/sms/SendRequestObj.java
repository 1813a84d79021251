/*
 * Serializable value holder for the four strings of a send request; it does no validation, and any
 * field stays null when the no-argument constructor is used and its setter is never called.
 */
package br.com.gardaza.passenger.drivermachine.obj.sms;

import java.io.Serializable;

public class SendRequestObj implements Serializable {
    /**
     * Fixed so instances serialized earlier still deserialize; changing it makes them unreadable.
     */
    private static final long serialVersionUID = 5174920194133585780L;
    private String phoneNumber, appId, bandeira, content;

    public SendRequestObj() {
    }

    /**
     * Argument order is phoneNumber, appId, bandeira, content; VerifyRequestObj takes bandeira
     * before appId.
     */
    public SendRequestObj(String phoneNumber, String appId, String bandeira, String content) {
        this.phoneNumber = phoneNumber;
        this.appId = appId;
        this.bandeira = bandeira;
        this.content = content;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getBandeira() {
        return bandeira;
    }

    public void setBandeira(String bandeira) {
        this.bandeira = bandeira;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
