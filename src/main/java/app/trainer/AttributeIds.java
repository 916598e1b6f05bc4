package app.trainer;

/**
 * List of IDs of the custom attributes used for resources.
 */
public final class AttributeIds {
    public static final int[] soundIconAttrs;
    public static final int[] colorAttrs;
    public static final int[] shapeAttrs;
    public static final int[] sizeAttrs;
    public static final int[] themeAttrs;
    public static final int[] layoutAttrs;

    static {
        // These are fixed literals. Changing the resources they refer to does not update them
        // here.
        layoutAttrs = new int[]{2130903295, 2130903559, 2130903576};
        themeAttrs = new int[]{2130903090, 2130903101, 2130903197, 2130903270, 2130903272, 2130903273};
        soundIconAttrs = new int[]{2130903199};
        colorAttrs = new int[]{2130903125};
        shapeAttrs = new int[]{2130903472};
        sizeAttrs = new int[]{2130903131};
    }
}
