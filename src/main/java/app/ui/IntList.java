package app.ui;

/**
 * Integer buffer with a size and a tail index.
 */
public class IntList {

    public int size;
    public int tail;
    /**
     * Starts at 16, matching the initial length of elements.
     */
    public int capacity = 16;
    public int[] elements = new int[capacity];
}
