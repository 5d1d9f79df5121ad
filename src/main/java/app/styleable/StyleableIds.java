/*
 * Declares five public constant arrays of attribute resource ids as fixed int literals; readers
 * share the same array objects, and each array keeps the order written.
 */
package app.styleable;

/**
 * 属性资源ID数组。
 */
public final class StyleableIds {
    public static final int[] attrsCamera = {16842960, 2130968882, 2130968935, 2130968946, 2130969097, 2130969334,
        2130969335, 2130969336, 2130969337};

    public static final int[] attrsPreview = {16842755, 16843245, 2130968634, 2130969288};

    public static final int[] attrsOverlay = {16844014, 2130968578, 2130969235, 2130969646};

    public static final int[] attrsGrid = {2130969462};

    public static final int[] attrsLayout = {16842753, 16842960};
}
