package com.torbenia.api;

import com.torbenia.api.exception.HsmException;

import java.io.Closeable;
import java.io.IOException;

/**
 * Base interface for operation api.
 *
 */
public interface BaseOpsApi extends Closeable {
	/**
	 * establish connection.
	 * @throws com.torbenia.api.exception.HsmException
	 */
	void connect() throws HsmException;

	/**
	 * Close the connection.
	 * @throws IOException
	 */
	void close() throws IOException;
}
