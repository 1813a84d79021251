/*
 * Maps the three service kinds (moto-taxi, taxi, executive) to the codes M, T and E returned by
 * getData.
 */
package br.com.gardaza.passenger.drivermachine.obj.enumerator;

public enum TipoBandeiraEnum {

    MOTOTAXI("M"),
    TAXI("T"),
    EXECUTIVO("E");

    private String tipoBandeira;

    TipoBandeiraEnum(String tipoBandeira) {
        this.tipoBandeira = tipoBandeira;
    }

    public String getData() {
        return this.tipoBandeira;
    }
}
