/*
 * Groups a USB device connection, one endpoint, a packet size, and a read queue and a write queue
 * of byte arrays. The references are final, but the connection and queues are mutable objects
 * passed in by the caller and stored as given.
 */
package app.usb2;

import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;

import java.util.concurrent.BlockingQueue;

public class UsbChannel {
    public final UsbDeviceConnection connection;
    public final UsbEndpoint endpoint;
    public final int packetSize;
    public final BlockingQueue<byte[]> readQueue;
    public final BlockingQueue<byte[]> writeQueue;

    public UsbChannel(UsbDeviceConnection connection, UsbEndpoint endpoint, int packetSize, BlockingQueue<byte[]> readQueue, BlockingQueue<byte[]> writeQueue)
    {
        this.connection = connection;
        this.endpoint = endpoint;
        this.packetSize = packetSize;
        this.readQueue = readQueue;
        this.writeQueue = writeQueue;
    }
}
