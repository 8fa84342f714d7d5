/*
 * Converts objects to their String form and back again.
 */
package unnamed;

public interface Codec {
    public Object decode(String str);

    public String encode(Object object);
}
