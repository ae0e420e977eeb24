/*
 * Plain holder tying a SKU to name and description resource ids and a Consts.Managed setting.
 */
package com.dev.games.phraseparty.purchasing;

public class CatalogEntry {
    public String sku;
    public int nameId;
    public Consts.Managed managed;
    public int descId;

    public CatalogEntry(String sku, int nameId, Consts.Managed managed, int descId) {
        this.sku = sku;
        this.nameId = nameId;
        this.managed = managed;
        this.descId = descId;
    }
}
