import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/**
 * Keeps the paid flag, the trial counter and the high scores in the phone's record stores, one
 * store each, so that they survive a restart.
 */
public class SaveStore {

	static final String PAID_STORE = "paid";
	static final String FREE_STORE = "free";
	static final String SCORE_STORE = "scores";

	// GameScreen reads the stored scores from scoreInput, scoreCount ints of them.
	DataInputStream scoreInput;
	int scoreCount;
	// GameScreen fills these; writeScores() stores the bytes.
	ByteArrayOutputStream scoreBuffer;
	DataOutputStream scoreOutput;

	public int loadPaidFlag() {
		return loadInt(PAID_STORE);
	}

	public void savePaidFlag(int paid) {
		saveInt(PAID_STORE, paid);
	}

	public int loadFreeSeconds() {
		return loadInt(FREE_STORE);
	}

	public void saveFreeSeconds(int seconds) {
		saveInt(FREE_STORE, seconds);
	}

	public void openScoreInput() {
		byte[] data = readRecord(SCORE_STORE);
		if(data == null)
			data = new byte[0];
		scoreInput = new DataInputStream(new ByteArrayInputStream(data));
		scoreCount = data.length / 4;
	}

	public void writeScores() {
		writeRecord(SCORE_STORE, scoreBuffer.toByteArray());
	}

	// -1 when nothing was saved yet.
	private int loadInt(String name) {
		byte[] data = readRecord(name);
		if(data == null)
			return -1;
		try {
			return new DataInputStream(new ByteArrayInputStream(data)).readInt();
		} catch(Exception e) {
			return -1;
		}
	}

	private void saveInt(String name, int value) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try {
			new DataOutputStream(bytes).writeInt(value);
		} catch(Exception e) {
		}
		writeRecord(name, bytes.toByteArray());
	}

	// Each store holds its value in record 1; null when there is none.
	private byte[] readRecord(String name) {
		RecordStore rs = null;
		try {
			rs = RecordStore.openRecordStore(name, false);
			if(rs.getNumRecords() == 0)
				return null;
			return rs.getRecord(1);
		} catch(Exception e) {
			return null;
		} finally {
			close(rs);
		}
	}

	private void writeRecord(String name, byte[] data) {
		RecordStore rs = null;
		try {
			rs = RecordStore.openRecordStore(name, true);
			if(rs.getNumRecords() == 0)
				rs.addRecord(data, 0, data.length);
			else
				rs.setRecord(1, data, 0, data.length);
		} catch(Exception e) {
			System.out.println("save " + name + ": " + e);
		} finally {
			close(rs);
		}
	}

	private static void close(RecordStore rs) {
		try {
			if(rs != null)
				rs.closeRecordStore();
		} catch(Exception e) {
		}
	}
}
