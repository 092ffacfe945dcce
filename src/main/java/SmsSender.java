import java.io.IOException;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public final class SmsSender {

	private final String shortCode;
	private final String keyword;

	public static final int RESULT_NONE = -1;
	public static final int RESULT_FAILED = 2;
	public static final int RESULT_SENT = 0;
	public static final int RESULT_CANCELLED = 1;
	private String suffix;
	public SmsSender() {
		
		shortCode = "100000";
		keyword = "SU";
		
		suffix=getSuffix();
		if(suffix == null)
			suffix = "";
	}
	
	private String getSuffix(){
		return "YOUR_CHANNEL_ID";
	}

	public int send() {
		return sendSms(shortCode, keyword);
	}

	
	private int sendSms(String shortCode, String keyword) {
		// Starting at RESULT_FAILED means an IOException keeps that value; a SecurityException,
		// thrown when sending is not permitted, gives RESULT_CANCELLED.
		int result = RESULT_FAILED;
		MessageConnection conn = null;
		try {
			String address = "sms://" + shortCode;
			conn = (MessageConnection) Connector.open(address);

			TextMessage msg =
				(TextMessage) conn.newMessage(MessageConnection.TEXT_MESSAGE);
			msg.setAddress(address);
			msg.setPayloadText(keyword+suffix);
			conn.send(msg);

			result = RESULT_SENT;
		} catch (java.lang.SecurityException se) {
			result = RESULT_CANCELLED;
			System.out.println("SEND_USERCANCLE");
		} catch (IOException ioe) {
			System.out.println("SEND_FAIL");
		}finally{
			try{
				if(conn != null)
					conn.close();
			}catch(IOException e){
				e.printStackTrace();
			}
		}
		System.out.println("return result");
		return result;
	}


}
