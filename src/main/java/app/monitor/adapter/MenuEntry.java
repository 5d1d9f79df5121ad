/*
 * Empty interface that declares no methods for implementers to provide.
 */
package app.monitor.adapter;

public interface MenuEntry {
}
