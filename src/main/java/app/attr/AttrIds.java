package app.attr;

/**
 * Fixed attribute id arrays; attrsExtended is every id of attrsMain followed by the last id of
 * attrsMainAlt.
 */
public final class AttrIds {
    public static final int[] attrsMain = {2130969221, 2130969236, 2130969298, 2130969357, 2130969388, 2130969600, 2130969642};

    public static final int[] attrsPair = {2130968938, 2130969301};

    public static final int[] attrsTriple = {2130969063, 2130969370, 2130969371};

    public static final int[] attrsMainAlt = {2130969221, 2130969236, 2130969298, 2130969357, 2130969388, 2130969600, 2130969643};

    public static final int[] attrsExtended = {2130969221, 2130969236, 2130969298, 2130969357, 2130969388, 2130969600, 2130969642,
            2130969643};

    public static final int[] attrsSmall = {2130968731, 2130969534};
}
