/*
 * Maps the two app types to the one-letter codes returned by getData.
 */
package br.com.gardaza.passenger.drivermachine.obj.enumerator;

public enum AppTypeEnum {

    APP_TAXISTA("T"),
    APP_PASSAGEIRO("P");

    private String appType;

    AppTypeEnum(String appType) {
        this.appType = appType;
    }

    public String getData() {
        return this.appType;
    }
}
