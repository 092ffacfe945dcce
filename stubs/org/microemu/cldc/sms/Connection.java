/*
 * A stand-in for the operator's premium-SMS billing, which is not rebuilt here. MicroEmulator opens
 * "sms://" addresses with this class; it is compiled ahead of the empty one in microemu-jsr-120.
 * It answers unpaid: send() refuses with an IOException, unless a test's own call to
 * setAccepting(true) lets it take messages, and then it keeps what was sent for that test to read.
 */
package org.microemu.cldc.sms;

import java.io.IOException;
import java.util.Date;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.TextMessage;

import org.microemu.cldc.ClosedConnection;

public class Connection implements MessageConnection, ClosedConnection {

	private static boolean accepting;
	private static String sentAddress;
	private static String sentText;

	private String address;
	private boolean closed;

	/** For tests only: whether send() takes messages. */
	public static synchronized void setAccepting(boolean accept) {
		accepting = accept;
		sentAddress = null;
		sentText = null;
	}

	public static synchronized String getSentAddress() {
		return sentAddress;
	}

	public static synchronized String getSentText() {
		return sentText;
	}

	public javax.microedition.io.Connection open(String name) throws IOException {
		Connection conn = new Connection();
		conn.address = name;
		return conn;
	}

	public Message newMessage(String type) {
		return newMessage(type, address);
	}

	public Message newMessage(String type, String address) {
		if(!TEXT_MESSAGE.equals(type))
			throw new IllegalArgumentException("only text messages: " + type);
		Text msg = new Text();
		msg.setAddress(address);
		return msg;
	}

	public void send(Message msg) throws IOException {
		if(closed)
			throw new IOException("connection closed");
		synchronized(Connection.class) {
			if(!accepting)
				throw new IOException("billing refused the message");
			sentAddress = msg.getAddress();
			sentText = ((TextMessage) msg).getPayloadText();
		}
	}

	public int numberOfSegments(Message msg) {
		return 1;
	}

	public Message receive() throws IOException {
		throw new IOException("receiving is not supported");
	}

	public void setMessageListener(MessageListener listener) {
	}

	public void close() {
		closed = true;
	}

	static class Text implements TextMessage {

		private String address;
		private String payload;

		public String getAddress() {
			return address;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public Date getTimestamp() {
			return null;
		}

		public String getPayloadText() {
			return payload;
		}

		public void setPayloadText(String text) {
			this.payload = text;
		}
	}
}
