package com.bravoria.resourcemanagement.cmutil;

import com.bravoria.clearcase.ClearCasePlugin;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Filters out bytes below linefeed from the message buffer as it is read.
 */
public class FilterIMessageLogsReader extends FilterInputStream {

	/**
	 * Wraps the given stream.
	 */
	public FilterIMessageLogsReader(InputStream in) {
		super(in);
	}

	/**
	 * Reads into the buffer, dropping bytes below linefeed
	 */
	public int read(byte[] buf, int from, int len) throws IOException {
		// Compacts the kept bytes to the front of the range. Tab and every other byte below 0x0A
		// are dropped, while linefeed is kept. Example: 'a', 0x07, 'b' becomes "ab" and 2 is
		// returned.
		int numchars = 0;
		
		// Reads again when every byte of a chunk was dropped, so a fully filtered chunk is not
		// reported as 0.
		while (numchars == 0) {
			numchars = in.read(buf, from, len);
			if (numchars == -1) {
				return -1;
			}
			int last = from;
			for (int i = from; i < from + numchars; i++)  {
				if ((buf[i] & 0xff) < '\n') {
					ClearCasePlugin.logTrace("buf[i] is less then linefeed-\\n, illegal candidate character observed in debugging is Cntl-a or \\a", null);
				}
				else {
					buf[last] = buf[i];
					last++;
				}	
			}
			numchars = last - from;
		}
		return numchars;
	}

	/**
	 * Reads into the buffer without filtering
	 */
	public int read(byte[] buf) throws IOException {
		int numchars = 0;
		
		while (numchars == 0) { 	
			numchars = in.read(buf);
			if (numchars == -1) {
				return -1;
			}
		}
		return numchars;
	}

	/**
	 * Reads a single filtered byte
	 */
	public int read() throws IOException {
		byte[] buf = new byte[1];
		int result = read(buf, 0, 1);
		if (result == -1) {
			return -1;
		}
		// Masking keeps bytes 0x80 to 0xFF positive, so they are not mistaken for -1.
		return buf[0] & 0xff;
	}

}
