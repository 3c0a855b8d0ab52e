// Stand-in for the SignalR Java client's SignalRFuture: a Future completed or failed by the connection.
package microsoft.aspnet.signalr.client;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class SignalRFuture<V> implements Future<V> {

    private final CountDownLatch mDone = new CountDownLatch(1);
    private V mResult;
    private Throwable mError;

    void setResult(V result) {
        mResult = result;
        mDone.countDown();
    }

    void triggerError(Throwable error) {
        mError = error;
        mDone.countDown();
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        // Cancellation does nothing here and this always returns false, whereas the SignalR
        // client's future can be cancelled.
        return false;
    }

    @Override
    public boolean isCancelled() {
        return false;
    }

    @Override
    public boolean isDone() {
        return mDone.getCount() == 0;
    }

    @Override
    public V get() throws InterruptedException, ExecutionException {
        mDone.await();
        return result();
    }

    @Override
    public V get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        if (!mDone.await(timeout, unit)) throw new TimeoutException();
        return result();
    }

    private V result() throws ExecutionException {
        if (mError != null) throw new ExecutionException(mError);
        return mResult;
    }
}
