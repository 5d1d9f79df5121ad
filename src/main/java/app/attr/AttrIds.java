package app.attr;

/**
 * Fixed attribute id arrays; combinedAttrs is every id of baseAttrs followed by the last id of
 * alternateAttrs.
 */
public final class AttrIds {
    public static final int[] baseAttrs = {2130969221, 2130969236, 2130969298, 2130969357, 2130969388, 2130969600, 2130969642};

    public static final int[] firstPairAttrs = {2130968938, 2130969301};

    public static final int[] tripleAttrs = {2130969063, 2130969370, 2130969371};

    public static final int[] alternateAttrs = {2130969221, 2130969236, 2130969298, 2130969357, 2130969388, 2130969600, 2130969643};

    public static final int[] combinedAttrs = {2130969221, 2130969236, 2130969298, 2130969357, 2130969388, 2130969600, 2130969642,
            2130969643};

    public static final int[] secondPairAttrs = {2130968731, 2130969534};
}
