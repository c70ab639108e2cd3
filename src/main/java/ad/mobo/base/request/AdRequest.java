/*
 * Empty abstract request type extending RequestBase; declares no members.
 */
package ad.mobo.base.request;

public abstract class AdRequest extends RequestBase {
}
