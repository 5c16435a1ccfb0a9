/**
 * It has only a static method, so callers never need an instance.
 */
public final class Log
{
    /**
     * Writes a string to the System.out stream
     *
     * @param data A String containing the data to write to System.out
     */
    public static void write(String data)
    {
        System.out.println(data);
    }
}
