/*
 * Empty abstract base typed by two parameters; declares no members.
 */
package ad.mobo.base.adapter;

public abstract class TypedAdapter<T,V> {
}
