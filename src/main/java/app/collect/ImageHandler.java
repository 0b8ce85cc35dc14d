/*
 * Sends each DetectionTask as a byte payload through one of two senders, chosen by the mode in
 * SenderOptions. Mode 0 uses the JSON sender and any other mode uses the proto sender. Both
 * senders are built in the constructor from one SenderFactory. buildResponse turns the task into
 * an OutgoingEvent that is flagged or plain, depending on the task.
 */
package app.collect;

import android.content.Context;
import app.destination.SendDestination;
import app.factory.SenderFactory;
import app.inject.ValueProvider;
import app.lazy.LazyProvider;
import app.runtime.SendRuntime;
import app.supplier.JsonSenderSupplier;
import app.supplier.SenderSupplier;
import app.task.DetectionTask;
import app.transport.EventSender;
import app.transport.OutgoingEvent;
import app.transport.PayloadFormat;

public final class ImageHandler implements TaskHandler {
    public final SenderOptions options;
    public ValueProvider<EventSender<byte[]>> jsonSender;
    public final ValueProvider<EventSender<byte[]>> protoSender;

    public ImageHandler(Context context, SenderOptions options) {
        this.options = options;
        SendDestination encoding = SendDestination.DEFAULT;
        // SendRuntime must be initialized with the context before getInstance is called to create
        // the factory.
        SendRuntime.initialize(context);
        SenderFactory transport = SendRuntime.getInstance().newFactory(encoding);
        // The JSON sender exists only when the destination supports that format.
        if (SendDestination.SUPPORTED_FORMATS.contains(new PayloadFormat("json"))) {
            // Both suppliers share the same transport factory and receive the same argument 4.
            jsonSender = new LazyProvider<>(new JsonSenderSupplier(transport, 4));
        }
        protoSender = new LazyProvider<>(new SenderSupplier(transport, 4));
    }

    /**
     * The options' mode is passed to toBytes as its int argument, along with false. A nonzero task
     * flag produces a flagged event and a zero flag produces a plain one, with the same bytes in
     * either case.
     */
    public static OutgoingEvent<byte[]> buildResponse(SenderOptions options2, DetectionTask detectionTask) {
        byte[] payload;
        int size = options2.getMode();
        int flag = detectionTask.getFlag();
        byte[] bytes = detectionTask.toBytes(size, false);
        if (flag != 0) {
            payload = bytes;
            return OutgoingEvent.ofFlagged(payload);
        }
        payload = bytes;

        return OutgoingEvent.ofPlain(payload);
    }

    @Override
    public final void handle(DetectionTask detectionTask) {
        ValueProvider<EventSender<byte[]>> sender;
        // If mode is 0 and the JSON sender was never created, the task is dropped without sending
        // anything. For example, when the destination lacks the json format, jsonSender stays null
        // and handle returns early.
        if (options.getMode() == 0) {
            sender = jsonSender;
            if (sender == null) {
                return;
            }
        } else {
            sender = protoSender;
        }
        sender.get().send(buildResponse(options, detectionTask));
    }
}
