package app.ui;

import java.util.Arrays;

/**
 * A fixed number of integer slots, initially all -1.
 */
public class IntSlotArray {

    public final int[] slots;
    public int size;

    /**
     * Size starts at 0. A negative capacity throws NegativeArraySizeException.
     */
    public IntSlotArray(int capacity) {
        this.slots = new int[capacity];

        Arrays.fill(slots, -1);
    }
}
