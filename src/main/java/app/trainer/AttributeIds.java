package app.trainer;

/**
 * List of IDs of the custom attributes used for resources.
 */
public final class AttributeIds {
    public static final int[] blockingConstraintLayoutAttrs;
    public static final int[] buttonsGroupAttrs;
    public static final int[] finalCountDownViewAttrs;
    public static final int[] noteRangePreferenceAttrs;
    public static final int[] popoverAttrs;
    public static final int[] summaryViewAttrs;

    static {
        // These are fixed literals, pinned in res/values/public.xml. They keep their original
        // entry numbers, but the type byte is 0x01 (0x7f01xxxx, not 0x7f03xxxx) because Debian's
        // aapt v1 forces attr to resource type 0x01. Changing the resources they refer to does not
        // update them here.
        summaryViewAttrs = new int[]{2130772223, 2130772487, 2130772504};
        popoverAttrs = new int[]{2130772018, 2130772029, 2130772125, 2130772198, 2130772200, 2130772201};
        blockingConstraintLayoutAttrs = new int[]{2130772127};
        buttonsGroupAttrs = new int[]{2130772053};
        finalCountDownViewAttrs = new int[]{2130772400};
        noteRangePreferenceAttrs = new int[]{2130772059};
    }
}
