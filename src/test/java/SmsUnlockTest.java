import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.microemu.cldc.sms.Connection;

/** The trial runs out, and only a sent SMS unlocks play. */
public class SmsUnlockTest {

	@After
	public void refuseAgain() {
		Connection.setAccepting(false);
	}

	@Test
	public void chargeScreenUnlocksOnlyOnASentSms() throws Exception {
		Phone.wipeFileStores();
		Phone phone = Phone.start("file");
		phone.screen.saveStore.saveFreeSeconds(5);
		phone = Phone.start("file");
		phone.waitFor(GameScreen.STATE_MENU);
		phone.open(0);
		phone.waitFor(GameScreen.STATE_CHARGE);
		assertEquals(0, phone.screen.saveStore.loadFreeSeconds());

		// the billing stand-in refuses: still on the charge screen, unpaid
		phone.press(Phone.LEFT_SOFT);
		assertEquals(GameScreen.STATE_CHARGE, phone.screen.state);
		assertEquals(0, phone.screen.paidFlag);
		assertEquals(-1, phone.screen.saveStore.loadPaidFlag());

		// right soft key: the menu; playing again opens the charge screen at once
		phone.press(Phone.RIGHT_SOFT);
		assertEquals(GameScreen.STATE_MENU, phone.screen.state);
		phone.open(0);
		phone.waitFor(GameScreen.STATE_CHARGE);

		Connection.setAccepting(true);
		phone.press(Phone.LEFT_SOFT);
		assertEquals("sms://100000", Connection.getSentAddress());
		assertEquals("SUYOUR_CHANNEL_ID", Connection.getSentText());
		assertEquals(GameScreen.STATE_PLAYING, phone.screen.state);
		assertEquals(1, phone.screen.saveStore.loadPaidFlag());
		phone.press(Phone.LEFT_SOFT);
		assertEquals(1, Phone.start("file").screen.paidFlag);
	}
}
