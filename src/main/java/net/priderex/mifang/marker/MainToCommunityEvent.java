/*
 * Declares an empty class; its instances carry no data, only their type.
 */
package net.priderex.mifang.marker;

public class MainToCommunityEvent {
}
