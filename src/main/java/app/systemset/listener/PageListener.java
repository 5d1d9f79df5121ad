/*
 * Keeps a reference to its fragment; the class body declares nothing else.
 */
package app.systemset.listener;

/**
 * Fragment的监听器
 */
public class PageListener implements SystemFunctionFragment.FragmentCallback {
    public final SystemFunctionFragment page;

    public PageListener(SystemFunctionFragment page) {
        this.page = page;
    }
}
