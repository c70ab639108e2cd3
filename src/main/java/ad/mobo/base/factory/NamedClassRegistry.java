/*
 * Singleton with two independent name-to-class maps, one for names and one for aliases, each
 * created on first use.
 */
package ad.mobo.base.factory;

import android.text.TextUtils;

import java.util.HashMap;

public class NamedClassRegistry {

    public static final NamedClassRegistry instance = new NamedClassRegistry();

    public HashMap<String, Class<? extends Object>> classes;
    public HashMap<String, Class<? extends Object>> aliasClasses;

    public void registerClass(String name, Class<? extends Object> c){
        // Null or empty names are dropped silently; a repeated name replaces the earlier class.
        if(!TextUtils.isEmpty(name)){
            if(classes == null){
                classes = new HashMap<>();
            }
            classes.put(name, c);
        }
    }

    public void registerAlias(String alias, Class<? extends Object> c){
        // Same rules as registerClass, but in the separate alias map.
        if(!TextUtils.isEmpty(alias)){
            if(aliasClasses == null){
                aliasClasses = new HashMap<>();
            }
            aliasClasses.put(alias, c);
        }
    }


}
