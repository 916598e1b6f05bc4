package app.ui;

/**
 * Integer buffer with head and tail indices.
 */
public class IntList {

    public int head;
    public int tail;
    /**
     * Starts at 16, matching the initial length of elements.
     */
    public int capacity = 16;
    public int[] elements = new int[capacity];
}
