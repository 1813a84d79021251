/*
 * Maps the two photo kinds to the string codes "1" and "2" returned by getData.
 */
package br.com.gardaza.passenger.drivermachine.obj.enumerator;

public enum  FotoTypeEnum {

    FOTO_ROSTO("1"),
    FOTO_AUTONOMIA("2");

    private String fotoType;

    FotoTypeEnum(String fotoType) {
        this.fotoType = fotoType;
    }

    public String getData() {
        return this.fotoType;
    }
}
