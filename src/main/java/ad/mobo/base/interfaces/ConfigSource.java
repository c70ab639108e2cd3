/*
 * Empty marker interface implemented by AdUnitConfig.
 */
package ad.mobo.base.interfaces;

public interface ConfigSource {
}
