/*
 * Serializable value holder for a verify request, pairing phoneNumber, bandeira and appId with the
 * validationCode to check; nothing is validated, and fields left unset stay null.
 */
package br.com.gardaza.passenger.drivermachine.obj.sms;

import java.io.Serializable;

public class VerifyRequestObj implements Serializable {
    /**
     * Fixed so instances serialized earlier still deserialize; changing it makes them unreadable.
     */
    private static final long serialVersionUID = -5359336707216513654L;
    private String phoneNumber, bandeira, appId, validationCode;

    public VerifyRequestObj() {
    }

    /**
     * Here bandeira comes before appId, the reverse of SendRequestObj, so callers passing
     * arguments by position must follow this order.
     */
    public VerifyRequestObj(String phoneNumber, String bandeira, String appId, String validationCode) {
        this.phoneNumber = phoneNumber;
        this.bandeira = bandeira;
        this.appId = appId;
        this.validationCode = validationCode;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getBandeira() {
        return bandeira;
    }

    public void setBandeira(String bandeira) {
        this.bandeira = bandeira;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getValidationCode() {
        return validationCode;
    }

    public void setValidationCode(String validationCode) {
        this.validationCode = validationCode;
    }
}
