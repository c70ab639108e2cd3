/*
 * Empty abstract root of the request types, with no members.
 */
package ad.mobo.base.request;

public abstract class RequestBase {
}
