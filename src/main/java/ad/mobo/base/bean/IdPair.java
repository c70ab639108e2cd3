/*
 * Built from a slot id and an ad id; declares no fields.
 */
package ad.mobo.base.bean;

public class IdPair {

    public IdPair(String slotId, String adId) {
        super();
    }
}
