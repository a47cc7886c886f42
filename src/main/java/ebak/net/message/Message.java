/*
 * Marker interface: serialize writes a leading type code only for objects that implement it, and
 * MessageRegistry accepts only its implementors.
 */
package ebak.net.message;

public interface Message {

}
