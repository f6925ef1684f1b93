package anat.client;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Talks to the analysis server. Its address is the system property anat.server.url.
 */
public class Client
{
	public static final String SERVER_URL_PROPERTY = "anat.server.url";
	public static final String DEFAULT_SERVER_URL = "http://localhost:8765/analysis";

	private static String getServerURL()
	{
		// The property is read on every call, so changing it redirects later requests without
		// rebuilding anything.
		return System.getProperty(SERVER_URL_PROPERTY, DEFAULT_SERVER_URL);
	}

	/**
	 * POSTs the request, name=value pairs each ending in '&amp;', and returns the reply as UTF-8
	 * text. An unknown host surfaces as UnknownHostException.
	 */
	public static String sendRequest(String request) throws IOException
	{
		HttpURLConnection connection = (HttpURLConnection) new URL(getServerURL()).openConnection();
		connection.setRequestMethod("POST");
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		OutputStream out = connection.getOutputStream();
		try
		{
			out.write(request.getBytes("UTF-8"));
		}
		finally
		{
			// The body is closed before the reply is read, even when writing fails.
			out.close();
		}
		InputStream in = connection.getInputStream();
		try
		{
			ByteArrayOutputStream content = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			// Reads until end of stream, since the reply length is not known in advance.
			for(int n = in.read(buffer); n != -1; n = in.read(buffer))
			{
				content.write(buffer, 0, n);
			}
			// Decoding once at the end keeps multi-byte UTF-8 characters intact when they are
			// split across buffer reads.
			return content.toString("UTF-8");
		}
		finally
		{
			in.close();
		}
	}

	/**
	 * The address of the server's html report of the request with this id.
	 */
	public static String getANATReportURL(String sessionId)
	{
		return getServerURL() + "?report=" + sessionId;
	}
}
