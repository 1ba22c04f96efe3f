package com.selvoro.talking;

import android.content.Context;

import java.util.ArrayList;

/**
 * Nummerierte Ressourcen prefix1, prefix2, ... eines Typs, der Reihe nach abgerufen.
 */
public class Resource {

    private final ArrayList<Integer> ids = new ArrayList<Integer>();
    private int position = 0;

    /**
     * @param context Kontext
     * @param prefix  Name ohne Nummer, z.B. "e"
     * @param type    Ressourcen-Typ, z.B. "raw"
     */
    public Resource(Context context, String prefix, String type) {
        int id;
        // Stops at the first missing number.
        for(int i=1; (id = context.getResources().getIdentifier(prefix+i, type, context.getPackageName())) != 0; i++) {
            this.ids.add(id);
        }
    }

    /**
     * Naechste Ressource der Reihe; nach der letzten beginnt sie von vorn.
     *
     * @return Ressourcen-ID
     */
    public int getSequenceId() {
        int id = this.ids.get(this.position);
        this.position = (this.position+1) % this.ids.size();
        return id;
    }
}
