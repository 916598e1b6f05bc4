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
        // These are fixed literals, pinned in res/values/public.xml. They keep their original
        // entry numbers, but the type byte is 0x01 (0x7f01xxxx, not 0x7f03xxxx) because Debian's
        // aapt v1 forces attr to resource type 0x01. Changing the resources they refer to does not
        // update them here.
        layoutAttrs = new int[]{2130772223, 2130772487, 2130772504};
        themeAttrs = new int[]{2130772018, 2130772029, 2130772125, 2130772198, 2130772200, 2130772201};
        soundIconAttrs = new int[]{2130772127};
        colorAttrs = new int[]{2130772053};
        shapeAttrs = new int[]{2130772400};
        sizeAttrs = new int[]{2130772059};
    }
}
