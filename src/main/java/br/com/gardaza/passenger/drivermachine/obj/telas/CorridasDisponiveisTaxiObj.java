/*
 * One shared holder for an array of CorridaJson entries; setCorridasJson stores the array
 * reference as given, and apagar clears it.
 */
package br.com.gardaza.passenger.drivermachine.obj.telas;

import br.com.gardaza.passenger.drivermachine.obj.json.CorridasDisponiveisObj;

import java.io.Serializable;

public class CorridasDisponiveisTaxiObj implements Serializable {
    private static final long serialVersionUID = -7504958629926300161L;
    private CorridasDisponiveisObj.CorridaJson[] corridasJson;

    /**
     * After this, getCorridasJson returns null until a new array is set, so callers must handle
     * null.
     */
    public void apagar() {
        corridasJson = null;
    }

    private static CorridasDisponiveisTaxiObj instance = null;

    public static CorridasDisponiveisTaxiObj getInstance() {
        if (instance == null)  // NOT thread safe!
        {
            instance = new CorridasDisponiveisTaxiObj();
        }
        return instance;
    }

    public CorridasDisponiveisObj.CorridaJson[] getCorridasJson() {
        return corridasJson;
    }

    public void setCorridasJson(CorridasDisponiveisObj.CorridaJson[] corridasJson) {
        this.corridasJson = corridasJson;
    }
}
