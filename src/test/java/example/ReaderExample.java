package example;

import com.solnodex.reader.CardReader;
import com.solnodex.reader.CardReaderListener;
import com.solnodex.reader.CardTapResponse;
import com.solnodex.reader.ReaderCredentials;
import com.solnodex.reader.ReaderSettings;
import com.solnodex.reader.ReaderStatus;

import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

/**
 * Prints the readers, opens the one named by the second argument (else the first listed) with the
 * API key given as the first argument, and prints its taps and status until it is disconnected.
 */
public class ReaderExample {

    public static void main(String[] args) throws InterruptedException {
        System.out.println("Readers: " + Arrays.toString(CardReader.GetDevicesNames()));

        CountDownLatch disconnected = new CountDownLatch(1);
        CardReaderListener listener = new CardReaderListener() {
            @Override
            public void onCardTap(CardTapResponse tap) {
                System.out.println("Tap: success=" + tap.IsSuccess + " error=" + tap.Error
                        + " uid=" + tap.CardDetails.UserID);
            }

            @Override
            public void onStatusChange(ReaderStatus status) {
                System.out.println("Status: " + status);
                if (status == ReaderStatus.Disconnected)
                    disconnected.countDown();
            }
        };

        ReaderCredentials credentials = new ReaderCredentials(args[0]);
        CardReader reader = args.length > 1
                ? new CardReader(new ReaderSettings(args[1]), credentials, listener)
                : new CardReader(credentials, listener);
        reader.listen();
        disconnected.await();
        reader.clear();
    }
}
