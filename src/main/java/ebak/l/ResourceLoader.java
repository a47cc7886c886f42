/*
 * Reads a classpath resource into one string. The path is resolved against this class's package
 * unless it starts with a slash.
 */
package ebak.l;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ResourceLoader
{
    public static String readResource(String path)
    {
        InputStream inputStream = ResourceLoader.class.getResourceAsStream(path);
        // A missing resource gives a null stream, and the reader constructor then throws
        // NullPointerException. Bytes are decoded with the platform default charset.
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));

        StringBuilder textBuilder = new StringBuilder();

        try
        {
            for(;;)
            {
                String line = reader.readLine();
                if(line == null) break;
                // readLine strips the \n or \r\n endings, so every line, the last included, ends
                // with a single '\n'.
                textBuilder.append(line).append('\n');
            }
        }
        catch(Exception ex)
        {
            // Read errors are rethrown unchecked so that callers need no throws clause.
            throw new RuntimeException(ex);
        }
        finally
        {
            try
            {
                // Errors from close are ignored, so the text that was read, or the exception
                // already thrown, is what the caller sees.
                reader.close();
            }
            catch(Exception ex)
            {
            }
        }

        return textBuilder.toString();
    }
}
