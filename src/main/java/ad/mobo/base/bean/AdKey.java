/*
 * Identifies an ad by source and slot; equality compares both with TextUtils.equals, so two null
 * fields count as equal.
 */
package ad.mobo.base.bean;

import android.text.TextUtils;

public class AdKey {

    public String adSource;
    public String adSlot;

    public AdKey(String source, String slot){
        this.adSource = source;
        this.adSlot = slot;
    }

    @Override
    public boolean equals(Object obj) {
        if(!(obj instanceof AdKey)){
            return false;
        }
        AdKey oKey = (AdKey) obj;
        return TextUtils.equals(adSource, oKey.adSource) && TextUtils.equals(adSlot, oKey.adSlot);
    }

    @Override
    public int hashCode() {
        int result = (adSource != null ? adSource.hashCode() : 0);
        // A non-null slot hashes alone, ignoring source; equal keys still match because they share
        // the slot.
        return adSlot != null ? adSlot.hashCode() * 31 : result;
    }
}
