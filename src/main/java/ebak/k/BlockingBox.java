/*
 * A one-slot handoff between threads. put fills the slot only while it is empty and wakes one
 * waiting thread. The take methods wait for a value, then empty the slot and return what they
 * took.
 */
package ebak.k;

public class BlockingBox<T>
{
    private volatile T value = null;

    public synchronized T takeWithin(int millis) throws
            InterruptedException
    {
        // This waits once, not in a loop, so a timeout or a spurious wakeup returns null. A wait
        // of 0 millis has no time limit.
        if(value == null) wait(millis);

        T tmp = value;
        value = null;
        return tmp;
    }

    public synchronized void clear()
    {
        value = null;
    }

    public synchronized void put(T val)
    {
        // A put made while the slot is still full drops the new value.
        if(value == null)
        {
            value = val;
            notify();
        }
    }

    public synchronized T takeBlocking() throws InterruptedException
    {
        return takeWithin(0);
    }

    public T takeUnchecked()
    {
        try
        {
            return takeBlocking();
        }
        catch(InterruptedException ex)
        {
            throw new RuntimeException(ex);
        }
    }

}
